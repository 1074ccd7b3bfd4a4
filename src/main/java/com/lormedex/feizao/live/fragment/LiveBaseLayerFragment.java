/*
 * Hosts the live-room overlay layer. It reads the room ids and social type from the fragment
 * arguments, then attaches or reuses child fragments for the bottom controls, barrage chat and
 * list, activity bar, gift playback, gift panel and a group panel that a subclass supplies.
 * Presenter callbacks arrive through the ShareContract methods. In onError, a "101" code from a
 * gift, barrage or broadcast command becomes a handler message, and handleMessage then shows a
 * single recharge dialog. The recharge page is started under REQUEST_RECHARGE; onActivityResult
 * routes that result back to the presenter and forwards every result to an open share dialog.
 */
package com.lormedex.feizao.live.fragment;

import android.app.Dialog;
import android.arch.lifecycle.LifecycleOwner;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.orhanobut.logger.Logger;
import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.UrlActivity;
import com.lormedex.feizao.android.util.DialogUtils;
import com.lormedex.feizao.android.util.FragmentUtils;
import com.lormedex.feizao.base.BaseFragment;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.common.AppConstants;
import com.lormedex.feizao.common.Exception.LiveException;
import com.lormedex.feizao.common.GTValidateRequest;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.common.share.ShareEntity;
import com.lormedex.feizao.common.share.SocialShareDialog;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.live.activities.LiveCameraStreamActivity;
import com.lormedex.feizao.live.contract.ShareContract;
import com.lormedex.feizao.live.model.LiveCommonInfoBean;
import com.lormedex.feizao.live.model.LiveGame;
import com.lormedex.feizao.live.model.LiveMiniAppBean;
import com.lormedex.feizao.live.presenter.LiveRTCBasePresenter;
import com.lormedex.feizao.ui.SwipeBackLayout;
import com.lormedex.feizao.websocket.SocketConstants;
import com.lormedex.feizao.websocket.live.LiveSocketPool;

import java.lang.ref.WeakReference;
import java.util.List;

import tv.zenlemex.core.util.AppUtils;

public class LiveBaseLayerFragment extends BaseMvpFragment implements ShareContract.SharePresenter {

    /**
     * Set from the "EXTRA_RID" argument in initData(). It is passed to the bottom control, chat
     * and barrage list fragments and to the recharge statistics events.
     */
    protected String roomId;
    /**
     * Must be non-null by the time initGroupFragment() runs; subclasses assign it in
     * createGroupFragment().
     */
    protected BaseFragment groupFragment;

    @BindView(R.id.fy_live_bottom)
    FrameLayout mFyLiveBottom;
    @BindView(R.id.fy_group)
    FrameLayout mFyGroup;
    /**
     * Injected through setPresenter(). It is used without a null check in onActivityResult() and
     * notifyRoomRefresh(), so it must be set before either runs.
     */
    private ShareContract.ShareView presenter;

    public final static int MSG_LACK_BALANCE_GIFT = 0x1105;
    public final static int MSG_LACK_BALANCE_BROADCAST = 0x1213;
    public final static int MSG_LACK_BALANCE_BARRAGE = 0x1214;
    public final static int MSG_LACK_BALANCE_CUSTOM = 0x1215;

    public final static int REQUEST_RECHARGE = 0x201;

    private LiveBottomControlFragment bottomControlFragment;
    private LiveBarrageListFragment barrageListFragment;
    private LiveBarrageChatFragment barrageChatFragment;
    private LiveActiveFragment activeFragment;
    private LiveGiftPlayFragment giftPlayFragment;
    private LiveGiftBottomFragment giftBottomFragment;

    /**
     * Holds the last insufficient-balance dialog, so handleMessage() can skip showing a second one
     * while it is visible and onDestroy() can dismiss it.
     */
    private Dialog dialog;

    /**
     * Null when the layout has no view with id swipebacklayout; every use checks for null first.
     */
    @Nullable
    private SwipeBackLayout swipeBackLayout;

