/*
 * Pairs a presenter that submits the profile-completion form with a view that shows loading,
 * reports whether it is loading and closes the editor on success.
 */
package com.lormedex.feizao.voicechat.contract;

import com.lormedex.feizao.base.LifecycleCallback;
import com.lormedex.feizao.base.Releasable;

public interface UpdateInfoContract {

    interface UpdateInfoPresenter extends Releasable {

        void submitUserInfo(boolean describeFlag, boolean vocationFlag, String nickname);
    }

    interface UpdateInfoView extends LifecycleCallback<UpdateInfoPresenter> {

        void setLoading(boolean loading);

        void finishEditing();

        boolean isLoading();
    }
}
