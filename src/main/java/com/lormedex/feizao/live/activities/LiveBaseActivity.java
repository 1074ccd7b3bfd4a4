package com.lormedex.feizao.live.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.ArrayMap;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;
import cn.lormedex.feizao.common.helper.LiveRoomManager;
import com.lormedex.feizao.adapters.ModeratorGuardAdapter;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.GTValidateRequest;
import com.lormedex.feizao.common.share.ShareEntity;
import com.lormedex.feizao.common.share.SocialShareDialog;
import com.lormedex.feizao.danmu.DanmuBase.BroadcastDanmakuChannel;
import com.lormedex.feizao.danmu.DanmuBase.DanmakuChannel;
import com.lormedex.feizao.danmu.DanmuBase.DanmakuManager;
import com.lormedex.feizao.emoji.EmojiHelper;
import com.lormedex.feizao.fansmedal.model.FansMedalListBean;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.live.fragment.GameContentDialog;
import com.lormedex.feizao.live.fragment.GameListDialog;
import com.lormedex.feizao.live.fragment.LiveChatFragment;
import com.lormedex.feizao.live.fragment.LiveFullWebViewDialog;
import com.lormedex.feizao.live.fragment.LiveHalfWebViewDialog;
import com.lormedex.feizao.live.helper.LiveRoomHelper;
import com.lormedex.feizao.live.model.LiveGiftNum;
import com.lormedex.feizao.live.model.LiveMiniAppBean;
import com.lormedex.feizao.live.model.LiveRoomExtraInfo;
import com.lormedex.feizao.live.model.LiveRoomInfoBean;
import com.lormedex.feizao.live.model.OnSendGifBean;
import com.lormedex.feizao.live.model.OnSendMsgBean;
import com.lormedex.feizao.live.pk.LivePKView;
import com.lormedex.feizao.live.presenter.LiveRoomPresenter;
import com.lormedex.feizao.live.presenter.contract.FansMedalCallback;
import com.lormedex.feizao.live.ui.CameraPreviewRelativeView;
import com.lormedex.feizao.live.ui.GiftPanelView;
import com.lormedex.feizao.live.ui.LiveActivityLayout;
import com.lormedex.feizao.live.ui.LiveDriverLayout;
import com.lormedex.feizao.live.ui.LiveFansMedalLayout;
import com.lormedex.feizao.live.ui.LiveFunctionPanel;
import com.lormedex.feizao.live.ui.LiveManagePopup;
import com.lormedex.feizao.live.ui.LiveWelfareLayout;
import com.lormedex.feizao.live.ui.livebox.LiveBoxLayout;
import com.lormedex.feizao.model.GiftEffectViewData;
import com.lormedex.feizao.receiver.ConnectionChangeReceiver;
import com.lormedex.feizao.ui.FavorLayout;
import com.lormedex.feizao.ui.HorizontalListView;
import com.lormedex.feizao.ui.RippleBackground;
import com.lormedex.feizao.ui.SwipeBackLayout;
import com.lormedex.feizao.ui.TypeTextView;
import com.lormedex.feizao.user.helper.UserHelper;
import com.lormedex.feizao.voicechat.helper.VoiceChatFreezeHelper;
import com.lormedex.feizao.websocket.LiveSocketClient;
import com.lormedex.feizao.websocket.live.FlowerSocketCallback;
import com.lormedex.feizao.websocket.live.LiveMessageListener;
import com.gj.effect.GJEffectView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sytadex.lib.network.EmptyObserver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Base activity for live rooms; subclasses supply the room-specific screen. The lint suppression
 * covers this class having no manifest entry of its own.
 */
