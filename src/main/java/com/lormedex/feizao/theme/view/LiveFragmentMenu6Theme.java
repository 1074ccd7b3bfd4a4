/*
 * Builds the theme-6 home header, an avatar, a search box and a horizontal tab list, inflated
 * straight into the given parent. The constructor binds views and builds menus from audit tabs or
 * from AppConfig flags. setupRecycler creates the adapter in either branch, and only after that is
 * the list handed to the adapter. Unlike LiveFragmentMenu2Theme, a tab click both moves the
 * highlight through onMenuClick and reports the position to the listener. Voice chat is left out
 * whenever AppConfig.theme is 6.
 */
package com.lormedex.feizao.theme.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lormedex.feizao.R;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.social.activity.UserActivity;
import com.lormedex.feizao.theme.model.HomeMenu;
import com.lormedex.feizao.user.act.SearchActivity;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.image.ImageLoader;
import com.gj.basemodule.model.AuditModeTabBean;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

public class LiveFragmentMenu6Theme extends MenuView {
    @BindView(R.id.iv_home_avatar_6)
    ImageView mIvHomeAvatar;
    @BindView(R.id.tv_home_search_6)
    TextView mTvHomeSearch;
    @BindView(R.id.recycler_view_6)
    RecyclerView mRecyclerView;
    private LinearLayoutManager layoutManager;

    private Context context;
    private View rootView;

    private List<HomeMenu> menus;
    private MultiTypeAdapter adapter;
    private OnTabSelectedListener listener;
    private boolean auditTabs;

    public LiveFragmentMenu6Theme(Context context, ViewGroup parent) {
        this.context = context;
        // With attachToRoot true, inflate returns parent itself, so rootView and getInstance() are
        // the parent ViewGroup, not the layout's top view.
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_home_top_theme_6, parent, true);
        ButterKnife.bind(this, rootView);
        initMenus();
        for (HomeMenu menu : menus) {
            Log.e("mmmmmmmmm", "74 " + menu.toString());
        }
        // Must follow initMenus, because the adapter is created inside setupRecycler.
        adapter.setItems(menus);
        adapter.notifyDataSetChanged();
    }

    private int selectedIndex = -1;

    private int defaultIndex = 0;

    /**
     * The non-audit order is social(6), nearby(2), optional recommend(3), hot(0), new(1), then
     * voice chat(5) only if showChat is on and theme isn't 6. With both flags on under theme 6 the
     * ids are 6,2,3,0,1.
     */
    private void initMenus() {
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
            Log.e("mmmmmmm", "line 91" + home_social.toString());
            menus.add(home_social);

            HomeMenu near = new HomeMenu();
            near.id = 2;
            near.name = context.getString(R.string.anchor_tab_near);
            Log.e("mmmmmmm", "line 98" + near.toString());
            menus.add(near);

            if (AppConfig.getInstance().showRecommend) {
                HomeMenu recommend = new HomeMenu();
                recommend.id = 3;
                recommend.name = context.getString(R.string.discovery);
                Log.e("mmmmmmm", "line 106" + recommend.toString());
                menus.add(recommend);
            }

            HomeMenu hot = new HomeMenu();
            hot.id = 0;
            hot.name = context.getString(R.string.anchor_tab_hot);
            Log.e("mmmmmmm", "line 1115" + hot.toString());
            menus.add(hot);

            HomeMenu newX = new HomeMenu();
            newX.id = 1;
            newX.name = context.getString(R.string.anchor_tab_new);
            Log.e("mmmmmmm", "line 123" + newX.toString());
            menus.add(newX);

            if (AppConfig.getInstance().showChat) {
                if (AppConfig.getInstance().theme != 6) {
                    HomeMenu voiceChat = new HomeMenu();
                    voiceChat.id = 5;
                    voiceChat.name = context.getString(R.string.voice_chat);
                    Log.e("mmmmmmm", "line 132" + voiceChat.toString());
                    menus.add(voiceChat);
                }

            }
            setupRecycler();
        }
    }

    /**
     * Keys map to tabs in config order. Unknown keys, and chat under theme 6, leave name null and
     * are dropped by the empty-name check: ["chat","hot"] with defaultTab "chat" under theme 6
     * yields only hot, unselected.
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
                if (AppConfig.getInstance().theme != 6) {
                    menu.id = 5;
                    menu.name = context.getString(R.string.voice_chat);
                }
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
            }
            Log.e("mmmmmmm", "line 174" + menu.toString());
            // Because filtering happens here rather than by skipping early, the isSelected mark
            // set above is lost along with a dropped tab.
            if (!TextUtils.isEmpty(menu.name)) {
                menus.add(menu);
            }
        }
        setupRecycler();
    }

    private void setupRecycler() {
        if (!auditTabs) {
            // liveDefaultTabIndex is a list position. An out-of-range value throws, the exception
            // is swallowed and no tab is highlighted, e.g. 5 with five tabs.
            defaultIndex = AppConfig.getInstance().liveDefaultTabIndex;
            selectedIndex = defaultIndex;
            try {
                menus.get(selectedIndex).isSelected = true;
            } catch (Exception e) {
            }
        }
        // The avatar is loaded from the stored user info each time the tab list is built.
        ImageLoader.getInstance().loadImage(context, mIvHomeAvatar, UserInfoConfig.getInstance().headPic);

        adapter = new MultiTypeAdapter();
        HomeMenuTitleAdapter menuTitleAdapter = new HomeMenuTitleAdapter(new OnMenuItemClickListener() {
            @Override
            public void onItemClick(HomeMenu item, int position) {
                // The highlight is updated before the listener runs, so the listener already sees
                // the new selection in menus.
                onMenuClick(item, position);
                if (listener != null) listener.onTabSelected(position);
            }
        });
        adapter.register(HomeMenu.class, menuTitleAdapter);
        layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(0);
        mRecyclerView.setLayoutManager(layoutManager);
        // With no item animator, redrawing the whole list on each selection shows no item change
        // animation.
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * Clears every tab, marks the given item, redraws and scrolls to position; the item must
     * belong to menus for the highlight to show.
     */
    private void onMenuClick(HomeMenu item, int position) {
        for (int i = 0; i < menus.size(); i++) {
            menus.get(i).isSelected = false;
        }
        item.isSelected = true;
        adapter.notifyDataSetChanged();
        layoutManager.scrollToPosition(position);
    }


    @Override
    public View getInstance() {
        return rootView;
    }

    @Override
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Bound through ButterKnife to the avatar, which opens UserActivity, and to the search box.
     */
    @OnClick({R.id.iv_home_avatar_6, R.id.tv_home_search_6})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_home_avatar_6:
                UserActivity.start(context);
                break;
            case R.id.tv_home_search_6:
                SearchActivity.actionStart(context);
                break;
            default:
                break;
        }
    }

    /**
     * Highlights without notifying the listener. An index outside the list throws inside menus.get
     * and is swallowed, so the previous highlight stays.
     */
    @Override
    public void selectTab(int index) {
        try {
            onMenuClick(menus.get(index), index);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the menus field itself, not a copy.
     */
    @Override
    public List<HomeMenu> getMenus() {
        return menus;
    }
}
