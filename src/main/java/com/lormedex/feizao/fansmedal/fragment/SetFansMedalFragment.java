/*
 * Lets the user enter, preview and save a fans medal name. Each edit copies the trimmed text into
 * the preview label and shows or hides the clear icon. The presenter pushes state back through
 * showMedal, showEditable, showNotEditable and setMedalEditable. Saving first checks the name
 * locally, and only a name that is non-empty, free of special characters and of valid length
 * reaches a confirm dialog, whose positive button hands the name to the presenter. One hint label
 * serves the editable, under-review and length-error states, and the error icon drawable is
 * created once and shared by the last two.
 */
package com.lormedex.feizao.fansmedal.fragment;

import android.arch.lifecycle.LifecycleOwner;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.UrlActivity;
import com.lormedex.feizao.base.SuperBaseFragment;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.fansmedal.contract.SetFansMedalContract;
import com.lormedex.feizao.library.util.StringUtils;
import com.lormedex.feizao.ui.ConfirmDialog;
import com.gj.basemodule.image.ImageLoader;
import com.gj.basemodule.image.ImageCallback;

import tv.zenlemex.core.util.AppUtils;

/**
 * 设置粉丝勋章
 */
public class SetFansMedalFragment extends SuperBaseFragment implements SetFansMedalContract.View2 {
    private SetFansMedalContract.Presenter presenter;

    public static SetFansMedalFragment newInstance() {
        return new SetFansMedalFragment();
    }

    @BindView(com.xiaolajiaozb.tv.R.id.rlRightText)
    RelativeLayout mRlRight;
    @BindView(R.id.et_input)
    EditText mEtInput;
    @BindView(R.id.iv_cancel)
    ImageView mIvCancel;
    @BindView(R.id.btn_save)
    Button mBtnSave;
    @BindView(com.xiaolajiaozb.tv.R.id.tvRightText)
    TextView mTvRightText;
    @BindView(com.sobot.chat.R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.tv_setting_hint)
    TextView mTvSettingHint;
    @BindView(R.id.tv_fans_medal_example)
    TextView mTvFansMedalExample;
    @BindView(R.id.rl_bg_fans_medal)
    RelativeLayout mRlBgFansMedal;
    private Drawable inputErrorIcon;
    /**
     * True until the first non-empty text change. That change leaves the clear icon hidden, and
     * only later changes reveal it.
     */
    private boolean firstChange = true;
    /**
     * Built on the first valid save and reused afterwards.
     */
    private ConfirmDialog saveDialog;

    @Override
    public void onResult(SetFansMedalContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    protected void onRetry() {
        presenter.release();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_set_fans_medal;
    }

    @Override
    protected void initViews() {
        mRlRight.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.set_fans_medal);
        mTvRightText.setText(R.string.fans_system);
    }

    @Override
    protected void initListeners() {
    }

    @OnTextChanged(value = R.id.et_input, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChange(CharSequence s) {
        // Runs on every change, including the setText calls made by showMedal and
        // onClearInputClick.
        updateExample();
        String content = getMedalName();
        // Emptying the field hides the clear icon and restores the normal hint, which also removes
        // an error hint left by a failed save.
        if (TextUtils.isEmpty(content)) {
            mIvCancel.setVisibility(View.GONE);
            showEditable();
        } else {
            // If showMedal fills the field before any typing, that fill does not reveal the icon,
            // but the next non-empty change does.
            if (firstChange) {
                firstChange = false;
            } else {
                //显示叉叉
                mIvCancel.setVisibility(View.VISIBLE);
            }
        }
    }

    private void updateExample() {
        mTvFansMedalExample.setText(getMedalName());
    }

    @OnClick(com.xiaolajiaozb.tv.R.id.rlBack)
    public void onBackClick() {
        this.activity.finish();
    }

    @OnClick(com.xiaolajiaozb.tv.R.id.tvRightText)
    public void onFansSystemClick() {
        UrlActivity.actionStart(activity, UrlConfig.getUrl(UrlConfig.FANS_SYSTEM));
    }

    @OnClick(R.id.iv_cancel)
    public void onClearInputClick() {
        mEtInput.setText("");
        mTvFansMedalExample.setText("");
    }

    @Override
    public String getMedalName() {
        // Trimmed, so a name made only of spaces counts as empty for both the preview and the save
        // check.
        return mEtInput.getText().toString().trim();
    }

    @Override
    public void showMedal(String bgUrl, String color, String medalName) {
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException for other text, so color must be in one of those forms.
        if (!TextUtils.isEmpty(color)) {
            mTvFansMedalExample.setTextColor(Color.parseColor(color));
        }
        if (!TextUtils.isEmpty(medalName)) {
            // Setting the field fires onTextChange, which writes the trimmed name into the
            // preview. The next line then overwrites the preview with medalName exactly as given.
            mEtInput.setText(medalName);
            mTvFansMedalExample.setText(medalName);
        }

        // The background is applied only when the loader calls back with a drawable. Until then
        // the layout keeps its current background.
        if (!TextUtils.isEmpty(bgUrl)) {
            ImageLoader.getInstance().load(getContext(), bgUrl, new ImageCallback() {
                @Override
                public void onLoaded(Drawable drawable) {
                    // setBackground exists from API 16 on; older devices use setBackgroundDrawable
                    // to the same effect.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mRlBgFansMedal.setBackground(drawable);
                    } else {
                        mRlBgFansMedal.setBackgroundDrawable(drawable);
                    }
                }
            });
        }
    }

