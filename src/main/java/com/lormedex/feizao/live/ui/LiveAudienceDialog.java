/*
 * Bottom sheet created by newInstance with a room id in its arguments; initWidget wires a list
 * adapter whose row binder receives the callback, and initData fetches the audience on an io
 * thread and shows it on the main thread. setCallback must come before initWidget, because the
 * binder is handed the callback then and a later call never reaches it. A null or empty reply
 * shows the empty text and a count of zero.
 */
package com.lormedex.feizao.live.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseBottomSheetDialogFragment;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.fragment.LiveChatFragment;
import com.lormedex.feizao.live.itembinder.LiveAudienceViewBinder;
import com.lormedex.feizao.live.model.http.GetLiveAudiences;
import com.lormedex.feizao.live.model.http.LiveAudience;
import com.sytadex.lib.network.ApiObserver;

import java.util.Collections;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The users in a live room now (/room/getOnlineUsers): their count and, one a row, each with the
 * avatar, name and badges; a tapped row goes to the room's callback, which opens the user's card.
 */
public class LiveAudienceDialog extends BaseBottomSheetDialogFragment {

    private static final String EXTRA_RID = "rid";

    private final MultiTypeAdapter adapter = new MultiTypeAdapter();
    private TextView titleView;
    private TextView emptyView;
    private LiveChatFragment.ChatCallback callback;

    /**
     * The room id goes into the arguments bundle, so it survives fragment recreation and initData
     * reads it back under EXTRA_RID.
     */
    public static LiveAudienceDialog newInstance(String rid) {
        LiveAudienceDialog dialog = new LiveAudienceDialog();
        Bundle args = new Bundle();
        args.putString(EXTRA_RID, rid);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * Returns this so it can chain after newInstance.
     */
    public LiveAudienceDialog setCallback(LiveChatFragment.ChatCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_live_audience;
    }

    @Override
    protected void initWidget(View view) {
        titleView = view.findViewById(R.id.tvTitle);
        emptyView = view.findViewById(R.id.tvEmpty);
        RecyclerView list = view.findViewById(R.id.recyclerView);
        adapter.register(LiveAudience.class, new LiveAudienceViewBinder(callback));
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initData() {
        // Relies on the arguments bundle that newInstance sets.
        LiveRoomApi.getInstance().getOnlineAudiences(getArguments().getString(EXTRA_RID))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<GetLiveAudiences>() {
                    @Override
                    public void onNext(GetLiveAudiences audiences) {
                        // A null list becomes an empty one, so showAudiences never receives null.
                        showAudiences(audiences.getLists() == null ? Collections.emptyList() : audiences.getLists());
                    }
                });
    }

    private void showAudiences(List<LiveAudience> audiences) {
        // The reply can arrive after the dialog is removed; then getString and the views are left
        // alone.
        if (!isAdded()) {
            return;
        }
        // The list size fills the title's format argument, e.g. three users pass 3.
        titleView.setText(getString(R.string.live_audience_title, audiences.size()));
        emptyView.setVisibility(audiences.isEmpty() ? View.VISIBLE : View.GONE);
        // The whole list is replaced and redrawn each time, with no diffing.
        adapter.setItems(audiences);
        adapter.notifyDataSetChanged();
    }
}
