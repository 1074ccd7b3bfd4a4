/*
 * Shows a two-tab ranking popup for a live room. The first tab lists anchors near the host's rank,
 * with a summary of the host's position and a countdown; the second lists the overall hot rank.
 * Callers feed data through `update2`, which stores the lists and the host and, if the popup is
 * visible, restarts the countdown and redraws. `showAtLocation` does the same on opening, so data
 * that arrived while hidden appears then. A `Timer` decrements the remaining seconds once a second
 * and passes each value through `sendMessage` to `onMessage`, which formats it; dismissal and
 * `resetRank` stop the timer.
 */
package com.lormedex.feizao.live.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.support.annotation.IdRes;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.adapters.LiveHotRankAdapter;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.DateUtil;
import com.lormedex.feizao.live.activities.LiveBaseActivity;
import com.lormedex.feizao.live.model.LiveHotRank;
import com.lormedex.feizao.model.AnchorBean;
import com.lormedex.feizao.ui.LoadingProgress;
import com.lormedex.feizao.ui.popup.BasePopupWindow;
import com.gj.basemodule.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 排行榜
 */
public class HotRankPopup extends BasePopupWindow {

    private RadioGroup titleGroup;
    private ListView listView;
    private LiveHotRankAdapter rankAdapter;
    private LoadingProgress loading;

    private ImageView headPic;
    private ImageView verifiedIcon;
    private TextView nickText;
    private TextView statusText;
    private TextView timeText;
    private TextView numText;
    private View nextLine;
    private View allLine;

    private Activity activity;
    /**
     * Room id of the room being viewed; tapping an entry with this rid does nothing.
     */
    private String currentRid = "";
    /**
     * Remaining seconds, decremented on the timer's thread and restored from the rank's totalTime
     * when it reaches zero.
     */
    private long timeLeft;
    private LiveHotRank hotRank;
    /**
     * Non-null only while a countdown runs; set back to null on dismiss and in `resetRank`.
     */
    private Timer countdownTimer;
    /**
     * The empty defaults are what `loadTab` shows before `update2` supplies the rank's own lists.
     */
    private List<AnchorBean> nextRankAnchors = new ArrayList<>();
    private List<AnchorBean> hotRankAnchors = new ArrayList<>();

    /**
     * `what` code of countdown messages; `resetRank` removes any still queued.
     */
    private static final int MSG_COUNTDOWN = 1;

    /**
     * Tab indexes for `loadTab`. `TAB_NEXT` goes with the first radio button, which
     * `refreshContent` checks.
     */
    private static final int TAB_NEXT = 0;

    private static final int TAB_ALL = 1;

    private View root;
    private RelativeLayout anchorLayout;
    /**
     * Host info from the rank. It fills the summary views, and its mid blocks switching into the
     * host's own room.
     */
    private AnchorBean moderator;

    public HotRankPopup(Activity activity) {
        super(activity);
        this.activity = activity;
        setupWindow();
        bindViews();
        setupListeners();
    }

    private void setupWindow() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        root = inflater.inflate(R.layout.pop_hot_rank_layout, null);
        setContentView(root);
        // Fixed size in dp, converted through `Utils.dpToPx`.
        setWidth(Utils.dpToPx(326.66f));
        setHeight(Utils.dpToPx(450f));
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void bindViews() {
        titleGroup = (RadioGroup) root.findViewById(R.id.pop_hot_rank_title);

        listView = (ListView) root.findViewById(R.id.pop_hot_rank_list);

        numText = (TextView) root.findViewById(R.id.hot_rank_num);

        headPic = (ImageView) root.findViewById(R.id.hot_rank_headpic);
        verifiedIcon = (ImageView) root.findViewById(R.id.hot_rank_headpic_v);
        nickText = (TextView) root.findViewById(R.id.hot_rank_nick_name);
        statusText = (TextView) root.findViewById(R.id.hot_rank_status);
        timeText = (TextView) root.findViewById(R.id.hot_rank_time);
        nextLine = root.findViewById(R.id.pop_hot_rank_next_line);
        allLine = root.findViewById(R.id.pop_hot_rank_all_line);
        anchorLayout = (RelativeLayout) root.findViewById(R.id.pop_hot_rank_anchor_layout);

        setupList();
    }

    private void setupList() {
        rankAdapter = new LiveHotRankAdapter(context);

        loading = new LoadingProgress(context, null);
        listView.setAdapter(rankAdapter);

        listView.setEmptyView(loading);
    }

