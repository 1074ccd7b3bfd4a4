/*
 * Pairs a camera presenter with the view it is bound to through BasePresenter. The presenter
 * issues camera commands and reacts when an admin, given as a string, is selected or removed. The
 * view offers camera info lookup by id, enable, mode and mute controls, start, switch, reset and
 * stop, its open state, and the ControlAdmin list with its notify and ready or changed hooks.
 */
package com.lormedex.feizao.live.contract;

import android.support.annotation.StringRes;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.Releasable;
import com.lormedex.feizao.live.model.ControlAdmin;
import com.lormedex.feizao.live.model.SocialLiveAnchorCameraInfoBean;

import java.util.List;

public interface CameraContract {

    interface CameraPresenter extends BasePresenter<CameraView> {

        void loadCamera();
        void selectCamera(@StringRes int roomId);
        void onCameraSelected(String admin);
        void onCameraRemoved(String admin);
        void refreshCamera();
        void openCameraSettings();
        void toggleCameraAdmin();
        void closeCamera();
        void applyCameraSettings();

    }

    interface CameraView extends Releasable {

        SocialLiveAnchorCameraInfoBean getCameraInfo(int cameraId);
        void setCameraEnabled(boolean enable);
        void setCameraMode(int mode);
        void startCamera();
        void switchCamera();
        void resetCamera();
        void stopCamera();
        void setCameraMuted(boolean muted);
        void showCameraMessage(String message);
        void showCameraError(String message);
        boolean isCameraOpen();
        List<ControlAdmin> getCameraAdmins();
        void notifyCameraAdmins();
        void onCameraReady();
        void onCameraChanged();
        boolean hasCameraAdmin();

    }
}
