/*
 * Connects the @BindView fields of SocialGuideCompleteInfoFragment to views under source. Clicks
 * on iv_male, iv_female, tv_choose_birthday and btn_next go to onClickMale, onClickFeMale,
 * onClickBirthday and onClickNext. Each clickable view is also stored here, so unbind can remove
 * its listener after nulling the fragment's fields. If a required view is missing from source,
 * ButterKnife throws during construction, and unbind may run only once.
 */
package com.lormedex.feizao.social.fragment;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.support.constraint.Group;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;
import com.lormedex.feizao.ui.widget.CornerImageView;

public class SocialGuideCompleteInfoFragment_ViewBinding implements Unbinder {
    private SocialGuideCompleteInfoFragment target;

    /**
     * The four clickable views, in the order iv_male, iv_female, tv_choose_birthday, btn_next,
     * held only for unbind.
     */
    private View view2131755959;
    private View view2131755960;
    private View view2131755961;
    private View view2131755953;

    @UiThread
    public SocialGuideCompleteInfoFragment_ViewBinding(final SocialGuideCompleteInfoFragment target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the listener; the description names both, so an
        // error for a missing view tells which field and which method need it.
        view = Utils.findRequiredView(source, R.id.iv_male, "field 'mIvMale' and method 'onClickMale'");
        target.mIvMale = Utils.castView(view, R.id.iv_male, "field 'mIvMale'", CornerImageView.class);
        view2131755959 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMale();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_female, "field 'mIvFemale' and method 'onClickFeMale'");
        target.mIvFemale = Utils.castView(view, R.id.iv_female, "field 'mIvFemale'", CornerImageView.class);
        view2131755960 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFeMale();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_choose_birthday, "field 'mTvBirthday' and method 'onClickBirthday'");
        target.mTvBirthday = Utils.castView(view, R.id.tv_choose_birthday, "field 'mTvBirthday'", TextView.class);
        view2131755961 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickBirthday();
            }
        });
        // These views only get fields: the fragment changes their visibility and text, but no
        // clicks are bound to them.
        target.mTvInputHint = Utils.findRequiredViewAsType(source, R.id.tv_input_hint, "field 'mTvInputHint'", TextView.class);
        target.mTvNetworkError = Utils.findRequiredViewAsType(source, R.id.tv_network_error, "field 'mTvNetworkError'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_next, "field 'mBtnNext' and method 'onClickNext'");
        target.mBtnNext = Utils.castView(view, R.id.btn_next, "field 'mBtnNext'", Button.class);
        view2131755953 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickNext();
            }
        });
        // mGroupGender is the Group whose visibility initViews sets from can_edit_gender.
        target.mGroupGender = Utils.findRequiredViewAsType(source, R.id.group_gender, "field 'mGroupGender'", Group.class);
        target.mIvCheckMale = Utils.findRequiredViewAsType(source, R.id.iv_check_male, "field 'mIvCheckMale'", ImageView.class);
        target.mIvCheckFemale = Utils.findRequiredViewAsType(source, R.id.iv_check_female, "field 'mIvCheckFemale'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SocialGuideCompleteInfoFragment target = this.target;
        // A second call throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvMale = null;
        target.mIvFemale = null;
        target.mTvBirthday = null;
        target.mTvInputHint = null;
        target.mTvNetworkError = null;
        target.mBtnNext = null;
        target.mGroupGender = null;
        target.mIvCheckMale = null;
        target.mIvCheckFemale = null;

        // Detaching the listeners releases the anonymous classes that hold the final target
        // reference.
        view2131755959.setOnClickListener(null);
        view2131755959 = null;
        view2131755960.setOnClickListener(null);
        view2131755960 = null;
        view2131755961.setOnClickListener(null);
        view2131755961 = null;
        view2131755953.setOnClickListener(null);
        view2131755953 = null;
    }
}
