/*
 * A screen for editing one free-text field kept in UserInfoConfig.partner. initViews fills the
 * input with the stored text and a count hint, and initListeners keeps that hint current as the
 * user types. On save, the text is checked and passed to the presenter, which must first have been
 * handed in through onResult. When the presenter reports success through onAvatarSaved, the text
 * is stored back in UserInfoConfig, the "extra_full" value is returned to the host activity as an
 * OK result, and the activity closes.
 */
package com.lormedex.feizao.social.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.social.contract.AvatarContract;

import tv.zenlemex.core.util.AppUtils;

public class EditIdealTypeFragment extends BaseMvpFragment implements AvatarContract.AvatarView {

    /**
     * Used only as the second number in the text_count hint, both at start and while typing.
     */
    private static final int MAX_COUNT = 40; // 最大字符数

    @BindView(R.id.tv_count_tip)
    TextView mTvCountTip; // 提示信息

    @BindView(R.id.et_ideal_type)
    EditText mEtInput;

    @BindView(com.xiaolajiaozb.tv.R.id.rlBack)
    RelativeLayout mRlLeft; // 关闭按钮

    @BindView(com.sobot.chat.R.id.tvTitle)
    TextView mTvTitle;

    @BindView(com.xiaolajiaozb.tv.R.id.tvRightText)
    TextView mTopRightText;

    @BindView(com.xiaolajiaozb.tv.R.id.rlRightText)
    RelativeLayout mTopRight;

    /**
     * Created on the first showLoading and reused after that.
     */
    private AlertDialog progressDialog;

    /**
     * Set only by onResult; onSaveIdealType calls it, so it must arrive before the save button is
     * used.
     */
    private AvatarContract.AvatarPresenter presenter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_ideal_type;
    }

    public static EditIdealTypeFragment newInstance() {
        return new EditIdealTypeFragment();
    }

    @Override
    protected void initViews() {
        mTvTitle.setText(R.string.describe_ideal_type);
        mTopRightText.setText(R.string.save);
        mTopRight.setVisibility(View.VISIBLE);
        // partner may be null, and the hint below counts null as length 0.
        String targetUserCond = UserInfoConfig.getInstance().partner;
        mEtInput.setText(targetUserCond);

        // For example, a stored text of 12 characters formats text_count with 12 and 40.
        String hint = getResources().getString(R.string.text_count, null == targetUserCond ? 0 : targetUserCond.length(), MAX_COUNT);
        mTvCountTip.setText(hint);
    }

    @Override
    protected void initListeners() {
        mEtInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Recounts the whole field after every edit, so pasting or deleting a run of text
            // updates the hint too.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 监听输入框的字符变化
                String hint = getResources().getString(R.string.text_count, mEtInput.getText().toString().length(),
                        MAX_COUNT);
                mTvCountTip.setText(hint);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mEtInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning true for Enter key events marks the editor action as consumed.
                // Soft-keyboard actions arrive with a null event and fall through to false.
                if (event != null) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @OnClick(com.xiaolajiaozb.tv.R.id.rlBack)
    public void onBackClick() {
        activity.finish();
    }

    @OnClick(com.xiaolajiaozb.tv.R.id.rlRightText)
    public void onSaveIdealType() {
        // Empty text passes and is uploaded, which clears the field. Only non-empty whitespace is
        // rejected: "   " shows a toast, while "" is sent.
        String content = mEtInput.getText().toString();
        //合法性验证，不允许全为空格
        if (content.length() > 0 && TextUtils.isEmpty(content.trim())) {
            AppUtils.showToastRes(R.string.social_input_content_first);
            return;
        }

        // The raw, untrimmed text is sent.
        presenter.uploadAvatar(content);
    }

    @Override
    public void onResult(AvatarContract.AvatarPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public boolean hasAvatar() {
        // Reports whether the fragment is currently attached to its activity.
        return isAdded();
    }

    @Override
    public void showLoading() {
        // Lazy creation lets repeated loads share one dialog.
        if (progressDialog == null) {
            progressDialog = Utils.showProgress(activity);
        }
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing before the first showLoading or when the dialog is already dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onAvatarSaved(String text, String extra) {
        // Caching the text means the next initViews fills the input with it. extra goes back to
        // the caller under "extra_full".
        UserInfoConfig.getInstance().partner = text;
        Intent intent = new Intent();
        intent.putExtra("extra_full", extra);
        activity.setResult(Activity.RESULT_OK, intent); //setResult OK
        activity.finish();
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        // The fragment itself acts as the lifecycle owner handed out through the contract.
        return this;
    }
}
