/*
 * Finds a UserFansMedalFragment's title, right-hand text, list, hint and refresh views in its root
 * view and adds debounced click handlers that call the fragment's onFansSystemClick and
 * onBackClick. The base binding does its own lookups first, through the super call. unbind undoes
 * this work: it clears each field and removes both listeners, then calls the base unbind. It may
 * run only once.
 */
package com.lormedex.feizao.fansmedal.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.base.SuperBaseFragment_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sobot.chat.R;

public class UserFansMedalFragment_ViewBinding extends SuperBaseFragment_ViewBinding {
    private UserFansMedalFragment target;
    private View rlRightView;
    private View rlBackView;
    /**
     * Every lookup is required, so a layout that lacks one of these ids fails here while the
     * fragment is being bound.
     */
    @UiThread
    public UserFansMedalFragment_ViewBinding(UserFansMedalFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
        target.mTvRightText = Utils.findRequiredViewAsType(source, com.xiaolajiaozb.tv.R.id.tvRightText, "field 'mTvRightText'", TextView.class);
        // One view is both the mRlRight field and the click source, so it is looked up once and
        // then cast to RelativeLayout.
        View view = Utils.findRequiredView(source, com.xiaolajiaozb.tv.R.id.rlRightText, "field 'mRlRight' and method 'onFansSystemClick'");
        target.mRlRight = Utils.castView(view, com.xiaolajiaozb.tv.R.id.rlRightText, "field 'mRlRight'", RelativeLayout.class);
        // The view is kept here so unbind can remove its listener after the fragment's field has
        // been nulled.
        rlRightView = view;
        // DebouncingOnClickListener ignores taps that come too soon after an accepted one, so a
        // double tap calls onFansSystemClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFansSystemClick();
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, com.lormedex.feizao.R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mTvFansBadgeHint = Utils.findRequiredViewAsType(source, com.lormedex.feizao.R.id.tv_fans_medal_hint, "field 'mTvFansBadgeHint'", TextView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.lormedex.feizao.R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
        // The fragment has no field for the back row, so rlBackView is this binding's only
        // reference to it.
        View view2 = Utils.findRequiredView(source, com.xiaolajiaozb.tv.R.id.rlBack, "method 'onBackClick'");
        rlBackView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
    }

    @Override
    public void unbind() {
        UserFansMedalFragment target = this.target;
        // After the first unbind, target is null, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mTvRightText = null;
        target.mRlRight = null;
        target.mRecyclerView = null;
        target.mTvFansBadgeHint = null;
        target.mRefreshLayout = null;

        // The listeners are removed through the stored view references, because the fragment's
        // fields are already null.
        rlRightView.setOnClickListener(null);
        rlRightView = null;

        rlBackView.setOnClickListener(null);
        rlBackView = null;

        // Base class unbinding runs last, after this class's own views are released.
        super.unbind();
    }
}
