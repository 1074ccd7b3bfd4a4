package com.lormedex.feizao.fansmedal.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sobot.chat.R;

/**
 * Connects AnchorAboutFragment to its inflated layout. The constructor looks up the two text
 * fields and the three clickable views, and routes each click to the fragment's matching handler
 * through a debouncing listener. unbind reverses this by nulling the fragment fields and detaching
 * every listener. It may run only once per binding.
 */
public class AnchorAboutFragment_ViewBinding implements Unbinder {
    private AnchorAboutFragment target;

    private View anchorLevelView;
    private View fansMedalView;

    private View backView;

    @UiThread
    public AnchorAboutFragment_ViewBinding(final AnchorAboutFragment target, View source) {
        this.target = target;

        target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTopTitle'", TextView.class);
        target.mTvAnchorLevel = Utils.findRequiredViewAsType(source, com.lormedex.feizao.R.id.tv_anchor_level, "field 'mTvAnchorLevel'", TextView.class);

        anchorLevelView = Utils.findRequiredView(source, com.lormedex.feizao.R.id.rl_anchor_level, "method 'onAnchorLevelClick'");
        // The debouncing listener drops a tap that closely follows another, so a quick double tap
        // opens the level page only once.
        anchorLevelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAnchorLevelClick();
            }
        });

        fansMedalView = Utils.findRequiredView(source, com.lormedex.feizao.R.id.tv_fans_medal, "method 'onFansBadgeClick'");
        fansMedalView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onFansBadgeClick();
            }
        });

        backView = Utils.findRequiredView(source, com.xiaolajiaozb.tv.R.id.rlBack, "method 'onBackClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBackClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AnchorAboutFragment target = this.target;
        // Nulling target first makes a second unbind fail fast instead of acting on views that are
        // already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopTitle = null;
        target.mTvAnchorLevel = null;

        // Removing the listeners drops the anonymous classes' references to the fragment, so the
        // views no longer keep it reachable.
        anchorLevelView.setOnClickListener(null);
        anchorLevelView = null;
        fansMedalView.setOnClickListener(null);
        fansMedalView = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
