/*
 * Fills LiveBarrageListFragment's five view fields, two BroadcastDanmakuChannel, two
 * DanmakuChannel and one MarqueeTextView, from the inflated layout by id. findRequiredViewAsType
 * fails with a message naming the field when a view is missing or of another type. unbind nulls
 * the same five fields and drops the target, so a second call throws IllegalStateException. The
 * fragment's marquee callbacks check mMarqueeTextView for null because of this clearing.
 */
package com.lormedex.feizao.live.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;
import com.lormedex.feizao.danmu.DanmuBase.BroadcastDanmakuChannel;
import com.lormedex.feizao.danmu.DanmuBase.DanmakuChannel;
import com.lormedex.feizao.live.ui.MarqueeTextView;

public class LiveBarrageListFragment_ViewBinding implements Unbinder {
    private LiveBarrageListFragment target;

    @UiThread
    public LiveBarrageListFragment_ViewBinding(LiveBarrageListFragment target, View source) {
        this.target = target;

        // Each id must exist in the layout with the matching view class, or the fragment's view
        // creation fails here.
        target.mDanmakuBroastcastA = Utils.findRequiredViewAsType(source, R.id.broadcastDanmuA, "field 'mDanmakuBroastcastA'", BroadcastDanmakuChannel.class);
        target.mDanmakuBroastcastB = Utils.findRequiredViewAsType(source, R.id.broadcastDanmuB, "field 'mDanmakuBroastcastB'", BroadcastDanmakuChannel.class);
        target.mDanmakuChannelA = Utils.findRequiredViewAsType(source, R.id.danA, "field 'mDanmakuChannelA'", DanmakuChannel.class);
        target.mDanmakuChannelB = Utils.findRequiredViewAsType(source, R.id.danB, "field 'mDanmakuChannelB'", DanmakuChannel.class);
        target.mMarqueeTextView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'mMarqueeTextView'", MarqueeTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveBarrageListFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mDanmakuBroastcastA = null;
        target.mDanmakuBroastcastB = null;
        target.mDanmakuChannelA = null;
        target.mDanmakuChannelB = null;
        target.mMarqueeTextView = null;
    }
}
