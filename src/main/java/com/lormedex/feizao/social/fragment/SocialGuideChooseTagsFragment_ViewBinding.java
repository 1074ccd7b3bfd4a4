/*
 * Binds the views of a tag-choosing layout onto SocialGuideChooseTagsFragment fields and routes
 * their clicks to the fragment's methods; unbind undoes all of it. The constructor looks up each
 * required view in source, casts it, stores it on the target, and also keeps each clickable view
 * in a field of its own so unbind can detach its listener. unbind must run once, after the
 * constructor, on the UI thread.
 */
package com.lormedex.feizao.social.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class SocialGuideChooseTagsFragment_ViewBinding implements Unbinder {
    private SocialGuideChooseTagsFragment target;

    /**
     * Hold the three clickable views, in the order tv_skip, btn_commit, btn_next, so unbind can
     * clear their listeners after the target is released.
     */
    private View view2131757277;
    private View view2131757278;
    private View view2131757280;

    @UiThread
    public SocialGuideChooseTagsFragment_ViewBinding(final SocialGuideChooseTagsFragment target, View source) {
        this.target = target;

        View view;
        target.mTvChooseTagsHint = Utils.findRequiredViewAsType(source, R.id.tv_choose_tags_hint, "field 'mTvChooseTagsHint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_skip, "field 'mTvSkip' and method 'skip'");
        target.mTvSkip = Utils.castView(view, R.id.tv_skip, "field 'mTvSkip'", TextView.class);
        view2131757277 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.skip();
            }
        });
        // Both btn_commit and btn_next call submitTags, so either view submits the tags;
        // mBtnCommit is typed as a TextView while mBtnNext is a Button.
        view = Utils.findRequiredView(source, R.id.btn_commit, "field 'mBtnCommit' and method 'submitTags'");
        target.mBtnCommit = Utils.castView(view, R.id.btn_commit, "field 'mBtnCommit'", TextView.class);
        view2131757278 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submitTags();
            }
        });
        target.mTvTagsHint = Utils.findRequiredViewAsType(source, R.id.tv_tags_hint, "field 'mTvTagsHint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'submitTags'");
        target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
        view2131757280 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submitTags();
            }
        });
        target.mRecyclerViewTags = Utils.findRequiredViewAsType(source, R.id.recyclerView_tags, "field 'mRecyclerViewTags'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SocialGuideChooseTagsFragment target = this.target;
        // Copying target to a local lets the field be nulled before the views are cleared; a
        // second unbind finds it null and throws IllegalStateException instead of touching the
        // views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvChooseTagsHint = null;
        target.mTvSkip = null;
        target.mBtnCommit = null;
        target.mTvTagsHint = null;
        target.mBtnNext = null;
        target.mRecyclerViewTags = null;

        // Removing the listeners releases the anonymous classes that capture the final target
        // reference.
        view2131757277.setOnClickListener(null);
        view2131757277 = null;
        view2131757278.setOnClickListener(null);
        view2131757278 = null;
        view2131757280.setOnClickListener(null);
        view2131757280 = null;
    }
}
