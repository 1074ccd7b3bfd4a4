/*
 * Drives the live room's on-screen events from one message handler: gift combos and coin totals, a
 * queue of full-screen gift effects, low-balance recharge dialogs, the guard list, mount entry
 * effects, anchor level-ups and a badge cover image. Gift and mount effects are queued and shown
 * one at a time. The giftAnimating flag and playingMountCount gate each queue, and a finished or
 * failed effect sends the same message again so the next entry is polled. The listener classes
 * turn chat clicks, touches and barrage toggles into calls on the shared room state: roomInfo,
 * adminIds and the chat input hint.
 */
package com.lormedex.feizao.live.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.lormedex.feizao.activities.UrlActivity;
import com.lormedex.feizao.adapters.ModeratorGuardAdapter;
import com.lormedex.feizao.android.util.DialogUtils;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.Analytics;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.danmu.DanmuBase.BroadcastDanmakuChannel;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.live.fragment.LiveChatFragment;
import com.lormedex.feizao.live.model.LiveBoxBean;
import com.lormedex.feizao.live.model.LiveBroadcastCard;
import com.lormedex.feizao.live.model.LiveGiftNum;
import com.lormedex.feizao.live.model.LivePKConfig;
import com.lormedex.feizao.live.model.LiveRoomInfoBean;
import com.lormedex.feizao.live.model.LiveRoomInfoMsgDataBean;
import com.lormedex.feizao.live.model.OnBroadcastMessageBean;
import com.lormedex.feizao.live.model.OnInvitePK;
import com.lormedex.feizao.live.model.OnPKClose;
import com.lormedex.feizao.live.model.OnPKEnd;
import com.lormedex.feizao.live.model.OnPKFail;
import com.lormedex.feizao.live.model.OnPKGift;
import com.lormedex.feizao.live.model.OnPKPublish;
import com.lormedex.feizao.live.model.OnPKPunish;
import com.lormedex.feizao.live.model.OnPKResult;
import com.lormedex.feizao.live.model.OnPKStart;
import com.lormedex.feizao.live.model.OnPlayAnimationBean;
import com.lormedex.feizao.live.model.OnRefusePK;
import com.lormedex.feizao.live.model.OnSendGifBean;
import com.lormedex.feizao.live.model.http.LiveAnchorGuard;
import com.lormedex.feizao.live.pk.LivePKView;
import com.lormedex.feizao.live.presenter.contract.FansMedalCallback;
import com.lormedex.feizao.live.ui.CameraPreviewRelativeView;
import com.lormedex.feizao.live.ui.GiftPanelView;
import com.lormedex.feizao.live.ui.LiveFansMedalLayout;
import com.lormedex.feizao.live.ui.livebox.LiveBoxLayout;
import com.lormedex.feizao.ui.FavorLayout;
import com.lormedex.feizao.ui.HorizontalListView;
import com.lormedex.feizao.websocket.live.LiveMessageListener;
import com.gj.basemodule.image.ImageLoader;
import com.gj.effect.EffectComposition;
import com.gj.effect.EffectListener;
import com.gj.effect.EffectLoader;
import com.gj.effect.GJEffectView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sytadex.lib.network.RxLoadTask;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import org.json.JSONObject;
import tv.zenlemex.core.util.AppUtils;

/**
 * The lint check for activities not declared in the manifest is silenced here. One instance also
 * receives click, fan-medal, camera-preview and live-socket callbacks through the interfaces it
 * implements.
 */
