/*
 * Binds the hint, error text and bio input of a SocialGuideBioFragment and routes taps on the
 * commit and skip views to onClickNext and onClickSkip. unbind() clears the fields and both
 * listeners, and it may run only once.
 */
package com.lormedex.feizao.social.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class SocialGuideBioFragment_ViewBinding implements Unbinder {
    private SocialGuideBioFragment target;

    private View nextButtonView;
    private View skipView;

    @UiThread
    public SocialGuideBioFragment_ViewBinding(final SocialGuideBioFragment target, View source) {
        this.target = target;

        target.mTvBioHint = Utils.findRequiredViewAsType(source, R.id.tv_bio_hint, "field 'mTvBioHint'", TextView.class);
        target.mTvNetworkError = Utils.findRequiredViewAsType(source, R.id.tv_network_error, "field 'mTvNetworkError'", TextView.class);
        target.mEtBio = Utils.findRequiredViewAsType(source, R.id.et_bio, "field 'mEtBio'", EditText.class);
        // btn_commit and tv_skip have no fields in the fragment, only click methods. They are
        // looked up without a cast and kept here solely so their listeners can be removed later.
        View view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onClickNext'");
        nextButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickNext();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_skip, "method 'onClickSkip'");
        skipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClickSkip();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SocialGuideBioFragment target = this.target;
        // The null target means a previous unbind() already ran, so a second call throws instead
        // of clearing again.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvBioHint = null;
        target.mTvNetworkError = null;
        target.mEtBio = null;

        // Both listeners capture the fragment. Removing them before dropping the view references
        // keeps the views from holding on to it.
        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
        skipView.setOnClickListener(null);
        skipView = null;
    }
}
