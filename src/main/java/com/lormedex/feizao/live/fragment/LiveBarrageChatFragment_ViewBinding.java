/*
 * Binds LiveBarrageChatFragment's mFrameLayout to the fy_live_chat view, and
 * findRequiredViewAsType fails with a message naming the field if that view is missing or is not a
 * FrameLayout. unbind clears the field and drops the target, so a second call throws
 * IllegalStateException.
 */
package com.lormedex.feizao.live.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class LiveBarrageChatFragment_ViewBinding implements Unbinder {
    private LiveBarrageChatFragment target;

    @UiThread
    public LiveBarrageChatFragment_ViewBinding(LiveBarrageChatFragment target, View source) {
        this.target = target;

        target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.fy_live_chat, "field 'mFrameLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveBarrageChatFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mFrameLayout = null;
    }
}
