/*
 * Runs the viewer side of a live room and also serves as the stream contract endpoint that a
 * SocialLiveUserPresenter drives. initData creates the presenter for the room, setPresenter stores
 * the view it receives, and page changes in the vertical scroll pager go to it through
 * showStreamState. The presenter's callbacks then scroll the pager back, finish the room, or open
 * another room, either as a new instance of this activity or through NavigationUtils. Time in the
 * room is measured from onCreate to onDestroy and logged as a timed room event.
 */
package com.lormedex.feizao.live.activity;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.live.api.SeatManager;
import com.lormedex.feizao.live.contract.LiveStreamContract;
import com.lormedex.feizao.live.fragment.SocialLiveUserCameraFragment;
import com.lormedex.feizao.live.fragment.SocialLiveUserFragment;
import com.lormedex.feizao.live.presenter.SocialLiveUserPresenter;
import com.lormedex.feizao.live.ui.VerticalScrollPager;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播间用户端Activity
 */
public class SocialLiveUserActivity extends LiveNBaseActivity implements LiveStreamContract.LiveStreamPresenter {

    /**
     * Assigned only in setPresenter; the pager listener set up in initViews reads it whenever a
     * page changes.
     */
    private LiveStreamContract.LiveStreamView presenter;
    private long startTime;
    private VerticalScrollPager pager;

    /**
     * Only the room id is put in the Intent, so initViews leaves lastRoomId null and socialType
     * -1.
     */
    public static void start(Context context, String rid, boolean isLandscape) {
        Intent intent = new Intent(context, SocialLiveUserActivity.class);
        intent.putExtra(EXTRA_RID_KEY, rid);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    public static void startWithLastRoom(Context context, String rid, String lastRid, int socialType) {
        Intent intent = new Intent(context, SocialLiveUserActivity.class);
        intent.putExtra(EXTRA_RID_KEY, rid);
        intent.putExtra(EXTRA_LAST_RID_KEY, lastRid);
        intent.putExtra(EXTRA_SOCIAL_TYPE_KEY, socialType);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    @Override
    public void initFragment() {
        videoLayerFragment = SocialLiveUserCameraFragment.newInstance(roomId);
        otherLayerFragment = SocialLiveUserFragment.newInstance(roomId, lastRoomId, socialType);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Runs after super.initViews, so the room id and both layers exist before the pager
        // listener is attached.
        pager = findViewById(R.id.scrollPager);
        pager.setOnPageChangeListener(page -> presenter.showStreamState(page));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_social_live_user;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Needs roomId, which initViews assigns. The presenter object is not kept here; only the
        // value later passed to setPresenter is stored.
        new SocialLiveUserPresenter(this, roomId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start point of the stay time that onDestroy logs.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passes true for viewers, whereas the anchor activity resets with false.
        SeatManager.resetInstance(true);
        // Milliseconds since onCreate are logged under roomStayTime; for example, 90000 after a
        // minute and a half.
        StatLogger.getInstance().logTimedRoomEvent(System.currentTimeMillis() - startTime, roomId, "roomStayTime");
    }

    @Override
    public void setPresenter(LiveStreamContract.LiveStreamView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setStreamEnabled(boolean isEnabled) {
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void startStream() {
        pager.scrollBack();
    }

    @Override
    public void endStream() {
        finish();
    }

    @Override
    public void showStreamInfo(String newRid, String videoPlayUrl) {
        // Starts a new instance of this activity for newRid; videoPlayUrl is not passed on, and
        // the landscape argument is true.
        start(activity, newRid, true);
    }

    @Override
    public void updateStreamInfo(String newRid, String videoPlayUrl) {
        // A raw Map is filled with strings and cast to HashMap for goToLiveRoom. videoPlayUrl is
        // added only when non-empty, so with newRid "12" and an empty url the map holds only
        // rid=12.
        Map params = new HashMap<>();
        params.put("rid", newRid);
        if (!TextUtils.isEmpty(videoPlayUrl)) {
            params.put("videoPlayUrl", videoPlayUrl);
        }
        NavigationUtils.goToLiveRoom(activity, (HashMap<String, String>) params);
    }
}
