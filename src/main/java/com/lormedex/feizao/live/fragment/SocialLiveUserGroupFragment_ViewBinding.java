/*
 * Connects the desk fragment's four view fields to their layout ids and routes clicks on the link
 * container to the fragment's onClick through a debouncing listener. unbind clears all four fields
 * and removes that listener, and may run only once per binding.
 */
package com.lormedex.feizao.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;
import com.lormedex.feizao.ui.widget.CornerImageView;

public class SocialLiveUserGroupFragment_ViewBinding implements Unbinder {
    private SocialLiveUserGroupFragment target;

    private View clickedView;

    @UiThread
    public SocialLiveUserGroupFragment_ViewBinding(SocialLiveUserGroupFragment target, View source) {
        this.target = target;

        target.mIVWantLink = Utils.findRequiredViewAsType(source, R.id.iv_i_want_link, "field 'mIVWantLink'", CornerImageView.class);
        target.mTVWantLink = Utils.findRequiredViewAsType(source, R.id.tv_i_want_link, "field 'mTVWantLink'", TextView.class);
        target.mTvNoPlaying = Utils.findRequiredViewAsType(source, R.id.noPlayingTv, "field 'mTvNoPlaying'", TextView.class);
        View view;
        // A single lookup serves both the container field and the click binding, so the error
        // message names both.
        view = Utils.findRequiredView(source, R.id.ll_i_want_link, "field 'mIWantLinkContainer' and method 'onClick'");
        target.mIWantLinkContainer = Utils.castView(view, R.id.ll_i_want_link, "field 'mIWantLinkContainer'", LinearLayout.class);
        // Kept so unbind can detach the click listener from this exact view.
        clickedView = view;
        // DebouncingOnClickListener drops repeat clicks that arrive before the current click has
        // been handled, then calls doClick, which forwards to the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SocialLiveUserGroupFragment target = this.target;
        // target is nulled just below, so a second unbind throws here.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIVWantLink = null;
        target.mTVWantLink = null;
        target.mTvNoPlaying = null;
        target.mIWantLinkContainer = null;

        // Removing the listener drops the anonymous listener's hold on the fragment once the
        // binding is cleared.
        clickedView.setOnClickListener(null);
        clickedView = null;
    }
}