    /**
     * Assigned only in shareMiniApp(); kept so onActivityResult() can pass results on to the open
     * share dialog.
     */
    private SocialShareDialog shareDialog;
    String lastRoomId;
    int socialType;
    //弹幕使用类型，默认为0
    protected int barrageType = 0;
    /**
     * Protected and non-final, so a subclass can override it to build a different presenter for
     * the given room.
     */
    protected  LiveRTCBasePresenter createPresenter(String roomId){
        return new LiveRTCBasePresenter(this,roomId);
    };

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The shared common info prepared here is torn down by LiveCommonInfoBean.onDestroy() in
        // onBackPressed() and releaseCommonInfo().
        LiveCommonInfoBean.init();
        //初始化Presenter
        createPresenter(roomId);
    }

    @Override
    public void setPresenter(ShareContract.ShareView presenter) {
        this.presenter = presenter;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        // Dismiss a still-visible balance dialog so it is not left showing after the fragment is
        // destroyed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_base;
    }

    @Override
    protected void initData() {

        // getArguments() is dereferenced without a check, so the fragment must be created with
        // arguments; a missing "EXTRA_SOCIAL_TYPE" reads as 0.
        roomId = getArguments().getString("EXTRA_RID");
        lastRoomId = getArguments().getString("EXTRA_LAST_RID");
        socialType = getArguments().getInt("EXTRA_SOCIAL_TYPE");

        swipeBackLayout = (SwipeBackLayout) rootView.findViewById(R.id.swipebacklayout);

        if (null != swipeBackLayout) {
            // Attach and enable the swipe gesture here; initListeners() later hooks its mode
            // changes.
            swipeBackLayout.attachToActivity(activity);
            swipeBackLayout.setScrollEnable(true);
        }

        // Each child is first looked up by its container id and is created and added only when
        // absent. A fragment that the child FragmentManager restores after re-creation is
        // therefore reused rather than added twice.
        bottomControlFragment = (LiveBottomControlFragment) getChildFragmentManager().findFragmentById(R.id.fy_live_bottom);
        if (null == bottomControlFragment) {
            bottomControlFragment = LiveBottomControlFragment.newInstance(roomId);
            FragmentUtils.addFragment(getChildFragmentManager(), bottomControlFragment, R.id.fy_live_bottom);
        }

        barrageChatFragment = (LiveBarrageChatFragment) getChildFragmentManager().findFragmentById(R.id.fy_live_barrage_chat);
        if (null == barrageChatFragment) {
            barrageChatFragment = LiveBarrageChatFragment.newInstance(roomId);
            FragmentUtils.addFragment(getChildFragmentManager(), barrageChatFragment, R.id.fy_live_barrage_chat);
        }

        barrageListFragment = (LiveBarrageListFragment) getChildFragmentManager().findFragmentById(R.id.fy_live_barrage);
        if (null == barrageListFragment) {
            barrageListFragment = LiveBarrageListFragment.newInstance(roomId,barrageType);
            FragmentUtils.addFragment(getChildFragmentManager(), barrageListFragment, R.id.fy_live_barrage);
        }

        activeFragment = (LiveActiveFragment) getChildFragmentManager().findFragmentById(R.id.fy_active);
        if (null == activeFragment) {
            // shouldShowActive() and isActiveFloating() decide how the activity bar is built;
            // subclasses override them.
            activeFragment = LiveActiveFragment.newInstance(shouldShowActive(), isActiveFloating());
            FragmentUtils.addFragment(getChildFragmentManager(), activeFragment, R.id.fy_active);
        }
        giftPlayFragment = (LiveGiftPlayFragment) getChildFragmentManager().findFragmentById(R.id.fy_live_gift);
        if (null == giftPlayFragment) {
            giftPlayFragment = LiveGiftPlayFragment.newInstance();
            FragmentUtils.addFragment(getChildFragmentManager(), giftPlayFragment, R.id.fy_live_gift);
        }
        giftBottomFragment = (LiveGiftBottomFragment) getChildFragmentManager().findFragmentById(R.id.fl_gift_view);
        if (null == giftBottomFragment) {
            //传入房间号
            giftBottomFragment = LiveGiftBottomFragment.newInstance(getArguments().getString("EXTRA_RID", ""));
            FragmentUtils.addFragment(getChildFragmentManager(), giftBottomFragment, R.id.fl_gift_view);
        }

        groupFragment = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.fy_group);
        // createGroupFragment() must set groupFragment before initGroupFragment() adds it to
        // fy_group; otherwise initGroupFragment() throws LiveException.
        if (null == groupFragment) {
            createGroupFragment();
            initGroupFragment();
        }
    }

    /**
     * 是否显示活动信息
     */
    protected boolean shouldShowActive() {
        return true;
    }
    /*
    * 活动栏是否显示成浮窗样式
    * */
    protected boolean isActiveFloating(){
        return false;
    }
    @Override
    protected void initListeners() {
        if (null != swipeBackLayout) {
            // The lambda receives the layout's mode flag and passes it to the activity bar to
            // pause or resume rewards.
            swipeBackLayout.setModeChangedLinstener(changed -> {
                if (null != activeFragment) {
                    activeFragment.setRewardsPaused(changed);
                }
            });
        }
    }

    @Override
    public boolean onBackPressed() {
        Logger.i("onBackPressed...");
        // The gift panel gets the back press first. Only when it returns true is the common info
        // released and the result taken from the bottom control; otherwise false is returned and
        // the bottom control is never asked.
        if (giftBottomFragment.onBackPressed()) {
            LiveCommonInfoBean.onDestroy();
            return bottomControlFragment.onBackPressed();
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AppConstants.MAX_COUNT with result 100 restarts the live sockets, REQUEST_RECHARGE (sent
        // by the recharge dialog) reports back to the presenter, and 516 refreshes the bottom
        // control.
        if (requestCode == AppConstants.MAX_COUNT) {
            LogUtil.logDebug2(tag, "onActivityResult REQUEST_CODE_LOGIN " + resultCode);
            if (resultCode == 100) {
                //刷新登录状态
                LiveSocketPool.getInstance().restartSockets();
            }
        } else if (requestCode == REQUEST_RECHARGE) {
            presenter.onShareFinished();
        } else if (requestCode == 516) {
            bottomControlFragment.refreshData();
        }
        // Forwarded for every request code, including those handled above, whenever a share dialog
        // has been created.
        if (null != shareDialog) {
            shareDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 初始化分组组件
     */
    public void initGroupFragment() {
        if (null == groupFragment) {
            throw new LiveException("Please init GroupFragment in initGroupFragment");
        }
        FragmentUtils.addFragment(getChildFragmentManager(), groupFragment, R.id.fy_group);
    }

    ;

    /**
     * 创建分组组件
     */
    public void createGroupFragment() {
    }

    /**
     * 刷新直播间底部面板
     *
     * @param show
     */
    public void setBottomControlVisible(boolean show) {
        bottomControlFragment.switchConversationLayout(show);
    }

    /**
     * 控制 分享连接显示情况
     */
    public void setBottomControlActive(boolean isShowAdv){
        bottomControlFragment.setShareVisible(isShowAdv);
    }

    public void refreshBottomControl() {
        bottomControlFragment.hideFirstCharge();
    }

    /*
    * 设置直播间麦位是否处于锁定状态，
    *   锁定状态为true，非锁定状态为false
    * */
    public void setBottomControlLocked(boolean state){
        bottomControlFragment.setMicState(state);
    }


    @Override
    public void onError(String piErrCode, String errorMsg, String cmd, String extra) {
        LogUtil.logFlagged(tag, "onError  piErrCode, errorMsg, cmd:" + piErrCode + "," + errorMsg + cmd, true);
        // "-300" is checked on its own, outside the else-if chain below. Validation starts and the
        // rest of the method still runs for the same error.
        if ("-300".equals(piErrCode)) {
            GTValidateRequest.getInstance().validate(new WeakReference<>(activity));
        }
        // A "101" code from onSendGift, onSendBarrage or onBroadCast becomes a handler message
        // instead of a toast. For example, cmd "onSendBarrage" with "101" posts
        // MSG_LACK_BALANCE_BARRAGE, which handleMessage() shows as the barrage recharge dialog.
        if ("onSendGift".equals(cmd) && "101".equals(piErrCode)) {
            sendEmptyMessage(MSG_LACK_BALANCE_GIFT);
        } else if ("onSendBarrage".equals(cmd) && "101".equals(piErrCode)) {
            sendEmptyMessage(MSG_LACK_BALANCE_BARRAGE);
        } else if ("onBroadCast".equals(cmd) && "101".equals(piErrCode)) {
            sendEmptyMessage(MSG_LACK_BALANCE_BROADCAST);
        } else {
            // Connection-status errors are also appended to the chat. Code "100" stops there; any
            // other code also shows a toast.
            if ("onConnectStatus".equals(cmd)) {
                barrageChatFragment.appendMessage(barrageChatFragment.buildSpannableMessage(errorMsg));
                if("100".equals(piErrCode))
                    return;
            }
            AppUtils.showToast(errorMsg);
        }
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case MSG_LACK_BALANCE_GIFT:
            case MSG_LACK_BALANCE_BROADCAST:
            case MSG_LACK_BALANCE_BARRAGE:
            case MSG_LACK_BALANCE_CUSTOM:
                // Only one balance dialog at a time: a message that arrives while one is visible
                // is dropped.
                if(dialog==null||!dialog.isShowing()) {
                    DialogInterface.OnClickListener sureListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //购买火豆接口
                            StatLogger.getInstance().logPlainEvent("rechargeInNotSufficientFundsBox");
                            String url = UrlConfig.getUrl(UrlConfig.RECHARGE_URL + "?via=room");
                            // This flag is true only when the host is LiveCameraStreamActivity.
                            // The page's result returns through onActivityResult() under
                            // REQUEST_RECHARGE.
                            boolean recharge = activity instanceof LiveCameraStreamActivity;
                            UrlActivity.actionStart(activity, url,   recharge, REQUEST_RECHARGE, null, false, false, 8);
                            StatLogger.getInstance().logRoomEvent("ClickRechargeButtonOfInsufficientBalancePanel", roomId);
                        }
                    };
                    DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            StatLogger.getInstance().logRoomEvent("ClickCancelButtonOfInsufficientBalancePanel", roomId);
                        }
                    };
                    // titleId stays -1 only for MSG_LACK_BALANCE_CUSTOM, which selects the
                    // plain-title dialog below. That message must carry a non-null obj, since its
                    // toString() becomes the title.
                    int titleId = -1;
                    String title = "";
                    if (msg.what == MSG_LACK_BALANCE_BROADCAST) {
                        titleId = R.string.live_blance_lack_tip_for_broadcast;
                    } else if (msg.what == MSG_LACK_BALANCE_BARRAGE) {
                        titleId = R.string.live_blance_lack_tip_for_danmu;
                    } else if (msg.what == MSG_LACK_BALANCE_CUSTOM) {
                        title = msg.obj.toString();
                    } else {
                        // The final else covers MSG_LACK_BALANCE_GIFT.
                        titleId = R.string.live_blance_lack_tip_for_gift;
                    }
                    if (titleId != -1) {

                        dialog = DialogUtils.showTwoButtonDialogByRes(activity, titleId,
                                R.string.recharge, R.string.cancel, sureListener, cancelListener);
                    } else {
                        dialog = DialogUtils.showTwoButtonDialogByTitle(activity, title,
                                R.string.recharge, R.string.cancel, sureListener, cancelListener);
                    }
                }
                break;
        }
    }
    @Override
    public void shareGames(List<LiveGame> games) {
        bottomControlFragment.showGames(games);
    }

    public void notifyRoomRefresh() {
        presenter.onShareStarted();
    }

    @Override
    public void shareMiniApp(ShareEntity shareEntity, LiveMiniAppBean miniAppInfo) {
        shareDialog = SocialShareDialog.newInstance(shareEntity, miniAppInfo, false,false);
        shareDialog.show(getChildFragmentManager(), null);
        // A successful share is reported over the live socket as SHARE_SUCCESS.
        shareDialog.setShareCallback(() -> LiveSocketPool.getInstance().sendStatus(SocketConstants.SHARE_SUCCESS));
    }

    public void releaseCommonInfo(){
        // Releases the common info set up by LiveCommonInfoBean.init() in initData(Bundle);
        // onBackPressed() makes the same call.
        LiveCommonInfoBean.onDestroy();
    }

    @Override
    public void setShareEnabled(boolean enabled) {
        if (null != swipeBackLayout) {
        }
    }

}
