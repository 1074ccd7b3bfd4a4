/*
 * Works like the plain recommend screen, but is fed by LiveRecommendPresenter, whose first page
 * puts section titles and a recommend block ahead of the anchor cards. The presenter's constructor
 * registers it through onResult. Refresh, retry and load-more call setBannerVisible on it. It
 * answers with preload or loadBanners for the layout, showBanners for the items, and dismiss or
 * reload to end the indicators. Both layouts give the leading items a full row and use
 * GridHeaderDecoration spacing.
 */
package com.lormedex.feizao.home.fragment;

import android.arch.lifecycle.LifecycleOwner;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.SuperBaseFragment;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.home.banner.BannerList;
import com.lormedex.feizao.home.contract.HomeContract;
import com.lormedex.feizao.home.itembinder.BannerViewBinder;
import com.lormedex.feizao.home.itembinder.LiveRecommendViewBinderTheme3;
import com.lormedex.feizao.home.itembinder.RecommendViewBinder;
import com.lormedex.feizao.home.itembinder.StringItemBinder;
import com.lormedex.feizao.home.presenter.LiveRecommendPresenter;
import com.lormedex.feizao.model.AnchorBean;
import com.lormedex.feizao.model.LiveRecommendBean;
import com.lormedex.feizao.ui.widget.recyclerview.GridFirstItemDecoration;
import com.lormedex.feizao.ui.widget.recyclerview.GridHeaderDecoration;
import com.lormedex.feizao.ui.widget.recyclerview.GridSpacingDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import tv.zenlemex.core.util.AppUtils;

/**
 * description:推荐界面
 */

public class HomeRecommendFragmentTheme3 extends SuperBaseFragment implements HomeContract.Presenter {

    /**
     * Null until LiveRecommendPresenter's constructor, started from initMembers, calls onResult.
     */
    private HomeContract.View2 presenter;
    private MultiTypeAdapter adapter;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    public static HomeRecommendFragmentTheme3 newInstance() {
        return new HomeRecommendFragmentTheme3();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_recommend;
    }

    @Override
    protected void initMembers() {
        new LiveRecommendPresenter(this);
        initAdapter();
    }

    private void initAdapter() {
        adapter = new MultiTypeAdapter();
        adapter.register(BannerList.class, new BannerViewBinder());
        adapter.register(LiveRecommendBean.class, new LiveRecommendViewBinderTheme3(getContext()));
        // String items are the section titles the presenter inserts; LiveRecommendBean is the
        // recommend block.
        adapter.register(String.class, new StringItemBinder());
        adapter.register(AnchorBean.class, new RecommendViewBinder(getContext()));
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showBanners(List<Object> list) {
        // Every call swaps in the whole list and rebinds all rows, with no diff against the
        // previous items.
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onTabClickAgain() {
        super.onTabClickAgain();
        mRecyclerView.scrollToPosition(0);
        mRefreshLayout.autoRefresh();
    }

    /**
     * Records the active decoration so the next layout switch can remove it first.
     */
    private RecyclerView.ItemDecoration itemDecoration;

    @Override
    public void loadBanners() {
        if (!(itemDecoration instanceof GridSpacingDecoration)) {
            /**
             * 前3项各占一整行
             */
            ((GridLayoutManager) mRecyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // Without a banner, the presenter's refresh list opens with a title, the
                    // recommend block and a second title. So positions 0-2 take both spans, and
                    // anchors from position 3 sit two per row.
                    return i < 3 ? 2 : 1;
                }
            });
            if (itemDecoration != null) {
                mRecyclerView.removeItemDecoration(itemDecoration);
            }
            // The trailing 3 matches the count of full-width positions in the lookup above.
            itemDecoration = new GridHeaderDecoration(2, AppUtils.dpToPx(12), true, 3);
            mRecyclerView.addItemDecoration(itemDecoration);
        }
    }

    @Override
    public void preload() {
        if (!(itemDecoration instanceof GridFirstItemDecoration)) {
            /**
             * 前4项各占一整行
             */
            ((GridLayoutManager) mRecyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // With a banner, the list opens with the banner, a title, the recommend block
                    // and a title. Example: position 3 returns 2 and fills a row; position 4
                    // returns 1.
                    return i < 4 ? 2 : 1;
                }
            });
            // Remove the previous decoration so the spacings don't add up.
            if (itemDecoration != null) {
                mRecyclerView.removeItemDecoration(itemDecoration);
            }
            // Here the trailing argument is 4, again matching the full-width count.
            itemDecoration = new GridHeaderDecoration(2, Utils.dpToPx(12.0F), true, 4);
            mRecyclerView.addItemDecoration(itemDecoration);
        }
    }

    @Override
    protected void initListeners() {
        mRefreshLayout.setEnableLoadMore(true);

        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh rebuilds from banners and page 0; load-more appends the next
                // page.
                presenter.setBannerVisible(true);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                presenter.setBannerVisible(false);
            }
        });
    }

    @Override
    public void onResult(HomeContract.View2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    protected void onRetry() {
        // Retry repeats the full reload.
        presenter.setBannerVisible(true);
    }

    @Override
    public void reload() {
        // Both null checks cover a callback arriving after the view binding's unbind has nulled
        // the field.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishLoadMore(0);
        }
    }

    @Override
    public void dismiss() {
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }
}
