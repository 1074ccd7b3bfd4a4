/*
 * Shows one ranking list in a RecyclerView. newInstance packs the user list and three display
 * flags into the fragment arguments. initData reads them back, builds a MultiTypeAdapter whose row
 * layout depends on rank position, and fills it. initWidgets must find the RecyclerView before
 * initData runs, because setupAdapter attaches the adapter to it.
 */
package com.lormedex.feizao.fragments.ranking;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragment;
import com.lormedex.feizao.fragments.ranking.itembinder.RankNo1ViewBinder;
import com.lormedex.feizao.fragments.ranking.itembinder.RankNo23ViewBinder;
import com.lormedex.feizao.fragments.ranking.itembinder.RankNormalViewBinder;
import com.lormedex.feizao.model.RankUserBean;

import java.util.ArrayList;

import me.drakeet.multitype.ClassLinker;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 统一堪排行榜展示页面
 */

public class RankInternalFragment extends BaseFragment {
    public static final String EXTRA_INTERNAL_LIST = "rank_internal_list";
    public static final String EXTRA_SHOW_COUNT = "extra_rank_show_count";
    public static final String EXTRA_SHOW_ANCHOR_LEVEL = "extra_rank_show_anchor_level";
    public static final String EXTRA_SHOW_HOT = "extra_rank_show_hot";

    /**
     * Package-private and set in initWidgets; it stays null until then.
     */
    RecyclerView recyclerView;
    private MultiTypeAdapter multiTypeAdapter;

    /**
     * Arguments are used instead of constructor parameters, so the list and flags stay with the
     * fragment if it is recreated.
     */
    public static RankInternalFragment newInstance(ArrayList<RankUserBean> users, boolean showAnchorLevel, boolean showCount, boolean showHot) {
        RankInternalFragment fragment = new RankInternalFragment();
        Bundle data = new Bundle();
        data.putParcelableArrayList(EXTRA_INTERNAL_LIST, users);
        data.putBoolean(EXTRA_SHOW_ANCHOR_LEVEL, showAnchorLevel);
        data.putBoolean(EXTRA_SHOW_COUNT, showCount);
        data.putBoolean(EXTRA_SHOW_HOT, showHot);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_internal_rank;
    }

    @Override
    protected void initViews() {

    }

    private void setupAdapter(boolean showAnchorLevel, boolean showCount, boolean showHot) {
        multiTypeAdapter = new MultiTypeAdapter();
        // One item class is mapped to three binders, and the class linker below chooses which
        // binder draws each row.
        multiTypeAdapter.register(RankUserBean.class)
                .to(
                        new RankNo1ViewBinder(getContext(), showAnchorLevel, showCount, showHot),
                        new RankNo23ViewBinder(getContext(), showAnchorLevel, showCount, showHot),
                        new RankNormalViewBinder(getContext(), showAnchorLevel, showCount, showHot)
                )
                .withClassLinker((ClassLinker<RankUserBean>) (position, item) -> {
                    // The choice depends only on position. For a list of five users, rows 0 to 4
                    // use No1, No23, No23, Normal, Normal.
                    switch (position) {
                        case 0:
                            return RankNo1ViewBinder.class;
                        case 1:
                        case 2:
                            return RankNo23ViewBinder.class;
                        default:
                            return RankNormalViewBinder.class;
                    }
                });

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(multiTypeAdapter);
    }

    @Override
    protected void initWidgets() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Bundle extra = getArguments();
        if (null != extra) {
            ArrayList<RankUserBean> listLast = extra.getParcelableArrayList(EXTRA_INTERNAL_LIST);
            // Missing flags read as false. With no arguments at all, no adapter is attached.
            setupAdapter(
                    extra.getBoolean(EXTRA_SHOW_ANCHOR_LEVEL),
                    extra.getBoolean(EXTRA_SHOW_COUNT),
                    extra.getBoolean(EXTRA_SHOW_HOT)
            );
            // A null list leaves the adapter attached but with no items set.
            if (listLast != null) {
                multiTypeAdapter.setItems(listLast);
                multiTypeAdapter.notifyDataSetChanged();
            }
        }
    }
}
