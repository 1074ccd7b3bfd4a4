package com.lormedex.feizao.activities;

import static com.lormedex.feizao.activities.ThirdPartyLoginTest.idleUntil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.fragments.ranking.BaseRankFragment;
import com.lormedex.feizao.model.RankUserBean;

import java.util.ArrayList;
import java.util.List;

/** Reads the rank screens: their boards, each board's period pages, and the rows a page shows. */
final class RankScreens {

    private RankScreens() {
    }

    /** Taps tab i of a tab bar, as a finger does. */
    static void tapTab(TabLayout tabs, int i) {
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(i).performClick();
    }

    /** The page that a pager shows now. */
    static Fragment current(ViewPager pager) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem());
    }

    /** The board (star, wealth, …) that the screen's pager shows, once its data came. */
    static BaseRankFragment board(ViewPager pager) throws InterruptedException {
        idleUntil(() -> pager.getAdapter().getCount() > 0 && current(pager).getView() != null, 10_000);
        return (BaseRankFragment) current(pager);
    }

    /** The list of the period page that a board shows now, once its rows are laid out. */
    static RecyclerView list(BaseRankFragment board) throws InterruptedException {
        RecyclerView[] list = new RecyclerView[1];
        idleUntil(() -> {
            View page = board.mViewPager.getAdapter() == null || board.mViewPager.getAdapter().getCount() == 0
                    ? null : current(board.mViewPager).getView();
            list[0] = page == null ? null : page.findViewById(R.id.recycler_view);
            return list[0] != null && list[0].getChildCount() > 0;
        }, 10_000);
        return list[0];
    }

    static List<String> nicknames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(text(list.getChildAt(i), R.id.item_rank_tv_nickname));
        }
        return names;
    }

    /** The simple names of the item binders that made the rows (the binder's ViewHolder's outer class). */
    static List<String> binders(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            String holder = list.getChildViewHolder(list.getChildAt(i)).getClass().getName();
            names.add(holder.substring(holder.lastIndexOf('.') + 1, holder.indexOf('$')));
        }
        return names;
    }

    static List<String> names(List<RankUserBean> users) {
        List<String> names = new ArrayList<>();
        for (RankUserBean user : users) {
            names.add(user.nickname);
        }
        return names;
    }

    /** Lays the screen out at 360x640: each tab of the bar shows its words whole on one line, inside the screen. */
    static void assertTabsWhole(Activity screen, TabLayout tabs) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) strip.getChildAt(i);
            for (int j = 0; j < tab.getChildCount(); j++) {
                if (tab.getChildAt(j) instanceof TextView && tab.getChildAt(j).isShown()) {
                    TextView label = (TextView) tab.getChildAt(j);
                    int[] at = new int[2];
                    label.getLocationInWindow(at);
                    String name = label.getText() + " at " + at[0] + ", " + label.getWidth() + " wide";
                    assertEquals(name, 1, label.getLineCount());
                    assertEquals(name, 0, label.getLayout().getEllipsisCount(0));
                    assertTrue(name, at[0] >= 0 && at[0] + label.getWidth() <= 360);
                }
            }
        }
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
