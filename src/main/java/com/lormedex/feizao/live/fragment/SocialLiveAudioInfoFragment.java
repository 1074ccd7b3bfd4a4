/*
 * Audio-room anchor seat panel built on the social camera info fragment. Each seat's click either
 * opens the gift panel or seat controls, or posts a request to link when the seat is not playing.
 * The anchor-control presenter drives the host avatar and ripple lock state, seat lock and unlock
 * confirmations, and a reusable invitation dialog. startCameraPreview marks a single best and a
 * single worst scoring playing seat before it rebinds the list. setControlColor hands the room
 * over to the anchors activity after disabling the socket pool.
 */
package com.lormedex.feizao.live.fragment;

import android.os.Bundle;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.UrlActivity;
import com.lormedex.feizao.android.util.DialogUtils;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.live.activity.SocialLiveAudioAnchorsActivity;
import com.lormedex.feizao.live.activity.SocialLiveAudioUserActivity;
import com.lormedex.feizao.live.contract.AnchorControlContract;
import com.lormedex.feizao.live.contract.SocialCameraContract;
import com.lormedex.feizao.live.itembinder.SocialLiveCameraItemBinder;
import com.lormedex.feizao.live.model.SocialLiveAnchorCameraInfoBean;
import com.lormedex.feizao.live.model.event.ShowGiftPanelEvent;
import com.lormedex.feizao.live.model.event.SocialLiveCameraIWantLinkEvent;
import com.lormedex.feizao.live.presenter.SocialLiveAudioInfoPresenter;
import com.lormedex.feizao.ui.ConfirmDialog;
import com.lormedex.feizao.ui.widget.CornerImageView;
import com.lormedex.feizao.ui.widget.RippleView;
import com.lormedex.feizao.websocket.live.LiveSocketPool;
import com.gj.basemodule.image.ImageLoader;

import java.util.List;

import com.orhanobut.logger.Logger;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.util.AppUtils;

/**
 * 社交直播间主播信息(语音)
 */
public class SocialLiveAudioInfoFragment extends SocialLiveCameraInfoFragment implements AnchorControlContract.AnchorControlPresenter{
    
    private RippleView rippleView;
    private CornerImageView hostAvatarView;
    private AnchorControlContract.AnchorControlView audioPresenter;
    /**
     * Built once in resetControl and reused, so repeated invitations show the same dialog instead
     * of stacking new ones.
     */
    private ConfirmDialog inviteDialog;
    
    public static SocialLiveAudioInfoFragment newInstance(String rid, boolean isHost, boolean isUser) {
        Bundle args = new Bundle();
        args.putString("EXTRA_RID", rid);
        args.putBoolean("extra_host", isHost);
        args.putBoolean("EXTRA_USER", isUser);
        SocialLiveAudioInfoFragment fragment = new SocialLiveAudioInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_social_live_audio_info;
    }

    @Override
    protected SocialCameraContract.SocialCameraView createPresenter(boolean isHostInfo) {
        boolean isHost = getArguments().getBoolean("extra_host", false);
        // One presenter object is kept in audioPresenter for the anchor-control calls and also
        // returned to the base class as its SocialCameraView; the host flag comes from the
        // arguments, with a default of false.
        audioPresenter = new SocialLiveAudioInfoPresenter(this, rid, isHostInfo, isHost);
        return audioPresenter;
    }

    @Override
    protected void initViews() {
        super.initViews();
        hostAvatarView = (CornerImageView) rootView.findViewById(R.id.iv_host_avatar);
        rippleView = (RippleView) rootView.findViewById(R.id.ripple_view);
    }

    @Override
    public void stopCameraPreview() {
        super.stopCameraPreview();
        // After the base class stops the preview, the host avatar is rebound from the selected
        // camera's data.
        bindHostAvatar();
    }

    @Override
    protected void showHostInfo() {
        // Passes index -1 for the host's own entry, where seat clicks pass index + 1.
        showCameraControl(presenter.getSelectedCamera(), -1, false, true);
    }

