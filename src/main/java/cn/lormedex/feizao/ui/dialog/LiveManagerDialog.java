package cn.lormedex.feizao.ui.dialog;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.itembinder.LiveRoomManagerItemBinder;
import com.lormedex.feizao.live.model.RoomManager;
import com.lormedex.feizao.ui.widget.SuperLoadingLayout;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;
import tv.zenlemex.core.util.AppUtils;

/**
 * 直播间管理员列表dialog
 *
 */
public class LiveManagerDialog extends BaseDialog {

    private Context context2;

    private String roomId;

    private MultiTypeAdapter adapter;

    private TextView countText;

    private RecyclerView recyclerView;

    private SuperLoadingLayout loadingLayout;
    private List<RoomManager> managers;

    public LiveManagerDialog(Context content, String roomId) {
        super(content, R.layout.dialog_live_manager_layout);
        context2 = content;
        this.roomId = roomId;
        dialog.setCanceledOnTouchOutside(true);
        // 设置dialog外是否能取消
        dialog.setCancelable(true);

        initViews();

        initAdapter();

        loadManagers();
    }

    private void initViews() {
        countText = (TextView) findView(R.id.live_manager_tv_num);
        recyclerView = (RecyclerView) findView(com.xiaolajiaozb.tv.R.id.recyclerView);
        loadingLayout = (SuperLoadingLayout) findView(com.xiaolajiaozb.tv.R.id.loadingPager);

        updateCount(0);
    }

    // 加载状态: 0 加载中, 1 无数据, 2 出错, 3 有数据
    private void loadManagers() {
        loadingLayout.setState(SuperLoadingLayout.STATE_LOADING);
        LiveRoomApi.getInstance().getRoomManagers(roomId).as(
                AutoDispose.autoDisposable(
                        AndroidLifecycleScopeProvider.from(
                                (BaseFragmentActivity) context2, Lifecycle.Event.ON_DESTROY))).subscribe(new ApiObserver<List<RoomManager>>() {
            @Override
            public void onNext(List<RoomManager> data) {
                updateManagers(data);
            }

            @Override
            protected boolean onApiFailed(ApiException e) {
                loadingLayout.setState(SuperLoadingLayout.STATE_ERROR);
                return true;
            }

            @Override
            protected boolean onNetworkError(NetworkException e) {
                loadingLayout.setState(SuperLoadingLayout.STATE_ERROR);
                return true;
            }
        });
    }

    private void updateManagers(List<RoomManager> managers) {
        this.managers = managers;
        adapter.setItems(this.managers);
        adapter.notifyDataSetChanged();
        updateCount(managers == null ? 0 : managers.size());
        if (managers == null || managers.size() == 0) {
            loadingLayout.setState(SuperLoadingLayout.STATE_EMPTY);
            TextView tvEmpty = (TextView) findView(com.xiaolajiaozb.tv.R.id.tvEmpty);
            tvEmpty.setText(R.string.live_manager_list_data_empty);
        } else {
            loadingLayout.setState(SuperLoadingLayout.STATE_CONTENT);
        }
    }

    private void updateCount(int count) {
        countText.setText(AppUtils.getFormattedString(R.string.live_manager_num, count));
    }

    private void initAdapter() {
        adapter = new MultiTypeAdapter();
        adapter.register(RoomManager.class, new LiveRoomManagerItemBinder((BaseFragmentActivity) context2, position -> {
            managers.remove(position);
            adapter.notifyItemRemoved(position);
            updateCount(managers.size());
        }));
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context2));
    }
}
