/*
 * Shows a person's page: start() puts the person's id string into the Intent, initPresenter passes
 * those extras to a new OthersFragment in the container, and initEvents builds a
 * BlacklistPresenter around that fragment.
 */
package com.lormedex.feizao.social.activity;

import android.app.Activity;
import android.content.Intent;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.FragmentUtils;
import com.lormedex.feizao.base.BaseMvpActivity;
import com.lormedex.feizao.social.fragment.OthersFragment;
import com.lormedex.feizao.social.presenter.BlacklistPresenter;

/**
 * 通用个人页面
 */
public class OthersActivity extends BaseMvpActivity {
    public static final String EXTRA_PERSON_ID = "person_id";
    /**
     * start() sets only EXTRA_PERSON_ID, so this key is absent from Intents built by start().
     */
    public static final String EXTRA_PERSON_FOCUS_STATE = "person_focus_state";
    private OthersFragment fragment;

    public static void start(Activity activity, String personID) {
        Intent intent = new Intent(activity, OthersActivity.class);
        intent.putExtra(EXTRA_PERSON_ID, personID);
        // Plain startActivity, so the caller gets no result back.
        activity.startActivity(intent);
    }

    @Override
    protected void initPresenter() {
        // Reuses a restored fragment so recreation does not add a second one over it.
        fragment = (OthersFragment) getSupportFragmentManager().findFragmentById(R.id.container_others);
        if (fragment == null) {
            fragment = OthersFragment.newInstance(getIntent().getExtras());
            FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.container_others);
        }
    }

    @Override
    protected void initEvents() {
        new BlacklistPresenter(fragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_others;
    }
}
