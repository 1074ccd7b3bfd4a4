/*
 * Builds the home tab screen by choosing a header MenuView from the configured theme number and
 * registering it with ThemeManager. The header's menu list then becomes the pages of
 * HomePagerAdapter. Header taps and pager swipes drive each other, so both selections stay in
 * step. Activity results go to whichever page is current.
 */
package com.lormedex.feizao.fragments;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.gj.basemodule.common.AppConfig;
import com.lormedex.feizao.R;
import com.lormedex.feizao.adapters.HomePagerAdapter;
import com.lormedex.feizao.base.BaseFragment;
import com.lormedex.feizao.social.fragment.HomeNearbyFragment;
import com.lormedex.feizao.theme.ThemeManager;
import com.lormedex.feizao.theme.model.HomeMenu;
import com.lormedex.feizao.theme.view.LiveFragmentMenu2Theme;
import com.lormedex.feizao.theme.view.LiveFragmentMenu6Theme;
import com.lormedex.feizao.theme.view.LiveMenuView;
import com.lormedex.feizao.theme.view.MenuView;

import java.util.List;

/**
 * 首页tab：主题头部（ThemeManager 的 MenuView）的tab列表，对应 HomePagerAdapter 的页面
 */
public class LiveFragment extends BaseFragment {
    private ViewPager viewPager;
    private HomePagerAdapter adapter;
    private MenuView menuView;
    private int shown;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live;
    }

    @Override
    protected void initViews() {
        ViewGroup menuBar = (ViewGroup) rootView.findViewById(R.id.live_menu);
        // Themes 6 and 2 get their own headers; any other value falls back to LiveMenuView.
        int theme = AppConfig.getInstance().theme;
        if (theme == 6) {
            // 主题6的头部（头像进“我的”、搜索）构造时已加在 menuBar 上
            menuView = ThemeManager.getInstance(activity).setView(new LiveFragmentMenu6Theme(activity, menuBar)).getView();
        } else {
            menuView = ThemeManager.getInstance(activity).setView(theme == 2
                    ? new LiveFragmentMenu2Theme(activity) : new LiveMenuView(activity)).getView();
            // Only the headers for themes other than 6 are added here, so without this line they
            // would not appear.
            menuBar.addView(menuView.getInstance());
        }
        List<HomeMenu> menus = menuView.getMenus();

        viewPager = (ViewPager) rootView.findViewById(R.id.live_pager);
        // 空列表时“去热门看看”切到热门页
        adapter = new HomePagerAdapter(getChildFragmentManager(), () -> {
            for (int i = 0; i < menus.size(); i++) {
                if (menus.get(i).id == 0) {
                    viewPager.setCurrentItem(i);
                }
            }
        });
        adapter.setThemeData(menus);
        viewPager.setAdapter(adapter);
        // A tab tap moves the pager and a page change selects the tab, so both paths end at the
        // same position.
        menuView.setOnTabSelectedListener(position -> viewPager.setCurrentItem(position));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                menuView.selectTab(position);
                Fragment page = adapter.getFragment(position);
                // 相邻的页预先建好、不可见时没有加载，选中时加载；远处的页选中时才新建，可见即自己加载
                if (page instanceof HomeNearbyFragment && Math.abs(position - shown) <= viewPager.getOffscreenPageLimit()) {
                    ((HomeNearbyFragment) page).onPageSelected();
                }
                // Starts at 0, the pager's first item. With an offscreen limit of 1, moving from
                // page 0 to page 1 calls onPageSelected, but jumping from 0 to 3 does not.
                shown = position;
            }
        });
        // 头部选中的tab为默认页
        for (int i = 0; i < menus.size(); i++) {
            if (menus.get(i).isSelected) {
                // false skips the scroll animation, and break stops at the first selected tab.
                viewPager.setCurrentItem(i, false);
                break;
            }
        }
    }

    /**
     * 页面由所在的 Activity 启动的页面（如附近的人的引导页）结果交给当前页
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a non-null current page receives the result.
        Fragment page = adapter.getFragment(viewPager.getCurrentItem());
        if (page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }
}
