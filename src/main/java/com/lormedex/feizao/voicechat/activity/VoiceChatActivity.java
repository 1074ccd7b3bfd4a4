/*
 * Runs one voice call screen, switching three fragments in a single container: an outgoing/waiting
 * screen, an incoming-match screen and the in-call screen. The start helpers pack an action type
 * plus an optional head image, name, chat id, push url and match bean into the intent.
 * initPresenter reads these and picks the first fragment. From then on the presenter drives the
 * screen through view callbacks such as onChatMatch, onChatBegin, onAnswered, onChatRefuse and
 * onChatEnd. Delayed MSG_CLOSE messages and leaveAllChannels end the activity.
 */
package com.lormedex.feizao.voicechat.activity;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.UrlActivity;
import com.lormedex.feizao.android.util.FragmentUtils;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.ui.CommonConfirmDialog;
import com.lormedex.feizao.voicechat.contract.VoiceChatContract;
import com.lormedex.feizao.voicechat.presenter.VoiceChatPresenterImpl;
import com.lormedex.feizao.voicechat.fragment.VoiceChatInFragment;
import com.lormedex.feizao.voicechat.fragment.VoiceChatOutFragment;
import com.lormedex.feizao.voicechat.fragment.VoiceChatingFragment;
import com.lormedex.feizao.voicechat.model.OnChatBeginBean;
import com.lormedex.feizao.voicechat.model.OnChatMatchBean;
import com.lormedex.feizao.voicechat.model.OnChatRefuseBean;
import com.lormedex.feizao.voicechat.model.OnUpdateOnlineNumBean;
import com.lormedex.feizao.websocket.service.GPushManager;
import com.lormedex.feizao.websocket.service.WsMessageBuilder;

import tv.zenlemex.core.util.AppUtils;

public class VoiceChatActivity extends VoiceBaseActivity implements VoiceChatContract.View {

    private static final String TAG2 = "VoiceChatActivity";
    /**
     * All action constants share the single int in EXTRA_ACTION_TYPE, and ACTION_TYPE_MATCH and
     * ACTION_TYPE_CHAT_IN are both 1. Only OUTGOING, OUTGOING_PUSH and CHAT_ING choose a fragment
     * in initPresenter.
     */
    public static final int ACTION_TYPE_MATCH = 1;
    public static final int ACTION_TYPE_OUTGOING = 21;
    public static final int ACTION_TYPE_OUTGOING_PUSH = 22;
    public static final int ACTION_TYPE_INCOMING_PUSH = 23;
    public static final String EXTRA_ACTION_TYPE = "ACTION_TYPE";
    public static final String EXTRA_HEAD_IMG = "ACTION_HEAD_IMG";
    public static final String EXTRA_TO_NAME = "ACTION_TO_NAME";
    public static final String EXTRA_CHAT_IN = "ACTION_CHAT_IN";
    public static final String EXTRA_CHAT_ID = "ACTION_CHAT_ID";
    public static final String EXTRA_PUSH_URL = "ACTION_PUSH_URL";
    public static final int ACTION_TYPE_CHAT_IN = 1;
    public static final int ACTION_TYPE_CHAT_WAIT = 2;
    public static final int ACTION_TYPE_RECHARGE = 11;
    public static final int ACTION_TYPE_RETRY = 12;
    public static final int ACTION_TYPE_CHAT_ING = 3;
    /**
     * Handler message that finishes the activity. Refusal and error paths post it with a 2000 ms
     * delay.
     */
    public static final int MSG_CLOSE = 0x30;

    /**
     * Stays 0 when the intent carries no action type, in which case initPresenter adds no
     * fragment.
     */
    private int actionType;
    private VoiceChatPresenterImpl presenter;
    /**
     * Taken from the intent and replaced on each handleMatch. It is null after start or
     * startFromPush, because those put no bean.
     */
    private OnChatMatchBean matchBean;

    private VoiceChatInFragment inFragment;
    private VoiceChatOutFragment outFragment;
    private VoiceChatingFragment chatingFragment;
    /**
     * Set when the chat begins and cleared when it ends. onAnswered checks it so a live call is
     * not swapped back to the out screen.
     */
    private boolean chatConnected = false;
    private String toName;
    private String headImg;
    private String chatId;
    private String pushUrl;

