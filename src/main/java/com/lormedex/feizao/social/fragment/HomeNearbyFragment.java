/*
 * Shows nearby users in a two-column grid and reloads them through the presenter on
 * pull-to-refresh, load-more, a repeated tab click, a personalization event and returns from other
 * screens. Location permission is checked in initLoadingLayout: if it is granted the first page
 * loads, and if it is denied a settings dialog opens, whose result comes back through
 * onActivityResult. The presenter pushes new lists through showItems, which diffs them against the
 * adapter's current items. Several view callbacks open guide screens, and those screens report
 * back through the request codes below.
 */
package com.lormedex.feizao.social.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.gj.basemodule.common.AppConfig;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.base.SuperBaseFragment;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.social.activity.SocialGuideBioActivity;
import com.lormedex.feizao.social.activity.SocialGuideCompleteInfoActivity;
import com.lormedex.feizao.social.activity.SocialGuideUploadAvatarActivity;
import com.lormedex.feizao.social.contract.ItemsContract;
import com.lormedex.feizao.social.dialog.InterestUsersDialog;
import com.lormedex.feizao.social.itemviewbinder.HomeNearbyBinder;
import com.lormedex.feizao.social.model.NearbyUser;
import com.lormedex.feizao.social.presenter.NearbyPresenter;
import com.lormedex.feizao.ui.ConfirmDialog;
import com.lormedex.feizao.ui.widget.recyclerview.GridSpacingDecoration;
import com.lormedex.feizao.ui.widget.recyclerview.MultiTypeDiffUtilsKt;
import com.lormedex.feizao.ui.widget.recyclerview.SimpleDiffCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xiaolajiaozb.tv.R;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import tv.zenlemex.core.util.AppUtils;

/**
 * Nearby-users tab that shows a two-column grid of NearbyUser items. The presenter field is only
 * assigned in onResult, and every later call through it depends on that having happened.
 */
public class HomeNearbyFragment extends SuperBaseFragment implements ItemsContract.ItemsView {

