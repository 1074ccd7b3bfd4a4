/*
 * Shows a pull-to-refresh grid with two columns: a banner block followed by anchor cards, with
 * data from a RecommendPresenter created in initMembers. The presenter's constructor calls
 * onResult, which stores it here. Refresh, retry and load-more then reach it through
 * setBannerVisible. It calls back preload or loadBanners to choose the grid layout, showBanners
 * with the full item list, and dismiss or reload to stop the refresh or load-more indicator. New
 * lists reach the adapter through a diff, and itemDecoration records which layout is active.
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
import com.lormedex.feizao.home.itembinder.RecommendViewBinder;
import com.lormedex.feizao.home.presenter.RecommendPresenter;
import com.lormedex.feizao.model.AnchorBean;
import com.lormedex.feizao.ui.widget.recyclerview.GridFirstItemDecoration;
import com.lormedex.feizao.ui.widget.recyclerview.GridSpacingDecoration;
import com.lormedex.feizao.ui.widget.recyclerview.MultiTypeDiffUtilsKt;
import com.lormedex.feizao.ui.widget.recyclerview.SimpleDiffCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.jetbrains.annotations.NotNull;

import tv.zenlemex.core.util.AppUtils;

/**
 * description:推荐界面
 */

public class HomeRecommendFragment extends SuperBaseFragment implements HomeContract.Presenter {

    /**
     * Assigned only by onResult, so it is null until the presenter's constructor has run from
     * initMembers.
     */
    private HomeContract.View2 presenter;
    private MultiTypeAdapter adapter;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    public static HomeRecommendFragment newInstance() {
        return new HomeRecommendFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_recommend;
    }

    @Override
    protected void initMembers() {
        // The new object is not kept here; its constructor calls onResult, which sets the
        // presenter field.
        new RecommendPresenter(this);
        initAdapter();
    }

    private void initAdapter() {
        adapter = new MultiTypeAdapter();
        adapter.register(BannerList.class, new BannerViewBinder());
        // Rows are dispatched by item class: BannerList goes to the banner binder and AnchorBean
        // to the card binder. These are the only classes the presenter puts in the list.
        adapter.register(AnchorBean.class, new RecommendViewBinder(getContext()));
        // Two spans; the span-size lookups in loadBanners and preload are written for this count.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void showBanners(List<Object> list) {
        SimpleDiffCallback callback = new SimpleDiffCallback(adapter.getItems(), list) {
            @Override
            public boolean areItemsTheSame(@NotNull Object oldItem, @NotNull Object newItem) {
                // Anchors are the same row when both are AnchorBean with equal mid, even if other
                // fields changed. Any other item, the banner block, is matched with equals.
                // Example: old mid 7 against new mid 7 is the same row and goes on to the content
                // check.
                return oldItem.getClass() == AnchorBean.class ? newItem.getClass() == AnchorBean.class && ((AnchorBean) oldItem).mid == ((AnchorBean) newItem).mid : oldItem.equals(newItem);
            }

            @Override
            public boolean areContentsTheSame(@NotNull Object oldItem, @NotNull Object newItem) {
                // For anchors, only these fields decide whether a row must rebind. headPic and
                // nickname are called with equals, so they must not be null.
                if (oldItem.getClass() == AnchorBean.class) {
                    AnchorBean old = (AnchorBean) oldItem;
                    AnchorBean now = (AnchorBean) newItem;
                    return old.headPic.equals(now.headPic)
                            && old.onlineNum == now.onlineNum
                            && old.nickname.equals(now.nickname)
                            && old.rType == now.rType
                            && old.isPk == now.isPk
                            && Utils.isSocialLive(old.rid) == Utils.isSocialLive(now.rid);
                } else {
                    // Every non-anchor item is cast to BannerList and compared by its banners
                    // list.
                    return ((BannerList) oldItem).banners.equals(((BannerList) newItem).banners);
                }
            }

        };
        MultiTypeDiffUtilsKt.swapItems(adapter, list, callback);
    }

    @Override
    public void onTabClickAgain() {
        super.onTabClickAgain();
        mRecyclerView.scrollToPosition(0);
        mRefreshLayout.autoRefresh();
    }

    /**
     * Its class tells loadBanners and preload whether their layout is already in place, and it is
     * the decoration removed before a new one is added.
     */
    private RecyclerView.ItemDecoration itemDecoration;

    @Override
    public void loadBanners() {
        // Layout for a list without a banner: each item takes one of the two spans, so cards sit
        // two per row.
        if (!(itemDecoration instanceof GridSpacingDecoration)) {
            ((GridLayoutManager) mRecyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    return 1;
                }
            });
            // Removing the old decoration first keeps spacing from stacking when the layout
            // switches.
            if (itemDecoration != null) {
                mRecyclerView.removeItemDecoration(itemDecoration);
            }
            itemDecoration = new GridSpacingDecoration(2, AppUtils.dpToPx(7), true);
            mRecyclerView.addItemDecoration(itemDecoration);
        }
    }

    @Override
    public void preload() {
        if (!(itemDecoration instanceof GridFirstItemDecoration)) {
            /**
             * 自定义2列中的第一列占一行
             */
            ((GridLayoutManager) mRecyclerView.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // Example: with items 0 to 4, item 0 fills a row, and items 1-2 and 3-4 share
                    // rows.
                    return i == 0 ? 2 : 1;
                }
            });
            if (itemDecoration != null) {
                mRecyclerView.removeItemDecoration(itemDecoration);
            }
            itemDecoration = new GridFirstItemDecoration(2, Utils.dpToPx(7.0F), true);
            mRecyclerView.addItemDecoration(itemDecoration);
        }
    }

    @Override
    protected void initListeners() {
        mRefreshLayout.setEnableLoadMore(true);

        // Pull-to-refresh reloads banners and page 0; load-more asks the presenter for the next
        // page without banners.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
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
        // Retry runs the same full reload as pull-to-refresh.
        presenter.setBannerVisible(true);
    }

    @Override
    public void reload() {
        mRefreshLayout.finishLoadMore(0);
    }

    @Override
    public void dismiss() {
        // The view binding's unbind nulls this field, so a presenter callback arriving after that
        // finds it null.
        if (mRefreshLayout != null) {
            mRefreshLayout.finishRefresh();
        }
    }
}
