/*
 * Hosts the bottom gift panel of a live room. At startup it fetches fan gift and room gift data,
 * receives more data and open or refresh requests over EventBus, and passes all of it to a child
 * LiveGiftFragment through updateData. Data that arrives while no child exists is cached in
 * fields, handed over on the next show, and then cleared. Showing slides the panel container up
 * with a single reusable animator. Hiding plays the same animator in reverse, and panelHidden
 * tells the shared listener whether to set the container GONE when it stops.
 */
package com.lormedex.feizao.live.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.FragmentUtils;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.fansmedal.network.FansMedalApi;
import com.lormedex.feizao.fansmedal.model.LiveFansGift;
import com.lormedex.feizao.live.api.SocialRoomApi;
import com.lormedex.feizao.live.gift.LiveGiftFragment;
import com.lormedex.feizao.live.model.LiveBroadcastCard;
import com.lormedex.feizao.live.model.LiveRoomGifts;
import com.lormedex.feizao.live.model.event.BottomGiftRedShowEvent;
import com.lormedex.feizao.live.model.event.BroadcastCartConfigEvent;
import com.lormedex.feizao.live.model.event.GiftPanelRefreshPackageEvent;
import com.lormedex.feizao.live.model.event.ShowGiftPanelEvent;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.util.AppUtils;

public class LiveGiftBottomFragment extends BaseMvpFragment {

    @BindView(R.id.fy_gift_panel)
    FrameLayout mFyGiftPanel;
    @BindView(R.id.ry_gift_view)
    RelativeLayout mRyGiftView;

    /**
     * Read from arguments in initData; sent with the room gifts request and passed to a newly
     * created child panel.
     */
    private String roomId;
    /**
     * Cached inputs for the child panel: each is set when its data arrives and cleared after
     * showGiftPanel hands it over, so null means nothing is pending.
     */
    private LiveBroadcastCard broadcastCard;
    private LiveFansGift fansGift;
    private LiveRoomGifts roomGifts;

    //判断是否需要重新加载礼物列表的背包页
    private boolean needsPackageRefresh;

    private ObjectAnimator translateAnimator;
    /**
     * Set true by hideGiftPanel and false by animatePanelIn; the animator listener reads it so
     * that only a finished or interrupted hide sets the container GONE.
     */
    private boolean panelHidden;
    private LiveGiftFragment giftPanelFragment;

    /**
     * The room id travels under EXTRA_RID, the same key initData reads; if the key is absent,
     * initData falls back to an empty string.
     */
    public static LiveGiftBottomFragment newInstance(String roomId) {
        LiveGiftBottomFragment dialogFragment = new LiveGiftBottomFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_RID", roomId);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gift_bottom;
    }


