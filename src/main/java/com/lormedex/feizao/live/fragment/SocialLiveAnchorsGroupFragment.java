/*
 * Shows an apply or waiting area plus two child fragments, and manages a bottom sheet of waiting
 * anchors. onCreate reads the host flag and room id and builds a SocialLiveAnchorsGroupPresenter;
 * the presenter field is set only via setPresenter or onResult. initViews adds the room-info and
 * camera-info child fragments and sets up the apply area differently for host and guest. A host
 * tap loads waiting anchors into the sheet and prunes each one once it is agreed to, while a guest
 * tap opens a confirm dialog whose positive button calls refreshWaitingList.
 */
package com.lormedex.feizao.live.fragment;

import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.live.contract.WaitingAnchorContract;
import com.lormedex.feizao.live.model.SocialLiveConfig;
import com.lormedex.feizao.live.model.http.WaitingAnchor;
import com.lormedex.feizao.live.presenter.SocialLiveAnchorsGroupPresenter;
import com.lormedex.feizao.ui.SocialLiveWaitingBottomSheetFragment;
import com.lormedex.feizao.ui.ConfirmDialog;
import com.lormedex.feizao.ui.widget.CornerImageView;
import com.gj.basemodule.image.ImageLoader;
import com.sytadex.lib.network.ApiObserver;

import java.util.List;

import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.NetworkUtils;

