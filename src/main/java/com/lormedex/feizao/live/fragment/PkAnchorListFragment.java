/*
 * Lets the user pick an anchor to challenge to a PK from a searchable, refreshable list. Every
 * edit of the search box, every pull to refresh and the first load call
 * presenter.setAnchorFollowed with the query and true, and load-more calls it with false. reload
 * and dismiss end the load-more and refresh animations. showRoomInfo stores the PK durations and
 * passes them to the adapter, and the title's right button opens PKHistoryActivity with those
 * durations. Picking an anchor logs an event and asks the presenter for that anchor's details.
 */
package com.lormedex.feizao.live.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.SuperBaseFragment;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.live.activities.PKHistoryActivity;
import com.lormedex.feizao.live.contract.OnlineAnchorContract;
import com.lormedex.feizao.live.model.LiveRoomInfoBean;
import com.lormedex.feizao.live.model.OnlineAnchor;
import com.lormedex.feizao.live.ui.PkRulesDialog;
import com.lormedex.feizao.live.ui.adapter.PkPlayingRoomAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * <p>
 * 选择 pk 主播
 */
@SuppressLint("ValidFragment")
public class PkAnchorListFragment extends SuperBaseFragment implements OnlineAnchorContract.OnlineAnchorPresenter {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(com.sobot.chat.R.id.tvTitle)
    TextView mTopTitle;

    /**
     * 查询搜索框中的内容
     */
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.btn_specified)
    ImageButton mBtnSpecified;
    @BindView(R.id.tv_cancel_edit)
    ImageView mTvCancelEdit;
    @BindView(com.xiaolajiaozb.tv.R.id.rlRightText)
    RelativeLayout mTopRightBackground;
    @BindView(com.xiaolajiaozb.tv.R.id.tvRightText)
    TextView mTopRightText;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Created on the first tap of btn_specified and reused after that.
     */
    PkRulesDialog rulesDialog;

    private PkPlayingRoomAdapter adapter;
    /**
     * Set by setPresenter. Every list load, search and anchor pick goes through it.
     */
    private OnlineAnchorContract.OnlineAnchorView presenter;
    private String anchorId;
    private String mid;
    private static final String anchorIdKey = "extra_anchor_id";
    private static final String midKey = "extra_mid";
    /**
     * Null until showRoomInfo has run.
     */
    private int[] pkTimes;

    public static PkAnchorListFragment newInstance(String anchorId, String mid) {
        PkAnchorListFragment fragment = new PkAnchorListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(midKey, mid);
        bundle.putString(anchorIdKey, anchorId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void initMembers() {
        super.initMembers();

        Bundle bundle = getArguments();

        // The argument keys must match the ones newInstance wrote.
        anchorId = bundle.getString(anchorIdKey);
        mid = bundle.getString(midKey);
        mTopTitle.setText(R.string.pk_title);
        mTopRightBackground.setVisibility(View.VISIBLE);
        mTopRightText.setText(R.string.pk_history);

        adapter = new PkPlayingRoomAdapter(activity);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The anchor's own time goes with its mid and this screen's anchorId.
        adapter.setSelectListener(anchor -> {
            StatLogger.getInstance().logPlainEvent("PK_clickAssignPkIcon");
            presenter.showAnchorDetail(anchor.mid, anchorId, anchor.time);
        });
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Fires on every edit, so typing "ab" queries "a" and then "ab". Clearing the box also
            // ends up here, which reloads with "" and hides the cancel icon.
            @Override
            public void afterTextChanged(Editable s) {
                presenter.setAnchorFollowed(mEtSearch.getText().toString(), true);
                if (mEtSearch.getText().toString().isEmpty()) {
                    mTvCancelEdit.setVisibility(View.GONE);
                } else {
                    mTvCancelEdit.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // First load uses an empty query, then room info for mid is requested, and its reply lands
        // in showRoomInfo.
        presenter.setAnchorFollowed("", true);
        presenter.showAnchorMessage(mid);
    }

    @Override
    public void setPresenter(OnlineAnchorContract.OnlineAnchorView view) {
        this.presenter = view;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return PkAnchorListFragment.this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pkanchorlist;
    }

    @Override
    protected void initViews() {
        // Load-more keeps the current query but passes false, while refresh below passes true.
        mRefreshLayout.setOnLoadMoreListener((com.scwang.smartrefresh.layout.listener.OnLoadMoreListener) refreshLayout -> {
            presenter.setAnchorFollowed(mEtSearch.getText().toString(), false);

        });
        mRefreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> {
            presenter.setAnchorFollowed(mEtSearch.getText().toString(), true);
        });
    }

    @Override
    protected void initListeners() {

    }

    @OnClick({com.xiaolajiaozb.tv.R.id.rlBack, com.xiaolajiaozb.tv.R.id.rlRightText, R.id.iv_search, R.id.tv_cancel_edit, R.id.btn_specified})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // rlBack closes the screen, rlRightText opens history, tv_cancel_edit clears the
            // search and btn_specified shows the rules dialog.
            case com.xiaolajiaozb.tv.R.id.rlBack:
                activity.finish();
                break;
            case com.xiaolajiaozb.tv.R.id.rlRightText:
                initLoadingLayout();
                break;
            case R.id.tv_cancel_edit:
                // setText("") triggers afterTextChanged, which reloads the list for an empty
                // query.
                mEtSearch.setText("");
                break;
            case R.id.btn_specified:
                if (rulesDialog == null)
                    rulesDialog = new PkRulesDialog();
                rulesDialog.show(getChildFragmentManager(), "");
                break;
        }
    }

    @Override
    public void showOnlineAnchors(List<OnlineAnchor> list) {
        adapter.setAnchors(list);
    }

    @Override
    public void loadOnlineAnchors() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void showRoomInfo(LiveRoomInfoBean bean) {
        // Kept for initLoadingLayout, which passes the durations on to the history screen.
        pkTimes = bean.pkTimes;
        adapter.setDurations(bean.pkTimes);
    }

    @Override
    protected void onRetry() {

    }

    public void initLoadingLayout() {
        // Starts the history screen with request code 16. If room info has not arrived yet,
        // pkTimes is null.
        PKHistoryActivity.start(activity, 16, pkTimes);
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void onPosition(int position) {
        super.onPosition(position);
        // The empty message is rewritten only for a non-blank search, and the query is shown in
        // #ff0071. htmlEncode escapes the query before it goes inside the font tag, so "a<b" is
        // inserted as "a&lt;b" and shows as typed.
        if (!mEtSearch.getText().toString().trim().isEmpty()) {
            TextView tvEmptyMsg = mLoadingLayout.getEmptyView().findViewById(R.id.tv_empty_msg);
            tvEmptyMsg.setText(Html.fromHtml(getString(R.string.pk_search_empty_msg, "<font color = '#ff0071'>" + TextUtils.htmlEncode(mEtSearch.getText().toString()) + "</font>")));
        }
    }

    @Override
    public void reload() {
        // The argument is the delay in milliseconds, so 0 ends the load-more animation at once.
        mRefreshLayout.finishLoadMore(0);
    }

    @Override
    public void dismiss() {
        // Ends the pull-to-refresh animation started by the refresh listener.
        mRefreshLayout.finishRefresh();
    }

    public interface OnAnchorClickListener {
        void onAnchorClick(OnlineAnchor anchor);
    }
}
