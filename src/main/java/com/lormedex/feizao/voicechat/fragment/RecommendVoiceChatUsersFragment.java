/*
 * Shows a list of recommended voice chat users that the user can pull to refresh and page through.
 * A presenter, handed in through onResult, loads the users. A pull-down calls loadUsers(true), a
 * pull-up calls loadUsers(false), and the results come back through setItems, which replaces the
 * adapter's whole list. dismiss ends the refresh animation and reload ends the load-more
 * animation. The gender-edit flag from the arguments is fixed into the row binder when the list is
 * built, while the direct-call flag is pushed into that same binder on every resume.
 */
package com.lormedex.feizao.voicechat.fragment;

import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.SuperBaseFragment;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.voicechat.contract.RecommendVoiceChatUsersContract;
import com.lormedex.feizao.voicechat.itembinder.RecommendVoiceChatUserViewBinder;
import com.lormedex.feizao.voicechat.model.VoiceChatUser;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 推荐语音聊天用户列表
 *
 */
public class RecommendVoiceChatUsersFragment extends SuperBaseFragment implements RecommendVoiceChatUsersContract.View2 {

    public static final int REQUEST_CODE = 111;
    @BindView(com.sobot.chat.R.id.tvTitle)
    TextView mTopTitle;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Set only through onResult. The refresh listeners and onRetry use it without a null check, so
     * it must be set before the user can refresh or retry.
     */
    private RecommendVoiceChatUsersContract.Presenter mPresenter;

    private MultiTypeAdapter mAdapter;
    private boolean canEditGender; //是否可以编辑性别
    private RecommendVoiceChatUserViewBinder mUserViewBinder;

    /**
     * The bundle must not be null, because initData reads a boolean from the arguments; a missing
     * "can_edit_gender" key reads as false.
     */
    public static RecommendVoiceChatUsersFragment newInstance(Bundle bundle) {
        RecommendVoiceChatUsersFragment fragment = new RecommendVoiceChatUsersFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onResult(RecommendVoiceChatUsersContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_voice_chat_users;
    }

    @Override
    protected void initData() {
        mTopTitle.setText(R.string.recommend);
        // This must run before initLoadingLayout, because the row binder receives canEditGender
        // once, in its constructor.
        canEditGender = getArguments().getBoolean("can_edit_gender");
        initLoadingLayout();
        initRefresh();
    }

    @OnClick(R.id.rlBack)
    public void onBackClick() {
        activity.finish();
    }

    private void initLoadingLayout() {
        // 初始化 adapter
        mAdapter = new MultiTypeAdapter();
        // The binder is kept in a field so that onResume can change its direct-call flag later
        // without rebuilding the adapter.
        mUserViewBinder = new RecommendVoiceChatUserViewBinder(this, canEditGender);
        mAdapter.register(VoiceChatUser.class, mUserViewBinder);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
    }

    private void initRefresh() {
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // 下拉刷新，重新加载数据
                mPresenter.loadUsers(true);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smartrefresh.layout.api.RefreshLayout refreshLayout) {
                // 上拉加载，加载并追加分页数据
                mPresenter.loadUsers(false);
            }
        });
    }

    @Override
    protected void onFirstVisible() {

    }

    /**
     * Replaces the whole list and redraws every row with notifyDataSetChanged, so no per-item
     * change animation runs.
     */
    @Override
    public void setItems(Items items) {
        mAdapter.setItems(items);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * mUserViewBinder is created in initData, so this relies on initData having run before the
     * first resume; otherwise the setDirectCall call hits a null binder.
     */
    @Override
    public void onResume() {
        super.onResume();
        //设置是否去完善个人资料
        boolean isCompleteInfo = UserInfoConfig.getInstance().needCompleteUserInfo;
        mUserViewBinder.setDirectCall(isCompleteInfo);
    }

    /**
     * Answers with isAdded(), that is, whether the fragment is currently attached to an activity.
     */
    @Override
    public boolean isRefreshing() {
        return isAdded();
    }

    /**
     * A retry reloads from the first page, the same as a pull-down refresh.
     */
    @Override
    protected void onRetry() {
        mPresenter.loadUsers(true);
    }

    @Override
    public void dismiss() {
        mRefreshLayout.finishRefresh();
    }

    /**
     * Ends the load-more animation with zero delay.
     */
    @Override
    public void reload() {
        mRefreshLayout.finishLoadMore(0);
    }
}