public class SocialLiveAnchorsGroupFragment extends BaseSocialLiveUserFragment implements
        WaitingAnchorContract.WaitingAnchorPresenter {

    /**
     * Read once in onCreate from the extra_host argument; it picks the host or guest layout in
     * initViews and the action in onApplyClick.
     */
    protected boolean isHost;

    private WaitingAnchorContract.WaitingAnchorView presenter;
    /**
     * Created lazily on the first host tap with a non-empty waiting list and reused after that; it
     * can still be null while the list is empty.
     */
    private SocialLiveWaitingBottomSheetFragment waitingFragment;
    private String roomId;

    @BindView(R.id.iv_avatar)
    public CornerImageView mIvAvatar;
    @BindView(R.id.tv_i_want_link)
    public TextView mTvApply;
    @BindView(R.id.iv_apply)
    public ImageView mIvApply;
    @BindView(R.id.ll_apply)
    public ViewGroup mLlApply;

    /**
     * Copies the given bundle, so later edits by the caller do not change this fragment's
     * arguments; the bundle must carry EXTRA_RID and extra_host.
     */
    public static SocialLiveAnchorsGroupFragment newInstance(Bundle bundle) {
        SocialLiveAnchorsGroupFragment fragment = new SocialLiveAnchorsGroupFragment();
        fragment.setArguments(new Bundle(bundle));
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        isHost = bundle.getBoolean("extra_host");
        roomId = bundle.getString("EXTRA_RID");
        new SocialLiveAnchorsGroupPresenter(this, roomId, isHost);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Calls release on the presenter after the base data setup; presenter must already be set
        // here, or this throws NullPointerException.
        presenter.release();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_social_live_anchors_group;
    }

    @Override
    protected void initViews() {
        addChildFragments();
        // A guest sees the cut icon and a disconnect label instead of the avatar; the host sees
        // the avatar and a waiting count that starts at 0 through removeWaitingAt.
        if (!isHost) {
            mIvApply.setVisibility(View.VISIBLE);
            mIvAvatar.setVisibility(View.GONE);
            mIvApply.setImageResource(R.drawable.icon_live_cut);
            mTvApply.setText(R.string.disconnect_call);
        } else {
            mIvAvatar.setVisibility(View.VISIBLE);
            mIvApply.setVisibility(View.GONE);
            removeWaitingAt(0);
        }
    }

    private void addChildFragments() {
        // Each child is added only if its container holds no fragment, which avoids a second copy
        // when the child fragment manager has already restored one after recreation.
        if (getChildFragmentManager().findFragmentById(R.id.fl_room_info) == null) {
            Fragment roomFrag = createRoomFragment(roomId, isHost);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_room_info, roomFrag)
                    .commit();
        }
        if (getChildFragmentManager().findFragmentById(R.id.fl_camera_info) == null) {
            Fragment cameraFrag = createCameraFragment(roomId, isHost);
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_camera_info, cameraFrag)
                    .commit();
        }
    }

    /**
     * Overridable hook; by default it returns a camera-info fragment with false as the last
     * argument.
     */
    protected Fragment createCameraFragment(String roomId, boolean isOwner) {
        return SocialLiveCameraInfoFragment.newInstance(roomId, isOwner, false);
    }

    protected Fragment createRoomFragment(String roomId, boolean isOwner) {
        return SocialLiveRoomInfoFragment.newInstance(roomId, true, isOwner, false, null, -1);
    }

    @Override
    protected void initListeners() {
        mLlApply.setOnClickListener(v -> onApplyClick());
    }

    @Override
    public void setPresenter(WaitingAnchorContract.WaitingAnchorView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(WaitingAnchorContract.WaitingAnchorView presenter) {
        this.presenter = presenter;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    public void onApplyClick() {
        if (isHost) {
            loadWaitingAnchors();
        } else {
            showOfflineDialog();
        }
    }

    private void showOfflineDialog() {
        String disconnectTips = TextUtils.isEmpty(SocialLiveConfig.sCloseConnMsg) ?
                AppUtils.getString(R.string.anchor_offline_lint) : SocialLiveConfig.sCloseConnMsg;
        new ConfirmDialog.Builder(activity)
                .setMessage(disconnectTips)
                .setNegativeText(AppUtils.getString(R.string.stay))
                .setPositiveText(AppUtils.getString(R.string.offline))
                .setPositiveListener(v -> {
                    // The positive button only asks the presenter to refresh the waiting list.
                    presenter.refreshWaitingList();
                }).build().show();
    }

    @Override
    public void startWaiting() {
        // A non-empty message in SocialLiveConfig wins; otherwise the local string resource is
        // shown, the same fallback rule that showOfflineDialog uses.
        String quiteTips = TextUtils.isEmpty(SocialLiveConfig.sLeaveRoomMsg) ?
                AppUtils.getString(R.string.anchor_logout_lint) : SocialLiveConfig.sLeaveRoomMsg;
        new ConfirmDialog.Builder(activity)
                .setMessage(quiteTips)
                .setNegativeText(AppUtils.getString(R.string.stay))
                .setPositiveText(AppUtils.getString(R.string.exit_room))
                .setPositiveListener(v -> {
                    presenter.clearWaitingList();
                }).build().show();
    }

    @Override
    public void stopWaiting() {
        // Host variant of startWaiting: fixed host strings, no config override, and the same
        // clearWaitingList call on confirm.
        new ConfirmDialog.Builder(activity)
                .setMessage(AppUtils.getString(R.string.host_logout_lint))
                .setNegativeText(AppUtils.getString(R.string.host_stay))
                .setPositiveText(AppUtils.getString(R.string.host_offline))
                .setPositiveListener(v -> {
                    presenter.clearWaitingList();
                }).build().show();
    }

    @Override
    public void removeWaitingAt(int size) {
        mTvApply.setText(AppUtils.getFormattedString(R.string.wating_count, size));
    }

    @Override
    public void loadWaitingAnchors() {
        // The checks run in order and each can end the call: a fast repeat tap, no network, then
        // an empty waiting list. On the empty path the list is reloaded with showResult false,
        // which never touches waitingFragment, and that fragment may not exist yet.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(AppUtils.getContext())) {
            AppUtils.showToastRes(R.string.net_err_not_force);
            return;
        }
        if (presenter.isWaitingListEmpty()) {
            AppUtils.showToastRes(R.string.no_user_waiting);
            loadWaitingList(false);
            return;
        }
        if (waitingFragment == null) {
            waitingFragment = SocialLiveWaitingBottomSheetFragment.newInstance(true);
            // Agreeing sends the result request for that anchor; on success the anchor is removed
            // from the sheet's own list and the sheet is refreshed. A fast repeat tap is ignored.
            waitingFragment.setAgreeBlock(anchor -> {
                if (!Utils.isFastDoubleClick()) {
                    presenter.fetchWaitingAnchorResult(anchor).subscribe(new ApiObserver() {
                        @Override
                        public void onNext(Object o) {
                            onApplyResult((NetworkResponse) o);
                        }

                        public void onApplyResult(NetworkResponse result) {
                            List<WaitingAnchor> list = waitingFragment.getDatas();
                            if (list != null) {
                                list.remove(anchor);
                                waitingFragment.notifyDataSetChanged();
                            }
                        }
                    });
                }
                return null;
            });
        }
        // The sheet is shown only if it is not already added, and the list load is deferred to the
        // sheet's finish-inflate callback, which then fills the sheet.
        if (!waitingFragment.isAdded()) {
            waitingFragment.show(getChildFragmentManager(), null);
            waitingFragment.setFinishInflateBlock(() -> {
                loadWaitingList(true);
                return null;
            });
        }
    }

    private void loadWaitingList(boolean showResult) {
        presenter.fetchWaitingAnchors().subscribe(new ApiObserver() {
            @Override
            public void onNext(Object o) {
                onWaitingListLoaded((List) o);
            }

            public void onWaitingListLoaded(List<WaitingAnchor> list) {
                // With showResult false the sheet is left alone. A non-empty result puts the first
                // anchor's picture in the avatar and the list size in the label, so five anchors
                // give a count of 5; an empty result changes neither.
                if (showResult) {
                    waitingFragment.setDatas(list);
                }
                if (list.size() > 0) {
                    inviteWaitingAnchor(list.get(0).headPic);
                    removeWaitingAt(list.size());
                }
            }
        });
    }

    @Override
    public void inviteWaitingAnchor(String headPic) {
        // The same default drawable is passed for both fallback image arguments.
        ImageLoader.getInstance().loadImage(activity, mIvAvatar, headPic, R.drawable.bg_user_default,
                R.drawable.bg_user_default);
    }
}