@SuppressLint("Registered")
public class LiveBaseActivity extends BaseFragmentActivity implements View.OnClickListener
        , FansMedalCallback, CameraPreviewRelativeView.CameraPreviewCallback, LiveFansMedalLayout.FansEmblemCallback, LiveMessageListener {

    public static class Placeholder {
    }

    /**
     * Turns taps in the chat list into personal-card dialogs and chat commands into half-height
     * web dialogs.
     */
    class ChatMessageListener implements LiveChatFragment.ChatCallback {

        @Override
        public void onChatMessage(String content, String userId, String nickName, String emblem) {
            try {
                String level = "1";
                // The moderator check runs first, so a moderator who is also in adminIds still
                // gets "2". A null userId or a missing moderator throws, and the catch below logs
                // it.
                if (userId.equals(roomInfo.moderator.id)) {
                    level = "2";
                } else if (adminIds.contains(userId)) {
                    level = "3";
                }
                // Emblem "6" or "7" overrides any role-based level.
                if (!TextUtils.isEmpty(emblem) && (emblem.equals("6") ||
                        emblem.equals("7"))) {
                    level = emblem;
                }
                // With empty content the card is shown with null text. Otherwise Html.fromHtml
                // strips the markup so only plain text is passed.
                if (TextUtils.isEmpty(content)) {
                    showPersonalCardDialog(null, level, userId, nickName);
                } else {
                    showPersonalCardDialog(Html.fromHtml(content).toString(), level, userId, nickName);
                }
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

        @Override
        public void onChatCommand(String url) {
            showHalfWebViewDialog(url, 4);
        }
    }

    private class JsonTagClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                // A tag that is not a JSONObject throws ClassCastException, which is caught and
                // logged instead of crashing the click.
                JSONObject tag = (JSONObject) v.getTag();
                handleJsonTag(tag);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

    }

    public static final int REQUEST_CODE_REPORT = 4628;
    public static final int REQUEST_CODE_LOGIN = 4629;
    /**
     * The three play states are distinct values 1, 2 and 3; compare against the constants, not
     * literals.
     */
    protected static final int STATE_IDLE = 1,
            STATE_PLAYING = 2,
            STATE_PAUSED = 3;
    protected static final int REQUEST_CODE_GIFT = 20481;
    public static final String EXTRA_LAST_RID_KEY = "EXTRA_LAST_RID";
    protected static final int MSG_FLOWER_UPDATE = 12289;
    private static final int MSG_SEND_FAILED = 514;
    private static final int MSG_SEND_SUCCESS = 515;
    private static final int MSG_ROOM_ENTER = 4356;
    private static final int MSG_ROOM_EXIT = 4358;
    private static final int MSG_GIFT_ANIM = 4359;
    private static final int MSG_FLOWER_SENT = 4360;
    private static final int MSG_FANS_UPDATE = 4361;
    private static final int MSG_BOX_UPDATE = 4368;
    private static final int MSG_GAME_UPDATE = 4369;
    private static final int MSG_PK_UPDATE = 4370;
    private static final int MSG_WELFARE_UPDATE = 4371;
    protected static final String DEFAULT_ROOM_TYPE = "17";
    public static final String EXTRA_LAST_SOCIAL_TYPE = "EXTRA_LAST_SOCAIL_TYPE";
    private static final int MODE_PRIMARY = 1;
    private static final int MODE_SECONDARY = 2;
    protected static final int MSG_CHAT_HISTORY = 528;
    private static final int MSG_GIFT_QUEUE = 4384;
    private static final int HIDE_FUNCTION_TIME = 5;
    public static final int REQUEST_CODE_LIVE = 513;
    private static final int MSG_TICKET_UPDATE = 4385;
    public static final int MSG_ROOM_INFO = 516;
    public static final int MSG_ROOM_CLOSE = 517;
    public static final String EXTRA_ANCHOR_RID = "anchor_rid";
    public static final String EXTRA_ANCHOR_PRIVATE = "anchor_private";
    public static final String EXTRA_ROOM_INFO = "room_info";
    public static final int MSG_SOCIAL_SHARE = 4357;
    public static final int REQUEST_CODE_SHARE = 4627;
    protected static int KEY_SECOND = 0, KEY_FIRST = 1, KEY_THIRD = 2;
    protected LiveSocketClient socketClient;
    protected LiveSocketClient backupSocket;
    protected Map<String, String> roomParams;
    protected LiveRoomInfoBean roomInfo;
    protected AlertDialog alertDialog;
    protected String roomId;
    protected CameraPreviewRelativeView cameraPreview;
    protected BroadcastDanmakuChannel broadcastChannel;
    protected BroadcastDanmakuChannel secondBroadcastChannel;
    protected DanmakuManager broadcastDanmakuManager;
    protected RelativeLayout rootLayout;
    protected ImageView coverImage;
    protected LiveRoomPresenter presenter;
    protected String anchorId;
    protected LivePKView pkView;
    protected String lastRid;
    protected String lastSocialType;
    protected LiveActivityLayout activityLayout;
    protected LinearLayout bottomLayout;
    protected LinearLayout bottomLayout2;
    protected ToggleButton chatToggle;
    protected LiveChatFragment chatFragment;
    protected Animation dialogInAnim;
    protected Animation dialogOutAnim;
    protected Animation slideInAnim;
    protected Animation slideOutAnim;
    protected TextView audienceCountView;
    protected Button armButton;
    protected Button policeButton;
    protected Button switchCameraButton;
    protected Button ratioButton;
    protected RelativeLayout giftBanner;
    protected FrameLayout chatContainer;
    protected ChatMessageListener chatMessageListener;
    protected UserHelper userHelper;
    protected LiveRoomHelper liveRoomHelper;
    protected ImageView chatHintImage;
    protected LiveFunctionPanel functionPanel;
    protected TextView earnCoinView;
    private ModeratorGuardAdapter guardAdapter;
    private LinearLayout barrageInputLayout;
    private EditText barrageInput;
    private ImageView emojiButton;
    private ImageView keyboardButton;
    private Button sendButton;
    private RelativeLayout inputLayout;
    private EmojiHelper emojiHelper;
    private LiveFansMedalLayout fansMedalLayout;
    private RelativeLayout medalLayout;
    private ImageView medalIcon;
    private ImageView medalArrow;
    private TextView medalName;
    private GiftPanelView giftPanel;
    private FrameLayout giftPanelContainer;
    private TextView giftCountView;
    private ImageView giftIcon;
    private ViewGroup contentGroup;
    private ImageView gameIcon;
    private RelativeLayout gameLayout;
    private TextView gameTitle;
    private int selectedIndex;
    private long lastBackPressTime;
    private TextView ticketView;
    private TextView ticketCountView;
    private RelativeLayout ticketLayout;
    private Timer heartbeatTimer;
    private ConnectionChangeReceiver connectionReceiver;
    private long lastClickTime;
    private LiveRoomManager roomManager;
    private LiveManagePopup managePopup;
    private SwipeBackLayout swipeBackLayout;
    private FragmentManager fragmentManager;
    private LinearLayout danmakuLayout;
    private DanmakuChannel danmakuChannel;
    private DanmakuChannel secondDanmakuChannel;
    private DanmakuManager danmakuManager;
    private View.OnClickListener clickListener;
    private LiveFullWebViewDialog fullWebViewDialog;
    private LiveFullWebViewDialog secondFullWebViewDialog;
    private ImageView guardIcon;
    private ImageView guardMoreIcon;
    private HorizontalListView guardListView;
    private AnimationSet enterAnimSet;
    private AnimationSet exitAnimSet;
    private View overlayView;
    private ImageView notifyIcon;
    private ImageView notifyBg;
    private TypeTextView notifyText;
    private TextView notifyName;
    private Animation notifyInAnim;
    private Animation notifyOutAnim;
    private Animation notifyScaleAnim;
    private ArrayMap<String, Long> sendTimeMap;
    private GJEffectView effectView;
    private TypeTextView broadcastText;
    private TypeTextView welcomeText;
    private TypeTextView systemText;
    private RelativeLayout welcomeLayout;
    private ImageView welcomeIcon;
    private ImageView welcomeBg;
    private ImageView welcomeLevel;
    private FavorLayout favorLayout;
    private ImageView favorClick;
    private Button followButton;
    private TextView followText;
    private ImageView followIcon;
    LinearLayout topLayout;
    private View guideView;
    private RelativeLayout guideLayout;
    private GJEffectView giftEffectView;
    private ImageView anchorAvatar;
    private TextView anchorName;
    private TextView anchorInfo;
    private LinearLayout anchorLayout;
    private RelativeLayout rippleLayout;
    private RippleBackground rippleBackground;
    private Button rippleButton;
    private TextView rippleText;
    private RelativeLayout luckyLayout;
    private ImageView luckyIcon;
    private ImageView luckyClose;
    private boolean driverShown;
    private LiveDriverLayout driverLayout;
    private TextView welfareText;
    private RelativeLayout welfareContainer;
    private LiveWelfareLayout welfareLayout;
    private GameContentDialog gameContentDialog;
    private SocialShareDialog shareDialog;
    private boolean boxEnabled;
    private boolean giftShowing;
    private boolean gameEnabled;
    private LiveMiniAppBean miniAppBean;
    LiveFullWebViewDialog miniAppDialog;
    private List<LiveGiftNum> giftNumList;
    private LiveRoomExtraInfo roomExtraInfo;
    private String selectedGiftId;
    private Animation welcomeInAnim;
    private Animation welcomeOutAnim;
    private ShareEntity shareEntity;
    private AlertDialog tipDialog;
    private RelativeLayout boxLayout;
    private ImageView boxIcon;
    private Dialog loadingDialog;
    private FansMedalListBean fansMedalList;
    private LiveBoxLayout liveBoxLayout;
    private ImageView packetIcon;
    private TextView packetText;
    private LinearLayout packetLayout;
    private int packetCount;
    private boolean packetShowing;
    private List<OnSendMsgBean> sendMsgList;
    private int sendMsgIndex;
    private RelativeLayout halfWebLayout;
    private LiveHalfWebViewDialog halfWebViewDialog;
    private PopupWindow popupWindow;
    private boolean popupShowing;
    private OneYuanFansTask oneYuanFansTask;
    private KPSwitchPanelLinearLayout panelLayout;
    private GameListDialog gameListDialog;
    private boolean gameListShowing;
    private final String sendSuccessText = "\u8d60\u9001\u6210\u529f";
    protected int connectStatus = 1;
    /**
     * Starts at the same value as MODE_PRIMARY.
     */
    private int chatMode = 1;
    private boolean isStopped = false;
    // Set once the flower socket reported a connect status; stops reconnecting on close
    private boolean flowerSocketRejected = false;
    protected boolean isLiving = false;
    private boolean isGiftShowing = false;
    private boolean isExiting = false;
    private boolean isFullScreen = false;
    private SendClickListener sendClickListener = new SendClickListener();
    protected List<String> adminIds = new ArrayList<>();
    protected int pageIndex = 1;
    /**
     * ConcurrentLinkedQueue lets messages be added and taken from different threads without
     * locking.
     */
    protected ConcurrentLinkedQueue<JSONObject> pendingMessages = new ConcurrentLinkedQueue<>();
    private boolean giftAnimRunning = false;
    /**
     * LinkedBlockingQueue with no capacity given is unbounded, so queued gifts are never dropped
     * for lack of space.
     */
    protected BlockingQueue<OnSendGifBean> giftQueue = new LinkedBlockingQueue<>();
    protected List<RelativeLayout> giftLayouts = new ArrayList<>();
    private List<GiftEffectViewData> giftEffectData = new ArrayList<>();
    private final int giftTrackMsg1 = 4353;
    private final int giftTrackMsg2 = 4354;
    private final int giftTrackMsg3 = 4355;
    private long broadcastInterval = 5000L;
    private Timer broadcastTimer = null;
    protected BlockingQueue<String> broadcastQueue = new LinkedBlockingQueue<>();
    private boolean broadcastShowing = false;
    private final int broadcastDuration = 3500;
    private BlockingQueue<Map<String, String>> welcomeQueue = new LinkedBlockingQueue<>();
    private int welcomeCount = 0;
    private BlockingQueue<JSONObject> notifyQueue = new LinkedBlockingQueue<>();
    protected ArrayList<SparseArray<String>> tagList = new ArrayList<>();
    protected boolean initialized = false;
    public int liveMode = 0;
    private View.OnTouchListener rippleTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Only ACTION_UP stops the ripple; other actions leave it running.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                LiveBaseActivity.this.rippleBackground.stopRippleAnimation();
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs after the ripple is stopped.
            return false;
        }
    };
    private int touchCount = 0;
    /**
     * Flower socket callbacks: errors may start validation or stop reconnects, closes may schedule
     * a reconnect, and received flowers become chat lines.
     */
    FlowerSocketCallback flowerSocketListener = new FlowerSocketCallback() {
        @Override
        public void onOpen() {
            LogUtil.d(LiveBaseActivity.this.logTag, "flower websocket onOpen");
        }

        @Override
        public void onError(String errorCode, String errorMsg, String cmd, String data) {
            if ("-300".equals(errorCode)) {
                // The validator gets a WeakReference, so a pending validation does not keep this
                // activity from being collected.
                GTValidateRequest.getInstance().validate(new WeakReference<>(LiveBaseActivity.this));
            }
            // Any onConnectStatus error marks the socket rejected, so later closes no longer
            // reconnect. Error "100" on that command also skips the toast.
            if ("onConnectStatus".equals(cmd)) {
                LiveBaseActivity.this.flowerSocketRejected = true;
                if ("100".equals(errorCode)) {
                    return;
                }
            }
            tv.zenlemex.core.util.AppUtils.showToast(errorMsg);
        }

        @Override
        public void onClose(int code, String errorMsg, int remote) {
            LogUtil.d(LiveBaseActivity.this.logTag,
                    "flower websocket onClose code:" + code + " errosMsg:" + errorMsg);
            // Reconnect after a delay unless the close was expected
            if (code != 1005 && !LiveBaseActivity.this.isSendBlocked() && !LiveBaseActivity.this.flowerSocketRejected) {
                // The retry waits 2000 ms and goes through backupSocket with a freshly built
                // flower URL. If that socket closes again, the same check runs, so retries keep
                // going until one of the conditions blocks them.
                LiveBaseActivity.this.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d(LiveBaseActivity.this.logTag,
                                "WebSocketEngine flower websocket onClose ------ ");
                        LiveBaseActivity.this.backupSocket.connect(LiveBaseActivity.this.buildFlowerUrl());
                    }
                }, 2000L);
            }
        }

        @Override
        public void onSendFlower() {
            LogUtil.d(LiveBaseActivity.this.logTag, "flower websocket onSendFlower");
            // The flower-sent event is posted as a message instead of being handled inside the
            // socket callback.
            Message message = Message.obtain();
            message.what = MSG_FLOWER_SENT;
            LiveBaseActivity.this.sendUiMessage(message);
        }

        @Override
        public void onFlowerMessage(String userId, String nickName, String userType, String userLevel,
                                    String medalName, String vipLevel) {
            // Returns 0 because an RxJava 2 Observable cannot emit null. The value itself is
            // ignored by the empty observer.
            Observable.fromCallable((Callable<Integer>) () -> {
                SpannableStringBuilder builder = LiveBaseActivity.this.chatFragment.buildChatMessage(userId, nickName,
                        userLevel, userType, null, " \u9001\u4e86\u5fc3", medalName, null, vipLevel, null);
                LiveBaseActivity.this.chatFragment.addMessage(builder);
                return 0;
            }).c(AndroidSchedulers.mainThread()).subscribe(new EmptyObserver());
        }
    };
    EmojiHelper.OnEmojiListener emojiListener = new EmojiHelper.OnEmojiListener() {
        @Override
        public void onEmojiClick(SpannableString emoji) {
            // A null emoji is ignored. Otherwise it is inserted at the cursor, not appended.
            if (emoji != null) {
                LiveBaseActivity.this.barrageInput.getText().insert(LiveBaseActivity.this.barrageInput.getSelectionStart(), emoji);
            }
        }

        @Override
        public void onDeleteClick() {
            int selectionStart = LiveBaseActivity.this.barrageInput.getSelectionStart();
            String text = LiveBaseActivity.this.barrageInput.getText().toString();
            // At cursor 0 there is nothing before the cursor, so the key does nothing; this also
            // keeps substring from going out of range.
            if (selectionStart > 0) {
                // An emoji is written as "[...]", so delete it whole
                if ("]".equals(text.substring(selectionStart - 1, selectionStart))) {
                    // Searches back from the closing bracket for its opener. With "hi[smile]" and
                    // the cursor at 9, the opener is at 2, so 2..9 is deleted and "hi" remains.
                    // With no "[" before it, only the "]" is removed.
                    int lastIndexOf = text.lastIndexOf("[", selectionStart - 1);
                    LiveBaseActivity.this.barrageInput.getText().delete(
                            lastIndexOf >= 0 ? lastIndexOf : selectionStart - 1, selectionStart);
                } else {
                    LiveBaseActivity.this.barrageInput.getText().delete(selectionStart - 1, selectionStart);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle bundle) {
        // Set before super.onCreate so the value is already in place while the base class runs its
        // own onCreate.
        swipeBackEnable = false;
        super.onCreate(bundle);
        // FLAG_KEEP_SCREEN_ON
        getWindow().addFlags(128);
        VoiceChatFreezeHelper.getInstance().unfreeze();
        // EventBus rejects registration when the runtime class and its superclasses declare no
        // @Subscribe method.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return com.lormedex.feizao.R.layout.include_live_play_control_layout;
    }

}
