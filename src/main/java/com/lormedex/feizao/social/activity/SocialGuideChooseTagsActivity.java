/*
 * Guide step for choosing either tags or hobbies within one activity. The two start methods differ
 * only in the EXTRA_TAG_PAGE boolean, the extras bundle is passed whole to a new
 * SocialGuideChooseTagsFragment, and a TagPresenter is built around it. Back presses are ignored.
 */
package com.lormedex.feizao.social.activity;

import android.app.Activity;
import android.content.Intent;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.FragmentUtils;
import com.lormedex.feizao.base.BaseMvpActivity;
import com.lormedex.feizao.social.fragment.SocialGuideChooseTagsFragment;
import com.lormedex.feizao.social.presenter.TagPresenter;

/**
 * 交友引导-标签、兴趣爱好页面
 */
public class SocialGuideChooseTagsActivity extends BaseMvpActivity {
    public static final String EXTRA_TAG_PAGE = "extra_tag_page";
    private SocialGuideChooseTagsFragment fragment;

    /**
     * 跳转至标签页面
     */
    public static void startTagPage(Activity activity) {
        Intent intent = new Intent(activity, SocialGuideChooseTagsActivity.class);
        // true selects the tag page; startNonTagPage below puts false for the hobby page.
        intent.putExtra(EXTRA_TAG_PAGE, true);
        activity.startActivity(intent);
    }

    /**
     * 跳转至兴趣爱好
     */
    public static void startNonTagPage(Activity activity) {
        Intent intent = new Intent(activity, SocialGuideChooseTagsActivity.class);
        intent.putExtra(EXTRA_TAG_PAGE, false);
        activity.startActivity(intent);
    }

    @Override
    protected void initPresenter() {
        fragment = (SocialGuideChooseTagsFragment) getSupportFragmentManager().findFragmentById(R.id.container_social_guide_choose_tags);
        if (fragment == null) {
            // Both start methods set EXTRA_TAG_PAGE, so when the screen is opened through them the
            // bundle passed here is not null.
            fragment = SocialGuideChooseTagsFragment.newInstance(getIntent().getExtras());
            FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.container_social_guide_choose_tags);
        }
    }

    @Override
    protected void initEvents() {
        new TagPresenter(fragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_social_guide_choose_tags;
    }

    /**
     * Empty with no super call, so the back key cannot leave this step.
     */
    @Override
    public void onBackPressed() {
    }
}
