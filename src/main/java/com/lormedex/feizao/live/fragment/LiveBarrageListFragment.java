/*
 * Shows scrolling bullet messages for a live room in two lanes of two channels each: room items go
 * through danmakuManager and broadcast items through broadcastDanmaku. MessageCenter delivers raw
 * JSON for "onNewBulletBarrage", which dispatchBarrage routes by its btype, and a parsed bean for
 * "onActBulletBarrage". A tap on any channel reads the JSONObject stored as that view's tag.
 * Depending on its jumpKey, the tap opens a user's chat action, switches rooms or opens a page. A
 * marquee view can slide in, scroll and slide out on two timers, and onDestroyView cancels these.
 */
package com.lormedex.feizao.live.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;

import butterknife.BindView;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.UrlActivity;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.base.BaseFragment;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.danmu.DanmuBase.ActBulletBarrageBean;
import com.lormedex.feizao.danmu.DanmuBase.BroadcastDanmakuChannel;
import com.lormedex.feizao.danmu.DanmuBase.DanmakuChannel;
import com.lormedex.feizao.danmu.DanmuBase.DanmakuData;
import com.lormedex.feizao.danmu.DanmuBase.DanmakuHandler;
import com.lormedex.feizao.live.api.ChatMenuPresenter;
import com.lormedex.feizao.live.api.SeatManager;
import com.lormedex.feizao.live.model.LiveCommonInfoBean;
import com.lormedex.feizao.live.model.LiveConstants;
import com.lormedex.feizao.live.model.event.SocialHandleControlSuccessEvent;
import com.lormedex.feizao.live.ui.MarqueeTextView;
import com.lormedex.feizao.model.ResultBean;
import com.gj.basemodule.common.AppConfig;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.MessageListener;
import tv.zenlemex.core.util.AppUtils;

public class LiveBarrageListFragment extends BaseFragment implements MessageListener {
    /**
     * Holds channels danA and danB and receives btype 0, 1, 6, 10 and 12 as well as act barrages.
     */
    private DanmakuHandler danmakuManager;
    /**
     * Holds the two broadcast channels and receives btype 2, 3, 4, 5, 7, 8, 9 and 13.
     */
    protected DanmakuHandler broadcastDanmaku;

    private View.OnClickListener itemClickListener;
    private ChatMenuPresenter chatAdapter;
    /**
     * Kept as fields so onDestroyView can cancel them.
     */
    ObjectAnimator marqueeInAnimator, marqueeOutAnimator;
    /**
     * startDisposable waits 4 seconds before the marquee scrolls, and endDisposable waits 3
     * seconds after scrolling ends before the slide-out. Both are disposed in onDestroyView.
     */
    Disposable startDisposable, endDisposable;
    /**
     * Read from arguments, defaulting to "0". It decides the social-room check on click and is
     * passed on as the previous room when switching.
     */
    private String roomId;
    // 直播房间间跳转来源
    private int sourceType;

    /**
     * The same array is used for register and unregister, keeping the two calls paired.
     */
    private final String[] messageNames = {
            "onNewBulletBarrage",
            "onUserAttention",
            "onActBulletBarrage"
    };

