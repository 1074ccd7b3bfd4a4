/*
 * Shows the user's voice chat records in a recycler view with pull-to-refresh and load-more. The
 * presenter is handed in through onResult, and both gestures call presenter.loadRecords: true on
 * refresh and on retry, false on load-more. The presenter answers through the View2 callbacks:
 * setItems replaces the list, dismiss ends the refresh animation and reload ends the load-more
 * animation. Between onCreate and onDestroy the fragment is subscribed to EventBus, and each
 * unlock event redraws the list. The presenter must arrive before the first gesture, because the
 * listeners call it without a null check.
 */
package com.lormedex.feizao.voicechat.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.SuperBaseFragment;
import com.lormedex.feizao.voicechat.contract.VoiceChatRecordContract;
import com.lormedex.feizao.voicechat.itembinder.VoiceChatRecordViewBinder;
import com.lormedex.feizao.voicechat.model.VoiceChatRecord;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>
 * 语音聊天-记录fragment
 */

public class VoiceChatRecordsFragment extends SuperBaseFragment implements VoiceChatRecordContract.View2 {

    /**
     * Resolved through a different R class from the app's own R, which the two bindings below use.
     */
    @BindView(com.sobot.chat.R.id.tvTitle)
    TextView mTopTitle;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    public static final int REQUEST_CODE = 123;

    /**
     * Created in initViews. setItems and the unlock event handler both use it, so both expect
     * initViews to have run first.
     */
    private MultiTypeAdapter adapter;

    private VoiceChatRecordContract.Presenter presenter;

    /**
     * Needs no arguments; everything the fragment uses comes from the presenter and EventBus.
     */
    public static VoiceChatRecordsFragment newInstance() {
        return new VoiceChatRecordsFragment();
    }

    @Override
    public void onResult(VoiceChatRecordContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public android.arch.lifecycle.LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_voice_chat_records;
    }

    @Override
    protected void initViews() {
        mTopTitle.setText(R.string.voice_chat_records);
        initRecyclerView();
        initRefreshLayout();
    }

    /**
     * 初始化recycler view
     */
    private void initRecyclerView() {
        adapter = new MultiTypeAdapter();
        // The binder gets this fragment as its argument.
        VoiceChatRecordViewBinder binder = new VoiceChatRecordViewBinder(this);
        adapter.register(VoiceChatRecord.class, binder);
        mRecyclerView.setAdapter(adapter);
        // Uses the activity field from the base class, so this only works once the fragment is
        // attached.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    /**
     * 初始化refresh layout
     */
    private void initRefreshLayout() {
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                // true loads from the first page, the same call onRetry makes.
                presenter.loadRecords(true);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshlayout) {
                // false asks the presenter for the next page instead of restarting.
                presenter.loadRecords(false);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @OnClick(com.xiaolajiaozb.tv.R.id.rlBack)
    public void onBackClick() {
        activity.finish();
    }


    @Override
    public void setItems(Items items) {
        // Replaces the whole list. notifyDataSetChanged then rebinds every row, since nothing is
        // diffed.
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the subscription spans the
        // whole fragment lifetime, not just the time its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VoiceChatRecordViewBinder.UnlockSucceededEvent event) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean isRefreshing() {
        // The result comes from isAdded(): true whenever the fragment is attached to its activity.
        return isAdded();
    }

    @Override
    public void reload() {
        // A delay of 0 ends the load-more animation at once.
        mRefreshLayout.finishLoadMore(0);
    }

    @Override
    public void dismiss() {
        // Ends the pull-to-refresh animation started by onRefresh.
        mRefreshLayout.finishRefresh();
    }

    @Override
    protected void onRetry() {
        // Retry reloads the records from the first page.
        presenter.loadRecords(true);
    }
}
