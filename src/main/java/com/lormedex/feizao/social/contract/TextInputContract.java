/*
 * Declares a text-input contract. The presenter saves the entered text. The view shows text and
 * loading, and reports whether the input is valid.
 */
package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.LifecycleCallback;
import com.lormedex.feizao.base.Releasable;

public interface TextInputContract {


    interface TextInputPresenter extends Releasable {

        void saveText(String showText);
    }

    interface TextInputView extends LifecycleCallback<TextInputPresenter> {

        void showLoading();

        void showText(String text);

        boolean isValid();
    }
}