    public static LiveBarrageListFragment newInstance(String rid, int sourceType) {
        LiveBarrageListFragment fragment = new LiveBarrageListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_RID", rid);
        bundle.putInt("EXTRA_S_TYPE", sourceType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_barrage_list;
    }

    @Override
    protected void initData() {
        // Assumes arguments exist, as newInstance always sets them. A missing EXTRA_S_TYPE reads
        // as 0.
        roomId = getArguments().getString("EXTRA_RID", "0");
        sourceType = getArguments().getInt("EXTRA_S_TYPE");
    }

    @Override
    protected void initWidgets() {
        chatAdapter = new ChatMenuPresenter(activity, getChildFragmentManager());
    }

    @Override
    protected void initListeners() {
        MessageCenter.getInstance().register(messageNames, this);
    }

    @Override
    protected void initViews() {
        //弹幕
        this.danmakuManager = new DanmakuHandler();
        itemClickListener = new TagClickListener();
        // One TagClickListener instance serves all four channels, because the data to act on
        // travels in each clicked view's tag.
        danmakuManager.addChannel(mDanmakuChannelB);
        danmakuManager.addChannel(mDanmakuChannelA);
        mDanmakuChannelA.setOnClickListener(itemClickListener);
        mDanmakuChannelB.setOnClickListener(itemClickListener);

        broadcastDanmaku = new DanmakuHandler();
        broadcastDanmaku.addChannel(mDanmakuBroastcastA);
        broadcastDanmaku.addChannel(mDanmakuBroastcastB);
        mDanmakuBroastcastA.setOnClickListener(itemClickListener);
        mDanmakuBroastcastB.setOnClickListener(itemClickListener);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // EventBus is registered here, earlier than MessageCenter in initListeners; onDestroy
        // releases both.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Both handlers are created in initViews, so this assumes that step ran.
        danmakuManager.release();
        broadcastDanmaku.release();
        MessageCenter.getInstance().unregister(messageNames, this);
    }

    /**
     * 分发弹幕
     */
    public void dispatchBarrage(JSONObject jsonData) {
        // 主要区分是否是全局弹幕
        DanmakuData danmaku = new DanmakuData(jsonData);

        // Routing by btype: 0, 1, 6, 10 and 12 go to the room lane. 2, 3, 4, 5, 7, 8, 9 and 13 go
        // to the broadcast lane, unless AppConfig status is 1 and the item's rid is a social live
        // room, in which case it is dropped. A missing btype (-1), 11 and any other value are
        // dropped. For example, btype 4 with status 0 lands in broadcastDanmaku.
        switch (jsonData.optInt("btype", -1)) {
            case 0:
                danmakuManager.addDanmaku(danmaku);
                break;
            case 1:
                danmakuManager.addDanmaku(danmaku);
                break;
            case 2:
                if (AppConfig.getInstance().status == 1 && Utils.isSocialLive(danmaku.rid)) {
                    break;
                }
                broadcastDanmaku.addDanmaku(danmaku);
                break;
            case 3:
                if (AppConfig.getInstance().status == 1 && Utils.isSocialLive(danmaku.rid)) {
                    break;
                }
                broadcastDanmaku.addDanmaku(danmaku);
                break;
            case 4:
                if (AppConfig.getInstance().status == 1 && Utils.isSocialLive(danmaku.rid)) {
                    break;
                }
                broadcastDanmaku.addDanmaku(danmaku);

                break;
            case 5:
                if (AppConfig.getInstance().status == 1 && Utils.isSocialLive(danmaku.rid)) {
                    break;
                }
                broadcastDanmaku.addDanmaku(danmaku);
                break;
            case 6:
                danmakuManager.addDanmaku(danmaku);
                break;
            case 7:
                if (AppConfig.getInstance().status == 1 && Utils.isSocialLive(danmaku.rid)) {
                    break;
                }
                broadcastDanmaku.addDanmaku(danmaku);
                break;
            case 8:
                if (AppConfig.getInstance().status == 1 && Utils.isSocialLive(danmaku.rid)) {
                    break;
                }
                broadcastDanmaku.addDanmaku(danmaku);
                break;
            case 9:
                if (AppConfig.getInstance().status == 1 && Utils.isSocialLive(danmaku.rid)) {
                    break;
                }
                broadcastDanmaku.addDanmaku(danmaku);
                break;
            case 10:
                danmakuManager.addDanmaku(danmaku);
                break;
            case 12:
                danmakuManager.addDanmaku(danmaku);
                break;
            case 13:
                if (AppConfig.getInstance().status == 1 && Utils.isSocialLive(danmaku.rid)) {
                    break;
                }
                broadcastDanmaku.addDanmaku(danmaku);

            default:
                break;
        }
    }

    /**
     * Act barrages always go to the room lane, never the broadcast lane.
     */
    public void addActDanmaku(ActBulletBarrageBean act) {
        danmakuManager.addActBarrage(act);
    }

    @Override
    public void onMessage(Message2 message2) {
        if (message2 == null) {
            return;
        }
        // jsonObject stays null if the json is invalid or has no "data" object. The error is
        // printed and the barrage branch then skips dispatch.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(message2.json).getJSONObject("data");
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

        if ("onNewBulletBarrage".equals(message2.type)) {
            // 普通弹幕
            if (jsonObject != null) {
                dispatchBarrage(jsonObject);
            }
        } else if ("onActBulletBarrage".equals(message2.type)) {
            // Unchecked cast; relies on MessageCenter having parsed this type into
            // ResultBean<ActBulletBarrageBean>.
            ResultBean<ActBulletBarrageBean> result = (ResultBean<ActBulletBarrageBean>) message2.body;
            addActDanmaku(result.data);
        }
    }

    /**
     * Any exception from reading the tag or handling the click is caught and printed, including a
     * ClassCastException when the tag is not a JSONObject.
     */
    private class TagClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                JSONObject value = (JSONObject) v.getTag();
                handleBarrageClick(value);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    protected void handleBarrageClick(final JSONObject value) {
        // The generic click event is logged before the null check, so even a tapped view with no
        // tag is counted.
        MobclickAgent.onEvent(FeizaoApp.appContext, "clickHeadInBarrage");
        if (value != null) {
            String jumpKey = value.optString("jumpKey", "");
            // In a social live room, a "room" jump by a user who is seated or is the anchor shows
            // a toast, and handling then continues.
            if (!TextUtils.isEmpty(jumpKey) && jumpKey.equals("room")) {
                if (Utils.isSocialLive(roomId)) {
                    String myId = UserInfoConfig.getInstance().id;
                    boolean isLive = SeatManager.getAnyInstance().isMidPlaying(myId);
                    boolean isMySelf = SeatManager.getAnyInstance().getAnchorSeat().mid.equals(myId);
                    if (isLive || isMySelf) {
                        AppUtils.showToastRes(R.string.you_are_living_now);
                    }
                }
            }
            // btype 3, 4 and 5 also log a named click event to both MobclickAgent and StatLogger;
            // other values log only the generic event.
            int bType = value.optInt("btype", -1);
            switch (bType) {
                case 3:
                    MobclickAgent.onEvent(FeizaoApp.appContext, "clickBroadcastOfAllIn");
                    StatLogger.getInstance().logPlainEvent("clickBroadcastOfAllIn");
                    break;
                case 4:
                    MobclickAgent.onEvent(FeizaoApp.appContext, "clickBroadcastOfFeatureOne");
                    StatLogger.getInstance().logPlainEvent("clickBroadcastOfFeatureOne");
                    break;
                case 5:
                    MobclickAgent.onEvent(FeizaoApp.appContext, "clickBroadcastOfDaBaoJian");
                    StatLogger.getInstance().logPlainEvent("clickBroadcastOfDaBaoJian");
                    break;
                default:
                    break;
            }
            // A user-type jumpKey opens the chat action menu, with "-1" as the last argument. Room
            // and page jumps happen only when the current user is neither the room's anchor nor
            // playing in a seat, since a room switch finishes this activity.
            if (LiveConstants.SYSTEM_MSG_TYPE_USER.equals(value.optString("jumpKey"))) {
                chatAdapter.onChatAction(value.optString("nickname"), value.optString("uid"), value.optString("headPic"), "-1");
            } else {
                String anchorId = LiveCommonInfoBean.getLiveCommonInfoBean().getAnchorId();
                if (!UserInfoConfig.getInstance().id.equals(anchorId)
                        && !SeatManager.getAnyInstance().isMidPlaying(UserInfoConfig.getInstance().id)) {
                    if (LiveConstants.SYSTEM_MSG_TYPE_ROOM.equals(value.optString("jumpKey"))) {
                        enterRoom(value.optString("rid"));
                    } else if (LiveConstants.SYSTEM_MSG_TYPE_PAGE.equals(value.optString("jumpKey"))) {
                        openUrl(value.optString("url"));
                    }
                }
            }
        }
    }

    public void enterRoom(String rid) {
        switchRoom(rid, null, true);
    }

    public boolean switchRoom(final String rid, String videoPlayUrl, boolean isFromBarrage) {
        boolean isConsumedSwitchRoom = false;
        // Returns true only when a switch happened, meaning the tap is not a fast double click and
        // rid differs from the current room. For example, current rid "100" with target "100"
        // returns false and does nothing.
        if (!Utils.isFastDoubleClick()) {
            if (!LiveCommonInfoBean.getLiveCommonInfoBean().getRid().equals(rid)) {
                isConsumedSwitchRoom = true;
                // The current activity is finished before the next one is launched, and
                // overridePendingTransition(0, 0) removes the transition animation.
                getActivity().finish();
                if (Utils.isSocialLive(rid)) {
                    NavigationUtils.launchSocialLive(activity, rid, roomId, sourceType);
                } else {
                    // For a non-social room, the extras hold the target rid, the play URL when
                    // given, and the current roomId as EXTRA_LAST_RID.
                    Map<String, String> params = new HashMap<>();
                    params.put("rid", rid);
                    if (!TextUtils.isEmpty(videoPlayUrl)) {
                        params.put("videoPlayUrl", videoPlayUrl);
                    }
                    if (!TextUtils.isEmpty(roomId)) {
                        params.put("EXTRA_LAST_RID", roomId);
                    }
                    NavigationUtils.goToLiveRoom(activity, (HashMap<String, String>) params);
                }
                activity.overridePendingTransition(0, 0);
            }
        }
        return isConsumedSwitchRoom;
    }

    protected void openUrl(String url) {
        UrlActivity.actionStart(activity, url);
    }

    /**
     * Sequence: show the view, slide it in over 1s, start scrolling 4s later, then once the scroll
     * callback fires wait 3s and slide out. Each step rechecks mMarqueeTextView because unbinding
     * can clear it meanwhile.
     */
    private void startMarquee() {
        if (mMarqueeTextView != null) {
            mMarqueeTextView.setVisibility(View.VISIBLE);
            slideInMarquee();
            startDisposable = Observable.timer(4, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            if (mMarqueeTextView != null) {
                                mMarqueeTextView.startScroll(() -> {
                                    endDisposable = Observable.timer(3, TimeUnit.SECONDS)
                                            .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                                                @Override
                                                public void accept(Long aLong) throws Exception {
                                                    if (mMarqueeTextView != null) {
                                                        slideOutMarquee();
                                                    }
                                                }
                                            });
                                });
                            }
                        }
                    });
        }
    }

    @Override
    public void onDestroyView() {
        // Animators are cancelled and dropped only while running. Both timers are disposed so
        // their callbacks cannot reach the view after it is torn down.
        if (marqueeInAnimator != null) {
            if (marqueeInAnimator.isRunning()) {
                marqueeInAnimator.cancel();
                marqueeInAnimator.removeAllListeners();
                marqueeInAnimator = null;
            }
        }
        if (marqueeOutAnimator != null) {
            if (marqueeOutAnimator.isRunning()) {
                marqueeOutAnimator.cancel();
                marqueeOutAnimator.removeAllListeners();
                marqueeOutAnimator = null;
            }
        }
        if (startDisposable != null && !startDisposable.isDisposed()) {
            startDisposable.dispose();
            startDisposable = null;
        }
        if (endDisposable != null && !endDisposable.isDisposed()) {
            endDisposable.dispose();
            endDisposable = null;
        }
        super.onDestroyView();
    }

    private void slideInMarquee() {
        // Moves the view from 360dp off to the right to 10dp, decelerating at the end.
        marqueeInAnimator = ObjectAnimator.ofFloat(mMarqueeTextView, View.TRANSLATION_X, AppUtils.dpToPx(360),
                AppUtils.dpToPx(10));

        marqueeInAnimator.setDuration(1000);
        marqueeInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        marqueeInAnimator.start();
    }

    private void slideOutMarquee() {
        marqueeOutAnimator = ObjectAnimator.ofFloat(mMarqueeTextView, View.TRANSLATION_X, 0, -AppUtils.dpToPx(400));
        marqueeOutAnimator.setDuration(1000);
        marqueeOutAnimator.setInterpolator(new AccelerateInterpolator());
        marqueeOutAnimator.start();

        // The end listener hides the view with GONE, so the marquee takes no space until
        // startMarquee shows it again.
        marqueeOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mMarqueeTextView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * chatAdapter is null until initWidgets, hence the check before forwarding the control flag.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleControlEvent(SocialHandleControlSuccessEvent event) {
        if (chatAdapter != null) {
            chatAdapter.setMenuEnabled(event.isControl());
        }
    }

    /**
     * These five fields are filled and cleared by the generated binding class.
     */
    @BindView(R.id.broadcastDanmuA)
    BroadcastDanmakuChannel mDanmakuBroastcastA;
    @BindView(R.id.broadcastDanmuB)
    BroadcastDanmakuChannel mDanmakuBroastcastB;
    @BindView(R.id.danA)
    DanmakuChannel mDanmakuChannelA;
    @BindView(R.id.danB)
    DanmakuChannel mDanmakuChannelB;
    @BindView(R.id.marqueeView)
    MarqueeTextView mMarqueeTextView;
}