@SuppressLint("Registered")
public class LiveBaseActivity extends BaseFragmentActivity
        implements View.OnClickListener,
        FansMedalCallback,
        CameraPreviewRelativeView.CameraPreviewCallback,
        LiveFansMedalLayout.FansEmblemCallback,
        LiveMessageListener {// 上次观看的房间id
    /**
     * Passed to UrlActivity.actionStart when the recharge page opens from the low-balance dialog,
     * so that page's result returns under this request code.
     */
    public static final int REQUEST_CODE_LIVE = 513;

    public static class Placeholder {}

    // 房间信息
    protected LiveRoomInfoBean roomInfo;

    // 当前用户id
    protected String userId;

    // 当前房间主播id
    protected String anchorId;

    protected BroadcastDanmakuChannel danmakuChannel;

    // 聊天输入框
    private EditText chatInput;

    // 礼物面板
    private GiftPanelView giftPanel;

    // 主播升级消息队列
    private BlockingQueue<JSONObject> moderatorQueue;

    // 进场座驾等待队列
    private BlockingQueue<Map<String, String>> mMapQueue;
    // 管理员id
    protected List<String> adminIds;

    /**
     * True while a gift effect is loading or playing. Message 4359 only polls giftEffectQueue
     * while this is false, and the end and load-failure callbacks reset it and send 4359 again, so
     * queued effects never overlap.
     */
    private boolean giftAnimating;
    // 礼物堆积队列
    private BlockingQueue<OnSendGifBean> giftEffectQueue;
    // 礼物combo动画布局
    protected List<RelativeLayout> giftEffectLayouts;
    // 送礼物，连击倍数队列
    protected BlockingQueue<String> bonusQueue;

    // 宝箱
    private LiveBoxLayout boxLayout;
    // 广播卡
    private ImageView broadcastCardIcon;
    // 福利宝箱布局
    private RelativeLayout welfareBoxLayout;

    /**
     * Shows the running earnCoin total, which rises by gift cost in 4358, by guard cost in 4369
     * and by the Integer amount carried by 4370.
     */
    private TextView earnCoinView;

    // 点赞动画布局
    private FavorLayout favorLayout;
    // 有关PK的控制
    protected LivePKView pkView;

    // 在线人数
    protected TextView audienceCountView;
    /**
     * Each entry maps the KEY_ constants below to strings. Message 12289 displays only the last
     * entry, and an empty list hides the cover image.
     */
    protected ArrayList<SparseArray<String>> badgeList;

    /**
     * Keys into each badgeList SparseArray. Message 12289 stores the value under KEY_SECOND (0) in
     * tag_second, KEY_FIRST (1) in tag_first and KEY_THIRD (2) in tag_three. These fields are
     * static but not final.
     */
    protected static int KEY_SECOND = 0;
    protected static int KEY_FIRST = 1;
    protected static int KEY_THIRD = 2;

    /**
     * Converts a clicked chat user into a role type string for the personal card dialog and
     * forwards link clicks to a half-height web dialog.
     */
    class ChatMessageListener implements LiveChatFragment.ChatCallback {
        @Override
        public void onUserClick(String info, String id, String nickname, String noble) {
            try {
                // The type defaults to "1". The moderator check runs before the admin check, so an
                // anchor who is also listed in adminIds still gets "2".
                String type = "1";
                // 主播
                if (id.equals(roomInfo.moderator.id)) {
                    type = "2";
                } else if (adminIds.contains(id)) {
                    type = "3";
                }
                // 6、7为贵族
                if (!TextUtils.isEmpty(noble) && (noble.equals("6") || noble.equals("7"))) {
                    type = noble;
                }
                // A non-empty info is HTML, which Html.fromHtml reduces to plain text; an empty
                // info passes null to the dialog.
                if (TextUtils.isEmpty(info)) {
                    showPersonalCardDialog(null, type, id, nickname);
                } else {
                    showPersonalCardDialog(Html.fromHtml(info).toString(), type, id, nickname);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        @Override
        public void onLinkClick(String info) {
            showHalfWebViewDialog(info, 4);
        }
    }

    /**
     * Expects each clicked view to carry a JSONObject tag. Any other tag type throws
     * ClassCastException, which is caught and printed, so handleJsonTag is skipped.
     */
    private class JsonTagClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                JSONObject data = (JSONObject) v.getTag();
                handleJsonTag(data);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    // 弹幕开关监听
    private class BarrageToggleListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            barrageInput.setSendMode("0");
            broadcastIcon.setVisibility(View.GONE);
            if (barrageToggle.isChecked()) {
                if (roomExtraInfo != null && roomExtraInfo.hasBarrage) {
                    chatInput.setHint(roomExtraInfo.barrageTxt);
                } else {
                    chatInput.setHint(com.lormedex.feizao.R.string.live_input_danmu_tip);
                }
            } else {
                chatInput.setHint(com.lormedex.feizao.R.string.live_chat_hint);
            }
        }
    }

    /**
     * When the finger lifts, the bottom panels close, and on API 28 or later immersive mode is
     * turned off. Returning false lets the chat view still handle the same touch.
     */
    private class ChatTouchListener implements LiveChatFragment.ChatTouchCallback {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                hideBottomPanels();
                if (Build.VERSION.SDK_INT >= 28) {
                    setImmersiveMode(false);
                }
            }
            return false;
        }
    }

    /**
     * Runs each UI message by its what code; codes without a case are ignored.
     */
    @Override
    protected void handleMessage(Message message) {
        switch (message.what) {
            // 4353 to 4355 show combo layouts 0, 1 and 2, so giftEffectLayouts must hold at least
            // three entries or get throws.
            case 4353:
                showGiftComboLayout(giftEffectLayouts.get(0));
                break;
            case 4354:
                showGiftComboLayout(giftEffectLayouts.get(1));
                break;
            case 4355:
                showGiftComboLayout(giftEffectLayouts.get(2));
                break;
            case 4356:
                audienceCountView.setText(String.valueOf(onlineCount));
                break;
            case 4357:
            case 4627:
            case 4628:
            case 4629: {
                // 余额不足提示
                if (dialog3 != null && dialog3.isShowing()) {
                    break;
                }
                DialogInterface.OnClickListener rechargeListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Analytics.getInstance().onEvent("rechargeInNotSufficientFundsBox");
                        // The recharge URL carries via=room. isStreaming is true only when this
                        // activity is a LiveCameraStreamActivity, and that flag goes to
                        // UrlActivity with REQUEST_CODE_LIVE.
                        String url = UrlConfig.buildUrl(UrlConfig.RECHARGE_PAGE + "?via=room");
                        boolean isStreaming = LiveBaseActivity.this.mActivity instanceof LiveCameraStreamActivity;
                        UrlActivity.actionStart(LiveBaseActivity.this.mActivity, url, isStreaming, REQUEST_CODE_LIVE, null,
                                false, false, 8);
                        Analytics.getInstance()
                                .onEvent("ClickRechargeButtonOfInsufficientBalancePanel", roomInfo.id);
                    }
                };
                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only records an analytics event, and only when roomInfo is set.
                        if (roomInfo != null) {
                            Analytics.getInstance()
                                    .onEvent("ClickCancelButtonOfInsufficientBalancePanel", roomInfo.id);
                        }
                    }
                };
                int tipResId;
                String tipText;
                // 4627 picks the broadcast tip, 4628 the danmu tip and 4357 the gift tip. 4629
                // uses the text from message.obj, which must be non-null, and marks that case with
                // tipResId -1.
                if (message.what == 4627) {
                    tipResId = com.lormedex.feizao.R.string.live_blance_lack_tip_for_broadcast;
                    tipText = "";
                } else if (message.what == 4628) {
                    tipResId = com.lormedex.feizao.R.string.live_blance_lack_tip_for_danmu;
                    tipText = "";
                } else if (message.what == 4629) {
                    tipText = message.obj.toString();
                    tipResId = -1;
                } else {
                    tipResId = com.lormedex.feizao.R.string.live_blance_lack_tip_for_gift;
                    tipText = "";
                }
                // A resource id selects the resource-based dialog overload; -1 falls through to
                // the overload that takes the raw tip text.
                if (tipResId != -1) {
                    dialog3 = DialogUtils.showConfirmDialog(mActivity, tipResId, com.lormedex.feizao.R.string.recharge,
                            com.lormedex.feizao.R.string.cancel, rechargeListener, cancelListener);
                    break;
                }
                dialog3 = DialogUtils.showConfirmDialog(mActivity, tipText, com.lormedex.feizao.R.string.recharge,
                        com.lormedex.feizao.R.string.cancel, rechargeListener, cancelListener);
                break;
            }
            case 4358: {
                // Bonus multipliers are queued only for the current user's own gifts. Each
                // bonus_times value goes into bonusQueue before showBonusTimes runs. A null
                // giftBonus throws inside the try, so the rest of the case still runs.
                OnSendGifBean bean = (OnSendGifBean) message.obj;
                try {
                    if (bean.giftBonus.bonus_times != null && bean.giftBonus.bonus_times.length > 0
                            && bean.fromUid.equals(userId)) {
                        for (String times : bean.giftBonus.bonus_times) {
                            bonusQueue.offer(times);
                        }
                        showBonusTimes();
                        giftPanel.leftCoin = bean.leftCoin;
                        UserInfoConfig.getInstance().updateCoin(giftPanel.leftCoin);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                // The effect is queued animationTimes times, each with its own 4359 message, but
                // only while giftEffectState is 1. For example, 3 gives three entries and three
                // messages; messages that arrive while giftAnimating is true do nothing, and each
                // end callback sends another.
                if (!TextUtils.isEmpty(bean.androidSvgaEffect) && giftEffectState == 1) {
                    for (int i = 0; i < bean.animationTimes; i++) {
                        giftEffectQueue.offer(bean);
                        sendEmptyMsg(4359);
                    }
                }
                if (bean.combo) {
                    showComboGift(bean);
                }
                // For the sender, a package gift updates that item's count from bean.num; a coin
                // gift syncs leftCoin to the panel, the user config and the coin text.
                if (bean.fromUid.equals(userId)) {
                    AppUtils.showToast("");
                    if (!TextUtils.isEmpty(bean.pkgItemsetId)) {
                        giftPanel.updatePackageItemNum("" + bean.num, bean.pkgItemsetId);
                    } else {
                        giftPanel.leftCoin = bean.leftCoin;
                        UserInfoConfig.getInstance().updateCoin(giftPanel.leftCoin);
                        giftPanel.coinText.setText(giftPanel.leftCoin);
                    }
                }
                // cost must parse as an int. This parse sits outside the try, so a non-numeric
                // cost throws NumberFormatException out of handleMessage.
                earnCoin += (long) Integer.parseInt(bean.cost);
                earnCoinView.setText(String.valueOf(earnCoin));
                if (!TextUtils.isEmpty(bean.activityId)) {
                    handleGiftActivity(bean);
                }
                break;
            }
            case 4359:
                if (!giftAnimating) {
                    LogUtil.d(TAG, "showGifEffect...MSG_SHOW_GIF_GIFT_SUCCESS");
                    // Each 4359 message polls at most one bean; an empty queue simply ends the
                    // case.
                    final OnSendGifBean giftBean = giftEffectQueue.poll();
                    if (giftBean != null) {
                        giftAnimating = true;
                        final AnimatorListenerAdapter adapter = new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                                onGiftEffectStart(giftBean);
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // On end, the banner and effect view are cleared, and 4359 is sent
                                // to start the next queued effect. A welfare-box effect shows the
                                // welfare box layout again afterwards.
                                super.onAnimationEnd(animator);
                                giftBanner.setVisibility(View.GONE);
                                giftAnimating = false;
                                sendEmptyMsg(4359);
                                giftEffectView.stop();
                                giftEffectView.removeAllViews();
                                giftEffectView.setVisibility(View.GONE);
                                if (giftBean.isWelfareBox) {
                                    welfareBoxLayout.setVisibility(View.VISIBLE);
                                }
                            }
                        };
                        // With useSkottie the URL is androidEffect1; otherwise it is
                        // androidSvgaEffect, or androidEffect1 when that is null. For example,
                        // useSkottie false with a null SVGA URL loads androidEffect1. The loader
                        // type is "skottie" only when useSkottie is set, and null otherwise.
                        String effectUrl = giftBean.useSkottie ? giftBean.androidEffect1
                                : giftBean.androidSvgaEffect == null ? giftBean.androidEffect1 : giftBean.androidSvgaEffect;
                        EffectLoader.with(mActivity).setLoadTask(new RxLoadTask())
                                .load(effectUrl, giftBean.useSkottie ? "skottie" : null, new EffectListener() {
                                    @Override
                                    public void onLoaded(EffectComposition composition) {
                                        LogUtil.d(LiveBaseActivity.this.TAG,
                                                "showGifEffect...loading EffectComposition\uff1a" + composition);
                                        // giftEffectState is checked again after the asynchronous
                                        // load. A null composition, or a state that is no longer
                                        // 1, clears giftAnimating and sends 4359, so one failed
                                        // load does not stall the queue.
                                        if (composition != null && giftEffectState == 1) {
                                            giftEffectView.setConfig(composition);
                                            giftEffectView.setVisibility(View.VISIBLE);
                                            giftEffectView.play(adapter);
                                        } else {
                                            LogUtil.d(LiveBaseActivity.this.TAG,
                                                    "showGifEffect...\u793c\u7269\u52a8\u6548\u64ad\u653e\u5931\u8d25\uff0c\u64ad\u653e\u4e0b\u4e00\u4e2a");
                                            giftAnimating = false;
                                            sendEmptyMsg(4359);
                                        }
                                    }
                                });
                    }
                }
                break;
            case 4360:
                favorLayout.addFavor();
                break;
            case 4361: {
                // Adds a room info line to chat, with data.url appended as a link when present,
                // then bumps mMsgCounter and refreshes the message count.
                LiveRoomInfoMsgDataBean data = (LiveRoomInfoMsgDataBean) message.obj;
                SpannableString string = chatFragment.buildSpannable(data.msg);
                if (data.url != null) {
                    chatFragment.addMessage(chatFragment.appendLink(string, data.url));
                } else {
                    chatFragment.addMessage(string);
                }
                mMsgCounter++;
                refreshMessageCount();
                break;
            }
            case 4368:
                // Refreshes the gift panel using arg1 as the only argument.
                giftPanel.refresh(message.arg1);
                break;
            case 4369: {
                // 有人开通守护
                LiveAnchorGuard newGuard = (LiveAnchorGuard) message.obj;
                // cost is parsed the same way as gift cost, outside any try.
                earnCoin += (long) Integer.parseInt(newGuard.cost);
                earnCoinView.setText(String.valueOf(earnCoin));
                List<LiveAnchorGuard> data = guardAdapter.getData();
                // Removes only the first entry with the same uid and type, so renewing a guard
                // replaces the old entry instead of duplicating it.
                Iterator<LiveAnchorGuard> iterator = data.iterator();
                while (iterator.hasNext()) {
                    LiveAnchorGuard guard = iterator.next();
                    if (guard.uid.equals(newGuard.uid) && guard.type.equals(newGuard.type)) {
                        iterator.remove();
                        break;
                    }
                }
                // The new guard goes before the first entry with the same timeType, or at the
                // front if none match. For example, with [A month, B year], a new year guard lands
                // at index 1, just before B.
                int insertIndex = 0;
                while (true) {
                    if (insertIndex >= data.size()) {
                        insertIndex = 0;
                        break;
                    }
                    if (data.get(insertIndex).timeType.equals(newGuard.timeType)) {
                        break;
                    }
                    insertIndex++;
                }
                data.add(insertIndex, newGuard);
                ViewGroup.LayoutParams layoutParams = guardListView.getLayoutParams();
                // The width is 44 dp per guard so the horizontal list fits every entry; three
                // guards give the pixel value of 132 dp.
                layoutParams.width = Utils.dpToPx(44.0F) * data.size();
                guardListView.setLayoutParams(layoutParams);
                // The new guard has just been added, so the list is never empty here: the arrow
                // shows and the empty icon hides.
                guardArrow.setVisibility(guardAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
                guardEmptyIcon.setVisibility(guardAdapter.getData().size() <= 0 ? View.VISIBLE : View.GONE);
                guardAdapter.notifyDataSetChanged();
                // When the current user bought the guard, roomInfo is marked and the cost, parsed
                // with Integer.valueOf, goes to the gift panel.
                if (newGuard.uid.equals(userId)) {
                    roomInfo.isGuard = true;
                    giftPanel.onGuardBought(Integer.valueOf(newGuard.cost).intValue());
                }
                break;
            }
            case 4370:
                // message.obj must be an Integer, or the cast throws.
                earnCoin += ((Integer) message.obj).intValue();
                earnCoinView.setText(String.valueOf(earnCoin));
                break;
            case 4384:
                // An entry is shown only when no mount is playing, and at most one map is polled
                // per message. A mountId above 0 plays the SVGA mount when it is present and
                // useSkottie is false; otherwise androidMount plays if present. Boolean.valueOf
                // treats a missing useSkottie as false.
                if (playingMountCount == 0) {
                    Map<String, String> map = mMapQueue.poll();
                    if (map != null) {
                        showUserEntry(map);
                        if (Utils.getInteger(map.get("mountId"), 0) > 0) {
                            boolean useSkottie = Boolean.valueOf(map.get("useSkottie"));
                            if (!TextUtils.isEmpty(map.get("androidSvgaMount")) && !useSkottie) {
                                playMountEffect(map.get("androidSvgaMount"), useSkottie);
                                break;
                            }
                            if (!TextUtils.isEmpty(map.get("androidMount"))) {
                                playMountEffect(map.get("androidMount"), useSkottie);
                            }
                        }
                    }
                }
                break;
            case 4385:
                // One queued level-up is shown per message, and only while the level-up layout is
                // hidden. optString turns missing keys into empty strings.
                if (levelUpLayout.getVisibility() != View.VISIBLE) {
                    JSONObject object = moderatorQueue.poll();
                    if (object != null) {
                        showAnchorLevelUp(object.optString("nickname"), object.optString("moderatorLevel"),
                                object.optString("moderatorLevelName"));
                    }
                }
                break;
            case 12289:
                // The last badge entry drives the cover image, with its three strings stored as
                // view tags.
                if (badgeList.size() > 0) {
                    coverImage.setVisibility(View.VISIBLE);
                    SparseArray<String> array = badgeList.get(badgeList.size() - 1);
                    coverImage.setTag(com.lormedex.feizao.R.id.tag_second, array.get(KEY_SECOND));
                    coverImage.setTag(com.lormedex.feizao.R.id.tag_three, array.get(KEY_THIRD));
                    coverImage.setTag(com.lormedex.feizao.R.id.tag_first, array.get(KEY_FIRST));
                    // The image URL is read with key 2, the same value as KEY_THIRD, so it matches
                    // the tag_three string.
                    ImageLoader.getInstance().loadImage(mActivity.getApplicationContext(), coverImage, array.get(2));
                    break;
                }
                coverImage.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Clears the box layout first, so the given list replaces the current boxes; addBoxes below
     * appends without clearing.
     */
    public void setBoxes(List<LiveBoxBean> list) {
        boxLayout.clear();
        boxLayout.addBoxes(list);
    }

    public void addBoxes(List<LiveBoxBean> list) {
        boxLayout.addBoxes(list);
    }

    public void updateBoxes(List<LiveBoxBean> list) {
        boxLayout.updateBoxes(list);
    }

    /**
     * A zero count makes the text INVISIBLE, so it still keeps its layout space. The hint changes
     * only while the broadcast card icon is selected, and the no-card tip is formatted with the
     * broadcastCardCount field rather than num.
     */
    public void updateBroadcastCardNum(int num) {
        broadcastCardCountText.setText("" + num);
        broadcastCardCountText.setVisibility(num > 0 ? View.VISIBLE : View.INVISIBLE);
        if (broadcastCardIcon.isSelected()) {
            if (num <= 0) {
                chatInput.setHint(getString(com.lormedex.feizao.R.string.chat_tips_without_broadcast_card,
                        Integer.valueOf(broadcastCardCount)));
            } else {
                chatInput.setHint(com.lormedex.feizao.R.string.chat_tips_with_broadcast_card);
            }
        }
    }

    /**
     * Wraps the animation into an OnSendGifBean that sets only the SVGA URL and welfare flag, then
     * sends it through the same queue and 4359 path as gift effects, so it waits its turn behind
     * any effect already playing.
     */
    public void onPlayAnimation(OnPlayAnimationBean bean) {
        OnSendGifBean giftBean = new OnSendGifBean();
        giftBean.androidSvgaEffect = bean.androidEffect;
        giftBean.isWelfareBox = bean.isWelfareBox;
        giftEffectQueue.offer(giftBean);
        sendEmptyMsg(4359);
    }
}