    /**
     * Each request code must differ from the others, because onActivityResult tells the returning
     * screens apart only by this value.
     */
    public static final int requestUploadAvatar = 222;
    public final static int requestUnused = 333;
    private static final String LOG_TAG = "Dev-NearbyBy";
    private static final int requestCompleteInfo = 111;
    private static final int requestLocationPermission = 444;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(com.lormedex.feizao.R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    private MultiTypeAdapter adapter;
    private ItemsContract.ItemsPresenter presenter;
    private ConfirmDialog permissionDialog;

    public static HomeNearbyFragment newInstance() {
        return new HomeNearbyFragment();
    }

    @Override
    protected int getLayoutId() {
        // A theme value of 4 selects the alternate layout; every other value uses the default
        // nearby layout.
        return AppConfig.getInstance().theme == 4 ? com.lormedex.feizao.R.layout.fragment_home_nearby_theme_4
                : com.lormedex.feizao.R.layout.fragment_home_nearby;
    }

    @Override
    protected void initViews() {
        // 初始化
        new NearbyPresenter(this);

        setupRecyclerView();
        setupRefreshLayout();
    }

    private void setupRecyclerView() {
        adapter = new MultiTypeAdapter();
        // Only NearbyUser is registered, so every item passed to the adapter must be a NearbyUser.
        adapter.register(NearbyUser.class, new HomeNearbyBinder(activity));

        // Two spans give two columns, and the spacing decoration reads the span count from the
        // layout manager so the two stay in step.
        final GridLayoutManager layoutManager = new GridLayoutManager(activity, 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new GridSpacingDecoration(layoutManager.getSpanCount(), Utils.dpToPx(7.0F), true));
        mRecyclerView.setAdapter(adapter);
    }

    private void setupRefreshLayout() {

        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // Pull-to-refresh passes true and load-more passes false.
                presenter.loadPage(true);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                presenter.loadPage(false);
            }
        });
    }

    @Override
    protected void onFirstVisible() {
    }

    @Override
    public void showItems(Items items) {

        // The diff compares the adapter's current list with the new one, so unchanged rows are not
        // rebound.
        SimpleDiffCallback simpleDiffCallback = new SimpleDiffCallback(adapter.getItems(), items) {

            @Override
            public boolean areItemsTheSame(@NotNull Object oldItem, @NotNull Object newItem) {
                NearbyUser oldUser = (NearbyUser) oldItem;
                NearbyUser newUser = (NearbyUser) newItem;
                // Rows count as the same user when their uid matches, even if other fields
                // changed.
                return oldUser.uid.equals(newUser.uid);
            }

            @Override
            public boolean areContentsTheSame(@NotNull Object oldItem, @NotNull Object newItem) {
                try {
                    NearbyUser oldUser = (NearbyUser) oldItem;
                    NearbyUser newUser = (NearbyUser) newItem;
                    return oldUser.headPic.equals(newUser.headPic)
                            && oldUser.nickname.equals(newUser.nickname)
                            && oldUser.isPlaying.equals(newUser.isPlaying)
                            && oldUser.signature.equals(newUser.signature);
                } catch (Exception e) {
                    // Any failure while comparing, for example a null field, marks the row as
                    // changed so it is redrawn.
                    return false;
                }
            }
        };

        // 刷新数据
        MultiTypeDiffUtilsKt.swapItems(adapter, items, simpleDiffCallback);
    }

    @Override
    protected void onRetry() {
        // Loading is only restarted while the fragment is visible to the user.
        if (getUserVisibleHint()) {
            LogUtil.logDebug2(LOG_TAG, "通过 startLoadData 加载数据");
            presenter.release();
        }
    }

    @Override
    public void onPosition(int position) {
        super.onPosition(position);
    }

    @Override
    public void reload() {
        // The zero ends the load-more animation without delay.
        mRefreshLayout.finishLoadMore(0);
    }

    @Override
    public void dismiss() {
        // Ends the pull-to-refresh animation.
        mRefreshLayout.finishRefresh();
    }

    @Override
    public void onResult(ItemsContract.ItemsPresenter itemsPresenter) {
        presenter = itemsPresenter;
    }

    @Override
    public android.arch.lifecycle.LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public boolean isEmpty() {
        // Returns whether the fragment is attached, not whether the list has items.
        return isAdded();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // Opens the complete-info guide under requestCompleteInfo; an OK result triggers
        // presenter.retry() in onActivityResult.
        SocialGuideCompleteInfoActivity.start(activity, refreshing, requestCompleteInfo);
    }

    @Override
    public void showItemCount(int itemCount) {
        // Opens the avatar upload guide. Its result is handled under requestUploadAvatar.
        SocialGuideUploadAvatarActivity.start(activity, itemCount);
    }

    private void showLocationPermissionDialog() {
        // The dialog is built once and reused, and it is not shown again while already on screen.
        if (permissionDialog == null) {
            ConfirmDialog.Builder dialog = new ConfirmDialog.Builder(activity);
            dialog.setMessage(AppUtils.getString(com.lormedex.feizao.R.string.check_location_permission))
                    .setPositiveButton(v -> NavigationUtils.openLocationSettings(activity, requestLocationPermission));
            permissionDialog = dialog.build();
        }
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

    @Override
    public void clear() {
        // Shows the interest-users dialog each time it is called.
        new InterestUsersDialog(activity).show();
    }

    @Override
    public void onTabClickAgain() {
        super.onTabClickAgain();
        LogUtil.logInfo(LOG_TAG, "  onTabClickAgain 执行了");
        mRecyclerView.scrollToPosition(0);
        // Scrolls to the top first, then autoRefresh starts the refresh listener, so the list
        // reloads from the first page.
        mRefreshLayout.autoRefresh();
    }

    @Override
    public void showContent() {
        SocialGuideBioActivity.start(activity);
    }

    private TextView errorPageView;

    @Override
    public void showMessage(String message) {
        if (errorPageView == null) {
            // The error text view is looked up once in the loading layout and cached.
            errorPageView = (TextView) mLoadingLayout.findViewById(com.lormedex.feizao.R.id.tv_error_page);
        }
        // If the loading layout has no such view, the message is dropped.
        if (errorPageView != null) {
            errorPageView.setText(message);
        }
    }

    @Override
    public void initLoadingLayout() {
        // 判断权限
        AndPermission.with(HomeNearbyFragment.this)
                .runtime()
                .permission(Permission.Group.LOCATION)
                .onGranted(p -> presenter.loadFirstPage())
                .onDenied(p -> showLocationPermissionDialog())
                .rationale((context, permissions, executor) -> executor.execute())
                .start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy, so events stop reaching a
        // destroyed fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter must have been set by onResult by now, or this call fails.
        presenter.destroy();
        EventBus.getDefault().unregister(this);
    }

    public static class PersonalizationDoneEvent {
    }

    /**
     * MAIN mode delivers the event on the UI thread, where the presenter call and the views it
     * updates run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PersonalizationDoneEvent event) {
        LogUtil.logDebug2(LOG_TAG, "完成了个性化设置时加载附近的数据");
        presenter.loadPage(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.logDebug2(LOG_TAG, "onActivityResult执行啦 , requestCode : " + requestCode);
        switch (requestCode) {
            case requestCompleteInfo: // 请求代码
                // 回调成功
                if (resultCode == Activity.RESULT_OK) {
                    // The page reloads only when the complete-info screen returns OK.
                    presenter.retry();
                }
                break;
            case requestUploadAvatar: // 请求代码
                // 回调成功
                if (resultCode == Activity.RESULT_OK) {
                    // Missing data or a missing extra both count as not uploaded, e.g. a null
                    // Intent gives false.
                    boolean isUpdated = data != null && data.getBooleanExtra("extra_upload_success", false);
                    presenter.setLoading(isUpdated);
                }
                break;
            case requestLocationPermission: // 请求代码
                // 手动打开定位
                if (Utils.isOPenLocation(activity)) {
                    presenter.loadFirstPage();
                } else {
                    showLocationPermissionDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void initMembers() {
        super.initMembers();
    }

    public void onPageSelected() {
        LogUtil.logDebug2(LOG_TAG, "通过 onPageSelected 加载数据");
        // Does the same as onRetry but without the visibility check.
        presenter.release();
    }

}
