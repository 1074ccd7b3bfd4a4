/*
 * Hosts the user's fans-medal list by adding or reusing a UserFansMedalFragment, then building a
 * UserFansMedalPresenter that drives it. The presenter is created in initEvents from the fragment
 * that initPresenter stored, so that order is required.
 */
package com.lormedex.feizao.fansmedal.activity;

import android.app.Activity;
import android.content.Intent;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.FragmentUtils;
import com.lormedex.feizao.base.BaseMvpActivity;
import com.lormedex.feizao.fansmedal.presenter.UserFansMedalPresenter;
import com.lormedex.feizao.fansmedal.fragment.UserFansMedalFragment;

/**  用户的粉丝牌页
 */
public class UserFansMedalActivity extends BaseMvpActivity {


    /**
     * 用户的粉丝牌页面
     */
    private UserFansMedalFragment userFansMedalFragment;

    /**
     * Launches the medal list screen from the given activity without extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, UserFansMedalActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initPresenter() {
        // A fragment that is already attached to the container is kept, so only a missing one is
        // created and added.
        userFansMedalFragment
                = (UserFansMedalFragment) getSupportFragmentManager().findFragmentById(R.id.container_user_fans_medal);
        if (userFansMedalFragment == null) {
            userFansMedalFragment = UserFansMedalFragment.newInstance();
            FragmentUtils.addFragment(getSupportFragmentManager(),
                    userFansMedalFragment,
                    R.id.container_user_fans_medal);
        }
    }

    @Override
    protected void initEvents() {
        // Passing the fragment as the view lets the presenter register itself through onResult.
        new UserFansMedalPresenter(userFansMedalFragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_fans_badge;
    }

}
