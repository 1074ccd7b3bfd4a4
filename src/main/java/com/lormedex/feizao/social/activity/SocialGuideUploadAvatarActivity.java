/*
 * Guide step for uploading an avatar, reached two ways: start() opens it for a result, and
 * startUploadAgain() opens it with a private re-upload flag. One SocialGuideUploadAvatarFragment
 * fills the container, an AvatarUploadPresenter2 is built around it, activity results are
 * forwarded to it, and the flag decides whether back is allowed.
 */
package com.lormedex.feizao.social.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.FragmentUtils;
import com.lormedex.feizao.base.BaseMvpActivity;
import com.lormedex.feizao.social.fragment.SocialGuideUploadAvatarFragment;
import com.lormedex.feizao.social.presenter.AvatarUploadPresenter2;

/**
 * 交友引导-上传头像界面
 */
public class SocialGuideUploadAvatarActivity extends BaseMvpActivity {
    public static final String EXTRA_UPLOAD_SUCCESS = "extra_upload_success";
    /**
     * Private, so only startUploadAgain sets it to true; Intents from start() lack it and read as
     * false.
     */
    private static final String EXTRA_UPLOAD_AGAIN = "extra_upload_again";
    private SocialGuideUploadAvatarFragment fragment;

    /**
     * Takes a Context rather than an Activity and uses plain startActivity, so no result is
     * returned to the caller.
     */
    public static void startUploadAgain(Context context) {
        Intent intent = new Intent(context, SocialGuideUploadAvatarActivity.class);
        intent.putExtra(EXTRA_UPLOAD_AGAIN, true);
        context.startActivity(intent);
    }

    public static void start(Activity activity, int id) {
        activity.startActivityForResult(new Intent(activity, SocialGuideUploadAvatarActivity.class), id);
    }

    @Override
    protected void initPresenter() {
        fragment = (SocialGuideUploadAvatarFragment) getSupportFragmentManager().findFragmentById(R.id.container_social_guide_upload_avatar);
        if (fragment == null) {
            fragment = SocialGuideUploadAvatarFragment.newInstance();
            FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.container_social_guide_upload_avatar);
        }
    }

    @Override
    protected void initEvents() {
        new AvatarUploadPresenter2(fragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_social_guide_upload_avatar;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards each result the activity receives to the fragment unchanged.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // 重新上传时，允许用户返回上一级界面
        boolean isUploadAgain = getIntent().getBooleanExtra(EXTRA_UPLOAD_AGAIN, false);
        if (isUploadAgain) {
            super.onBackPressed();
        }
    }
}
