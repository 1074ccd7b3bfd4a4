/*
 * Builds the home screen's tab menu: a three-column grid of HomeMenu entries plus search, go-live,
 * rank and expand buttons. Entries come from the audit-mode tab list in AppConfig, which takes
 * priority, or else from a fixed order gated by the showSocial, showRecommend and showChat flags.
 * Both paths end in setupAdapter. With more than three entries only the first three are shown
 * until the grid is expanded. Entry clicks reach the OnTabSelectedListener as positions, and
 * selectTab lets the owner highlight a position, expanding or collapsing the grid so that entry
 * stays visible.
 */
package com.lormedex.feizao.theme.view;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.RankActivity;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.model.MessageLiveStartEvent;
import com.lormedex.feizao.theme.model.HomeMenu;
import com.lormedex.feizao.user.act.SearchActivity;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.model.AuditModeTabBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

public class LiveMenuView extends MenuView implements View.OnClickListener, OnMenuItemClickListener {
    private Context context;
    private View rootView;
    private TextView searchView;
    private ImageView liveButton, expandButton;
    private RecyclerView recyclerView;

    private MultiTypeAdapter adapter;
    /**
     * collapsedMenus is a subList view of the first three menus, so both lists share the same
     * HomeMenu objects. It stays null when there are three or fewer entries.
     */
    private List<HomeMenu> menus, collapsedMenus;
    private LiveRoomApi tabAdapter;
    private boolean expanded;
    private OnTabSelectedListener tabListener;
    private int selectedIndex = -1;
    private boolean hasAuditTabs;
    /**
     * Index into menus of the entry selected at start. loadTabs overwrites it; otherwise
     * setupAdapter takes it from AppConfig.
     */
    private int defaultIndex = 0;
    private AlertDialog dialog;

    public LiveMenuView(Context context) {
        this.context = context;
        // Inflated with no parent; getInstance hands this view out.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_live_fg_menu, null);
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_menu);
        expandButton = (ImageView) rootView.findViewById(R.id.iv_expand);
        liveButton = (ImageView) rootView.findViewById(R.id.iv_live);
        searchView = (TextView) rootView.findViewById(R.id.tv_search);
        expandButton.setOnClickListener(this);
        searchView.setOnClickListener(this);
        liveButton.setOnClickListener(this);
        rootView.findViewById(R.id.iv_rank).setOnClickListener(this);

