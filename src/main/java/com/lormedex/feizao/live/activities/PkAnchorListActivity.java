/*
 * Shows the list of PK anchors in a fragment, opened for a result. start launches it with request
 * code 999 and the anchor mid. initPresenter reuses or adds a PkAnchorListFragment built from the
 * current user's id and that mid, and initEvents attaches an OnlineAnchorPresenter to it. A
 * returning result finishes this screen in one case only.
 */
package com.lormedex.feizao.live.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.FragmentUtils;
import com.lormedex.feizao.base.BaseMvpActivity;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.live.fragment.PkAnchorListFragment;
import com.lormedex.feizao.live.presenter.OnlineAnchorPresenter;

/**
 * 描述：pk列表页面
 */
public class PkAnchorListActivity extends BaseMvpActivity {

    public static final int REQUEST_CODE = 999;
    /**
     * Compared against the request code in onActivityResult, not the result code, so the screen
     * finishes only when a request started with code 0x0010 (16) comes back with RESULT_OK.
     */
    public static final int RESULT_REQUEST_FINISH = 0x0010;
    public static final String MID_EXTRA_KEY = "EXTAR_MID";

    private PkAnchorListFragment anchorListFragment;
    private String anchorMid;//主播id。


    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initPresenter() {
        // A fragment already in the container, for example after recreation, is kept; only a new
        // one gets the user id and anchorMid, which is null when the intent carries no mid extra.
        anchorListFragment = (PkAnchorListFragment) getSupportFragmentManager().findFragmentById(R.id.container_pkanchorlist);
        anchorMid = getIntent().getStringExtra(MID_EXTRA_KEY);
        if (anchorListFragment == null) {
            anchorListFragment = PkAnchorListFragment.newInstance(UserInfoConfig.getInstance().id,anchorMid);
            FragmentUtils.addFragment(getSupportFragmentManager(), anchorListFragment, R.id.container_pkanchorlist);
        }

    }

    @Override
    protected void initEvents() {
        new OnlineAnchorPresenter(anchorListFragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pkanchorlist;
    }

    public static void start(Activity activity, String mid) {
        Intent intent = new Intent(activity, PkAnchorListActivity.class);
        intent.putExtra(MID_EXTRA_KEY, mid);
        // Launched for a result under REQUEST_CODE so the caller can match the reply.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_REQUEST_FINISH:
                if (resultCode == Activity.RESULT_OK) {
                    finish();
                }
                break;
        }
    }

}