    /**
     * Starts an outgoing match with no bean, name or chat id. SINGLE_TOP lets an instance already
     * on top take the intent instead of stacking another.
     */
    public static void start(Activity activity) {
        Intent matchIntent = new Intent(activity, VoiceChatActivity.class);
        matchIntent.putExtra(EXTRA_ACTION_TYPE, ACTION_TYPE_OUTGOING);
        matchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        matchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(matchIntent);
    }

    /**
     * Push entry point. The head image, name, chat id and push url it carries are stored by
     * initPresenter, and toName and headImg later build a bean in onChatBegin when none was
     * passed.
     */
    public static void startFromPush(Context context, String head, String toName, String chatId, String pushUrl) {
        Intent matchIntent = new Intent(context, VoiceChatActivity.class);
        matchIntent.putExtra(EXTRA_ACTION_TYPE, ACTION_TYPE_OUTGOING_PUSH);
        matchIntent.putExtra(EXTRA_HEAD_IMG, head);
        matchIntent.putExtra(EXTRA_TO_NAME, toName);
        matchIntent.putExtra(EXTRA_CHAT_ID, chatId);
        matchIntent.putExtra(EXTRA_PUSH_URL, pushUrl);
        matchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(matchIntent);
    }

    /**
     * Unlike the other helpers, this one adds CLEAR_TOP, which clears activities above an existing
     * instance in the task.
     */
    public static void startWithBean(Context context, int actionType, OnChatMatchBean chatMatchBean) {
        Intent intent = new Intent(context, VoiceChatActivity.class);
        intent.putExtra(EXTRA_ACTION_TYPE, actionType);
        intent.putExtra(EXTRA_CHAT_IN, chatMatchBean);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void startWithHeadAndBean(Context context, int actionType, String head, OnChatMatchBean chatMatchBean) {
        Intent intent = new Intent();
        intent.setClass(context, VoiceChatActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_ACTION_TYPE, actionType);
        intent.putExtra(EXTRA_CHAT_IN, chatMatchBean);
        intent.putExtra(EXTRA_HEAD_IMG, head);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keep the screen on for this activity.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void initPresenter() {
        // Created before the intent is read. initEvents later hands this same presenter to all
        // three fragments.
        presenter = new VoiceChatPresenterImpl(this);
        if (getIntent() != null) {
            actionType = getIntent().getIntExtra(EXTRA_ACTION_TYPE, 0);
            headImg = getIntent().getStringExtra(EXTRA_HEAD_IMG);
            toName = getIntent().getStringExtra(EXTRA_TO_NAME);
            chatId = getIntent().getStringExtra(EXTRA_CHAT_ID);
            pushUrl = getIntent().getStringExtra(EXTRA_PUSH_URL);
            matchBean = getIntent().getParcelableExtra(EXTRA_CHAT_IN);
        }
        // All three fragments are created, but at most one is added here. The others enter later
        // through replaceFragment.
        outFragment = VoiceChatOutFragment.newInstance();
        chatingFragment = VoiceChatingFragment.newInstance();
        inFragment = VoiceChatInFragment.newInstance();

        // An action type outside these branches adds nothing, leaving the container empty until a
        // callback replaces it.
        if (ACTION_TYPE_OUTGOING_PUSH == actionType || ACTION_TYPE_OUTGOING == actionType) {
            FragmentUtils.addFragment(
                    getSupportFragmentManager(), outFragment, R.id.container_voicechat);
            outFragment.setChatInfo(actionType, headImg, chatId);
        } else if (ACTION_TYPE_CHAT_ING == actionType) {
            FragmentUtils.addFragment(
                    getSupportFragmentManager(), inFragment, R.id.container_voicechat);
            // For CHAT_ING the in fragment is added, then handleMatch immediately picks the screen
            // from the intent's bean.
            handleMatch(matchBean);
        }
    }

    @Override
    protected void initEvents() {
        outFragment.setPresenter(presenter);
        chatingFragment.setPresenter(presenter);
        inFragment.setPresenter(presenter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voicechat;
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Message listeners are unregistered before teardown. The chat is released only while the
        // in-call fragment is showing.
        presenter.unregisterMessages();
        if (chatingFragment.isVisible()) {
            chatingFragment.releaseChat();
        }
        super.onDestroy();
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void setChatState(int status) {

    }

    @Override
    public void setAttentionState(boolean status) {
        chatingFragment.updateFocus(status);
    }

    @Override
    public void showUnlockedUser(boolean focus, String portrait, String msg, boolean paying) {
        chatingFragment.setUserInfo(focus, portrait, msg, paying);
    }

    @Override
    public void onChatBegin(OnChatBeginBean beginBean) {
        // Set before joining, so a late onAnswered cannot replace the call screen.
        chatConnected = true;
        joinRoom(beginBean.roomId);
        FragmentUtils.replaceFragment(
                getSupportFragmentManager(), chatingFragment, R.id.container_voicechat);
        // With no bean from the intent, one is built from toName and headImg, as happens for push
        // starts.
        chatingFragment.setMatchInfo(matchBean == null ? OnChatMatchBean.obtainBean(toName, headImg) : matchBean, beginBean);
        // A chat id that is not a number stays -1. For example, "105" with lastVoiceChatId 100
        // sets the show-records flag, while "abc" gives -1 and leaves it alone.
        int chatId = -1;
        try {
            chatId = Integer.parseInt(beginBean.chatId);
        } catch (NumberFormatException e) {
        }
        if (chatId > UserInfoConfig.getInstance().lastVoiceChatId) {
            UserInfoConfig.getInstance().updateShowRecords(true);
        }
    }

    @Override
    public void onChatEnd() {
        // The flag is cleared first. leaveAllChannels then also finishes the activity.
        chatConnected = false;
        leaveAllChannels();
    }

    /**
     * Overridden so that leaving always closes this screen, after the base class clears the
     * callback and leaves every channel.
     */
    @Override
    public void leaveAllChannels() {
        super.leaveAllChannels();
        LogUtil.logDebug2(TAG2, "handUpChat --------- ");
        finish();
    }

    /**
     * When uSeek is 1, it answers through the presenter and shows the out screen with the bean's
     * head image and chat id as an outgoing call. Any other uSeek shows the in screen with the
     * bean.
     */
    public void handleMatch(OnChatMatchBean matchBean) {
        this.matchBean = matchBean;
        if (1 == matchBean.uSeek) {
            presenter.answerChat(matchBean.chatId, matchBean.type, matchBean.headPic);
            FragmentUtils.replaceFragment(
                    getSupportFragmentManager(), outFragment, R.id.container_voicechat);
            // The head image and chat id here are the bean's values.
            outFragment.setChatInfo(ACTION_TYPE_OUTGOING, matchBean.headPic, matchBean.chatId);
        } else {
            FragmentUtils.replaceFragment(
                    getSupportFragmentManager(), inFragment, R.id.container_voicechat);
            inFragment.setChatMatch(matchBean);
        }
        // Only type 3 matches update the show-records flag, using the same chat id comparison as
        // onChatBegin.
        if (3 == matchBean.type) {
            int chatId = -1;
            try {
                chatId = Integer.parseInt(matchBean.chatId);
            } catch (NumberFormatException e) {
            }
            if (chatId > UserInfoConfig.getInstance().lastVoiceChatId) {
                UserInfoConfig.getInstance().updateShowRecords(true);
            }
        }
    }

    @Override
    public void onChatMatch(OnChatMatchBean matchBean) {
        handleMatch(matchBean);
    }

    @Override
    public void onUpdateOnlineNum(OnUpdateOnlineNumBean onUpdateOnlineNumBean) {
        LogUtil.logDebug2(TAG2, "changeWaitPeople ----onUpdateOnlineNumBean-- " + onUpdateOnlineNumBean.num);
        // Count updates are dropped unless the out fragment is showing. The number is turned into
        // text by string concatenation.
        if (outFragment.isVisible()) {
            outFragment.updateMatchingCount(onUpdateOnlineNumBean.num + "");
        }
    }

    @Override
    public void onChatRefuse(OnChatRefuseBean chatRefuseBean) {
        LogUtil.logDebug2(TAG2, "WHAT_CLOSE chatRefuse --------- ");
        // A refusal with uSeek 1 only sends a recover-seek message and keeps the screen open.
        // Otherwise the message goes to the first visible fragment, checked in the order out,
        // in-call, in, and the screen closes 2 seconds later. If none is visible, nothing happens.
        if (1 == chatRefuseBean.uSeek) {
            GPushManager.getInstance().sendMessage(WsMessageBuilder.buildRecoverSeek());
        } else {
            if (outFragment.isVisible()) {
                outFragment.showMessage(chatRefuseBean.msg);
                handler.sendEmptyMessageDelayed(MSG_CLOSE, 2000);
            } else if (chatingFragment.isVisible()) {
                chatingFragment.showPayMessage(chatRefuseBean.msg);
                handler.sendEmptyMessageDelayed(MSG_CLOSE, 2000);
            } else if (inFragment.isVisible()) {
                inFragment.showPayMessage(chatRefuseBean.msg);
                handler.sendEmptyMessageDelayed(MSG_CLOSE, 2000);
            }
        }
    }

    @Override
    public void showLoading() {
        finish();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onAnswered(int paymentId, String gender) {
        // Swaps to the out screen only while no call is connected and the match's uSeek is not 1;
        // with uSeek 1, handleMatch already showed the out screen. matchBean must be set, because
        // its fields are read here.
        if (!chatConnected && 1 != matchBean.uSeek) {
            FragmentUtils.replaceFragment(
                    getSupportFragmentManager(), outFragment, R.id.container_voicechat);
            outFragment.setChatInfo(ACTION_TYPE_OUTGOING_PUSH, gender, matchBean.chatId);
        }
    }

    @Override
    public void showError(String errMsg) {
        LogUtil.logDebug2(TAG2, "WHAT_CLOSE chatErr --------- ");
        // Errors are shown and close the screen only while the in fragment is visible. Otherwise
        // they are just logged.
        if (inFragment.isVisible()) {
            AppUtils.showToast(errMsg);
            handler.sendEmptyMessageDelayed(MSG_CLOSE, 2000);
        }
    }

    @Override
    protected void handleMessage2(Message msg) {
        super.handleMessage2(msg);
        switch (msg.what) {
            case MSG_CLOSE:
                LogUtil.logDebug2(TAG2, "WHAT_CLOSE --------- ");
                // Removes any other pending MSG_CLOSE, since several paths can post one before the
                // first is handled.
                handler.removeMessages(MSG_CLOSE);
                finish();
                break;
        }
    }

    @Override
    public void showNotEnoughCoin() {
        // Same recharge action as onNeedRecharge, logged under the same event name. Only the
        // message differs.
        new CommonConfirmDialog.ConfirmDialogBuilder(activity)
                .setMessage(R.string.no_enough_balance_to_unlock)
                .setPositiveButton(R.string.recharge, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatLogger.getInstance().logPlainEvent("rechargeInNotSufficientFundsBox");
                        // The recharge page address comes from UrlConfig and opens in UrlActivity.
                        String mainurl = UrlConfig.getUrl(UrlConfig.RECHARGE_URL);
                        UrlActivity.actionStart(activity, mainurl, false, 0x7b, null, false, false, 8);
                    }
                }).setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    @Override
    public void onNeedRecharge() {
        new CommonConfirmDialog.ConfirmDialogBuilder(activity)
                .setMessage(R.string.voice_chating_need_recharge)
                .setPositiveButton(R.string.recharge, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StatLogger.getInstance().logPlainEvent("rechargeInNotSufficientFundsBox");
                        String mainurl = UrlConfig.getUrl(UrlConfig.RECHARGE_URL);
                        UrlActivity.actionStart(activity, mainurl, false, 0x7b, null, false, false, 8);
                    }
                }).setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    @Override
    public void onResult(VoiceChatContract.Presenter presenter) {

    }

    @Override
    public boolean isVisible() {
        // Reports the view as visible for as long as the fragment manager is not destroyed.
        return !getSupportFragmentManager().isDestroyed();
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    /**
     * Shown when back is pressed during a call. Confirming cancels the chat through the in-call
     * fragment, and cancelling only dismisses the dialog.
     */
    private void showBackConfirm() {
        new CommonConfirmDialog.ConfirmDialogBuilder(activity)
                .setMessage(R.string.voice_chat_back_msg)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog1, int which) {
                        chatingFragment.cancelChat();
                    }
                }).setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The base back handling runs first. The out fragment then gets its own back handling if
        // it is showing.
        if (null != outFragment && outFragment.isVisible()) {
            outFragment.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Back is consumed only while the in-call fragment shows, where it opens the confirmation
        // dialog. Every other key, and back on other screens, falls through to the superclass.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (chatingFragment.isVisible()) {
                    showBackConfirm();
                    handled = true;
                }
        }
        if (!handled) {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

}
