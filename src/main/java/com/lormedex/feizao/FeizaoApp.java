/*
 * Application subclass that sets up process-wide state once in onCreate. It first stores static
 * handles to itself, its context and its display metrics. It then sets up network, crash
 * reporting, push, share and the audio/video SDK, followed by a lifecycle callback that tracks the
 * last resumed Activity, a bus subscription that routes click events to navigation, and a config
 * sync. Static helpers expose the tracked Activity, an Activity list kept by addActivity and
 * removeActivity, and cached config values. instance, appContext and displayMetrics stay null
 * until onCreate has run.
 */
package com.lormedex.feizao;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import cn.jpush.android.api.JPushInterface;

import com.gj.basemodule.common.AppConfig;
import com.gj.rong.sync.RxBus;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.common.api.AppConfigDataHelper;
import com.lormedex.feizao.library.common.CrashHandler;
import com.lormedex.feizao.voicechat.model.VoiceChatConfig;
import com.sytadex.lib.network.ApiHelper;
import com.umeng.socialize.UMShareAPI;
import com.zego.videotalk.ZegoAppDelegate;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：初始化网络、推送、分享与音视频SDK，并记录打开中的Activity
 */
public class FeizaoApp extends Application {

    public static FeizaoApp instance;
    public static Context appContext;
    public static DisplayMetrics displayMetrics;
    /** 语音聊天配置，首次拉取后保存 */
    public static VoiceChatConfig voiceChatConfig;

    /**
     * Changed only through addActivity and removeActivity. It is a plain ArrayList, so an Activity
     * added twice appears twice and each remove drops one entry.
     */
    private static final List<Activity> activities = new ArrayList<>();
    /**
     * Held weakly so a closed Activity can still be collected; callers must check get() for null,
     * and the field itself is null before the first resume.
     */
    private static WeakReference<Activity> currentActivity;
    private static boolean inLiveRoom;
    /** 私信页面中点击的跳转，应用运行期间一直订阅 */
    Disposable clickMessages;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        appContext = getApplicationContext();
        displayMetrics = getResources().getDisplayMetrics();

        // 网络：AppUtils、Cookie、NetworkClient 的配置都在这里完成
        ApiHelper.getInstance().setup(this);
        // 崩溃时上报崩溃信息
        CrashHandler.getInstance().init(this);

        JPushInterface.init(this);
        UMShareAPI.get(this);
        ZegoAppDelegate.getInstance().setupSDK(this);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Overwritten on every resume, so after a screen closes this may still refer to it
                // until another Activity resumes.
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });

        // Each event from the bus is handed to NavigationUtils.openClickMessage.
        clickMessages = RxBus.getInstance().observe().subscribe(NavigationUtils::openClickMessage);

        // 同步配置并上报会话信息
        AppConfigDataHelper.getInstance().startSyncDataFromNetwork();
    }

    /**
     * 读取 /app/getConfig 下发并缓存在 AppConfig 中的值；"public_key" 为加密请求字段用的 RSA 公钥
     */
    public static Object getCachedValue(String key) {
        // Only "public_key" is answered; any other key, null included, returns null, and the value
        // is whatever AppConfig holds at the moment of the call.
        if ("public_key".equals(key)) {
            return AppConfig.getInstance().public_key;
        }
        return null;
    }

    /**
     * 最近一次回到前台的Activity
     */
    public static WeakReference<Activity> getCurrentActivity() {
        return currentActivity;
    }

    public static List<Activity> getActivities() {
        return activities;
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static void setInLiveRoom(boolean inLiveRoom) {
        FeizaoApp.inLiveRoom = inLiveRoom;
    }
}
