/*
 * Declares a signature contract. The presenter saves a signature text for a user id. The view
 * shows the signature and loading, and reports whether a save is in progress.
 */
package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.LifecycleCallback;
import com.lormedex.feizao.base.Releasable;

/**
 * 签名管理
 */
public interface SignatureContract {

    interface SignaturePresenter extends Releasable {

        void saveSignature(String userId, String showText);
    }

    interface SignatureView extends LifecycleCallback<SignaturePresenter> {

        boolean isSaving();

        void showSignature(String signature);

        void showLoading();
    }
}