    private void setupListeners() {

        setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Stops the ticks while the popup is hidden; `showAtLocation` starts a new timer
                // on the next opening.
                if (countdownTimer != null) {
                    countdownTimer.cancel();
                    countdownTimer = null;
                }
            }
        });
        // 排行榜与热度榜切换
        titleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.pop_hot_rank_next_title:
                        nextLine.setVisibility(View.VISIBLE);
                        allLine.setVisibility(View.INVISIBLE);
                        // The first tab shows the host summary layout. The second hides it with
                        // GONE, so the list takes that space.
                        anchorLayout.setVisibility(View.VISIBLE);
                        loadTab(TAB_NEXT);
                        break;
                    case R.id.pop_hot_rank_all_title:
                        nextLine.setVisibility(View.INVISIBLE);
                        allLine.setVisibility(View.VISIBLE);
                        anchorLayout.setVisibility(View.GONE);
                        loadTab(TAB_ALL);
                        break;
                }
            }
        });

        // 列表项点击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Adapter positions exclude list headers, so a tap on a header gives a negative
                // pos and is ignored.
                int pos = position - listView.getHeaderViewsCount();
                if (pos >= 0) {
                    AnchorBean data = rankAdapter.getData().get(pos);
                    // The rid is turned into a string to compare with `currentRid`; tapping the
                    // room already open is a no-op.
                    if (currentRid.equals(data.rid + "")) {
                        return;
                    }
                    // `Long.parseLong` throws `NumberFormatException` if the stored user id is not
                    // numeric.
                    Long mid = Long.parseLong(UserInfoConfig.getInstance().id);
                    // Switches rooms only from the first tab, and only when the entry is neither
                    // the logged-in user nor the host. The popup is dismissed before
                    // `loadActivities`, and the constructor's activity must be a
                    // `LiveBaseActivity` for the cast.
                    if (titleGroup.getCheckedRadioButtonId() == R.id.pop_hot_rank_next_title
                            && (mid != data.mid)
                            && (moderator == null || mid != moderator.mid)) {
                        dismiss();
                        LiveBaseActivity liveActivity = (LiveBaseActivity) activity;
                        liveActivity.loadActivities(data.rid + "");
                    }
                }
            }
        });
    }

    /**
     * Fills the summary from `hotRank` and the host, then resets to the first tab. It needs
     * `hotRank` non-null, which both callers check.
     */
    private void refreshContent() {
        String indexTv = hotRank.nextRank;
        numText.setText(indexTv);
        // An empty nextRank leaves the status text unchanged. Rank "1" clears it, and any other
        // rank shows the resource text followed by topOffset, colored through an HTML font tag.
        if (!TextUtils.isEmpty(indexTv)) {
            if (!"1".equals(indexTv)) { // 不是第一名
                String describeTxt = context.getResources().getString(
                        R.string.live_hot_rank_next_need)
                        + "<font color='#ff0071'> "
                        + hotRank.topOffset
                        + "</font>"
                        + "星光";
                statusText.setText(Html.fromHtml(describeTxt));
            } else {
                statusText.setText("");
            }
        }
        if (moderator != null) {
            ImageLoader.getInstance().loadImage(context, headPic, moderator.headPic);
            if (moderator.verified) {
                this.verifiedIcon.setVisibility(View.VISIBLE);
            } else {
                this.verifiedIcon.setVisibility(View.GONE);
            }
            nickText.setText(moderator.nickname);
        }

        ((RadioButton) titleGroup.getChildAt(0)).setChecked(true);
        // Checking the first button fires `onCheckedChanged` only when the selection changes, so
        // the list is loaded here as well.
        loadTab(TAB_NEXT);
    }

    /**
     * Swaps the adapter's data to the chosen tab's list. The scroll to the top is posted with a
     * 100 ms delay, so it runs after the data change has reached the list.
     */
    private void loadTab(int nextOrAll) {
        if (nextOrAll == TAB_NEXT) {
            rankAdapter.setData(nextRankAnchors, false);
        } else {
            rankAdapter.setData(hotRankAnchors, true);
        }
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(0);
            }
        }, 100);
    }

    /**
     * Always stores the rid, even for a null rank; a null rank keeps the previous data. While the
     * popup is hidden, new data waits for `showAtLocation`.
     */
    public void update2(LiveHotRank hotRank, String rid) throws Exception {
        this.currentRid = rid;
        if (hotRank != null) {
            this.hotRank = hotRank;
            this.moderator = this.hotRank.moderatorInfo;
            this.nextRankAnchors = this.hotRank.nextRankList;
            this.hotRankAnchors = this.hotRank.hotRank;
            if (isShowing()) {
                startCountdown(hotRank);
                refreshContent();
            }
        }
    }

    private void startCountdown(final LiveHotRank rank) {
        // Without a timeLeft, any timer already running keeps going.
        if (rank == null || rank.timeLeft == null) {
            return;
        }
        timeLeft = rank.timeLeft;
        // Cancels the earlier timer so two never tick against the shared `timeLeft`.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        // `timeLeft` is in seconds and `formatTimestamp` takes milliseconds, so 90 becomes 90000.
        // The text is set at once so it shows before the first tick.
        timeText.setText(DateUtil.formatTimestamp(timeLeft * 1000));
        countdownTimer = new Timer();
        // Delay 0 and period 1000 ms: the first tick runs immediately, so from 90 the display
        // drops to 89 at once. When 1 reaches 0, the countdown restarts at totalTime.
        countdownTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                timeLeft -= 1;
                if (timeLeft <= 0) {
                    timeLeft = rank.totalTime;
                }
                // The tick runs on the `Timer` thread, so no view is touched here; the value goes
                // out as a `MSG_COUNTDOWN` message instead.
                Message msg = Message.obtain();
                msg.obj = timeLeft;
                msg.what = MSG_COUNTDOWN;
                sendMessage(msg);
            }
        }, 0, 1000);

    }

    @Override
    protected void onMessage(Message msg) {
        super.onMessage(msg);
        switch (msg.what) {
            case MSG_COUNTDOWN:
                if (msg.obj != null) {
                    // `msg.obj` holds the boxed count. It is read back through its string form and
                    // scaled to milliseconds.
                    String s = String.valueOf(msg.obj);
                    long mcsLong = Long.parseLong(s) * 1000;
                    timeText.setText(DateUtil.formatTimestamp(mcsLong));
                }
                break;
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // After showing, restarts the countdown and redraws from the last data, if `update2` has
        // supplied any.
        super.showAtLocation(parent, gravity, x, y);
        if (hotRank != null) {
            startCountdown(hotRank);
            refreshContent();
        }
    }

    /**
     * Stops the countdown without dismissing, and drops queued ticks so no stale time is drawn
     * afterwards.
     */
    public void resetRank() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        removeMessages(MSG_COUNTDOWN);
    }
}
