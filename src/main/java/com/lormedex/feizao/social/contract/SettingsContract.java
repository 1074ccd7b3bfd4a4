/*
 * Declares a settings contract. The presenter saves one setting given as a parameter string. The
 * view shows a dialog, sets a switch, displays setting text, toggles loading and reports whether
 * it is enabled.
 */
package com.lormedex.feizao.social.contract;

import com.lormedex.feizao.base.LifecycleCallback;
import com.lormedex.feizao.base.Releasable;

/**
 * 设置管理
 */
public interface SettingsContract {

    interface SettingsPresenter extends Releasable {

        void saveSetting(String params);
    }

    interface SettingsView extends LifecycleCallback<SettingsPresenter> {

        void showDialog();

        void setSwitch(boolean enable);

        void showSetting(String text);

        void showLoading();

        void hideLoading();

        boolean isEnabled();
    }
}