    @Override
    public void setMedalEditable(boolean editable) {
        // Only the save button follows this flag; the text field stays editable either way.
        mBtnSave.setEnabled(editable);
    }

    @Override
    public void showNotEditable() {
        mTvSettingHint.setText(R.string.fans_medal_in_the_review);
        // Created lazily and shared with showLengthHint. Bounds must be set because
        // setCompoundDrawables draws each drawable within its current bounds rather than its
        // intrinsic size.
        if (inputErrorIcon == null) {
            inputErrorIcon = getResources().getDrawable(R.drawable.icon_fans_medal_input_error);
            inputErrorIcon.setBounds(0, 0, inputErrorIcon.getMinimumWidth(), inputErrorIcon.getMinimumHeight());
        }
        mTvSettingHint.setCompoundDrawables(inputErrorIcon, null, null, null);
    }

    @Override
    public void showEditable() {
        mTvSettingHint.setText(R.string.fans_medal_update_time_limit);
        // Passing nulls removes any error icon left by showNotEditable or showLengthHint.
        mTvSettingHint.setCompoundDrawables(null, null, null, null);
    }

    @Override
    public boolean isSettingMedal() {
        // Reports true only while the fragment is attached to its activity.
        return isAdded();
    }

    @OnClick(R.id.btn_save)
    public void onSaveButtonClick() {
        // Empty, special-character and bad-length names all get the same length hint. Only a name
        // passing all three checks opens the dialog.
        if (TextUtils.isEmpty(getMedalName())) {
            showLengthHint();
        } else if (StringUtils.hasSpecialChars(getMedalName()) || !StringUtils.isValidLength(getMedalName())) {
            showLengthHint();
        } else {
            showSaveDialog();
        }
    }

    private void showSaveDialog() {
        if (saveDialog == null) {
            // The listener calls getMedalName when the button is pressed. So the dialog, though
            // built once, saves the text present at that moment, not at build time.
            saveDialog = new ConfirmDialog.Builder(activity)
                    .setMessage(AppUtils.getString(R.string.ensure_save))
                    .setPositiveButton(view -> presenter.saveMedalName(getMedalName())).build();
        }
        // Keeps rapid taps from showing the same dialog again while it is already up.
        if (!saveDialog.isShowing()) {
            saveDialog.show();
        }
    }

    private void showLengthHint() {
        mTvSettingHint.setText(R.string.fans_medal_input_length);
        // Same lazily created icon as in showNotEditable, so whichever runs first creates it and
        // sets its bounds.
        if (inputErrorIcon == null) {
            inputErrorIcon = getResources().getDrawable(R.drawable.icon_fans_medal_input_error);
            inputErrorIcon.setBounds(0, 0, inputErrorIcon.getMinimumWidth(), inputErrorIcon.getMinimumHeight());
        }
        mTvSettingHint.setCompoundDrawables(inputErrorIcon, null, null, null);
    }
}
