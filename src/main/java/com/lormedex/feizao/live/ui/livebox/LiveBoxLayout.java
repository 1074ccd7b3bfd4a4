/*
 * Mirrors a LiveBoxQueue in the view. The view is visible only while the queue is non-empty and
 * shows the box count and the head's countdown. restoreBoxes is the refresh point after each
 * change: it cancels the pending tick and restarts the one-second loop in refreshHead. Opening and
 * reloading go through LiveBoxPresenter, and dialogs go through ChestDialogManager. The Handler
 * runs on the main looper, so ticks update views on the UI thread.
 */
package com.lormedex.feizao.live.ui.livebox;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormedex.feizao.R;
import tv.zenlemex.core.util.AppUtils;
import com.lormedex.feizao.library.util.TimeFormatter;
import com.lormedex.feizao.live.model.LiveBoxBean;
import com.lormedex.feizao.live.model.LiveOpenBoxBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间宝箱入口：房间里待抢的宝箱排成队列，有宝箱时显示队首宝箱的倒计时和宝箱数；
 * 点击时倒计时未到则弹出口令 dialog，到了则开启宝箱并弹出结果 dialog
 */
public class LiveBoxLayout extends RelativeLayout {

    /**
     * Countdown refresh period, in milliseconds.
     */
    private static final long TICK = 1000;

    private final LiveBoxQueue boxes = new LiveBoxQueue();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single Runnable instance, so that removeCallbacks(tick) can cancel the one that is
     * pending.
     */
    private final Runnable tick = this::refreshHead;
    private String anchorId;
    private String roomId;
    private OnGetBoxPackageGiftListener onGetBoxPackageGiftListener;
    private LiveBoxPresenter presenter;
    private ChestDialogManager dialogManager;
    private TextView timeView;
    private TextView countView;

    public LiveBoxLayout(Context context) {
        this(context, null);
    }

    public LiveBoxLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_live_box, this);
        timeView = findViewById(R.id.tv_live_box_time);
        countView = findViewById(R.id.tv_live_box_count);
        dialogManager = new ChestDialogManager(context);
        // The presenter exists only when the context is a LifecycleOwner. Otherwise room ids are
        // not forwarded and clicks do nothing.
        if (context instanceof LifecycleOwner) {
            presenter = new LiveBoxPresenter((LifecycleOwner) context);
        }
        setOnClickListener(v -> onBoxClicked());
        setVisibility(View.GONE);
    }

    public void setAnchorAndRoomId(String anchorId, String roomId) {
        this.anchorId = anchorId;
        this.roomId = roomId;
        if (presenter != null) {
            presenter.setRoomId(roomId);
            presenter.setLiveId(roomId);
        }
    }

    public void setOnGetBoxPackageGiftListener(OnGetBoxPackageGiftListener listener) {
        this.onGetBoxPackageGiftListener = listener;
    }

    /**
     * A null list only refreshes the view. A box the queue already contains, judged by the queue's
     * contains check, is skipped, so repeated lists add nothing twice.
     */
    public void addBoxes(List<LiveBoxBean> list) {
        if (list != null) {
            for (LiveBoxBean box : list) {
                if (!boxes.getBoxes().contains(box)) {
                    boxes.enqueue(box);
                }
            }
        }
        restoreBoxes();
    }

    /**
     * 以服务端的宝箱列表为准：不在列表里的宝箱移除
     */
    public void updateBoxes(List<LiveBoxBean> list) {
        // Example: the queue holds A, B, C and the server sends B, D. Then gone is A, C; those two
        // are dropped and D is added. A null list drops every box.
        List<LiveBoxBean> gone = new ArrayList<>(boxes.getBoxes());
        if (list != null) {
            gone.removeAll(list);
        }
        dropBoxes(gone);
        addBoxes(list);
    }

    public void dropBoxes(List<LiveBoxBean> list) {
        if (list != null) {
            boxes.removeAll(list);
            // Boxes that were removed also have their open dialogs closed through the dialog
            // manager.
            dialogManager.dismissRemovedBoxes(list);
        }
        restoreBoxes();
    }

    public void clearBoxes() {
        clear();
    }

    public void clear() {
        boxes.clear();
        restoreBoxes();
    }

    public void restoreBoxes() {
        setVisibility(boxes.size() == 0 ? View.GONE : View.VISIBLE);
        countView.setText(String.valueOf(boxes.size()));
        // Removing the pending tick first keeps at most one loop running. Without it, each call
        // would start another one-second loop.
        handler.removeCallbacks(tick);
        refreshHead();
    }

    /** 队首宝箱的倒计时，每秒刷新一次直到可以开启 */
    private void refreshHead() {
        LiveBoxBean head = boxes.peekRefreshed();
        if (head == null) {
            // An empty queue posts no new tick, which ends the loop.
            return;
        }
        String countdown = TimeFormatter.formatCountdown(head.leftTime);
        timeView.setText(head.leftTime > 0 ? countdown : AppUtils.getString(R.string.live_box_open));
        // The dialog always gets the countdown text, even after the label has switched to the open
        // string.
        dialogManager.setGetDialogMessage(countdown);
        // The loop re-posts only while the head still has time left.
        if (head.leftTime > 0) {
            handler.postDelayed(tick, TICK);
        }
    }

    private void onBoxClicked() {
        LiveBoxBean head = boxes.peekRefreshed();
        // Does nothing when the queue is empty or when no presenter was created.
        if (head == null || presenter == null) {
            return;
        }
        if (head.leftTime > 0) {
            dialogManager.showGetDialog(head);
            dialogManager.setGetDialogMessage(TimeFormatter.formatCountdown(head.leftTime));
            return;
        }
        presenter.openBox(head, new BoxOpenCallback() {
            @Override
            public void onOpenSuccess(LiveOpenBoxBean openBoxBean) {
                // Removing the head and then calling restoreBoxes moves the countdown on to the
                // next box.
                boxes.remove(head);
                restoreBoxes();
                dialogManager.showOpenResult(openBoxBean);
                if (openBoxBean.result == 1 && onGetBoxPackageGiftListener != null) {
                    onGetBoxPackageGiftListener.onGetBoxPackageGift();
                }
            }

            @Override
            public void onOpenFailed(int code, String reason) {
                AppUtils.showToast(reason);
                // On STATE_ILLEGAL the list is reloaded and synced through updateBoxes. A failed
                // reload is ignored.
                if (code == LiveBoxBean.STATE_ILLEGAL) {
                    presenter.loadBoxList(new BoxListCallback() {
                        @Override
                        public void onBoxListLoaded(List<LiveBoxBean> boxList) {
                            updateBoxes(boxList);
                        }

                        @Override
                        public void onBoxListFailed(int code, String reason) {
                        }
                    });
                } else if (code == LiveBoxBean.STATE_BOX_HAS_GONE || code == LiveBoxBean.STATE_BOX_ROB_FINISHED
                        || code == LiveBoxBean.STATE_INVALID_BOX) {
                    // These codes remove the head locally without a reload. Any other failure code
                    // keeps it in the queue.
                    boxes.remove(head);
                    restoreBoxes();
                }
            }
        });
    }

    /**
     * Stops the tick, empties the queue and drops the gift listener. The view, presenter and
     * dialogs are left as they are.
     */
    public void release() {
        handler.removeCallbacks(tick);
        boxes.clear();
        onGetBoxPackageGiftListener = null;
    }

    public interface OnGetBoxPackageGiftListener {
        void onGetBoxPackageGift();
    }
}
