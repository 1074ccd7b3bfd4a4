/*
 * Holds process-wide setup for the live-room SDK: setupSDK registers a context that supplies the
 * given Application, then initializes the SDK with hardware encoding and decoding requested, a
 * parsed sign key and a 240 by 320 video config. Within setupSDK the context is registered before
 * initSDK runs. The delegate also keeps a front-camera flag and exposes the face renderer of a
 * held filter factory.
 */
package com.zego.videotalk;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.faceunity.FURenderer;
import com.zego.videofilter.VideoFilterFactoryDemo;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.constants.ZegoAvConfig;

public final class ZegoAppDelegate {

    private static final String TAG = "ZegoAppDelegate";

    private VideoFilterFactoryDemo mVideoFilterFactoryDemo;

    /**
     * Plain flag with no SDK call behind it; false until setFrontCamera is called.
     */
    private boolean mIsFrontCamera;
    public boolean isFrontCamera(){
        return mIsFrontCamera;
    }
    public void setFrontCamera(boolean frontCamera){
        mIsFrontCamera = frontCamera;
    }

    private ZegoAppDelegate() {
    }

    public static ZegoAppDelegate getInstance() {
        return Singleton.instance;
    }

    /**
     * The nested holder creates the instance once, on the first getInstance call, relying on class
     * initialization for thread safety.
     */
    private static final class Singleton {
        private static final ZegoAppDelegate instance = new ZegoAppDelegate();
    }

    /**
     * Returns initZegoSDK's result, so false means initSDK rejected the app id and key.
     */
    public boolean setupSDK(Application application) {
        //1.init sdk context
        ZegoLiveRoom zegoLiveRoom = ZegoAppHelper.getLiveRoom();

        ZegoLiveRoom.SDKContext sdkContext = new ZegoLiveRoom.SDKContext() {

            @Override
            @Nullable
            public String getSoFullPath() {
                return null;
            }

            @Override
            @Nullable
            public String getLogPath() {
                return null;
            }

            @Override
            @NonNull
            public Application getAppContext() {
                return application;
            }
        };
        ZegoLiveRoom.setSDKContext(sdkContext);

        return initZegoSDK(zegoLiveRoom);
    }

    private void setHardwareConfig(boolean canHardwareEncode, boolean canHardwareDecode) {
        ZegoLiveRoom.requireHardwareEncoder(canHardwareEncode);
        ZegoLiveRoom.requireHardwareDecoder(canHardwareDecode);
    }

    public void setUser(String userId, String userName) {
        ZegoLiveRoom.setUser(userId, userName);
    }

    private boolean initZegoSDK(ZegoLiveRoom zegoLiveRoom) {
        boolean initOK = false;
        ZegoLiveRoom.setTestEnv(false);   // 测试环境

        /**
         * 设置硬编硬解
         */
        setHardwareConfig(true, true);
        // The key passes through request, string conversion and parsing before initSDK receives it
        // with the same app id.
        byte[] sigKey = ZegoAppHelper.parseSignKeyFromString(ZegoAppHelper.convertSignKey2String(ZegoAppHelper.requestSignKey(2854705954L)));
        ZegoLiveRoom.setBusinessType(0);

        if (!zegoLiveRoom.initSDK(2854705954L, sigKey)) {
            Log.e(TAG, "sorry zego sdk init failed !!!");
            initOK = false;
        } else {
            // The video config is applied only after a successful init; on failure the method
            // returns false without touching it.
            ZegoAvConfig zegoAvConfig = new ZegoAvConfig(0);
            zegoAvConfig.setVideoCaptureResolution(240, 320);
            zegoAvConfig.setVideoEncodeResolution(240, 320);
            zegoLiveRoom.setAVConfig(zegoAvConfig);    //设置配置

            initOK = true;
        }
        return initOK;
    }

    public FURenderer getFaceunityController(){
        // Returns null when no filter factory is held.
        return mVideoFilterFactoryDemo != null ? mVideoFilterFactoryDemo.getFaceunityController() : null;
    }
}
