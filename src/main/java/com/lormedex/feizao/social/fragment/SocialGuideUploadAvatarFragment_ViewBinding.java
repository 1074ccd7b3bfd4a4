/*
 * Connects the fields of SocialGuideUploadAvatarFragment to views under source, sends clicks on
 * btn_commit to onClickUpload and clicks on tv_skip to onClickSkip, and reverses all of this in
 * unbind. tv_skip has a click method but no field, so it is stored only here, for removing its
 * listener.
 */
package com.lormedex.feizao.social.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;
import com.lormedex.feizao.ui.widget.CornerImageView;

public class SocialGuideUploadAvatarFragment_ViewBinding implements Unbinder {
    private SocialGuideUploadAvatarFragment target;

    /**
     * btn_commit and tv_skip, held so that unbind can clear their listeners.
     */
    private View view2131755790;
    private View view2131755530;

    @UiThread
    public SocialGuideUploadAvatarFragment_ViewBinding(final SocialGuideUploadAvatarFragment target, View source) {
        this.target = target;

        View view;
        target.mIvAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'mIvAvatar'", CornerImageView.class);
        view = Utils.findRequiredView(source, R.id.btn_commit, "field 'mTvCommit' and method 'onClickUpload'");
        // btn_commit is cast to TextView to fit the type of the mTvCommit field.
        target.mTvCommit = Utils.castView(view, R.id.btn_commit, "field 'mTvCommit'", TextView.class);
        view2131755790 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickUpload();
            }
        });
        target.mTvUploadHint = Utils.findRequiredViewAsType(source, R.id.tv_upload_hint, "field 'mTvUploadHint'", TextView.class);
        target.mTvNetworkError = Utils.findRequiredViewAsType(source, R.id.tv_network_error, "field 'mTvNetworkError'", TextView.class);
        // Looked up only for its click; the fragment keeps no field for tv_skip.
        view = Utils.findRequiredView(source, R.id.tv_skip, "method 'onClickSkip'");
        view2131755530 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickSkip();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SocialGuideUploadAvatarFragment target = this.target;
        // Throws on a second call, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvAvatar = null;
        target.mTvCommit = null;
        target.mTvUploadHint = null;
        target.mTvNetworkError = null;

        view2131755790.setOnClickListener(null);
        view2131755790 = null;
        view2131755530.setOnClickListener(null);
        view2131755530 = null;
    }
}