    private void bindHostAvatar() {
        SocialLiveAnchorCameraInfoBean bean = audioPresenter.getSelectedCamera();
        // An empty or null modHeadPic skips loading and leaves the avatar view as it was;
        // otherwise the default user drawable is used for both the placeholder and the error
        // image.
        if (!TextUtils.isEmpty(bean.modHeadPic)) {
            ImageLoader
                    .getInstance()
                    .loadImage(activity,
                            hostAvatarView,
                            bean.modHeadPic,
                            R.drawable.bg_user_default,
                            R.drawable.bg_user_default
                    );
        }
    }

    @Override
    protected void registerItemBinders(MultiTypeAdapter adapter) {
        adapter.register(SocialLiveAnchorCameraInfoBean.class, new SocialLiveCameraItemBinder(activity, (bean, index, isGift) -> {
                // Fast double clicks are ignored. Every event and control call uses index + 1, so
                // the item at adapter position 0 posts 1.
                if (!Utils.isFastDoubleClick()) {
                    Logger.d("voice. 点击视频区域了。isPlaying:" + bean.isPlaying + " ,isGiftPanel:" + isGift);
                    if (bean.isPlaying) {
                        if (isGift) {
                            // For a playing seat, the gift flag from the binder decides between
                            // the gift panel event and the seat control.
                            EventBus.getDefault().post(new ShowGiftPanelEvent(index+1));
                        } else {
                            showCameraControl(bean, index + 1, true, true);
                        }
                    } else {
                        // A seat that is not playing posts a link request for that seat number.
                        EventBus.getDefault().post(new SocialLiveCameraIWantLinkEvent(index+1));
                    }
                }
                return null;
            })
        );
    }

    @Override
    public void setControlVisible(boolean visible) {
        // Starts the ripple only when it should be visible and is not already running.
        if(visible && !rippleView.isRunning()){
            rippleView.start();
        }else{
            rippleView.stop();
        }
    }

    @Override
    public void setControlIndex(int index) {
        // Rebinds only the one row at that adapter index.
        adapter.notifyItemChanged(index);
    }

    @Override
    protected void showGiftPanel() {
        // The gift panel from the base class opens only when no camera is selected.
        if (!audioPresenter.hasSelectedCamera()) {
            super.showGiftPanel();
        }
    }
    
