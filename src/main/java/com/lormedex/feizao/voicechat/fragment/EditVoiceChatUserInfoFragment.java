/*
 * Collects a birthday, and a gender when the host allows it, and hands them to a presenter on
 * submit. The presenter arrives through onResult, and finishEditing closes the host activity once
 * the presenter reports success. The "can_edit_sex" argument decides whether the gender row is
 * shown and required. The birthday comes only from the date-picker dialog and is kept in the
 * birthday field between picks. Validation runs in onSubmitInfo, which shows one hint per tap.
 */
package com.lormedex.feizao.voicechat.fragment;

import android.arch.lifecycle.LifecycleOwner;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.constraint.Group;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.library.util.DatePickerHelper;
import com.lormedex.feizao.voicechat.contract.UpdateInfoContract;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class EditVoiceChatUserInfoFragment extends BaseMvpFragment implements UpdateInfoContract.UpdateInfoView {

    @BindView(R.id.tv_male)
    TextView mTvMale;

    @BindView(R.id.check_male)
    CheckBox mCheckMale;

    @BindView(R.id.check_female)
    CheckBox mCheckFemale;

    @BindView(R.id.tv_birthday)
    TextView mTvBirthday;

    @BindView(R.id.group)
    Group mGroup;

    @BindView(R.id.tv_input_gender_first)
    TextView mTvChooseGenderHint;

    @BindView(R.id.tv_birthday_prompt)
    TextView mTvBirthdayHint;

    @BindView(com.sobot.chat.R.id.tvTitle)
    TextView mTopTitle;

    /**
     * Read once in initViews from the "can_edit_sex" argument. A missing key gives false, which
     * hides the gender row and skips gender validation.
     */
    private boolean canEditSex;

    /**
     * Assigned only by onResult. onSubmitInfo calls it without a null check, so onResult must run
     * before the submit button is tapped.
     */
    private UpdateInfoContract.UpdateInfoPresenter presenter;

    /**
     * Null until the picker confirms a date. It is then the picker's string as returned, and
     * onChooseBirthdayClick expects that string in yyyy-MM-dd form.
     */
    private String birthday;

    public static EditVoiceChatUserInfoFragment newInstance(Bundle bundle) {
        EditVoiceChatUserInfoFragment fragment = new EditVoiceChatUserInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResult(UpdateInfoContract.UpdateInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_voice_chat_user_info;
    }

    @Override
    protected void onFirstVisible() {

    }

    @OnClick(R.id.tv_male)
    public void onCheckMale() {
        // The two checkboxes are kept mutually exclusive by hand: checking one unchecks the other.
        // Any pick clears the gender hint.
        mTvChooseGenderHint.setVisibility(View.GONE);
        mCheckMale.setChecked(true);
        mCheckFemale.setChecked(false);
    }

    @OnClick(R.id.tv_female)
    public void onCheckFemale() {
        mTvChooseGenderHint.setVisibility(View.GONE);
        mCheckFemale.setChecked(true);
        mCheckMale.setChecked(false);
    }

    @Override
    protected void initViews() {
        StatLogger.getInstance().logPlainEvent("YI_awakeInformationCompletePage");
        mTopTitle.setText(R.string.edit_user_info);
        // getArguments must be non-null, which newInstance ensures when it is given a bundle.
        canEditSex = getArguments().getBoolean("can_edit_sex");
        // setLoading is reused here as a show/hide switch for the gender group, so the group's
        // visibility follows canEditSex rather than any loading state.
        setLoading(canEditSex);
    }

    @OnClick(com.xiaolajiaozb.tv.R.id.rlBack)
    public void onBackClick() {
        activity.finish();
    }

    @Override
    public void setLoading(boolean loading) {
        mGroup.setVisibility(loading ? View.VISIBLE : View.GONE);
        // Hiding the group does not hide this hint, because the hint is set separately, so it is
        // cleared explicitly.
        if (!loading) {
            mTvChooseGenderHint.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isLoading() {
        // Reports true whenever the fragment is attached to an activity.
        return isAdded();
    }

    @Override
    public void finishEditing() {
        StatLogger.getInstance().logPlainEvent("YI_submitCompletedInformation");
        activity.finish();
    }

    @OnClick(R.id.tv_birthday_hint)
    public void onChooseBirthdayClick() {
        // Seed date for the picker when no birthday has been chosen yet.
        String date = "1990年1月1日";
        if (birthday != null) {
            try {
                // Converts the stored value for the picker, for example "1995-03-07" becomes
                // "1995年03月07日". If the value does not parse, the 1990 default is kept and no
                // error is shown.
                Date originalDate = new SimpleDateFormat("yyyy-MM-dd").parse(birthday);
                date = new SimpleDateFormat("yyyy年MM月dd日").format(originalDate);
            } catch (ParseException ignore) {
            }
        }
        DatePickerHelper datePicker = new DatePickerHelper(activity, date);
        datePicker.createDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on any dismissal and overwrites birthday only when the picker confirmed a
                // non-empty date.
                String confirmedDate = datePicker.getConfirmedDate();
                if (!TextUtils.isEmpty(confirmedDate)) {
                    birthday = confirmedDate;
                    mTvBirthdayHint.setVisibility(View.GONE);
                    mTvBirthday.setText(birthday);
                } else {
                    // A cancelled pick also hides the birthday hint but leaves birthday unchanged.
                    mTvBirthdayHint.setVisibility(View.GONE);
                }
            }
        });
    }

    @OnClick(R.id.btn_commit)
    public void onSubmitInfo() {
        // Gender is checked first, and only when it is editable. The birthday check runs only
        // after that passes, so a single tap shows at most one hint.
        if (canEditSex && !mCheckMale.isChecked() && !mCheckFemale.isChecked()) {
            mTvChooseGenderHint.setVisibility(View.VISIBLE);
        } else if (TextUtils.isEmpty(birthday)) {
            mTvBirthdayHint.setVisibility(View.VISIBLE);
        } else {
            // When canEditSex is false both boxes are unchecked, so false is passed as the male
            // flag. The presenter gets canEditSex to tell these cases apart.
            presenter.submitUserInfo(canEditSex, mCheckMale.isChecked(), birthday);
        }
    }

}