        AuditModeTabBean auditTabs = AppConfig.getInstance().tabs;
        if (auditTabs != null && auditTabs.showTabs != null && auditTabs.showTabs.size() > 0) {
            //审核模式下的展示有优先级
            hasAuditTabs = true;
            loadTabs(auditTabs);
        } else {
            // The fixed order is: social (id 6) if enabled, recommend (3) if enabled, then nearby
            // (2), hot (0) and new (1) always, and chat (5) last if enabled. With every flag off
            // there are exactly three entries, so nothing can expand.
            menus = new ArrayList<>();

            if (AppConfig.getInstance().showSocial) {
                HomeMenu homeMenuSocial = new HomeMenu();
                homeMenuSocial.id = 6;
                homeMenuSocial.name = context.getString(R.string.home_social);
                menus.add(homeMenuSocial);
            }

            if (AppConfig.getInstance().showRecommend) {
                HomeMenu homeMenuRecomm = new HomeMenu();
                homeMenuRecomm.id = 3;
                homeMenuRecomm.name = context.getString(R.string.discovery);
                menus.add(homeMenuRecomm);
            }

            HomeMenu homeMenuNear = new HomeMenu();
            homeMenuNear.id = 2;
            homeMenuNear.name = context.getString(R.string.anchor_tab_near);
            menus.add(homeMenuNear);

            HomeMenu homeMenuNHot = new HomeMenu();
            homeMenuNHot.id = 0;
            homeMenuNHot.name = context.getString(R.string.anchor_tab_hot);
            menus.add(homeMenuNHot);

            HomeMenu homeMenuNew = new HomeMenu();
            homeMenuNew.id = 1;
            homeMenuNew.name = context.getString(R.string.anchor_tab_new);
            menus.add(homeMenuNew);

            if (AppConfig.getInstance().showChat) {
                HomeMenu homeMenuChat = new HomeMenu();
                homeMenuChat.id = 5;
                homeMenuChat.name = context.getString(R.string.voice_chat);
                menus.add(homeMenuChat);
            }
            setupAdapter();
        }
    }

    private void resetSelection() {
    }

    private void setupAdapter() {
        // In audit mode defaultIndex is the position of a tab matching defaultTab, or 0 when
        // none matches.
        if (!hasAuditTabs) {
            defaultIndex = AppConfig.getInstance().liveDefaultTabIndex;
        }
        selectedIndex = defaultIndex;
        // The catch swallows an out-of-range default and leaves no entry selected. For example,
        // liveDefaultTabIndex 4 with only three entries selects nothing.
        try {
            menus.get(selectedIndex).isSelected = true;
        } catch (Exception e) {
        }

        adapter = new MultiTypeAdapter();
        adapter.register(HomeMenu.class, new HomeMenuAdapter(menus, this));
        recyclerView.setAdapter(adapter);
        // Three columns match the collapsed size of three, so the collapsed grid is a single row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));

        expanded = false;
        if (menus.size() > 3) {
            // Example: six entries show positions 0 to 2. Expanding swaps in the full list of six
            // as two rows of three, with the same objects at positions 0 to 2.
            collapsedMenus = menus.subList(0, 3);
            adapter.setItems(collapsedMenus);
        } else {
            adapter.setItems(menus);
        }
        adapter.notifyDataSetChanged();
    }

    private void toggleExpanded() {
        // only a list longer than the collapsed part has something to fold
        if (menus.size() > 3) {
            // 展开折叠菜单
            if (expanded) {
                adapter.setItems(collapsedMenus);
            } else {
                adapter.setItems(menus);
            }
            // expanded flips only when a swap happened, so it stays false for short lists.
            expanded = !expanded;
            adapter.notifyDataSetChanged();
        }
    }


    /**
     * 审核模式下，直接重新载入tabs
     */
    private void loadTabs(AuditModeTabBean tabBean) {
        // An unrecognised tab string is skipped, as the pager's pages are built from the same keys.
        List<String> tabs = tabBean.showTabs;
        menus = new ArrayList<>();
        for (int i = 0; i < tabs.size(); i++) {
            String string = tabs.get(i);
            HomeMenu menu = new HomeMenu();
            // defaultIndex is read as menus.size() before the add, so it counts only recognised
            // tabs. Example: showTabs ["x", "hot", "new"] with defaultTab "new" skips "x" and sets
            // defaultIndex to 1.
            if (!TextUtils.isEmpty(string) && string.equals(tabBean.defaultTab)) {
                menu.isSelected = true;
                defaultIndex = menus.size();
            }
            if ("chat".equals(string)) {
                menu.id = 5;
                menu.name = context.getString(R.string.voice_chat);
            } else if ("hot".equals(string)) {
                menu.id = 0;
                menu.name = context.getString(R.string.anchor_tab_hot);
            } else if ("new".equals(string)) {
                menu.id = 1;
                menu.name = context.getString(R.string.anchor_tab_new);
            } else if ("nearby".equals(string)) {
                menu.id = 2;
                menu.name = context.getString(R.string.anchor_tab_near);
            } else if ("recommend".equals(string)) {
                menu.id = 3;
                menu.name = context.getString(R.string.discovery);
            } else {
                continue;
            }
            menus.add(menu);
        }
        setupAdapter();
    }

    @Override
    public void selectTab(int position) {
        highlightTab(position);
    }

    private void highlightTab(int position) {
        try {
            // Example: position 4 while collapsed expands the grid first so the highlighted cell
            // is on screen. Position 1 while expanded folds the grid back to three.
            if (position >= 3 && !expanded) {
                //当前没有展开 但选择的游标方向却需要点开
                toggleExpanded();
            }
            if (position < 3 && expanded) {
                toggleExpanded();
            }
            // Exactly one entry ends up selected, or none when position is out of range.
            for (int i = 0; i < menus.size(); i++) {
                menus.get(i).isSelected = i == position;
            }
            // With three or fewer tabs collapsedMenus is null and is skipped.
            if (collapsedMenus != null) {
                for (int i = 0; i < collapsedMenus.size(); i++) {
                    collapsedMenus.get(i).isSelected = i == position;
                }
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public void deselectTab(int position) {

    }

    @Override
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.tabListener = listener;
    }

    @Override
    public View getInstance() {
        return rootView;
    }

    @Override
    public List<HomeMenu> getMenus() {
        return menus;
    }

    @Override
    public void onItemClick(HomeMenu menu, int position) {
        if (tabListener != null) {
            // The adapter position maps straight onto menus because the shown list is either menus
            // or its first three entries. HomeMenuAdapter has already rewritten the selection
            // flags before this call.
            tabListener.onTabSelected(position);
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                //搜索栏
                MobclickAgent.onEvent(FeizaoApp.appContext, "searchOnIndex");
                SearchActivity.actionStart(context);
                break;
            case R.id.iv_live:
                //开播
                EventBus.getDefault().post(new MessageLiveStartEvent());
                break;
            case R.id.iv_rank:
                MobclickAgent.onEvent(FeizaoApp.appContext, "searchOnIndex");
                NavigationUtils.startActivity(context, RankActivity.class, false, null, null);
                break;
            case R.id.iv_expand:
                //展开关闭
                toggleExpanded();
                break;
        }
    }
}
