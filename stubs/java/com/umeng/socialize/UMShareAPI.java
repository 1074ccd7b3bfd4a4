// Stand-in for Umeng social's UMShareAPI (com.umeng.socialize). No QQ, WeChat or Weibo service is
// here. A platform counts as installed when its client app's package is on the device. Each
// sign-in (doOauthVerify) makes up a new identity (uid, openid, unionid, access token, name) and
// answers with it on the main thread, so the app's own third-party login then runs through its
// server calls; a sign-out (deleteOauth) just completes. release() drops answers not yet given.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.utils.ContextUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    private static final long EXPIRES_IN_SECONDS = 90L * 24 * 3600;
    private static UMShareAPI instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private UMShareConfig shareConfig;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            ContextUtil.setContext(context);
            instance = new UMShareAPI();
        }
        return instance;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        try {
            activity.getPackageManager().getPackageInfo(clientPackage(platform), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void setShareConfig(UMShareConfig shareConfig) {
        this.shareConfig = shareConfig;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final Map<String, String> identity = makeIdentity();
        handler.post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, UMAuthListener.ACTION_AUTHORIZE, identity);
        });
    }

    public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        handler.post(() -> {
            listener.onStart(platform);
            listener.onComplete(platform, UMAuthListener.ACTION_DELETE, Collections.<String, String>emptyMap());
        });
    }

    /**
     * No platform screen is opened here, so no result comes back to hand on.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    private static Map<String, String> makeIdentity() {
        String uid = UUID.randomUUID().toString().replace("-", "");
        String accessToken = UUID.randomUUID().toString().replace("-", "");
        Map<String, String> identity = new HashMap<>();
        identity.put("uid", uid);
        identity.put("openid", uid.substring(0, 16).toUpperCase());
        identity.put("unionid", "u" + uid.substring(16));
        identity.put("access_token", accessToken);
        identity.put("refresh_token", UUID.randomUUID().toString().replace("-", ""));
        identity.put("expires_in", String.valueOf(EXPIRES_IN_SECONDS));
        identity.put("expiration", String.valueOf(System.currentTimeMillis() + EXPIRES_IN_SECONDS * 1000));
        identity.put("name", "user" + uid.substring(0, 6));
        return identity;
    }

    private static String clientPackage(SHARE_MEDIA platform) {
        switch (platform) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                return "com.tencent.mm";
            case SINA:
                return "com.sina.weibo";
            default:
                return "com.tencent.mobileqq";
        }
    }
}
