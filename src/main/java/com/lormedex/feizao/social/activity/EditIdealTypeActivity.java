/*
 * Hosts the ideal-type editing screen. initPresenter places one EditIdealTypeFragment in the
 * layout's container, and initEvents then builds an AvatarUploadPresenter around that fragment.
 */
package com.lormedex.feizao.social.activity;

import android.app.Activity;
import android.content.Intent;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.FragmentUtils;
import com.lormedex.feizao.base.BaseMvpActivity;
import com.lormedex.feizao.social.fragment.EditIdealTypeFragment;
import com.lormedex.feizao.social.presenter.AvatarUploadPresenter;

/**
 * 交友资料：编辑梦中情人页面
 */
public class EditIdealTypeActivity extends BaseMvpActivity {
    private EditIdealTypeFragment fragment;

    public static void start(Activity activity, int id) {
        // Opens for a result; id is the request code the caller later receives in its own
        // onActivityResult.
        activity.startActivityForResult(new Intent(activity, EditIdealTypeActivity.class), id);
    }

    @Override
    protected void initPresenter() {
        // After recreation the fragment manager has already restored the fragment into this
        // container, so it is looked up first and a new one is added only when none exists, which
        // avoids two stacked copies.
        fragment = (EditIdealTypeFragment) getSupportFragmentManager().findFragmentById(R.id.container_edit_ideal_type);
        if (fragment == null) {
            fragment = EditIdealTypeFragment.newInstance();
            FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.container_edit_ideal_type);
        }
    }

    @Override
    protected void initEvents() {
        new AvatarUploadPresenter(fragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_ideal_type;
    }
}
