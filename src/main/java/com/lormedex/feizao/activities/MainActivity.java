package com.lormedex.feizao.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.model.AuditMenuBean;
import com.lormedex.feizao.R;
import com.lormedex.feizao.adapters.HomePagerAdapter;
import com.lormedex.feizao.base.BaseFragment;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.base.BaseKotlinFragment;
import com.lormedex.feizao.fragments.FollowingAnchorsFragment;
import com.lormedex.feizao.fragments.RankFragment;
import com.lormedex.feizao.fragments.RankFragmentTheme6;
import com.lormedex.feizao.theme.ThemeManager;
import com.lormedex.feizao.theme.model.HomeMenu;
import com.lormedex.feizao.theme.view.LiveFragmentMenu2Theme;
import com.lormedex.feizao.theme.view.LiveFragmentMenu6Theme;
import com.lormedex.feizao.theme.view.LiveMenuView;
import com.lormedex.feizao.theme.view.MenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：底部tab切换 首页（主题头部 + 直播列表）、关注、排行。
 * 审核模式下由 AppConfig.menus.showMenus 决定显示哪些tab。
 * 消息tab（MessageFragment，需要私信/IM）和我的tab（UserFragment/UserFragment5/UserFragmentTheme3_4，
 * 需要个人主页、直播间等）还不在构建中，分别随私信和个人中心的 issue 加入。
 */
public class MainActivity extends BaseFragmentActivity {

    private static final String TAB_HOME = AuditMenuBean.AppMenu.HOME;
    private static final String TAB_FOLLOW = AuditMenuBean.AppMenu.FOLLOW;
    private static final String TAB_RANK = AuditMenuBean.AppMenu.BIND;

    private View homeView;
    private ViewPager homePager;
    private HomePagerAdapter homePagerAdapter;
    private MenuView menuView;
    private LinearLayout tabBar;

    private final List<String> tabKeys = new ArrayList<>();
    private final List<TextView> tabViews = new ArrayList<>();
    private final List<Fragment> tabFragments = new ArrayList<>();
    private int currentTab = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews() {
        homeView = findViewById(R.id.main_home);
        homePager = (ViewPager) findViewById(R.id.main_home_pager);
        tabBar = (LinearLayout) findViewById(R.id.main_tabs);
        initHome();
        initTabs();
    }

    /**
     * 首页：主题对应的头部菜单，下面是各列表页
     */
    private void initHome() {
        ViewGroup header = (ViewGroup) findViewById(R.id.main_home_header);
        int theme = AppConfig.getInstance().theme;
        if (theme == 6) {
            // 这个头部直接加入到 header 中
            menuView = new LiveFragmentMenu6Theme(this, header);
        } else {
            menuView = theme == 2 ? new LiveFragmentMenu2Theme(this) : new LiveMenuView(this);
            header.addView(menuView.getInstance());
        }
        ThemeManager.getInstance(this).setView(menuView);

        homePagerAdapter = new HomePagerAdapter(getSupportFragmentManager(), this::showHotTab);
        homePager.setAdapter(homePagerAdapter);
        List<HomeMenu> menus = menuView.getMenus();
        homePagerAdapter.setThemeData(menus);

        int defaultIndex = AppConfig.getInstance().liveDefaultTabIndex;
        if (menus != null && defaultIndex >= 0 && defaultIndex < menus.size()) {
            homePager.setCurrentItem(defaultIndex, false);
        }
    }

    /**
     * 切到"热门"列表
     */
    private void showHotTab() {
        for (int i = 0; i < homePagerAdapter.getCount(); i++) {
            if (homePagerAdapter.getData(i).getId() == 0) {
                homePager.setCurrentItem(i);
                return;
            }
        }
    }

    private void initTabs() {
        AuditMenuBean auditMenu = AppConfig.getInstance().menus;
        if (auditMenu != null && auditMenu.showMenus != null && auditMenu.showMenus.size() > 0) {
            for (String key : auditMenu.showMenus) {
                if (TAB_HOME.equals(key) || TAB_FOLLOW.equals(key) || TAB_RANK.equals(key)) {
                    tabKeys.add(key);
                }
            }
        } else {
            tabKeys.add(TAB_HOME);
            if (AppConfig.getInstance().theme == 6) {
                tabKeys.add(TAB_RANK);
            }
        }

        for (int i = 0; i < tabKeys.size(); i++) {
            TextView tab = new TextView(this);
            tab.setGravity(Gravity.CENTER);
            tab.setText(getTabTitle(tabKeys.get(i)));
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tabViews.add(tab);
            tabFragments.add(null);
        }
    }

    private int getTabTitle(String key) {
        if (TAB_FOLLOW.equals(key)) {
            return R.string.main_tab_follow;
        } else if (TAB_RANK.equals(key)) {
            return R.string.main_tab_rank;
        }
        return R.string.main_tab_home;
    }

    private Fragment createTabFragment(String key) {
        int theme = AppConfig.getInstance().theme;
        if (TAB_FOLLOW.equals(key)) {
            return new FollowingAnchorsFragment();
        }
        return theme == 6 ? new RankFragmentTheme6() : new RankFragment();
    }

    @Override
    protected void initListeners() {
        for (int i = 0; i < tabViews.size(); i++) {
            final int index = i;
            tabViews.get(i).setOnClickListener(v -> selectTab(index));
        }
        menuView.setOnTabSelectedListener(position -> homePager.setCurrentItem(position));
        homePager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                menuView.selectTab(position);
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        selectTab(0);
    }

    /**
     * 切换底部tab；再次点击当前tab时通知其刷新
     */
    private void selectTab(int index) {
        if (index == currentTab) {
            onTabClickAgain(TAB_HOME.equals(tabKeys.get(index))
                    ? homePagerAdapter.getFragment(homePager.getCurrentItem())
                    : tabFragments.get(index));
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : tabFragments) {
            if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        String key = tabKeys.get(index);
        boolean home = TAB_HOME.equals(key);
        homeView.setVisibility(home ? View.VISIBLE : View.GONE);
        if (!home) {
            Fragment fragment = tabFragments.get(index);
            if (fragment == null) {
                fragment = createTabFragment(key);
                tabFragments.set(index, fragment);
                transaction.add(R.id.main_tab_container, fragment, key);
            } else {
                transaction.show(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        for (int i = 0; i < tabViews.size(); i++) {
            tabViews.get(i).setSelected(i == index);
        }
        currentTab = index;
    }

    private void onTabClickAgain(Fragment fragment) {
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).onTabClickAgain();
        } else if (fragment instanceof BaseKotlinFragment) {
            ((BaseKotlinFragment) fragment).onTabClickAgain();
        }
    }
}
