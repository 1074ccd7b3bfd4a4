/*
 * Home screen with a bottom bar of tabs. The tab keys come from the server menu list when it is
 * present and from a fixed default set otherwise, with theme 6 swapping the me tab for the rank
 * tab. Tab views and fragment slots are built in parallel lists by index. A fragment is created on
 * its tab's first selection and is afterwards hidden and shown rather than replaced, and a repeat
 * tap asks the shown fragment to refresh. On entry the screen also connects private messaging,
 * counts app entries, listens for forced logout and live-start events, and starts the push and
 * main services.
 */
package com.lormedex.feizao.activities;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.model.AuditMenuBean;
import com.gj.rong.RongCloudDelegate;
import com.lormedex.feizao.MainService;
import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragment;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.base.BaseKotlinFragment;
import com.lormedex.feizao.android.util.DialogUtils;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.fragments.FollowingAnchorsFragment;
import com.lormedex.feizao.fragments.LiveFragment;
import com.lormedex.feizao.fragments.MessageFragment;
import com.lormedex.feizao.fragments.RankFragment;
import com.lormedex.feizao.fragments.RankFragmentTheme6;
import com.lormedex.feizao.live.activities.ReadyToLiveActivity;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.model.LiveState;
import com.lormedex.feizao.model.MessageLiveStartEvent;
import com.lormedex.feizao.receiver.UserOffLineReceiver;
import com.lormedex.feizao.social.fragment.UserFragment;
import com.lormedex.feizao.social.fragment.UserFragment5;
import com.lormedex.feizao.social.fragment.UserFragmentTheme3_4;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.lormedex.feizao.websocket.service.GPushManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.rx.SchedulerTransformer;

/**
 * 首页：底部tab切换 首页、关注、排行、消息、我的。
 * 审核模式下由 AppConfig.menus.showMenus 决定显示哪些tab。
 */
public class MainActivity extends BaseFragmentActivity {

    private static final String TAB_HOME = AuditMenuBean.AppMenu.HOME;
    private static final String TAB_FOLLOW = AuditMenuBean.AppMenu.FOLLOW;
    private static final String TAB_RANK = AuditMenuBean.AppMenu.BIND;
    private static final String TAB_MESSAGE = AuditMenuBean.AppMenu.MESSAGE;
    private static final String TAB_ME = AuditMenuBean.AppMenu.MINE;

    private LinearLayout tabBar;

