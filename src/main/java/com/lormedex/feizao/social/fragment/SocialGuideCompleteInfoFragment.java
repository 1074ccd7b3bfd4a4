/*
 * Collects gender and birthday in one social guide step and passes them to
 * SignaturePresenter.saveSignature. initViews reads can_edit_gender from the arguments to decide
 * whether gender is asked at all. The click handlers fill gender and selectedBirthday, and
 * onClickNext checks them in order before saving. The presenter arrives through onResult and must
 * be set before the next button is used. Its callbacks either finish the activity with RESULT_OK
 * (showLoading) or show the message in mTvNetworkError (showSignature).
 */
package com.lormedex.feizao.social.fragment;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.constraint.Group;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.library.util.DatePickerHelper;
import com.lormedex.feizao.social.contract.SignatureContract;
import com.lormedex.feizao.ui.widget.CornerImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 引导：交友必填信息
 */
public class SocialGuideCompleteInfoFragment extends BaseMvpFragment implements SignatureContract.SignatureView {

    @BindView(R.id.iv_male)
    CornerImageView mIvMale;
    @BindView(R.id.iv_female)
    CornerImageView mIvFemale;
    @BindView(R.id.tv_choose_birthday)
    TextView mTvBirthday;
    @BindView(R.id.tv_input_hint)
    TextView mTvInputHint;
    @BindView(R.id.tv_network_error)
    TextView mTvNetworkError;
    @BindView(R.id.btn_next)
    Button mBtnNext;
    @BindView(R.id.group_gender)
    Group mGroupGender;
    @BindView(R.id.iv_check_male)
    ImageView mIvCheckMale;
    @BindView(R.id.iv_check_female)
    ImageView mIvCheckFemale;

    //是否可以变更性别
    private boolean canEditGender;
    /**
     * Set only by onResult; onClickNext needs it to be set before it saves.
     */
    private SignatureContract.SignaturePresenter presenter;

    /**
     * "1" after choosing male, "2" after female, null until a choice is made; onClickNext requires
     * it only when canEditGender is true.
     */
    private String gender;
    /**
     * Date handed to the picker when the shown birthday text cannot be parsed as yyyy-MM-dd;
     * onClickBirthday replaces it with the parsed date in this format.
     */
    private String birthdayText = "1990年1月1日";
    /**
     * Null until the picker confirms a date that differs from the shown text; onClickNext refuses
     * to save while it is null.
     */
    private String selectedBirthday;

    /**
     * The arguments should carry the boolean can_edit_gender, which initViews reads.
     */
    public static SocialGuideCompleteInfoFragment newInstance(Bundle args) {
        SocialGuideCompleteInfoFragment fragment = new SocialGuideCompleteInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResult(SignatureContract.SignaturePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_social_guide_complete_info;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // A missing key reads as false, which hides the gender choices, so gender stays null and
        // onClickNext skips the gender check.
        canEditGender = getArguments().getBoolean("can_edit_gender");
        mGroupGender.setVisibility(canEditGender ? View.VISIBLE : View.GONE);
        if (!canEditGender){
            mIvCheckMale.setVisibility(View.GONE);
            mIvCheckFemale.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_male)
    public void onClickMale() {
        selectGender(true);
    }

    private void selectGender(boolean isMale) {
        // Each call overwrites the previous choice: the chosen side shows its check mark and an
        // a_text_color_ff0071 border, and the other side loses its check mark and gets
        // a_text_color_999999.
        gender = isMale ? "1" : "2";
        mIvCheckMale.setVisibility(isMale ? View.VISIBLE : View.GONE);
        mIvCheckFemale.setVisibility(isMale ? View.GONE : View.VISIBLE);
        Resources resources = getResources();
        mIvMale.setBorderColor(isMale ? resources.getColor(R.color.a_text_color_ff0071) : resources.getColor(R.color.a_text_color_999999));
        mIvFemale.setBorderColor(isMale ? resources.getColor(R.color.a_text_color_999999) : resources.getColor(R.color.a_text_color_ff0071));
    }

    @OnClick(R.id.iv_female)
    public void onClickFeMale() {
        selectGender(false);
        // 隐藏错误信息
        mTvInputHint.setVisibility(View.INVISIBLE);
    }

    @OnClick(R.id.tv_choose_birthday)
    public void onClickBirthday() {
        final String birthday = mTvBirthday.getText().toString();
        // The shown text is parsed as yyyy-MM-dd, so "1995-03-07" becomes "1995年03月07日" for the
        // picker; if parsing fails, birthdayText keeps its last value, which starts as
        // "1990年1月1日".
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf1.parse(birthday);
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy年MM月dd日");
            birthdayText = sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        final DatePickerHelper picker = new DatePickerHelper(activity, birthdayText);
        picker.createDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // With no confirmed date, selectedBirthday keeps the date chosen before, if any. A
                // confirmed date equal to the shown text leaves selectedBirthday unchanged.
                if (!TextUtils.isEmpty(picker.getConfirmedDate())) {
                    mTvInputHint.setVisibility(View.INVISIBLE);
                    if (!birthday.equals(picker.getConfirmedDate())) {
                        selectedBirthday = picker.getConfirmedDate();
                        mTvBirthday.setText(selectedBirthday);
                    }
                }
            }
        });
    }

    @OnClick(R.id.btn_next)
    public void onClickNext() {
        // 防止快速双击
        if (Utils.isFastDoubleClick()) return;

        // Gender is checked before birthday, so with both missing only the gender message appears.
        if (canEditGender && gender == null) {
            mTvInputHint.setVisibility(View.VISIBLE);
            mTvInputHint.setText(R.string.must_input_gender);
        } else if (selectedBirthday == null) {
            mTvInputHint.setVisibility(View.VISIBLE);
            mTvInputHint.setText(R.string.must_input_birthday_1);
        } else {
            mTvInputHint.setVisibility(View.INVISIBLE);
            mTvNetworkError.setVisibility(View.INVISIBLE);

            // gender may still be null here when canEditGender is false.
            presenter.saveSignature(selectedBirthday, gender);
        }
    }

    @Override
    public boolean isSaving() {
        // Reports whether the fragment is currently attached to its activity.
        return isAdded();
    }

    @Override
    public void showLoading() {
        // Finishes the host with RESULT_OK and no data intent.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void showSignature(String msg) {
        mTvNetworkError.setVisibility(View.VISIBLE);
        mTvNetworkError.setText(msg);
    }
}
