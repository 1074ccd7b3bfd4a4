/*
 * Builds the home live page's horizontal tab bar, with search and go-live buttons, from one
 * inflated layout. The constructor binds views, then builds the tab list from server-configured
 * audit tabs or from a fixed list shaped by AppConfig flags. setupRecycler then shows that list
 * through a MultiTypeAdapter, with this object as the item click listener. Tab clicks are only
 * forwarded to the OnTabSelectedListener by position, and the highlight changes only when
 * selectTab is called. The root view has no parent, so the caller must attach it.
 */
package com.lormedex.feizao.theme.view;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.RankActivity;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.model.MessageLiveStartEvent;
import com.lormedex.feizao.theme.model.HomeMenu;
import com.lormedex.feizao.user.act.SearchActivity;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.model.AuditMenuBean;
import com.gj.basemodule.model.AuditModeTabBean;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

public class LiveFragmentMenu2Theme extends MenuView implements View.OnClickListener, OnMenuItemClickListener {
    @BindView(R.id.iv_search)
    ImageButton mIvSearch;
    @BindView(R.id.recyclerView_menu)
    RecyclerView mRecyclerViewMenu;
    @BindView(R.id.iv_live)
    ImageButton mIvLive;
    /**
     * True when tabs came from AppConfig audit settings; the default tab then comes from the
     * config's defaultTab instead of liveDefaultTabIndex.
     */
    private boolean auditTabs;

    private LinearLayoutManager layoutManager;

    private LiveRoomApi liveRoomApi;
    private AlertDialog dialog;
    private List<HomeMenu> menuCache;

    private Context context;
    private View rootView;


    private List<HomeMenu> menus;
    private MultiTypeAdapter adapter;
    private OnTabSelectedListener listener;

    public LiveFragmentMenu2Theme(Context context) {
        this.context = context;
        // Inflated with no parent, so the layout is attached nowhere until the caller adds
        // getInstance().
        rootView = LayoutInflater.from(context).inflate(R.layout.view_live_fg_menu2, null);
        // Binding must happen before the menu is built, because setupRecycler uses the bound
        // RecyclerView and live button.
        ButterKnife.bind(this, rootView);
        deleteConfig();
    }


    /**
     * Chooses the tab source: a non-empty showTabs list selects audit mode. Otherwise the fixed
     * list runs social(6), optional recommend(3), nearby(2), hot(0), new(1), optional voice
     * chat(5). With showRecommend true and showChat false the ids are 6,3,2,0,1, so list positions
     * and ids differ.
     */
    private void deleteConfig() {
        AuditModeTabBean tabBean = AppConfig.getInstance().tabs;
        if (tabBean != null && tabBean.showTabs != null && tabBean.showTabs.size() > 0) {
            //判断获取tabs开关是否开启
            auditTabs = true;
            loadAuditTabs(tabBean);
        } else {
            menus = new ArrayList<>();
            HomeMenu home_social = new HomeMenu();
            home_social.id = 6;
            home_social.name = context.getString(R.string.home_social);
            menus.add(home_social);

            if (AppConfig.getInstance().showRecommend) {
                HomeMenu recommend = new HomeMenu();
                recommend.id = 3;
                recommend.name = context.getString(R.string.discovery);
                menus.add(recommend);
            }

            HomeMenu near = new HomeMenu();
            near.id = 2;
            near.name = context.getString(R.string.anchor_tab_near);
            menus.add(near);

            HomeMenu hot = new HomeMenu();
            hot.id = 0;
            hot.name = context.getString(R.string.anchor_tab_hot);
            menus.add(hot);

            HomeMenu newX = new HomeMenu();
            newX.id = 1;
            newX.name = context.getString(R.string.anchor_tab_new);
            menus.add(newX);

            if (AppConfig.getInstance().showChat) {
                HomeMenu voiceChat = new HomeMenu();
                voiceChat.id = 5;
                voiceChat.name = context.getString(R.string.voice_chat);
                menus.add(voiceChat);
            }
            setupRecycler();
        }
    }



    /**
     * Stays -1 in audit mode; otherwise setupRecycler sets it from liveDefaultTabIndex.
     */
    private int selectedIndex = -1;

    private int defaultIndex = 0;

    private void reset() {
    }

