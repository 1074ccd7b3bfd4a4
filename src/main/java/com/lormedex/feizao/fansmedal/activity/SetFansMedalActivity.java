/*
 * Hosts the set-fans-medal screen by placing one SetFansMedalFragment in its container and then
 * attaching a SetFansMedalPresenter to it. initEvents uses the fragment field that initPresenter
 * fills, so initPresenter must run first.
 */
package com.lormedex.feizao.fansmedal.activity;

import android.app.Activity;
import android.content.Intent;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.FragmentUtils;
import com.lormedex.feizao.base.BaseMvpActivity;
import com.lormedex.feizao.fansmedal.presenter.SetFansMedalPresenter;
import com.lormedex.feizao.fansmedal.fragment.SetFansMedalFragment;

/**  设置粉丝牌页
 */
public class SetFansMedalActivity extends BaseMvpActivity {

    /**
     * 设置粉丝牌页面
     */
    private SetFansMedalFragment setFansMedalFragment;

    /**
     * Starts this screen with an explicit intent and no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SetFansMedalActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initPresenter() {
        // Reusing a fragment the manager already holds in the container avoids stacking a
        // duplicate after the activity is recreated.
        setFansMedalFragment
                = (SetFansMedalFragment) getSupportFragmentManager().findFragmentById(R.id.container_set_fans_medal);
        if (setFansMedalFragment == null) {
            setFansMedalFragment = SetFansMedalFragment.newInstance();
            FragmentUtils.addFragment(getSupportFragmentManager(),
                    setFansMedalFragment,
                    R.id.container_set_fans_medal);
        }
    }

    @Override
    protected void initEvents() {
        // The constructor registers the presenter with the fragment, which keeps the only
        // reference to it.
        new SetFansMedalPresenter(setFansMedalFragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_fans_medal;
    }

}