    @Override
    protected void onFirstVisible() {
        // Reuses a child already attached to the panel container, for example one the fragment
        // manager restored; otherwise it creates one that is only added when the panel is first
        // shown (see attachGiftPanel).
        giftPanelFragment = (LiveGiftFragment) getChildFragmentManager().findFragmentById(R.id.fy_gift_panel);
        if (giftPanelFragment == null) {
            giftPanelFragment = LiveGiftFragment.newInstance(true, roomId);
        }
        // When the child reloads its package page, the pending refresh flag is cleared so the next
        // show does not ask for another reload.
        giftPanelFragment.setOnRefreshListener(() -> {
            needsPackageRefresh = false;
            EventBus.getDefault().post(new BottomGiftRedShowEvent(false));
        });

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must be set before loadRoomGifts runs, because that request sends roomId.
        roomId = getArguments().getString("EXTRA_RID", "");
        loadFansGift();
        loadRoomGifts();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initViews() {
        mFyGiftPanel.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returning false leaves every key event unconsumed, so normal key handling
                // continues.
                return false;
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // If the panel is on screen, this starts the hide animation and returns false; when the
        // panel is not shown, it returns true and changes nothing.
        if (mRyGiftView.isShown()) {
            hideGiftPanel();
            return false;
        }
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OpenGiftPanelEvent event) {
        // Opens at the child's pending index, or at index 0 while no child exists.
        showGiftPanel(giftPanelFragment == null ? 0 : giftPanelFragment.getPendingIndex());
    }

    private void showGiftPanel(int position) {

        StatLogger.getInstance().logEvent("CilckGiftButtonOfBroadcastRoom");

        // Order matters: first the slide-in, which also calls restoreState on the child; then the
        // child is attached if not yet added; then the cached data is handed over.
        animatePanelIn(position);

        attachGiftPanel();

        // Pushes whatever is cached, including values already sent directly when they arrived;
        // null arguments mean there is nothing to pass.
        giftPanelFragment.updateData(broadcastCard, this.fansGift, roomGifts);

        // Clearing the caches means each fetched value goes through this path at most once.
        if (fansGift != null) {
            fansGift = null;
        }

        if (roomGifts != null) {
            roomGifts = null;
        }

        if (broadcastCard != null) {
            broadcastCard = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BroadcastCartConfigEvent event) {
        // Cached until the next show, and also pushed at once when a child exists, with nulls for
        // the other two inputs.
        broadcastCard = event.getConfig();

        if (giftPanelFragment != null) {
            giftPanelFragment.updateData(broadcastCard, null, null);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GiftPanelRefreshPackageEvent event) {
        // Only recorded here; it takes effect at the next show, when animatePanelIn passes it to
        // restoreState.
        needsPackageRefresh = true;
        Logger.w("需要刷新背包了");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ShowGiftPanelEvent event) {
        Logger.w("需要打开礼物面板啦，送礼给：" + event.getPosition());
        showGiftPanel(event.getPosition());
    }

    private void attachGiftPanel() {
        // A fragment with no manager has not been added yet, so the child is added into the panel
        // container once and later shows skip this.
        if (giftPanelFragment.getFragmentManager() == null) {
            FragmentUtils.addFragment(this.getChildFragmentManager(), giftPanelFragment, R.id.fy_gift_panel);
        }
    }

    @OnClick(R.id.ry_gift_view)
    public void onClick(View view) {
        // Clicks on the outer gift view container hide the panel.
        switch (view.getId()) {
            case R.id.ry_gift_view:
                hideGiftPanel();
                break;
        }
    }


    private void loadFansGift() {
        // AutoDispose disposes the subscription at ON_DESTROY, so a late response does not reach a
        // destroyed fragment.
        FansMedalApi.getInstance()
                .fetchLiveFansGifts()
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<LiveFansGift>() {
                    @Override
                    protected boolean onApiFailed(ApiException exception) {
                        return false;
                    }

                    @Override
                    public void onNext(LiveFansGift fansGift) {
                        handleFansGift(fansGift);
                    }
                });
    }

    private void handleFansGift(LiveFansGift fansGift) {
        // Cached for the next show, and also pushed now when a child exists.
        this.fansGift = fansGift;
        if (giftPanelFragment != null) {
            //        (保存粉丝信息)
            giftPanelFragment.updateData(null, this.fansGift, null);
        }
    }


    //    获取礼物列表接口
    private void loadRoomGifts() {
        // Fetched on the IO scheduler and delivered on the main thread, where handleRoomGifts
        // updates the child.
        SocialRoomApi
                .getInstance()
                .getGifts(roomId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<LiveRoomGifts>() {

                    @Override
                    public void onNext(LiveRoomGifts gifts) {
                        handleRoomGifts(gifts);
                    }
                });
    }


    private void handleRoomGifts(LiveRoomGifts gifts) {
        roomGifts = gifts;
        if (giftPanelFragment != null) {
            //        (保存公共礼物信息)
            giftPanelFragment.updateData(null, null, this.roomGifts);
        }
    }

    private void animatePanelIn(final int position) {
        panelHidden = false;
        mRyGiftView.setVisibility(View.VISIBLE);
        if (translateAnimator == null) {
            // Created once and reused: it moves the container from 297dp below its resting place
            // up to 0, and hideGiftPanel reverses it back to 297dp.
            translateAnimator = ObjectAnimator.ofFloat(mRyGiftView, View.TRANSLATION_Y, AppUtils.dpToPx(297), 0);
            translateAnimator.addListener(new AnimatorListenerAdapter() {
                // Both end and cancel check panelHidden, so a finished slide-in leaves the
                // container visible while a finished or cancelled hide sets it GONE.
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (panelHidden) mRyGiftView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (panelHidden) mRyGiftView.setVisibility(View.GONE);

                }
            });

        }
        // Hands the child the pending package refresh flag and the target position before the
        // slide starts.
        giftPanelFragment.restoreState(needsPackageRefresh, position);

        translateAnimator.start();
    }

    private void hideGiftPanel() {
        panelHidden = true;
        if (translateAnimator != null) {
            // If the panel was never shown, there is no animator and nothing happens.
            translateAnimator.reverse();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling fires the listener before it is removed, so a running hide still ends with
        // GONE; dropping the animator makes the next show build one for the new view instead of
        // the destroyed one.
        if (translateAnimator != null) {
            translateAnimator.cancel();
            translateAnimator.removeAllListeners();
            translateAnimator = null;
        }
    }

    /**
     * Empty marker event; posting it opens the panel at the child's pending index.
     */
    public static class OpenGiftPanelEvent {
    }
}
