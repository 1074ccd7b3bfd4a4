/*
 * Hosts a live room screen built from two fragment layers, a video layer and an overlay layer,
 * which subclasses create in initFragment. initViews reads the room ids and social type from the
 * launching Intent. It reuses fragments already attached to the two containers, and otherwise asks
 * the subclass for new ones and adds them. onCreate keeps the screen on and registers for EventBus
 * events, which onDestroy unregisters; a FinishActivityEvent from anywhere closes the room. finish
 * stops the live sockets and releases both layers before closing, and back key presses are first
 * offered to the overlay layer.
 */
package com.lormedex.feizao.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.orhanobut.logger.Logger;
import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.FragmentUtils;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.Exception.LiveException;
import com.lormedex.feizao.common.toast.BonusToast;
import com.lormedex.feizao.live.LiveBaseVideoFragment;
import com.lormedex.feizao.live.fragment.LiveBaseLayerFragment;
import com.lormedex.feizao.live.model.event.FinishActivityEvent;
import com.lormedex.feizao.voicechat.helper.VoiceChatFreezeHelper;
import com.lormedex.feizao.websocket.live.LiveSocketPool;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 两个Fragment的集成的Activity
 */

public abstract class LiveNBaseActivity extends BaseFragmentActivity {
    /** 房间ID */
    public final static String EXTRA_RID_KEY = "EXTRA_RID";
    /** 用户对象 */
    public final static String EXTRA_USER_KEY = "EXTRA_USER";

    public final static String EXTRA_S_TYPE_KEY = "EXTRA_S_TYPE";

    public static final String EXTRA_LAST_RID_KEY = "EXTRA_LAST_RID";
    /**
     * Int extra read in initViews, with -1 when it is absent.
     */
    public static final String EXTRA_SOCIAL_TYPE_KEY = "EXTRA_SOCIAL_TYPE";

    protected LiveBaseVideoFragment videoLayerFragment;
    protected LiveBaseLayerFragment otherLayerFragment;

    /**
     * Filled from EXTRA_RID_KEY in initViews before initFragment runs, so subclasses can pass it
     * to their fragments; null if the launcher put no room id.
     */
    protected String roomId;
    String lastRoomId;
    int socialType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display from sleeping while the room is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 进入直播间时取消连麦freeze
        VoiceChatFreezeHelper.getInstance().cancelFreeze();
        EventBus.getDefault().register(this);
    }

    @Override
    public void finish() {
        // The release steps run inside the try, so an exception is logged rather than thrown and
        // the finally still lets super.finish close the activity; steps after the failing one are
        // skipped.
        try {
            if (LiveSocketPool.getInstance().enabled) {
                //停止socket服务
                LiveSocketPool.getInstance().stopSockets();
            }
            if (null != videoLayerFragment) {
                videoLayerFragment.releaseVideo();
            }
            if (null != otherLayerFragment) {
                otherLayerFragment.releaseCommonInfo();
            }
        } catch (Exception e) {
            // Logger is given the literal "null" when the exception carries no message.
            Logger.e(e, e.getMessage() == null ? "null" : e.getMessage());
        } finally {
            super.finish();
        }
    }

    @Override
    public void initViews() {
        roomId = getIntent().getStringExtra(EXTRA_RID_KEY);
        lastRoomId = getIntent().getStringExtra(EXTRA_LAST_RID_KEY);
        // -1 marks that no social type was passed, as happens with the plain start methods of the
        // user activities.
        socialType = getIntent().getIntExtra(EXTRA_SOCIAL_TYPE_KEY, -1);

        // Fragments are first looked up by container id, so ones the framework restored after
        // recreation are reused instead of being added a second time.
        otherLayerFragment = (LiveBaseLayerFragment) getSupportFragmentManager().findFragmentById(R.id.fy_others_layer);
        videoLayerFragment = (LiveBaseVideoFragment) getSupportFragmentManager().findFragmentById(R.id.fy_video_layer);
        if (otherLayerFragment == null || videoLayerFragment == null) {
            //初始化 Fragment
            initFragment();
            // initFragment must set both fields; if either is still null, a LiveException is
            // thrown instead of adding half a screen.
            if (otherLayerFragment == null || videoLayerFragment == null) {
                throw new LiveException("Please init LiveBaseLayerFragment and LiveBaseVideoFragment in initFragment");
            } else {
                FragmentUtils.addFragment(getSupportFragmentManager(), otherLayerFragment, R.id.fy_others_layer);
                FragmentUtils.addFragment(getSupportFragmentManager(), videoLayerFragment, R.id.fy_video_layer);
            }
        }
    }

    public abstract void initFragment();

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the overlay answers false, the key is reported as unhandled and super.onKeyDown is
        // skipped, so default back handling does not run; only a true answer lets the key fall
        // through.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            //这里判断是否拦截了
            if (!otherLayerFragment.onBackPressed()) {
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_nbase;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restarting the voice chat freeze pairs with cancelFreeze in onCreate, and unregistering
        // pairs with the register call there.
        VoiceChatFreezeHelper.getInstance().scheduleRestart();
        BonusToast.cancel();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to the overlay layer, and only once initViews has set it.
        if (otherLayerFragment != null) {
            otherLayerFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Delivered on the main thread, so finish and its release steps run there whichever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mainEvent(FinishActivityEvent event) {
        finish();
    }
}