    private void setupRecycler() {
        if (!auditTabs) {
            // liveDefaultTabIndex is a list position, not a tab id. An index outside the list
            // throws, the exception is swallowed and no tab is highlighted, e.g. index 6 with five
            // tabs.
            defaultIndex = AppConfig.getInstance().liveDefaultTabIndex;
            selectedIndex = defaultIndex;

            try {
                menus.get(selectedIndex).isSelected = true;
            } catch (Exception e) {
            }
        }

        adapter = new MultiTypeAdapter();
        HomeMenuAdapter menuAdapter = new HomeMenuAdapter(menus, this, R.layout.item_home_menu2);
        adapter.register(HomeMenu.class, menuAdapter);
        mRecyclerViewMenu.setAdapter(adapter);
        layoutManager = new LinearLayoutManager(context);
        // 0 is LinearLayoutManager.HORIZONTAL, which lays the tabs out in a row.
        layoutManager.setOrientation(0);
        mRecyclerViewMenu.setLayoutManager(layoutManager);
        isInitialized = false;

        adapter.setItems(menus);
        adapter.notifyDataSetChanged();

        // When showMenus has entries, the live button shows only if one of them is "live", and
        // reaching the last entry without a match hides it: ["rank"] hides it, ["rank","live"]
        // shows it. With no list, the layout's own visibility stays.
        AuditMenuBean auditMenu = AppConfig.getInstance().menus;
        if (auditMenu != null && auditMenu.showMenus != null && auditMenu.showMenus.size() > 0) {
            for (int i = 0; i < auditMenu.showMenus.size(); i++) {
                String key = auditMenu.showMenus.get(i);
                if ("live".equals(key)) {
                    mIvLive.setVisibility(View.VISIBLE);
                    break;
                }
                if (i == auditMenu.showMenus.size() - 1) {
                    mIvLive.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Maps each configured key to a tab in config order. Unknown keys are skipped, so positions
     * shift: ["hot","foo","chat"] with defaultTab "chat" gives hot(0), then chat(5) selected at
     * position 1. Duplicates of the default key are all marked.
     */
    private void loadAuditTabs(AuditModeTabBean tabBean) {
        List<String> showTabs = tabBean.showTabs;
        menus = new ArrayList<>();
        for (int i = 0; i < showTabs.size(); i++) {
            String key = showTabs.get(i);
            HomeMenu menu = new HomeMenu();
            if (!TextUtils.isEmpty(key) && key.equals(tabBean.defaultTab)) {
                menu.isSelected = true;
            }

            if ("chat".equals(key)) {
                menu.id = 5;
                menu.name = context.getString(R.string.voice_chat);
            } else if ("hot".equals(key)) {
                menu.id = 0;
                menu.name = context.getString(R.string.anchor_tab_hot);
            } else if ("new".equals(key)) {
                menu.id = 1;
                menu.name = context.getString(R.string.anchor_tab_new);
            } else if ("nearby".equals(key)) {
                menu.id = 2;
                menu.name = context.getString(R.string.anchor_tab_near);
            } else if ("recommend".equals(key)) {
                menu.id = 3;
                menu.name = context.getString(R.string.discovery);
            } else {
                continue;
            }
            menus.add(menu);
        }
        setupRecycler();
    }

    private boolean isInitialized;

    @Override
    public void selectTab(int tabIndex) {
        highlightTab(tabIndex);
    }

    /**
     * Marks only the tab at tabIndex, then scrolls to it and redraws. An index outside the list
     * clears every highlight, and exceptions are swallowed.
     */
    private void highlightTab(int tabIndex) {
        try {
            for (int i = 0; i < menus.size(); i++) {
                menus.get(i).isSelected = i == tabIndex;
            }
            layoutManager.scrollToPosition(tabIndex);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    @Override
    public void deselectTab(int tabIndex) {
    }


    @Override
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public View getInstance() {
        return rootView;
    }

    /**
     * Returns the same list the adapter shows, so changes made by callers appear after the next
     * redraw.
     */
    @Override
    public List<HomeMenu> getMenus() {
        return menus;
    }

    /**
     * Reports only the clicked position to the listener without updating isSelected, so a click
     * moves the highlight only if the listener calls selectTab.
     */
    @Override
    public void onItemClick(HomeMenu item, int position) {
        if (listener != null) listener.onTabSelected(position);
    }

    /**
     * Handles the tv_search and iv_rank ids; both log the same searchOnIndex event, and iv_rank
     * then opens RankActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                MobclickAgent.onEvent(FeizaoApp.appContext, "searchOnIndex");
                SearchActivity.actionStart(context);
                break;
            case R.id.iv_rank:
                //跳转到排行榜
                MobclickAgent.onEvent(FeizaoApp.appContext, "searchOnIndex");
                NavigationUtils.startActivity(context, RankActivity.class, false, null, null);
                break;
            default:
                break;
        }
    }

    /**
     * Wired to iv_search and iv_live through the binding class. The live button posts a
     * MessageLiveStartEvent on the default EventBus instead of navigating itself.
     */
    @OnClick({R.id.iv_search, R.id.iv_live})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_search:
                MobclickAgent.onEvent(FeizaoApp.appContext, "searchOnIndex");
                SearchActivity.actionStart(context);
                break;
            case R.id.iv_live:
                EventBus.getDefault().post(new MessageLiveStartEvent());
                break;
            default:
                break;
        }
    }
}
