/*
 * Binds the recommend fragment's title, list and refresh layout to their views and sends
 * back-button clicks to onBackClick, on top of what the base fragment binding sets up. unbind
 * undoes both layers, clearing its own fields first and then calling the base unbind.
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

public class RecommendVoiceChatUsersFragment_ViewBinding extends SuperBaseFragment_ViewBinding {
    private RecommendVoiceChatUsersFragment target;

    private View backView;

    @UiThread
    public RecommendVoiceChatUsersFragment_ViewBinding(final RecommendVoiceChatUsersFragment target, View source) {
        // The base binding runs first, so the base fragment's fields are set before this class
        // fills its own.
        super(target, source);

        this.target = target;

        // Each required lookup throws an exception naming the field if the view is missing or has
        // another type.
        target.mTopTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTopTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, com.lormedex.feizao.R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, com.lormedex.feizao.R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);

        // Kept in a field only so that unbind can remove the click listener.
        backView = Utils.findRequiredView(source, com.xiaolajiaozb.tv.R.id.rlBack, "method 'onBackClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
            }
        });
    }

    @Override
    public void unbind() {
        RecommendVoiceChatUsersFragment target = this.target;
        // target is cleared before anything else, so a second unbind throws instead of clearing
        // the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopTitle = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;

        // Removing the listener stops the back view from holding the fragment through the
        // anonymous listener.
        backView.setOnClickListener(null);
        backView = null;

        super.unbind();
    }
}
