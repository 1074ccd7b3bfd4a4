/*
 * Guide step where the user fills in a short bio: one SocialGuideBioFragment is placed in the
 * container and a SignaturePresenter is built around it, while the back key is swallowed.
 */
package com.lormedex.feizao.social.activity;

import android.app.Activity;
import android.content.Intent;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.FragmentUtils;
import com.lormedex.feizao.base.BaseMvpActivity;
import com.lormedex.feizao.social.fragment.SocialGuideBioFragment;
import com.lormedex.feizao.social.presenter.SignaturePresenter;

/**
 * 交友引导-填写简介页面
 */
public class SocialGuideBioActivity extends BaseMvpActivity {
    private SocialGuideBioFragment fragment;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, SocialGuideBioActivity.class));
    }

    @Override
    protected void initPresenter() {
        // A fragment already restored after recreation is reused instead of adding another.
        fragment = (SocialGuideBioFragment) getSupportFragmentManager().findFragmentById(R.id.container_social_guide_bio);
        if (fragment == null) {
            fragment = SocialGuideBioFragment.newInstance();
            FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.container_social_guide_bio);
        }
    }

    @Override
    protected void initEvents() {
        new SignaturePresenter(fragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_social_guide_bio;
    }

    /**
     * Left empty without calling super, so pressing back never finishes this guide step.
     */
    @Override
    public void onBackPressed() {
    }
}