    /**
     * Three lists kept in step by index: tabKeys[i] names the tab, tabViews[i] is its button, and
     * tabFragments[i] stays null until that tab is first opened.
     */
    private final List<String> tabKeys = new ArrayList<>();
    private final List<TextView> tabViews = new ArrayList<>();
    private final List<Fragment> tabFragments = new ArrayList<>();
    private final UserOffLineReceiver offLineReceiver = new UserOffLineReceiver();
    /**
     * The value -1 means no tab is shown yet, so the first selectTab(0) cannot take the repeat-tap
     * path and onActivityResult forwards nothing.
     */
    private int currentTab = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        tabBar = (LinearLayout) findViewById(R.id.main_tabs);
        initTabs();
    }

    private void initTabs() {
        AuditMenuBean auditMenu = AppConfig.getInstance().menus;
        // Only the keys this screen knows are kept, in the server's order, and the me key only
        // outside theme 6; unknown keys are dropped, and a key listed twice produces two tabs.
        if (auditMenu != null && auditMenu.showMenus != null && auditMenu.showMenus.size() > 0) {
            for (String key : auditMenu.showMenus) {
                if (TAB_HOME.equals(key) || TAB_FOLLOW.equals(key) || TAB_RANK.equals(key) || TAB_MESSAGE.equals(key)
                        || (TAB_ME.equals(key) && hasMeTab())) {
                    tabKeys.add(key);
                }
            }
        } else {
            // 首页tab：主题头部和 HomePagerAdapter 的页面
            tabKeys.add(TAB_HOME);
            tabKeys.add(TAB_FOLLOW);
            tabKeys.add(TAB_MESSAGE);
            // The default order is home, follow, message, then rank in theme 6 or me in any other
            // theme; e.g. theme 5 gives four tabs ending with me.
            if (AppConfig.getInstance().theme == 6) {
                tabKeys.add(TAB_RANK);
            } else if (hasMeTab()) {
                tabKeys.add(TAB_ME);
            }
        }

        for (int i = 0; i < tabKeys.size(); i++) {
            TextView tab = new TextView(this);
            tab.setGravity(Gravity.CENTER);
            tab.setText(getTabTitle(tabKeys.get(i)));
            tab.setTextColor(ContextCompat.getColorStateList(this, R.color.main_tab_text));
            tab.setBackgroundResource(R.drawable.bg_home_menu_tab);
            // A width of 0 with weight 1 shares the bar evenly, so each of four tabs gets a
            // quarter of its width.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tabViews.add(tab);
            // A null placeholder keeps tabFragments the same size as tabViews, so selectTab can
            // index both by tab position.
            tabFragments.add(null);
        }
    }

    /**
     * 主题6的“我的”由首页头部的头像打开（UserActivity，带返回键）
     */
    private boolean hasMeTab() {
        return AppConfig.getInstance().theme != 6;
    }

    private int getTabTitle(String key) {
        if (TAB_RANK.equals(key)) {
            return R.string.main_tab_rank;
        }
        if (TAB_MESSAGE.equals(key)) {
            return R.string.main_tab_message;
        }
        if (TAB_HOME.equals(key)) {
            return R.string.main_tab_home;
        }
        if (TAB_ME.equals(key)) {
            return R.string.main_tab_me;
        }
        return R.string.main_tab_follow;
    }

    private Fragment createTabFragment(String key) {
        int theme = AppConfig.getInstance().theme;
        if (TAB_HOME.equals(key)) {
            return new LiveFragment();
        }
        if (TAB_FOLLOW.equals(key)) {
            return new FollowingAnchorsFragment();
        }
        if (TAB_MESSAGE.equals(key)) {
            return new MessageFragment();
        }
        if (TAB_ME.equals(key)) {
            // 同 UserActivity 按主题选择；主题5是带相册（SocialInfoPresenter 只在主题5加载相册）的 UserFragment5
            if (theme == 4) {
                return UserFragmentTheme3_4.newInstance();
            }
            return theme == 5 ? UserFragment5.newInstance() : UserFragment.newInstance();
        }
        // Every key not matched above ends here, which among the keys initTabs allows means the
        // rank key; theme 6 uses its own rank fragment.
        return theme == 6 ? new RankFragmentTheme6() : new RankFragment();
    }

    @Override
    protected void initListeners() {
        for (int i = 0; i < tabViews.size(); i++) {
            // Copied to a final local so each lambda keeps its own index rather than the changing
            // loop variable.
            final int index = i;
            tabViews.get(i).setOnClickListener(v -> selectTab(index));
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // 已登录进入首页时连接私信（登录后的变化由消息tab跟随）
        RongCloudDelegate.getInstance().connect(UserInfoConfig.getInstance().ryToken, null);
        // 进入应用的次数（附近的人据此判断是否再次进入，引导个性化设置）
        UserInfoConfig.getInstance().updateEnterAppCount(UserInfoConfig.getInstance().enterAppCount + 1);
        // With currentTab at -1 this always takes the add path and creates the first tab's
        // fragment.
        selectTab(0);
        // 被迫下线时清除登录状态并回到登录页
        offLineReceiver.setListener(() -> {
            // Login status is cleared before navigating so the login screen starts logged out, and
            // finish removes the home screen behind it.
            AppLocalConfig.getInstance().updateLoginStatus(false);
            NavigationUtils.toLoginActivity(this, true);
            finish();
        });
        // Paired with the unregister in onDestroy; unregistering a receiver that was never
        // registered throws, so the two must stay together.
        registerReceiver(offLineReceiver, new IntentFilter(UserOffLineReceiver.OFFLINE_ACTION));
        // 语音聊天：推送长连接服务，以及匹配成功时打开通话页的服务
        GPushManager.getInstance().start(getApplicationContext());
        startService(new Intent(this, MainService.class));
        // Registered in initData and unregistered in onDestroy, so the two live-start subscribers
        // below run only while this screen exists.
        EventBus.getDefault().register(this);
    }

    /**
     * 首页头部的“开播”与“我的”页（主题5）的“我要直播”：可以开播时进入开播准备页，不能时说明原因
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageLiveStartEvent event) {
        startLive();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserFragment5.LiveEvent event) {
        startLive();
    }

    private void startLive() {
        LiveRoomApi.getInstance().getLiveState().compose(new SchedulerTransformer<>())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<LiveState>() {
                    @Override
                    public void onNext(LiveState state) {
                        // Only canLive equal to 1 opens the ready page; any other value shows the
                        // server's reason, and with no reason nothing happens.
                        if (state.canLive == 1) {
                            ReadyToLiveActivity.start(activity, state.rid, false, false);
                        } else if (!TextUtils.isEmpty(state.reason)) {
                            DialogUtils.showMessageDialog(activity, state.reason);
                        }
                    }
                });
    }

    /**
     * 首页tab的页面由本页启动的页面（附近的人的引导页）结果交给当前tab
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Skips forwarding before any tab is shown, or when the current slot holds no fragment.
        if (currentTab >= 0 && tabFragments.get(currentTab) != null) {
            tabFragments.get(currentTab).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(offLineReceiver);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 切换底部tab；再次点击当前tab时通知其刷新
     */
    private void selectTab(int index) {
        // A repeat tap on the shown tab rebuilds nothing; it only forwards the tap to
        // onTabClickAgain.
        if (index == currentTab) {
            onTabClickAgain(tabFragments.get(index));
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hides every created fragment, the current one included, so only the target is visible
        // after commit; hidden fragments stay added and keep their state.
        for (Fragment fragment : tabFragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        String key = tabKeys.get(index);
        Fragment fragment = tabFragments.get(index);
        if (fragment == null) {
            fragment = createTabFragment(key);
            tabFragments.set(index, fragment);
            transaction.add(R.id.main_tab_container, fragment, key);
        } else {
            transaction.show(fragment);
        }
        // Lets a switch run after state has been saved without throwing, but that switch can be
        // lost if the activity is later restored.
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < tabViews.size(); i++) {
            // Marks exactly one tab view as selected, which drives the color state list and the
            // background set in initTabs.
            tabViews.get(i).setSelected(i == index);
        }
        currentTab = index;
    }

    private void onTabClickAgain(Fragment fragment) {
        // Only BaseFragment and BaseKotlinFragment subclasses get the refresh call; any other
        // fragment, or a null slot, is ignored.
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onTabClickAgain();
        } else if (fragment instanceof BaseKotlinFragment) {
            ((BaseKotlinFragment) fragment).onTabClickAgain();
        }
    }
}
