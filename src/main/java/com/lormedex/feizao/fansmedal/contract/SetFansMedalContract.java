/*
 * Declares the medal-setting view, which shows a medal's background, font colour and text and
 * switches between editable states, and a presenter whose saveMedalName submits a chosen name.
 */
package com.lormedex.feizao.fansmedal.contract;

import com.lormedex.feizao.base.LifecycleCallback;
import com.lormedex.feizao.base.Releasable;
import com.lormedex.feizao.listener.OnPositionListener;

/** 设置粉丝牌
 */
public interface SetFansMedalContract {
    interface View2 extends LifecycleCallback<Presenter>, OnPositionListener {

        void showMedal(String bgImg, String fontColor, String medal);

        /**
         * SetFansMedalPresenter calls this after each style load and save result to turn editing
         * on or off.
         */
        void setMedalEditable(boolean editable);

        void showNotEditable();

        void showEditable();

        boolean isSettingMedal();

        String getMedalName();

    }

    interface Presenter extends Releasable {

        void saveMedalName(String name);
    }
}
