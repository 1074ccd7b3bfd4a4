/*
 * Declares the presenter and view pair for anchor control on top of the social camera contract, so
 * a control presenter also carries every social camera presenter method and a control view every
 * social camera view method. The presenter takes index, mode, lock and item commands, and the view
 * shows level, state and messages or hides itself.
 */
package com.lormedex.feizao.live.contract;

import android.support.annotation.StringRes;

public interface AnchorControlContract {

    interface AnchorControlPresenter extends SocialCameraContract.SocialCameraPresenter {

        void setControlIndex(int controlItem);
        void showControlTitle(String title);
        void setControlVisible(boolean visible);
        void setControlColor(int controlItem);
        void showControlTip(String tip);
        boolean isControlActive();
        void startControl();
        void setControlLocked(boolean locked);
        void loadControl();
        void resetControl();
        void selectControlItem(int i);
        void removeControlItem(int position);
        void setControlMode(@StringRes int controlModel);

    }

    interface AnchorControlView extends SocialCameraContract.SocialCameraView {

        void showControlLevel(int level);
        void showControlState(int state);
        void showControlMessage(String message);
        void hideControl();
        void onControlClosed();

    }
}
