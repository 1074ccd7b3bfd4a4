/*
 * Declares the profile-editing contract. The presenter loads albums and saves gender, nickname,
 * signature and an avatar path, with two flags that ask for a profile or tag refresh. The view
 * receives the albums twice, as a list to show and as an ArrayList to keep. It is also told a
 * completion value and when the save has finished.
 */
package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.LifecycleCallback;
import com.lormedex.feizao.base.Releasable;
import com.lormedex.feizao.model.AlbumBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 修改资料
 */
public interface ProfileEditContract {

    interface ProfileEditPresenter extends Releasable {

        void loadAlbums(String userId);

        /**
         * ProfileEditorPresenter wraps the avatar path in a File only when it is non-null. It asks
         * the view to refresh when either flag is true.
         */
        void saveProfile(String userId, int gender, String nickName, String signature, String avatar, boolean refreshProfile, boolean refreshTags);
    }

    interface ProfileEditView extends LifecycleCallback<ProfileEditPresenter> {

        void updateFullPercent(String full);

        void setAlbums(ArrayList<AlbumBean> albums);

        void showAlbums(List<AlbumBean> albums);

        void refreshProfile();

        boolean isActive();

        void onProfileSaved(Map<String, String> tags, int gender, boolean refresh);
    }
}
