/*
 * Hosts the about-fans-medal screen: initPresenter reuses the fragment already in the container or
 * adds a new one, and initEvents then builds the presenter around that fragment. initEvents reads
 * the field that initPresenter sets, so it has to run after it.
 */
package com.lormedex.feizao.fansmedal.activity;

import android.app.Activity;
import android.content.Intent;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.FragmentUtils;
import com.lormedex.feizao.base.BaseMvpActivity;
import com.lormedex.feizao.fansmedal.presenter.AnchorAboutPresenter;
import com.lormedex.feizao.fansmedal.fragment.AnchorAboutFragment;

/**  关于粉丝牌页
 */
public class AnchorAboutActivity extends BaseMvpActivity {


    /**
     * 关于粉丝牌页面
     */
    private AnchorAboutFragment anchorAboutFragment;

    /**
     * Opens this screen from the given activity with an explicit intent that carries no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, AnchorAboutActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initPresenter() {
        // Looking the fragment up first means one the manager already restored into the container
        // is reused, rather than a second copy being added on top of it.
        anchorAboutFragment
                = (AnchorAboutFragment) getSupportFragmentManager().findFragmentById(R.id.container_anchorabout);
        if (anchorAboutFragment == null) {
            anchorAboutFragment = AnchorAboutFragment.newInstance();
            FragmentUtils.addFragment(getSupportFragmentManager(),
                    anchorAboutFragment,
                    R.id.container_anchorabout);
        }
    }

    @Override
    protected void initEvents() {
        // The presenter hands itself to the fragment in its constructor, so no field keeps it
        // here.
        new AnchorAboutPresenter(anchorAboutFragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_anchor_about;
    }

}
