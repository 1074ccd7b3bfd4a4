/*
 * Base for ranking pages that show one RankBean in a ViewPager of per-period lists, with a bound
 * TabLayout and an instruction TextView. initWidgets creates the subclass's pager adapter and
 * binds the tabs. initListeners registers this fragment as page and tab listener. initData reads
 * the RankBean from the arguments and passes it to showRankData. The nested BaseRankPagerAdapter
 * holds page fragments built by subclasses in createFragments and replaces all of them on each
 * data update. Subclasses supply the adapter and onPageSelected.
 */
package com.lormedex.feizao.fragments.ranking;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;

import com.gj.basemodule.common.AppConfig;
import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragment;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.model.RankBean;
import com.lormedex.feizao.model.RankUserBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import tv.zenlemex.core.util.AppUtils;

/**
 * 排行榜 展示页面基类
 */

public abstract class BaseRankFragment extends BaseFragment implements TabLayout.OnTabSelectedListener, ViewPager.OnPageChangeListener {
    /**
     * Argument key whose value is the name of another key; the RankBean is stored under that
     * second key.
     */
    public static final String RANK_BUNDLE_KEY = "rank_bundle_key";
    public static final String EXTRA_PK_DATA = "extra_pk_data";
    public static final String EXTRA_STAR_DATA = "extra_star_data";
    public static final String EXTRA_WEALTH_DATA = "extra_wealth_data";
    public static final String EXTRA_HOT_DATA = "extra_hot_data";
    public static final String EXTRA_LEVEL_DATA = "extra_level_data";


    /**
     * Kept only in source, so nothing can read it at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface RankMarker{}

    @BindView(R.id.rank_instruction)
    public TextView mRankInstruction;
    @BindView(R.id.rank_viewPager)
    public ViewPager mViewPager;
    @BindView(R.id.tab_layout)
    public TabLayout mTabLayout;

    protected BaseRankPagerAdapter pagerAdapter;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Two-step lookup: if RANK_BUNDLE_KEY maps to EXTRA_HOT_DATA, the RankBean is read from
        // the key "extra_hot_data". If the arguments or the bean are missing, no data is shown.
        Bundle extra = getArguments();
        if (null != extra) {
            RankBean rankBean = extra.getParcelable(extra.getString(RANK_BUNDLE_KEY));
            if (null != rankBean) {
                showRankData(rankBean);
            }
        }
    }

    @Override
    protected void initWidgets() {
        // The adapter must exist before showRankData runs, because showRankData writes into it.
        pagerAdapter = createPagerAdapter();
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    protected void initListeners() {
        mViewPager.addOnPageChangeListener(this);
        mTabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void onDestroy() {
        // These null checks cover the case where the view bindings were already cleared and the
        // fields set to null.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        if(mTabLayout != null){
            mTabLayout.removeOnTabSelectedListener(this);
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        // Theme 6 gets its own layout; every other theme value uses the normal one.
        return AppConfig.getInstance().theme == 6 ? R.layout.fragment_rank_normal_theme_6 : R.layout.fragment_rank_normal;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Without animation, the pager goes straight to the tab's position.
        mViewPager.setCurrentItem(tab.getPosition(), false);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    protected void showRankData(RankBean rankBean) {
        pagerAdapter.setRankData(rankBean);
        // onPageSelected is called directly for page 0, so the first page's instruction text and
        // event are set without any page change.
        onPageSelected(0);

        if (AppConfig.getInstance().theme == 6) {
            // theme6不需要设置padding
            return;
        }

        // Applies an indicator padding of 30 on each side to the tabs, for non-theme-6 layouts
        // only.
        Utils.setTabLayoutIndicatorPadding(mTabLayout, 30, 30);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    protected void onUserListsChanged(ArrayList<RankUserBean> users1, ArrayList<RankUserBean> users2) {
    }

    protected abstract BaseRankPagerAdapter createPagerAdapter();

    /**
     * Pager adapter that owns the current page fragments and swaps in a whole new set on each
     * update. Item ids and POSITION_NONE make the pager drop the old pages instead of reusing
     * them.
     */
    protected static abstract class BaseRankPagerAdapter extends FragmentPagerAdapter {

        protected String rankType;
        private List<Fragment> fragments = new ArrayList<>();
        /**
         * Incremented on every data update so that item ids differ from those of earlier page
         * sets.
         */
        private long generation;

        public BaseRankPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        protected abstract List<Fragment> createFragments(ArrayList<RankUserBean> users1, ArrayList<RankUserBean> users2, ArrayList<RankUserBean> users3);

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public long getItemId(int position) {
            // The generation goes in the high 32 bits and the position in the low bits. For
            // generation 2 and position 1 the id is 2 × 2^32 + 1 = 8589934593. Because ids change
            // with each update, FragmentPagerAdapter does not reuse a fragment left from older
            // data.
            return (generation << 32) | position;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reports every page as gone, so notifyDataSetChanged makes the ViewPager ask for all
            // items again.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            String title;
            // The level ranking has two titles, user for position 0 and anchor for the rest. Other
            // rankings give day, week and total, and any position of 2 or more gets total.
            if(BaseRankFragment.EXTRA_LEVEL_DATA.equals(rankType)){
                if (position == 0) {
                    title = AppUtils.getString(R.string.rank_user);
                } else {
                    title = AppUtils.getString(R.string.rank_anchor);
                }
            }else if (position == 0) {
                title = AppUtils.getString(R.string.rank_dayP);
            } else if (position == 1) {
                title = AppUtils.getString(R.string.rank_weekP);
            } else {
                title = AppUtils.getString(R.string.rank_totalP);
            }
            return title;
        }

        public void setRankData(RankBean rankBean) {
            this.fragments.clear();
            generation++;
            // Null lists become empty ones, so createFragments always gets three non-null lists:
            // last, then week, then all.
            ArrayList<RankUserBean> users = rankBean.last != null ? rankBean.last : new ArrayList<>();
            ArrayList<RankUserBean> users2 = rankBean.week != null ? rankBean.week : new ArrayList<>();
            ArrayList<RankUserBean> users3 = rankBean.all != null ? rankBean.all : new ArrayList<>();

            List<Fragment> newFragments = createFragments(users, users2, users3);
            this.fragments.addAll(newFragments);

            // 数据更新
            this.notifyDataSetChanged();
        }

        public void setUserLists(ArrayList<RankUserBean> users1, ArrayList<RankUserBean> users2, ArrayList<RankUserBean> users3) {
            this.fragments.clear();
            generation++;
            // As in setRankData, a null list is replaced by an empty one before the fragments are
            // built.
            ArrayList<RankUserBean> nonSenseUsers1 = users1 == null ? new ArrayList<>() : users1;
            ArrayList<RankUserBean> nonSenseUsers2 = users2 == null ? new ArrayList<>() : users2;
            ArrayList<RankUserBean> nonSenseUsers3 = users3 == null ? new ArrayList<>() : users3;

            List<Fragment> newFragments = createFragments(nonSenseUsers1, nonSenseUsers2, nonSenseUsers3);
            this.fragments.addAll(newFragments);
            // 数据更新
            this.notifyDataSetChanged();
        }

        public void setUserPair(ArrayList<RankUserBean> users1, ArrayList<RankUserBean> users2) {
            this.fragments.clear();
            generation++;
            // The two given lists are passed through without a null check, and the third slot
            // always gets an empty list.
            this.fragments.addAll(createFragments(users1, users2, new ArrayList<>()));
            // 数据更新
            this.notifyDataSetChanged();
        }
    }
}
