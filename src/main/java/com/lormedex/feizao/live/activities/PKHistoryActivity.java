/*
 * Opens the PK history screen for a result, hosting a PKHistoryFragment built from an int array
 * passed in the intent and attaching a PkPresenter to it.
 */
package com.lormedex.feizao.live.activities;

import android.app.Activity;
import android.content.Intent;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.FragmentUtils;
import com.lormedex.feizao.base.BaseMvpActivity;
import com.lormedex.feizao.live.fragment.PKHistoryFragment;
import com.lormedex.feizao.live.presenter.PkPresenter;

public class PKHistoryActivity extends BaseMvpActivity {

    private static final String EXTRA_TIMES_KEY = "EXTRA_TIMES";
    private PKHistoryFragment fragment;
    /**
     * Replaced in initPresenter by the intent extra, which is null if the caller never put one.
     */
    private int[] times = {300};

    public static void start(Activity activity, int requestCode, int[] times) {
        Intent intent = new Intent(activity, PKHistoryActivity.class);
        intent.putExtra(EXTRA_TIMES_KEY, times);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initPresenter() {
        times = getIntent().getIntArrayExtra(EXTRA_TIMES_KEY);
        // A fragment already in the container, for example after recreation, is reused so a second
        // one isn't added; only a new fragment receives times.
        fragment = (PKHistoryFragment) getSupportFragmentManager().findFragmentById(R.id.container_pk_history);
        if (fragment == null) {
            fragment = PKHistoryFragment.newInstance(times);
            FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.container_pk_history);
        }
    }

    @Override
    protected void initEvents() {
        // Needs the fragment set in initPresenter; the presenter is created with it and not kept
        // by this activity.
        new PkPresenter(fragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pk_history;
    }
}
