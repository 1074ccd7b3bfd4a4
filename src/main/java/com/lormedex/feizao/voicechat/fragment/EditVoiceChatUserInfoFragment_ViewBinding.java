/*
 * Wires the layout to EditVoiceChatUserInfoFragment with ButterKnife. The constructor looks up
 * each required view, stores the ones the fragment reads into its fields, and attaches click
 * listeners that forward to the fragment's handlers. Every view that gets a listener is also kept
 * here, so unbind can detach the listeners and release both the views and the fragment. unbind may
 * run only once per binding instance.
 */
package com.lormedex.feizao.voicechat.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class EditVoiceChatUserInfoFragment_ViewBinding implements Unbinder {
    private EditVoiceChatUserInfoFragment target;

    /**
     * One field per click binding, so unbind can reach each view again. The numeric names are
     * opaque identifiers and carry no meaning in this code.
     */
    private View view2131755782;
    private View view2131755785;
    private View view2131755323;
    private View view2131755788;
    private View view2131755790;

    @UiThread
    public EditVoiceChatUserInfoFragment_ViewBinding(final EditVoiceChatUserInfoFragment target, View source) {
        this.target = target;

        View view;
        // tv_male is both a field and a click target, so it is looked up once, cast for the field,
        // and then given the listener. findRequiredView throws if the id is missing from the
        // inflated layout.
        view = Utils.findRequiredView(source, R.id.tv_male, "field 'mTvMale' and method 'onCheckMale'");
        target.mTvMale = Utils.castView(view, R.id.tv_male, "field 'mTvMale'", TextView.class);
        view2131755782 = view;
        // The debouncing listener drops a second tap that arrives before its shared enabled flag
        // is reset, so a rapid double tap runs onCheckMale once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCheckMale();
            }
        });
        target.mCheckMale = Utils.findRequiredViewAsType(source, R.id.check_male, "field 'mCheckMale'", CheckBox.class);
        target.mCheckFemale = Utils.findRequiredViewAsType(source, R.id.check_female, "field 'mCheckFemale'", CheckBox.class);
        target.mTvBirthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'mTvBirthday'", TextView.class);
        target.mGroup = Utils.findRequiredViewAsType(source, R.id.group, "field 'mGroup'", Group.class);
        target.mTvChooseGenderHint = Utils.findRequiredViewAsType(source, R.id.tv_input_gender_first, "field 'mTvChooseGenderHint'", TextView.class);
        target.mTvBirthdayHint = Utils.findRequiredViewAsType(source, R.id.tv_birthday_prompt, "field 'mTvBirthdayHint'", TextView.class);
        target.mTopTitle = Utils.findRequiredViewAsType(source, com.sobot.chat.R.id.tvTitle, "field 'mTopTitle'", TextView.class);
        // tv_female has only a click binding, so no field is assigned for it.
        view = Utils.findRequiredView(source, R.id.tv_female, "method 'onCheckFemale'");
        view2131755785 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCheckFemale();
            }
        });
        // This id comes from a different R class than the rest, so the layout must contain a view
        // with that id or the lookup throws.
        view = Utils.findRequiredView(source, com.xiaolajiaozb.tv.R.id.rlBack, "method 'onBackClick'");
        view2131755323 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_birthday_hint, "method 'onChooseBirthdayClick'");
        view2131755788 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChooseBirthdayClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onSubmitInfo'");
        view2131755790 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSubmitInfo();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared before anything else, so a second unbind call hits the null check and
        // throws.
        EditVoiceChatUserInfoFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fields stops the fragment from holding views after its view hierarchy is
        // gone.
        target.mTvMale = null;
        target.mCheckMale = null;
        target.mCheckFemale = null;
        target.mTvBirthday = null;
        target.mGroup = null;
        target.mTvChooseGenderHint = null;
        target.mTvBirthdayHint = null;
        target.mTopTitle = null;

        // The listeners capture target, so they are removed as well as the stored view references.
        view2131755782.setOnClickListener(null);
        view2131755782 = null;
        view2131755785.setOnClickListener(null);
        view2131755785 = null;
        view2131755323.setOnClickListener(null);
        view2131755323 = null;
        view2131755788.setOnClickListener(null);
        view2131755788 = null;
        view2131755790.setOnClickListener(null);
        view2131755790 = null;
    }
}
