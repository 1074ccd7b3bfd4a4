/*
 * Binds the fragment's title, list and refresh layout, plus a debounced back click, on top of the
 * views the superclass binding handles. unbind clears them again, and the back view is kept in a
 * field so its listener can be detached there.
 */
package com.lormedex.feizao.voicechat.fragment;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.base.SuperBaseFragment_ViewBinding;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sobot.chat.R;

public class VoiceChatRecordsFragment_ViewBinding extends SuperBaseFragment_ViewBinding {
    private VoiceChatRecordsFragment target;

    @UiThread
    public VoiceChatRecordsFragment_ViewBinding(VoiceChatRecordsFragment target, View view) {
        super(target, view);
        this.target = target;
        // findRequiredViewAsType throws if the id is missing from the layout or the view has the
        // wrong type.
        target.mTopTitle = Utils.findRequiredViewAsType(view, R.id.tvTitle, "field 'mTopTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(view, com.lormedex.feizao.R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(view, com.lormedex.feizao.R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);

        View top = Utils.findRequiredView(view, com.xiaolajiaozb.tv.R.id.rlBack, "method 'onBackClick'");
        rlBack = top;
        // The debouncing listener drops rapid repeat taps, so onBackClick runs once per tap burst.
        top.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
    }

    @Override
    public void unbind() {
        VoiceChatRecordsFragment target = this.target;
        // A second unbind throws instead of failing silently on already-nulled fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopTitle = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;

        // Detaching the listener stops it from calling the fragment after unbinding.
        rlBack.setOnClickListener(null);
        rlBack = null;

        // Called last, so this subclass clears its own fields before the superclass releases its
        // bindings.
        super.unbind();
    }

    private View rlBack;
}
