/*
 * Shows the current user's anchor level name under a fixed title and opens web pages for the level
 * rules and the fans medal. The level name and the user id come from the UserInfoConfig singleton.
 * The level name is read when the views are set up, and the id is read on each click. Clicks reach
 * the handlers through the matching _ViewBinding class, which also fills the two text fields.
 */
package com.lormedex.feizao.fansmedal.fragment;

import android.arch.lifecycle.LifecycleOwner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.activities.UrlActivity;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.fansmedal.contract.AnchorAboutContract;
import com.sobot.chat.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Screen showing the current anchor's level and fans medal links. It stores the presenter given to
 * onResult and serves as its own lifecycle owner.
 */
public class AnchorAboutFragment extends BaseMvpFragment implements
        AnchorAboutContract.View2 {
    private AnchorAboutContract.Presenter presenter;
    @BindView(R.id.tvTitle)
    TextView mTopTitle;
    @BindView(com.lormedex.feizao.R.id.tv_anchor_level)
    TextView mTvAnchorLevel;

    public static AnchorAboutFragment newInstance() {
        return new AnchorAboutFragment();
    }

    @Override
    public void onResult(AnchorAboutContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return com.lormedex.feizao.R.layout.fragment_anchor_about;
    }

    @Override
    protected void initViews() {
        mTopTitle.setText(com.lormedex.feizao.R.string.anchor_about);
        // Read once here, so the label keeps the value held when the views were set up.
        mTvAnchorLevel.setText(UserInfoConfig.getInstance().moderatorLevelName);
    }

    @Override
    protected void initListeners() {
    }

    @OnClick(com.lormedex.feizao.R.id.rl_anchor_level)
    public void onAnchorLevelClick() {
        // An analytics event is recorded before the level page opens.
        MobclickAgent.onEvent(FeizaoApp.appContext, "clickLevelOfBroadcaster");
        UrlActivity.actionStart(activity, UrlConfig.getUrl(UrlConfig.ANCHOR_LEVEL));
    }

    @OnClick(com.lormedex.feizao.R.id.tv_fans_medal)
    public void onFansBadgeClick() {
        String id = UserInfoConfig.getInstance().id;
        // The id is joined with no separator, so id 1024 yields the configured address followed
        // directly by 1024.
        String url = UrlConfig.getUrl(UrlConfig.FANS_BADGE) + id;
        UrlActivity.actionStart(activity, url, false, -1, null, false, true);
    }

    @OnClick(com.xiaolajiaozb.tv.R.id.rlBack)
    public void onBackClick() {
        // Finishes the whole host activity rather than popping this fragment.
        this.activity.finish();
    }
}
