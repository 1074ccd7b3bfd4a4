/*
 * Hosts the user's own page in the social section. initPresenter places one fragment in the
 * container and picks its class by the configured theme.
 */
package com.lormedex.feizao.social.activity;

import android.content.Context;
import android.content.Intent;

import com.gj.basemodule.common.AppConfig;
import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.FragmentUtils;
import com.lormedex.feizao.base.BaseMvpActivity;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.social.fragment.UserFragment;
import com.lormedex.feizao.social.fragment.UserFragmentTheme3_4;

/**
 * 交友-我的
 */
public class UserActivity extends BaseMvpActivity {
    /**
     * Typed as the common base so it can hold either fragment class.
     */
    private BaseMvpFragment fragment;

    public static void start(Context context) {
        context.startActivity(new Intent(context, UserActivity.class));
    }

    @Override
    protected void initPresenter() {
        fragment = (UserFragment) getSupportFragmentManager().findFragmentById(R.id.container_user);
        if (fragment == null) {
            // A theme value of 4 selects UserFragmentTheme3_4, and any other value selects
            // UserFragment; the choice is made only when no fragment was restored into the
            // container.
            if (AppConfig.getInstance().theme == 4) {
                fragment = UserFragmentTheme3_4.newInstance();
            } else {
                fragment = UserFragment.newInstance();
            }
            FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.container_user);
        }
    }

    @Override
    protected void initEvents() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user;
    }
}
