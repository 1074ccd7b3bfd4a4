/*
 * Loads the current user's albums and saves edited profile fields through UserApi, reporting back
 * to the profile-edit view. Both requests are bound to the view's lifecycle and end at ON_DESTROY.
 * A successful save shows a toast and passes the result's full value to the view. It then asks for
 * a profile refresh when either refresh flag is set, and finally reports the saved gender.
 */
package com.lormedex.feizao.social.presenter;

import android.arch.lifecycle.Lifecycle;

import com.lormedex.feizao.R;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.model.AlbumBean;
import com.lormedex.feizao.social.contract.ProfileEditContract;
import com.lormedex.feizao.social.model.SocialEditResult;
import com.lormedex.feizao.user.api.UserApi;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.util.AppUtils;

/**
 * 修改资料
 */
public class ProfileEditorPresenter implements ProfileEditContract.ProfileEditPresenter {

    private ProfileEditContract.ProfileEditView view;
    private UserApi userApi;

    public ProfileEditorPresenter(ProfileEditContract.ProfileEditView view) {
        this.view = view;
        this.userApi = UserApi.getInstance();

        // The presenter is given to the view during construction, before any request can be made.
        view.onResult(this);
    }

    @Override
    public void release() {
    }

    @Override
    public void loadAlbums(String path) {
        // The argument is not used. Albums are always fetched for the id held in UserInfoConfig,
        // and failures get only ApiObserver's default handling.
        userApi.fetchAlbums(UserInfoConfig.getInstance().id).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY))).subscribe(new ApiObserver<List<AlbumBean>>() {
            @Override
            public void onNext(List<AlbumBean> albums) {
                // 加载相册
                view.showAlbums(albums);
                // setAlbums needs an ArrayList, so the list the API emits must be one. showAlbums
                // has already run by the time this cast happens.
                view.setAlbums((ArrayList<AlbumBean>) albums);
            }
        });
    }

    /**
     * 修改资料
     */
    @Override
    public void saveProfile(final String userId, final int gender, String alias, String description, final String imgs, final boolean refreshProfile, final boolean refreshTags) {
        // A null avatar path sends no file; otherwise the path is wrapped in a File for upload.
        userApi.modifyUserInfo(userId, gender, alias, description, imgs == null ? null : new File(imgs)).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(view.getLifecycle(), Lifecycle.Event.ON_DESTROY))).subscribe(new ApiObserver<SocialEditResult>() {
            @Override
            public void onNext(SocialEditResult result) {
                AppUtils.showToastRes(R.string.edit_user_save_success);
                String path = result.full;
                // The result's full value is passed to the view as its completion value.
                view.updateFullPercent(path);
                // For example, refreshProfile false with refreshTags true still calls
                // refreshProfile on the view. onProfileSaved then receives false as its refresh
                // flag.
                if (refreshProfile || refreshTags) {
                    view.refreshProfile();
                }

                // Tags are always passed as null here; only the gender and the profile flag are
                // reported.
                view.onProfileSaved(null, gender, refreshProfile);
            }
        });
    }
}
