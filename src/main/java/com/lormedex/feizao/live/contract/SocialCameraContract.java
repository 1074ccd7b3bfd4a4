/*
 * Drives social camera slots, keyed by a string camera id and a position. The lifecycle-aware
 * presenter opens a camera at a position, starts and stops preview, pauses, shows or hides it,
 * sets or toggles the muted-mic flag per camera id, and releases it. The view shows, locks, hides
 * and selects cameras, reports readiness per id and position, and keeps the camera list with one
 * selected entry. AnchorControlContract extends both interfaces, so its members must also
 * implement all of these.
 */
package com.lormedex.feizao.live.contract;

import com.lormedex.feizao.base.BasePresenter;
import com.lormedex.feizao.base.LifecycleCallback;
import com.lormedex.feizao.base.Releasable;
import com.lormedex.feizao.live.model.SocialLiveAnchorCameraInfoBean;

import java.util.List;

public interface SocialCameraContract {

    interface SocialCameraPresenter extends BasePresenter<SocialCameraView>, LifecycleCallback<SocialCameraView> {

        void setCameraPaused(boolean paused);

        void openCamera(String cameraId, int position);

        void startCameraPreview();

        void setCameraVisible(boolean visible);

        void stopCameraPreview();

        void updateCameraFlag(String cameraId,boolean mutedMic);

        void toggleCameraFlag(String cameraId, boolean mutedMic);

        void releaseCamera();

    }

    interface SocialCameraView extends Releasable {

        void showCameraAt(String cameraId,int position);
        void showCameraLocked(String cameraId,int position,boolean locked);
        void showCameraLoadError(String error);
        void hideCamera(String cameraId);
        boolean isCameraReady(String cameraId,int position);
        void selectCamera(String cameraId);
        boolean hasSelectedCamera();
        SocialLiveAnchorCameraInfoBean getSelectedCamera();
        List<SocialLiveAnchorCameraInfoBean> getCameraList();
        void clearCameraList();

    }
}
