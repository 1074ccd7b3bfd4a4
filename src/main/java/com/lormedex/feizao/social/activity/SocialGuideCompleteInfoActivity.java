/*
 * Guide step for completing profile details, opened for a result with a flag saying whether gender
 * may be edited. The flag travels in the extras to a new SocialGuideCompleteInfoFragment, a
 * GenderEditPresenter is built around it, and back presses are ignored.
 */
package com.lormedex.feizao.social.activity;

import android.app.Activity;
import android.content.Intent;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.FragmentUtils;
import com.lormedex.feizao.base.BaseMvpActivity;
import com.lormedex.feizao.social.fragment.SocialGuideCompleteInfoFragment;
import com.lormedex.feizao.social.presenter.GenderEditPresenter;

/**
 * 交友引导-完善资料界面
 */
public class SocialGuideCompleteInfoActivity extends BaseMvpActivity {
    public static final String EXTRA_CAN_EDIT_GENDER = "can_edit_gender";

    private SocialGuideCompleteInfoFragment fragment;

    /**
     * @param canEditGender 是否可以编辑性别
     */
    public static void start(Activity activity, boolean canEditGender, int id) {
        Intent intent = new Intent(activity, SocialGuideCompleteInfoActivity.class);
        intent.putExtra(EXTRA_CAN_EDIT_GENDER, canEditGender);
        // id becomes the request code that the calling activity receives with the result.
        activity.startActivityForResult(intent, id);
    }

    @Override
    protected void initPresenter() {
        fragment = (SocialGuideCompleteInfoFragment) getSupportFragmentManager().findFragmentById(R.id.container_social_guide_complete_info);
        if (fragment == null) {
            // Created only when the container holds no restored fragment; a restored fragment
            // keeps the arguments it was first created with.
            fragment = SocialGuideCompleteInfoFragment.newInstance(getIntent().getExtras());
            FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.container_social_guide_complete_info);
        }
    }

    @Override
    protected void initEvents() {
        new GenderEditPresenter(fragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_social_guide_complete_info;
    }

    /**
     * Does nothing and skips super, so back never finishes this screen.
     */
    @Override
    public void onBackPressed() {
    }
}
