/*
 * Bottom strip that lists a room's anchor cameras for viewers. initData creates the presenter for
 * rid, and initViews sets up a multi-type adapter for SocialLiveAnchorCameraInfoBean items. The
 * contract methods showAnchorList and searchAnchorList fill the list and the room number line. The
 * two annotated views are filled by the binding class
 * SocialLiveCameraInfoBottomFragment_ViewBinding.
 */
package com.lormedex.feizao.live.fragment;

import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.live.contract.SocialAnchorListContract;
import com.lormedex.feizao.live.itembinder.AnchorCameraItemBinder;
import com.lormedex.feizao.live.model.SocialLiveAnchorCameraInfoBean;
import com.lormedex.feizao.live.presenter.SocialLiveCameraInfoBottomPresenter;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import tv.zenlemex.core.util.AppUtils;

public class SocialLiveCameraInfoBottomFragment extends BaseSocialLiveUserFragment implements
        SocialAnchorListContract.SocialAnchorListPresenter {
    @BindView(R.id.tv_room_num)
    TextView mTvRoomNum;
    @BindView(R.id.recycler_video_views)
    RecyclerView mRecyclerView;

    private MultiTypeAdapter adapter;

    private SocialAnchorListContract.SocialAnchorListView presenter;

    public static SocialLiveCameraInfoBottomFragment newInstance(String rid) {
        Bundle bundle = new Bundle();
        SocialLiveCameraInfoBottomFragment fragment = new SocialLiveCameraInfoBottomFragment();
        bundle.putString("EXTRA_RID", rid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_social_live_user_camera_info_bottom;
    }

    @Override
    protected void initData() {
        super.initData();
        setPresenter(new SocialLiveCameraInfoBottomPresenter(this, rid, true));
    }

    @Override
    protected void initViews() {
        adapter = new MultiTypeAdapter();
        // Each item's callback ignores its integer argument and asks the presenter to reload the
        // whole anchor list; the null return satisfies the callback's type. mRecyclerView must
        // already be bound when this runs.
        adapter.register(SocialLiveAnchorCameraInfoBean.class, new AnchorCameraItemBinder(activity,
                integer -> {
                    presenter.refreshAnchorList();
                    return null;
                }));
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void setPresenter(SocialAnchorListContract.SocialAnchorListView presenter) {
        this.presenter = presenter;
    }

    /**
     * Does the same as setPresenter: it replaces the presenter that the item callback uses.
     */
    @Override
    public void onResult(SocialAnchorListContract.SocialAnchorListView presenter) {
        setPresenter(presenter);
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void showAnchorList(List<SocialLiveAnchorCameraInfoBean> bean) {
        // The list is replaced in full and redrawn with notifyDataSetChanged, with no per-item
        // diff.
        adapter.setItems(bean);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void searchAnchorList(String bean) {
        // The string passed in is put into the live_current_uid format and shown in the room
        // number view.
        String currentUid = AppUtils.getFormattedString(R.string.live_current_uid, bean);
        mTvRoomNum.setText(currentUid);
    }
}
