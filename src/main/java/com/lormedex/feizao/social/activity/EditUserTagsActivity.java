/*
 * Hosts the tag editing screen, which start() opens for a result with a flag saying whether
 * interest tags are edited. That flag rides in the Intent extras, which initPresenter hands whole
 * to a new EditUserTagsFragment before initEvents builds a TagListPresenter around it.
 */
package com.lormedex.feizao.social.activity;

import android.app.Activity;
import android.content.Intent;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.FragmentUtils;
import com.lormedex.feizao.base.BaseMvpActivity;
import com.lormedex.feizao.social.fragment.EditUserTagsFragment;
import com.lormedex.feizao.social.presenter.TagListPresenter;

/**
 * 交友资料：编辑标签界面
 */
public class EditUserTagsActivity extends BaseMvpActivity {
    public static final String EXTRA_TAG_INTEREST = "tag_interest";

    private EditUserTagsFragment fragment;

    /**
     * @param interest boolean 是否为兴趣爱好
     */
    public static void start(Activity activity, boolean interest, int id) {
        Intent intent = new Intent(activity, EditUserTagsActivity.class);
        // Stored as a boolean extra so it travels inside the bundle passed to newInstance in
        // initPresenter.
        intent.putExtra(EXTRA_TAG_INTEREST, interest);
        activity.startActivityForResult(intent, id);
    }

    @Override
    protected void initPresenter() {
        fragment = (EditUserTagsFragment) getSupportFragmentManager().findFragmentById(R.id.container_edit_user_tags);
        if (fragment == null) {
            // The entire extras bundle is passed on; an Intent with no extras gives null here.
            fragment = EditUserTagsFragment.newInstance(getIntent().getExtras());
            FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.container_edit_user_tags);
        }
    }

    @Override
    protected void initEvents() {
        new TagListPresenter(fragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_user_tags;
    }
}
