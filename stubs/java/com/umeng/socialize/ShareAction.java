// Stand-in for Umeng social's ShareAction (com.umeng.socialize). No platform app is here to hand
// the content to, so share() reports start and then success to the listener, on the main thread,
// and keeps what it shared (platform and content), which getShared() lists.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private static final List<String> SHARED = new ArrayList<>();

    private SHARE_MEDIA platform;
    private Object media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction withMedia(UMMin min) {
        media = min;
        return this;
    }

    /**
     * What has been shared so far, oldest first, e.g. "WEIXIN UMWeb{link, title, description, thumb}".
     */
    public static synchronized List<String> getShared() {
        return new ArrayList<>(SHARED);
    }

    public void share() {
        if (listener == null) {
            return;
        }
        final SHARE_MEDIA target = platform;
        synchronized (ShareAction.class) {
            SHARED.add(target + " " + media);
        }
        final UMShareListener callback = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onStart(target);
            callback.onResult(target);
        });
    }
}
