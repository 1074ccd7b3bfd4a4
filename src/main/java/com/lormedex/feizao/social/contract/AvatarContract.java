/*
 * Defines the avatar upload exchange. The presenter takes a local image path. The view toggles a
 * loading state, reports whether an avatar already exists, and is given the saved path together
 * with the returned value.
 */
package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.LifecycleCallback;
import com.lormedex.feizao.base.Releasable;

/**
 * 头像管理
 */
public interface AvatarContract {


    interface AvatarPresenter extends Releasable {

        void uploadAvatar(String path);
    }

    interface AvatarView extends LifecycleCallback<AvatarPresenter> {

        void onAvatarSaved(String path, String url);

        boolean hasAvatar();

        void showLoading();

        void hideLoading();
    }
}
