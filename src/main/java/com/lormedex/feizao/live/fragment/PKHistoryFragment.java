/*
 * Lists past PK opponents in a RecyclerView through a MultiTypeAdapter. Tapping an entry opens a
 * PkAffirmDialog that shows the opponent's nickname and offers the PK durations passed in the
 * arguments. Choosing there sends invitePk with the opponent's pkUid, the current user's id and
 * the selected time. The presenter field comes from setPresenter and serves both retry and invite.
 * loadPkHistory ends the hosting activity with RESULT_OK.
 */
package com.lormedex.feizao.live.fragment;

import android.app.Activity;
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
import com.lormedex.feizao.live.contract.PkHistoryContract;
import com.lormedex.feizao.live.itembinder.PKHistoryBinder;
import com.lormedex.feizao.live.model.LivePKHistory;
import com.lormedex.feizao.live.pk.widget.PkAffirmDialog;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * <p>
 * PK 历史记录
 */
public class PKHistoryFragment extends SuperBaseFragment implements PkHistoryContract.PkHistoryPresenter {

    /**
     * Injected through setPresenter. It must be set before onRetry or an invite runs, because both
     * call it.
     */
    private PkHistoryContract.PkHistoryView presenter;

    private MultiTypeAdapter adapter;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Duration options read from the arguments in initMembers and handed as-is to each confirm
     * dialog.
     */
    private int[] times;
    @BindView(com.sobot.chat.R.id.tvTitle)
    TextView mTopTitle;

    private static final String extraTimesKey = "extra_times";

    public static PKHistoryFragment newInstance(int[] pkTimes) {
        PKHistoryFragment fragment = new PKHistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putIntArray(extraTimesKey, pkTimes);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void onRetry() {
        presenter.loadHistory();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pk_history;
    }

    @Override
    protected void initViews() {
        mTopTitle.setText(R.string.pk_history);
        initLoadingLayout();
    }

    @Override
    protected void initMembers() {
        times = getArguments().getIntArray(extraTimesKey);
    }

    private void initLoadingLayout() {
        adapter = new MultiTypeAdapter();
        PKHistoryBinder binder = new PKHistoryBinder(activity);
        // Each row tap opens a new confirm dialog for that row's history entry.
        binder.setListener(history -> {
            showAffirmDialog(history);
        });
        adapter.register(LivePKHistory.class, binder);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {

    }

    private void showAffirmDialog(LivePKHistory history) {
        PkAffirmDialog dialog = new PkAffirmDialog(activity);
        dialog.setPkMessage(history.nickname)
                .setNegativeListener(v -> {
                    // The invite goes out from the negative button, and the dialog closes only
                    // after the call is made.
                    presenter.invitePk(history.pkUid, UserInfoConfig.getInstance().id, dialog.getSelectedTime());
                    dialog.dismiss();
                })
                .setTimeOptions(times)
                .show();
    }

    @Override
    public void showPkHistory(List<LivePKHistory> list) {
        // The new list replaces all items, and notifyDataSetChanged redraws every row.
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void loadPkHistory() {
        // Sets RESULT_OK before finishing so the activity that started this screen can tell it
        // from a plain back press.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @OnClick(com.xiaolajiaozb.tv.R.id.rlBack)
    public void onBackClick() {
        // Finishes without setting a result, unlike loadPkHistory.
        activity.finish();
    }

    @Override
    public void setPresenter(PkHistoryContract.PkHistoryView view) {
        this.presenter = view;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }
}