    @Override
    public void loadControl() {
        // Unlocks first, which hides the host avatar and stops the ripple, then marks every seat
        // bean disabled and rebinds the whole list.
        setControlLocked(false);
        List<SocialLiveAnchorCameraInfoBean> anchorList = audioPresenter.getCameraList();
        for (SocialLiveAnchorCameraInfoBean bean : anchorList) {
            bean.disable = true;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setControlLocked(boolean isLocked) {
        // The locked state shows the host avatar and a running ripple; the unlocked state hides
        // both and stops the ripple.
        hostAvatarView.setVisibility(isLocked ? View.VISIBLE:View.GONE);
        if (isLocked) {
            rippleView.setVisibility(View.VISIBLE);
            rippleView.start();
        }else{
            rippleView.setVisibility(View.GONE);
            rippleView.stop();
        }
    }

    @Override
    public void setControlColor(int col) {
        // The socket pool is disabled before switching activities.
        LiveSocketPool.getInstance().setEnabled(false);

        ((SocialLiveAudioUserActivity) activity).refreshAudioLayer();

        // col is passed through unchanged along with the flag col == 0; for example col 0 passes
        // true and col 2 passes false.
        SocialLiveAudioAnchorsActivity.startAudio(activity, rid, col, col == 0 ? true : false, false);
    }

    @Override
    public void selectControlItem(int index) {
        new ConfirmDialog.Builder(activity)
                .setMessage(AppUtils.getString(R.string.social_audio_unlock_title))
                .setNegativeText(AppUtils.getString(R.string.cancel))
                .setPositiveText(AppUtils.getString(R.string.social_audio_unlock_btn))
                .setMessageGravity(Gravity.CENTER)
                .setPositiveListener(view -> audioPresenter.showControlState(index))
                .build()
                .show();
    }

    @Override
    public void removeControlItem(int index) {
        new ConfirmDialog.Builder(activity)
            .setMessage(AppUtils.getString(R.string.social_audio_lock_title))
            .setNegativeText(AppUtils.getString(R.string.cancel))
            .setPositiveText(AppUtils.getString(R.string.social_audio_lock_btn))
            .setMessageGravity(Gravity.CENTER)
            .setPositiveListener(view -> audioPresenter.showControlLevel(index))
            .build()
            .show();
    }
    
    @Override
    public void resetControl() {
        if (inviteDialog == null) {
            inviteDialog = new ConfirmDialog.Builder(activity)
                    .setMessage(AppUtils.getString(R.string.social_audio_invite_msg))
                    .setNegativeText(AppUtils.getString(R.string.social_audio_invite_refuse))
                    .setPositiveText(AppUtils.getString(R.string.social_audio_invite_accept))
                    .setMessageGravity(Gravity.CENTER)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setOnNegativeClickListener(view -> audioPresenter.onControlClosed())
                    .setPositiveListener(view -> audioPresenter.hideControl())
                    .build();
        }
        // The dialog is shown only when it is not already visible, so a repeated call while it is
        // open has no effect.
        if (!inviteDialog.isShowing()) {
            inviteDialog.show();
        }
    }

    @Override
    public boolean isControlActive() {
        // Returns false before the invitation dialog has ever been built.
        return inviteDialog == null ? false : inviteDialog.isShowing();
    }

    @Override
    public void startCameraPreview() {
        // The loop resets every rank to 0, takes bestScore as the highest totalScore over all
        // entries, playing or not, and worstScore as the lowest among playing entries only.
        int bestCount = 0;
        int worstCount = 0;
        List<SocialLiveAnchorCameraInfoBean> list = presenter.getCameraList();
        int bestScore = -1;
        int worstScore = Integer.MAX_VALUE;
        int playingCount = 0;
        for (SocialLiveAnchorCameraInfoBean anchor : list) {
            if (anchor.isPlaying) {
                playingCount++;
            }
            anchor.totalRankType = 0;
            if (bestScore < anchor.totalScore) {
                bestScore = anchor.totalScore;
            }
            if (worstScore > anchor.totalScore && anchor.isPlaying) {
                worstScore = anchor.totalScore;
            }
        }
        // Ranks are assigned only when more than one seat is playing, so a single playing seat
        // stays unmarked.
        if (playingCount > 1) {
            for (SocialLiveAnchorCameraInfoBean anchor : list) {
                if (bestScore == anchor.totalScore && anchor.isPlaying) {
                    bestCount++;
                }
                if (worstScore == anchor.totalScore && anchor.isPlaying) {
                    worstCount++;
                }
            }
            // Example: playing scores 10, 5 and 5 give bestCount 1 and worstCount 2, so the 10 is
            // marked 1 and neither 5 is marked. If a non-playing entry holds the highest score,
            // bestCount stays 0 and nothing is marked best.
            for (SocialLiveAnchorCameraInfoBean anchor : list) {
                // 只有一个最佳
                if (bestCount == 1 && bestScore == anchor.totalScore) {
                    anchor.totalRankType = 1;
                }
                // 只有一个最差
                if (worstCount == 1 && worstScore == anchor.totalScore) {
                    anchor.totalRankType = 2;
                }
            }
        }
        // The marked list is set as the adapter's items and every row is rebound.
        adapter.setItems(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setControlMode(@StringRes int msgId) {
        AppUtils.showToastRes(msgId);
    }

    @Override
    public void startControl() {
        // Closes the invitation dialog only if it was built and is showing.
        if (inviteDialog != null && inviteDialog.isShowing()) {
            inviteDialog.dismiss();
        }
    }

    @Override
    public void showControlTitle(String avatarUrl) {

        new ConfirmDialog.Builder(activity)
                .setTitle(getResources().getString(R.string.live_multi_anchor_auth))
                .setMessageGravity(Gravity.CENTER)
                .setNegativeText(R.string.cancel)
                .setPositiveText(R.string.to_author)
                .setPositiveListener(v -> UrlActivity.actionStart(activity, avatarUrl,false))
                .build()
                .show();
    }

    @Override
    public void showControlTip(String message) {
        DialogUtils
                .showMessageDialog(activity, message)
                .setCanceledOnTouchOutside(true);
    }


}
