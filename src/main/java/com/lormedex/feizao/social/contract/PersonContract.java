/*
 * Declares a user-profile contract. The presenter loads a person by user id, saves a nickname and
 * uploads photos. It also changes photo privacy using a string of photo ids, reporting some
 * results through callback types nested in BlacklistPresenter. The view shows the loaded person,
 * toggles loading and says whether it may be edited.
 */
package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.LifecycleCallback;
import com.lormedex.feizao.base.Releasable;
import com.lormedex.feizao.social.model.http.Person;
import com.lormedex.feizao.social.presenter.BlacklistPresenter;

/**
 * 人管理
 */
public interface PersonContract {

    interface PersonPresenter extends Releasable {

        void saveNickname(String nickName);

        void uploadPhoto(String photoPath, BlacklistPresenter.BlacklistCallback photos);

        void setPrivacy(String photoIds, boolean isPrivate);

        void uploadPhotoResult(boolean isPrivate, String photoIds, BlacklistPresenter.BlockCallback callback);

        boolean isLoggedIn();

        void loadPerson(String userId);
    }

    interface PersonView extends LifecycleCallback<PersonPresenter> {

        void showPerson(Person person);

        void showLoading();

        void hideLoading();

        boolean isEditable();
    }
}
