/*
 * Binds SetFansMedalFragment's views and handlers on top of the base fragment binding. The
 * constructor first lets the superclass bind its part. Then, for each id, it looks up the view,
 * casts it into the fragment field where there is one, and attaches a debouncing click listener,
 * or a text watcher for the input. Each view with a listener is also kept in a private field so
 * unbind can detach exactly those listeners. unbind clears the fragment fields, removes the
 * listeners and the watcher, and calls the superclass last; it throws if run a second time.
 */
package com.lormedex.feizao.fansmedal.fragment;

import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.base.SuperBaseFragment_ViewBinding;
import com.xiaolajiaozb.tv.R;

public class SetFansMedalFragment_ViewBinding extends SuperBaseFragment_ViewBinding {
    private SetFansMedalFragment target;

    private View fansSystemView;

    private View inputView;
    private TextWatcher inputWatcher;

    private View clearView;
    private View saveView;

    private View backView;

    @UiThread
    public SetFansMedalFragment_ViewBinding(final SetFansMedalFragment target, View source) {
        // Java requires this call first; the base binding handles the fields it knows about before
        // this class wires its own views.
        super(target, source);

        this.target = target;

        View view;
        // The description names both the field and the handler, so a missing id is reported with
        // every use of that view in the exception message.
        view = Utils.findRequiredView(source, R.id.tvRightText, "field 'mTvRightText' and method 'onFansSystemClick'");
        // castView checks the view's class and throws with the field name if the layout holds a
        // different type.
        target.mTvRightText = Utils.castView(view, R.id.tvRightText, "field 'mTvRightText'", TextView.class);
        fansSystemView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onFansSystemClick();
            }
        });

        view = Utils.findRequiredView(source, com.lormedex.feizao.R.id.et_input, "field 'mEtInput' and method 'onTextChange'");
        target.mEtInput = Utils.castView(view, com.lormedex.feizao.R.id.et_input, "field 'mEtInput'", EditText.class);
        inputView = view;
        // Only onTextChanged forwards to the fragment, with the full current text. The before and
        // after callbacks stay empty, so each edit reaches onTextChange once.
        inputWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onTextChange(p0);
            }

            @Override
            public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {

            }

            @Override
            public void afterTextChanged(Editable p0) {

            }
        };
        ((TextView) view).addTextChangedListener(inputWatcher);

        view = Utils.findRequiredView(source, com.lormedex.feizao.R.id.iv_cancel, "field 'mIvCancel' and method 'onClearInputClick'");
        target.mIvCancel = Utils.castView(view, com.lormedex.feizao.R.id.iv_cancel, "field 'mIvCancel'", ImageView.class);
        clearView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClearInputClick();
            }
        });

        // Views without handlers are looked up and cast in one step.
        target.mTvSettingHint = Utils.findRequiredViewAsType(source, com.lormedex.feizao.R.id.tv_setting_hint, "field 'mTvSettingHint'", TextView.class);

        view = Utils.findRequiredView(source, com.lormedex.feizao.R.id.btn_save, "field 'mBtnSave' and method 'onSaveButtonClick'");
        target.mBtnSave = Utils.castView(view, com.lormedex.feizao.R.id.btn_save, "field 'mBtnSave'", Button.class);
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onSaveButtonClick();
            }
        });

        target.mTvTitle = Utils.findRequiredViewAsType(source, com.sobot.chat.R.id.tvTitle, "field 'mTvTitle'", TextView.class);
        target.mRlRight = Utils.findRequiredViewAsType(source, R.id.rlRightText, "field 'mRlRight'", RelativeLayout.class);
        target.mTvFansMedalExample = Utils.findRequiredViewAsType(source, com.lormedex.feizao.R.id.tv_fans_medal_example, "field 'mTvFansMedalExample'", TextView.class);
        target.mRlBgFansMedal = Utils.findRequiredViewAsType(source, com.lormedex.feizao.R.id.rl_bg_fans_medal, "field 'mRlBgFansMedal'", RelativeLayout.class);

        // The back view only gets a click listener; no fragment field refers to it.
        view = Utils.findRequiredView(source, R.id.rlBack, "method 'onBackClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBackClick();
            }
        });
    }

    @Override
    public void unbind() {
        SetFansMedalFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a repeated unbind throw instead of acting on fields that are
        // already cleared.
        this.target = null;

        target.mTvRightText = null;
        target.mEtInput = null;
        target.mIvCancel = null;
        target.mTvSettingHint = null;
        target.mBtnSave = null;
        target.mTvTitle = null;
        target.mRlRight = null;
        target.mTvFansMedalExample = null;
        target.mRlBgFansMedal = null;

        fansSystemView.setOnClickListener(null);
        fansSystemView = null;

        ((TextView)inputView).removeTextChangedListener(inputWatcher);
        // Dropped only after the removal above, which needs the same watcher instance that was
        // added.
        inputWatcher = null;
        inputView = null;

        clearView.setOnClickListener(null);
        clearView = null;

        saveView.setOnClickListener(null);
        saveView = null;

        backView.setOnClickListener(null);
        backView = null;

        // The superclass unbinds last, after this class has released its own views.
        super.unbind();
    }
}
