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
import com.gj.rong.emoji.EmojiManager;
import com.lormedex.feizao.fansmedal.model.FansMedalListBean;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.live.fragment.GameContentDialog;
import com.lormedex.feizao.live.fragment.GameListDialog;
import com.lormedex.feizao.live.fragment.LiveChatFragment;
import com.lormedex.feizao.live.fragment.LiveFullWebViewDialog;
import com.lormedex.feizao.live.fragment.LiveHalfWebViewDialog;
import com.lormedex.feizao.live.fragment.LiveRongConversationDialog;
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
import com.lormedex.feizao.websocket.SocketConstants;
import com.lormedex.feizao.websocket.live.FlowerSocketCallback;
import com.lormedex.feizao.websocket.live.LiveMessageListener;
import com.gj.effect.GJEffectView;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sytadex.lib.network.EmptyObserver;

import io.reactivex.Observable;
import org.jetbrains.annotations.NotNull;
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
import android.content.DialogInterface;
import android.os.Build;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import com.lormedex.feizao.R;
import com.lormedex.feizao.danmu.DanmuBase.DanmakuHandler;
import com.lormedex.feizao.live.ui.HotRankPopup;
import com.lormedex.feizao.live.ui.LiveAudienceDialog;
import com.lormedex.feizao.websocket.live.FlowerSocketWrapper;
import com.lormedex.feizao.websocket.live.MessageSocketListener;
import tv.zenlemex.core.util.AppUtils;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.animation.AnimationUtils;
import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.lormedex.feizao.net.socket.SocketHandler;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.toast.BonusToast;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.model.LiveDialogShowTask;
import com.lormedex.feizao.live.model.LiveFullDialogQueue;
import com.lormedex.feizao.user.api.UserApi;
import java.io.Serializable;
import java.io.IOException;
import java.io.InputStream;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.TypedValue;
import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.common.AppConstants;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.library.util.DateUtil;
import com.lormedex.feizao.live.model.LiveRoomActivities;
import com.lormedex.feizao.live.model.LiveRoomConfig;
import com.lormedex.feizao.live.model.LiveRoomGifts;
import com.lormedex.feizao.live.model.OnActivityPairInfo;
import com.lormedex.feizao.live.presenter.LiveRoomContract;
import com.sytadex.lib.network.ApiObserver;
import com.sytadex.lib.network.MiniApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.analytics.MobclickAgent;
import java.util.TimerTask;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import com.lormedex.feizao.activities.UrlActivity;
import com.lormedex.feizao.android.util.DialogUtils;
import com.lormedex.feizao.live.model.LiveBoxBean;
import com.lormedex.feizao.live.model.LiveBroadcastCard;
import com.lormedex.feizao.live.model.LivePKConfig;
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
import com.lormedex.feizao.live.model.http.LiveAnchorGuard;
import com.gj.basemodule.image.ImageLoader;
import com.gj.effect.EffectComposition;
import com.gj.effect.EffectListener;
import com.gj.effect.EffectLoader;
import com.sytadex.lib.network.RxLoadTask;
import java.util.Iterator;
import android.support.v4.app.Fragment;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import com.lormedex.feizao.live.model.LiveGame;
import com.lormedex.feizao.live.model.LiveHotRank;
import com.lormedex.feizao.live.model.LiveTicket;
import com.lormedex.feizao.live.model.OnAccountChange;
import com.lormedex.feizao.live.model.OnTicketProgress;
import com.lormedex.feizao.live.model.OnTicketStatus;
import com.lormedex.feizao.live.model.Welfare;
import com.lormedex.feizao.live.model.http.WelfareBox;
import com.lormedex.feizao.model.GiftEffectViewHolder;
import com.orhanobut.logger.Logger;
import tv.zenlemex.core.util.NetworkUtils;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.widget.AdapterView;
import com.lormedex.feizao.live.model.LiveRoomActivityBean;
import com.lormedex.feizao.live.model.LiveRoomInfoMessageBean;
import com.lormedex.feizao.live.ui.ViewAnimators;
import com.gj.basemodule.common.AppConfig;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import com.gj.basemodule.utils.LevelIconHelper;
import com.gj.effect.layer.EffectLayer;
import com.gj.effect.layer.LottieLayer;
import com.gj.effect.layer.SvgaLayer;
import com.sytadex.lib.network.ApiHelper;
import com.lormedex.feizao.library.util.StringUtils;
import com.lormedex.feizao.live.model.OnLoginBean;
import com.lormedex.feizao.live.model.OnUserShareBean;
import com.lormedex.feizao.model.Result;
import com.lormedex.feizao.ui.ConfirmDialog;
import com.sytadex.lib.network.JSONParser;
import tv.zenlemex.core.util.GsonHelper;
import java.util.HashMap;
import android.content.Context;
import cn.lormedex.feizao.ui.dialog.PersonalCardDialog;
import com.gj.rong.emoji.EmojiPanel;
import com.lormedex.feizao.live.model.LiveConstants;
import com.lormedex.feizao.live.model.event.UserLevelChangeEvent;
import com.gj.rong.event.UnreadCountEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.widget.CompoundButton;
import com.lormedex.feizao.common.jsbridge.UrlFragmentListenerAdapter;
import com.lormedex.feizao.fansmedal.model.FansMedalBean;
import com.lormedex.feizao.live.model.OnBeFansBean;
import com.lormedex.feizao.live.model.OnSysMessageBean;

/**
 * Several protected methods here are empty or return null (onRoomConfigLoaded, onSocketReady,
 * onInputPanelChanged, onRoomInfoUpdated, getPageSource), so behaviour for a concrete room screen
 * comes from overrides, and checks of the form this instanceof LiveCameraStreamActivity switch off
 * viewer-only features such as the welfare box and the one-yuan fans page on the streaming side.
 */
@SuppressLint("Registered")
public class LiveBaseActivity extends BaseFragmentActivity implements View.OnClickListener
        , FansMedalCallback, CameraPreviewRelativeView.CameraPreviewCallback, LiveFansMedalLayout.FansEmblemCallback, LiveMessageListener {

    /**
     * Used only as an EventBus event type: posting an instance makes
     * onEventMainThread(Placeholder) close both sockets and call presenter.beforeInit, so any code
     * that holds the bus can shut this room's connections.
     */
    public static class Placeholder {
    }

    /**
     * Routes taps on chat lines, gift banners, guard avatars, entry banners and barrages to the
     * personal card dialog; callers pass values read from view tags, so the argument order at each
     * call site decides what lands in content, userId and nickName.
     */
    class ChatMessageListener implements LiveChatFragment.ChatCallback {

        @Override
        public void onChatMessage(String content, String userId, String nickName, String emblem) {
            try {
                // Role code handed to the card: "1" by default, "2" when the id is the
                // moderator's, "3" when it is in adminIds, and an emblem of "6" or "7" then
                // replaces whichever was picked; for example an admin tapped with emblem "7" ends
                // with "7". A null userId or an unloaded roomInfo throws inside the try and is
                // only printed.
                String level = "1";
                if (userId.equals(roomInfo.moderator.id)) {
                    level = "2";
                } else if (adminIds.contains(userId)) {
                    level = "3";
                }
                if (!TextUtils.isEmpty(emblem) && (emblem.equals("6") ||
                        emblem.equals("7"))) {
                    level = emblem;
                }
                // Empty content opens the card with null content; otherwise any HTML markup is
                // stripped through Html.fromHtml so the card shows plain text.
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
            // Chat commands carry a URL that opens in the half-screen web dialog with height code
            // 4, the same code used for guard pages and activity entries.
            showHalfWebViewDialog(url, 4);
        }
    }

    /**
     * Set as the click listener of all four danmaku channels in initViews; the clicked view's tag
     * must be the barrage JSONObject, and a failed cast or any error from handleJsonTag is caught
     * and printed so a bad tag cannot crash the click.
     */
    private class JsonTagClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                JSONObject tag = (JSONObject) v.getTag();
                handleJsonTag(tag);
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

    }

    public static final int REQUEST_CODE_REPORT = 4628;
    public static final int REQUEST_CODE_LOGIN = 4629;
    protected static final int STATE_IDLE = 1,
            STATE_PLAYING = 2,
            STATE_PAUSED = 3;
    protected static final int REQUEST_CODE_GIFT = 20481;
    public static final String EXTRA_LAST_RID_KEY = "EXTRA_LAST_RID";
    protected static final int MSG_FLOWER_UPDATE = 12289;
    private static final int MSG_SEND_FAILED = 514;
    private static final int MSG_SEND_SUCCESS = 515;
    /**
     * These MSG_ values are the same numbers as the literals in handleMessage2's switch, and that
     * switch defines their real meaning: for example 4356 refreshes the audience count, 4358
     * processes a received gift, 4359 plays the next full-screen gift effect, 4384 the next entry
     * effect and 4385 the next level-up banner.
     */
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
    /**
     * Index keys into each SparseArray in tagList: case 12289 of handleMessage2 copies KEY_SECOND
     * to tag_second, KEY_FIRST to tag_first and KEY_THIRD to tag_three of coverImage and loads the
     * picture from index 2, the KEY_THIRD slot. They are static but not final, so reassigning one
     * changes every reader.
     */
    protected static int KEY_SECOND = 0, KEY_FIRST = 1, KEY_THIRD = 2;
    /**
     * Main message socket; its events return through a MessageSocketListener built around this
     * activity, so the LiveMessageListener overrides below run for it. startWebSocket and onResume
     * connect it, onClose and reconnect retry it, clearRoomState closes it.
     */
    protected LiveSocketClient socketClient;
    /**
     * Second socket, built around FlowerSocketWrapper(flowerSocketListener) and pointed at the
     * flower host from buildFlowerUrl; it carries likes sent by sendPublicChat and flower events,
     * and shares the three-minute heartbeat with socketClient.
     */
    protected LiveSocketClient backupSocket;
    /**
     * Launch parameters of the room: "rid" is read for the room id, socket URLs, the rank page and
     * room switching, and "anchor_private" decides private-room behaviour, so the map must be
     * present before initData runs. It is saved and restored under the "anchor_rid" key.
     */
    protected Map<String, String> roomParams;
    /**
     * Null until the room loads and again after resetRoom; showPersonalCardDialog, buildMsgUrl,
     * buildFlowerUrl, loadHotRank and others read roomInfo.moderator directly, so they need a
     * loaded room.
     */
    protected LiveRoomInfoBean roomInfo;
    protected AlertDialog alertDialog;
    /**
     * Filled from roomParams "rid" in initData and shown in the input bar as the room number.
     */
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
    private EmojiManager emojiHelper;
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
    /**
     * Link status from onConnectStatus, starting at 1. Only at 1 do setInputPanelVisible toggle
     * swipe-back, personal cards show the report button, entry mount effects play and onError
     * print connect-status errors into the chat.
     */
    protected int connectStatus = 1;
    /** 是否可以横滑退出房间（onCreate 之前设置） */
    protected boolean swipeBackEnable = true;
    private int chatMode = 1;
    private boolean isStopped = false;
    // Set once the flower socket reported a connect status; stops reconnecting on close
    private boolean flowerSocketRejected = false;
    /**
     * Set true by onVideoPublish through roomInfo.isPlaying rather than this field; kept for
     * subclasses that track live state themselves.
     */
    protected boolean isLiving = false;
    private boolean isGiftShowing = false;
    /**
     * Stop flag for the message socket: clearRoomState and onMsgSocketConnected set it, which
     * keeps onClose and reconnect from reconnecting socketClient; startWebSocket clears it.
     */
    private boolean isExiting = false;
    private boolean isFullScreen = false;
    /**
     * Created at field time because BarrageToggleListener, BarrageCheckedListener,
     * BroadcastToggleListener and prepareChatInput all read or change its send mode before the
     * send button is ever pressed.
     */
    private SendClickListener sendClickListener = new SendClickListener();
    /**
     * Replaced by roomInfo.adminUids in onRoomInfoLoaded and then edited by onSetAdmin and
     * onUnsetAdmin; it tags admins with role "3" on personal cards and keeps admins' entrances out
     * of the entry-effect queue.
     */
    protected List<String> adminIds = new ArrayList<>();
    protected int pageIndex = 1;
    /**
     * Reward JSON waiting for the full-screen web dialog; onNewRewards adds to it and
     * showFullScreenUrl drains it into showWebviewAnimation calls, or clears it when the screen
     * has been swiped out.
     */
    protected ConcurrentLinkedQueue<JSONObject> pendingMessages = new ConcurrentLinkedQueue<>();
    /**
     * Makes full-screen gift effects play one at a time: case 4359 sets it when it starts an
     * effect and clears it when the effect ends or fails to load, each time posting 4359 again for
     * the next one.
     */
    private boolean giftAnimRunning = false;
    /**
     * Effects waiting for case 4359: case 4358 adds a received gift once per animationTimes, and
     * onPlayAnimation adds PK punishments, welfare-box effects and mount effects that are routed
     * here.
     */
    protected BlockingQueue<OnSendGifBean> giftQueue = new LinkedBlockingQueue<>();
    /**
     * giftLayouts and giftEffectData are parallel: slot i of one matches entry i of the other, and
     * slot i hides when message 4353 + i arrives, so the three layouts give hide messages 4353,
     * 4354 and 4355.
     */
    protected List<RelativeLayout> giftLayouts = new ArrayList<>();
    private List<GiftEffectViewData> giftEffectData = new ArrayList<>();
    private final int giftTrackMsg1 = 4353;
    private final int giftTrackMsg2 = 4354;
    private final int giftTrackMsg3 = 4355;
    /**
     * Remaining bonus countdown in milliseconds: startBonusCountdown resets it to 5000 and each
     * timer tick lowers it by 10.
     */
    private long broadcastInterval = 5000L;
    /**
     * At most one countdown timer is alive: startBonusCountdown cancels any old one before
     * creating a new one, and cancelTimer nulls the field.
     */
    private Timer broadcastTimer = null;
    /**
     * Bonus multiplier ids from the user's own gifts (case 4358), played one at a time by
     * playNextBonusAnimation, which clears the whole queue when it polls an empty id.
     */
    protected BlockingQueue<String> broadcastQueue = new LinkedBlockingQueue<>();
    /**
     * True while a bonus multiplier animation is playing, so playNextBonusAnimation starts nothing
     * new until the current one ends.
     */
    private boolean broadcastShowing = false;
    private final int broadcastDuration = 3500;
    /**
     * Entry-effect data built by onLogin; case 4384 takes one map only when mPlayingEffectCount is
     * 0, so entrances play strictly in arrival order.
     */
    private BlockingQueue<Map<String, String>> welcomeQueue = new LinkedBlockingQueue<>();
    private int welcomeCount = 0;
    /**
     * Moderator level-up JSON from onModeratorLevelIncrease; case 4385 takes one only while the
     * level-up layout is hidden.
     */
    private BlockingQueue<JSONObject> notifyQueue = new LinkedBlockingQueue<>();
    /**
     * Case 12289 shows coverImage from the last SparseArray here and hides it when the list is
     * empty.
     */
    protected ArrayList<SparseArray<String>> tagList = new ArrayList<>();
    protected boolean initialized = false;
    public int liveMode = 0;
    /**
     * Stops the ripple when the finger lifts; returning false lets the bonus button's click still
     * run, which restarts the countdown and sends the selected gift.
     */
    private View.OnTouchListener rippleTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                LiveBaseActivity.this.rippleBackground.stopRippleAnimation();
            }
            return false;
        }
    };
    private int touchCount = 0;
    /**
     * Listener for backupSocket events; every callback refers back to this activity through
     * LiveBaseActivity.this.
     */
    FlowerSocketCallback flowerSocketListener = new FlowerSocketCallback() {
        @Override
        public void onOpen() {
            LogUtil.logDebug(LiveBaseActivity.this.tag, "flower websocket onOpen");
        }

        @Override
        public void onError(String errorCode, String errorMsg, String cmd, String data) {
            // Code "-300" starts a validation request; it receives a WeakReference so the request
            // does not keep this activity alive.
            if ("-300".equals(errorCode)) {
                GTValidateRequest.getInstance().validate(new WeakReference<>(LiveBaseActivity.this));
            }
            // Any onConnectStatus error marks the flower socket rejected, which stops onClose from
            // reconnecting it; code "100" then returns silently, other codes fall through to the
            // toast.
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
            LogUtil.logDebug(LiveBaseActivity.this.tag,
                    "flower websocket onClose code:" + code + " errosMsg:" + errorMsg);
            // Reconnect after a delay unless the close was expected
            if (code != 1005 && !LiveBaseActivity.this.isSendBlocked() && !LiveBaseActivity.this.flowerSocketRejected) {
                LiveBaseActivity.this.postDelayedTask(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.logDebug(LiveBaseActivity.this.tag,
                                "WebSocketEngine flower websocket onClose ------ ");
                        // The URL is rebuilt at reconnect time, so session cookies changed by a
                        // login in the meantime are used.
                        LiveBaseActivity.this.backupSocket.connect(LiveBaseActivity.this.buildFlowerUrl());
                    }
                }, 2000L);
            }
        }

        @Override
        public void onSendFlower() {
            LogUtil.logDebug(LiveBaseActivity.this.tag, "flower websocket onSendFlower");
            // Posts 4360 so the heart is added to favorLayout on the handler thread.
            Message message = Message.obtain();
            message.what = MSG_FLOWER_SENT;
            LiveBaseActivity.this.sendMessage(message);
        }

        @Override
        public void onFlowerMessage(String userId, String nickName, String userType, String userLevel,
                                    String medalName, String vipLevel) {
            // The chat append runs inside an Observable subscribed on the main thread, so the chat
            // fragment is only touched on that thread whichever thread delivers this callback; the
            // result value 0 is discarded by EmptyObserver.
            Observable.fromCallable((Callable<Integer>) () -> {
                SpannableStringBuilder builder = LiveBaseActivity.this.chatFragment.buildChatMessage(userId, nickName,
                        userLevel, userType, null, " \u9001\u4e86\u5fc3", medalName, null, vipLevel, null);
                LiveBaseActivity.this.chatFragment.addMessage(builder);
                return 0;
            }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new EmptyObserver());
        }
    };
    EmojiPanel.EmojiSelectListener emojiListener = new EmojiPanel.EmojiSelectListener() {
        @Override
        public void onEmojiSelected(SpannableString emoji) {
            // Inserts at the selection start; any selected text stays in place.
            if (emoji != null) {
                LiveBaseActivity.this.barrageInput.getText().insert(LiveBaseActivity.this.barrageInput.getSelectionStart(), emoji);
            }
        }

        @Override
        public void onDelete() {
            int selectionStart = LiveBaseActivity.this.barrageInput.getSelectionStart();
            String text = LiveBaseActivity.this.barrageInput.getText().toString();
            if (selectionStart > 0) {
                // An emoji is written as "[...]", so delete it whole
                if ("]".equals(text.substring(selectionStart - 1, selectionStart))) {
                    // Worked case: text "hi[smile]" with the cursor at 9 has "]" at index 8,
                    // lastIndexOf("[", 8) is 2, so range 2 to 9 is removed and "hi" remains; with
                    // no "[" before the cursor only the "]" is removed.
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
        // Forced to false before super.onCreate, so this screen ignores any earlier value;
        // beforeInit passes it to swipeBackLayout, and setInputPanelVisible later re-enables
        // scrolling when connectStatus is 1.
        swipeBackEnable = false;
        super.onCreate(bundle);
        // FLAG_KEEP_SCREEN_ON
        getWindow().addFlags(128);
        // Paired with scheduleRestart in onDestroy, so voice chat stays frozen only while this
        // room screen exists.
        VoiceChatFreezeHelper.getInstance().cancelFreeze();
        // Registers the @Subscribe methods at the end of the class; the matching unregister runs
        // in onDestroy after super.onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return com.lormedex.feizao.R.layout.include_live_play_control_layout;
    }
    public static final String EXTRA_LAST_RID = "EXTRA_LAST_RID";
    public static final int REQUEST_CODE = 513;

    protected String currentTag;

    /**
     * Attached to broadcastIcon, the marker shown while replying to a user: a tap leaves that mode
     * by resetting the send mode to "0", hiding the icon and restoring the hint for barrage
     * (server text when paid barrage is on) or plain chat.
     */
    private class BarrageToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            sendClickListener.setSendMode("0");
            broadcastIcon.setVisibility(View.GONE);
            if (chatToggle.isChecked()) {
                if (roomExtraInfo != null && roomExtraInfo.hasBarrage) {
                    barrageInput.setHint(roomExtraInfo.barrageTxt);
                } else {
                    barrageInput.setHint(com.lormedex.feizao.R.string.live_input_danmu_tip);
                }
            } else {
                barrageInput.setHint(com.lormedex.feizao.R.string.live_chat_hint);
            }
        }
    }

    private class ChatTouchListener implements LiveChatFragment.ChatTouchCallback {
        @Override
        public boolean onChatTouch(View v, MotionEvent event) {
            int action = event.getAction();
            // Only finger lift reacts: the keyboard hides, and on API 28 and above the whole input
            // panel also closes; returning false leaves the touch to the chat list itself.
            if (action == MotionEvent.ACTION_UP) {
                hideChatPanels();
                if (Build.VERSION.SDK_INT >= 28) {
                    setInputPanelVisible(false);
                }

            }
            return false;
        }
    }// 弹幕开关
    private ImageView broadcastIcon;// 发送文字消息
    private RelativeLayout emojiPanel;// 聊天室消息
    private FrameLayout chatFragmentContainer;
    protected LinearLayout bottomBar;
    private ImageView avatarView;
    private TextView giftUserName;
    private TextView giftNameView;// 房间人数
    protected TextView hotRankTextView;// 房间热度排行
    protected HotRankPopup hotRankPopup;
    private RelativeLayout fansMedalPanel;
    private ImageView mBoxIcon, medalRedDot;
    private TextView mGameText;// 主播名
    private TextView anchorUidView;// 主播UID
    private ViewGroup mEffectContainer;// 主播头像
    private ImageView mEffectIcon;
    private TextView mTimerText;
    private RelativeLayout anchorInfoLayout;// 主播信息
    private RelativeLayout anchorInfoContainer;
    private View entryBackground;
    private ImageView entryLevelView;//用户进场等级
    //进场的一些效果
    private ImageView effectIcon;
    private GJEffectView entryEffectView;
    private TypeTextView entryText;// 进场文字提示
    private TextView guardEntryTextView;
    private TypeTextView levelUpLine1;//直播间内主播等级提升提示文字
    private TypeTextView levelUpLine2;//直播间内主播等级提升提示文字
    private TypeTextView levelUpLine3;//直播间内主播等级提升提示文字
    private RelativeLayout levelUpLayout;//直播间内主播等级提升提示layout(container)
    private ImageView levelUpBg;
    private ImageView anchorLevelView;//直播间内主播等级
    private ImageView anchorLevelAnim;
    protected Button actionButton;
    protected Button actionButton2;
    protected Button actionButton3;
    protected Button exitButton;
    private ImageView chatBadge;
    private Button conversationButton;//聊天按钮
    private TextView conversationUnreadView;//未读消息提示
    private ImageView giftUnreadView;
    private View giftButtonLayout; // 第二排菜单布局
    private RelativeLayout bonusLayout;
    private RelativeLayout bonusContainer;
    private ImageView bonusGlow;
    private ImageView bonusIcon;
    private Button bonusTimesButton;
    private TextView bonusCountText;
    private AlertDialog giftDialog;
    private LinearLayout batterEffectLayout;
    private ImageView broadcastCardIcon;
    private TextView broadcastCardCountText;
    private LinearLayout anchorPanel;
    private ImageView gameRedDot;
    private RelativeLayout driverEntryLayout;
    private TextView driverBadge;


    @Override
    protected void beforeInit() {
        // pkView is created first because later code, including onDestroy and the PK callbacks,
        // calls it without null checks.
        pkView =new LivePKView(LiveBaseActivity.this);
        swipeBackLayout = findViewById(R.id.swipebacklayout);
        // swipeBackLayout takes the swipe setting fixed in onCreate; showFullScreenUrl later reads
        // its isSwipedOut flag.
        swipeBackLayout.attachToActivity(activity);
        swipeBackLayout.setScrollEnable(swipeBackEnable);
        batterEffectLayout = findViewById(R.id.live_batter_effect_layout);
        entryEffectView = findViewById(R.id.live_entry_effect);
        giftEffectView = findViewById(R.id.live_gift_effect);
        giftBanner = findViewById(R.id.live_gift_gifview_info);
        avatarView = findViewById(R.id.item_gif_user_photo);
        giftUserName = findViewById(R.id.item_gif_user_name);
        giftNameView = findViewById(R.id.item_gif_gift_name);
        // Each gift slot gets its view holder at once; initGiftEffectData later builds one data
        // entry per layout in this list, so these three adds fix the slot count and order.
        giftLayouts.add(((RelativeLayout) findViewById(R.id.item_gift_group1)));
        bindGiftEffectHolder(giftLayouts.get(0));
        giftLayouts.add(((RelativeLayout) findViewById(R.id.item_gift_group2)));
        bindGiftEffectHolder(giftLayouts.get(1));
        giftLayouts.add(((RelativeLayout) findViewById(R.id.item_gift_group3)));
        bindGiftEffectHolder(giftLayouts.get(2));
        // 弹幕
        danmakuLayout = findViewById(R.id.danmu_layout);
        danmakuChannel = findViewById(R.id.danA);
        secondDanmakuChannel = findViewById(R.id.danB);
        broadcastChannel = findViewById(R.id.broadcastDanmuA);
        secondBroadcastChannel = findViewById(R.id.broadcastDanmuB);
        // ------------------进场消息--------------------
        chatContainer = findViewById(R.id.item_user_entry_layout);
        entryBackground = chatContainer.findViewById(R.id.item_user_entry_bg);
        effectIcon = chatContainer.findViewById(R.id.item_effect_background);
        entryLevelView = chatContainer.findViewById(R.id.item_level);
        guardEntryTextView = chatContainer.findViewById(R.id.item_user_guard_entry_text);
        entryText = chatContainer.findViewById(R.id.item_user_entry_text);
        activityLayout = findViewById(R.id.activity_layout);
        bottomBar = findViewById(R.id.playing_activity_left_layout);
        bottomLayout = findViewById(R.id.playing_activity_linearlayout);
        cameraPreview = findViewById(R.id.play_main_layout);
        anchorInfoLayout = findViewById(R.id.live_anchor_info_layout);
        exitButton = findViewById(R.id.live_btn_exit);
        anchorAvatar = findViewById(R.id.fragment_playing_other_anchor_iv_photo);
        mEffectContainer = findViewById(R.id.fragment_playing_other_anchor_layout_photo);
        mEffectIcon = findViewById(R.id.fragment_playing_other_anchor_iv_photo_v);
        anchorName = findViewById(R.id.fragment_playing_other_anchor_tv_nickname);
        anchorUidView = findViewById(R.id.playing_activity_tv_uid);
        audienceCountView = findViewById(R.id.live_audience);// 在线人数
        mTimerText = findViewById(R.id.roomId);
        earnCoinView = findViewById(R.id.playing_p_total);
        ticketLayout = findViewById(R.id.playing_ranking_layout_show);

    // 聊天室
        barrageInputLayout = findViewById(R.id.groupChat);// 聊天面板
        chatFragmentContainer = findViewById(R.id.live_chat_fragment);
        actionButton = findViewById(R.id.live_chat);// 文字消息
        chatBadge = findViewById(R.id.iv_unread_chat);
        actionButton2 = findViewById(R.id.playing_rl_gift);// 礼物按钮
        actionButton3 = findViewById(R.id.live_share);// 分享按钮
        conversationButton = findViewById(R.id.live_conversation_message);// 聊天
        conversationUnreadView = findViewById(R.id.live_conversation_message_unread);
        giftUnreadView = findViewById(R.id.live_gift_unread);
        favorLayout = findViewById(R.id.favorLayout);
        bonusLayout = findViewById(R.id.live_gift_rl_count_bonus_times);
        bonusContainer = findViewById(R.id.live_gift_rl_bonus_times);
        bonusGlow = findViewById(R.id.live_gift_bonus_times_num_bg);
        bonusIcon = findViewById(R.id.live_gift_bonus_times_num);
        rippleBackground = findViewById(R.id.live_gift_rl_bonus_times_count_time);
        bonusTimesButton = findViewById(R.id.live_gift_bonus_times_btn_count_time);
        bonusCountText = findViewById(R.id.live_gift_bonus_times_tv_count_time);
        broadcastIcon = findViewById(R.id.playing_iv_clear_msg_content);
        chatToggle = findViewById(R.id.input_type_button);
        // 消息输入
        barrageInput = findViewById(R.id.playing_et_msg_content);
        vTvInputRoomId = findViewById(R.id.tv_input_room_id);
        // 表情
        emojiButton = findViewById(R.id.ivEmoji);// Emoji 按钮
        // 发送文字消息
        sendButton = findViewById(R.id.playing_btn_send_msg);
        // Emoji面板
        emojiPanel = findViewById(R.id.panel_emoji);

        // 粉丝勋章
        fansMedalLayout = findViewById(R.id.panel_fans_medal);
        fansMedalPanel = findViewById(R.id.ry_medal_open);
        mBoxIcon = findViewById(R.id.iv_medal_bg);
        medalRedDot = findViewById(R.id.iv_medal_point);
        mGameText = findViewById(R.id.tv_medal_msg);
        bottomLayout2 = findViewById(R.id.live_bottom_menu_layout);
        giftButtonLayout = findViewById(R.id.menu_line_2);
        anchorInfoContainer = findViewById(R.id.live_top_layout);
        chatMessageListener = new ChatMessageListener();
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The chat fragment is created in code with chatMessageListener, and replace keeps a
        // single fragment in the container; commitAllowingStateLoss lets the commit run even after
        // the state has been saved.
        chatFragment = new LiveChatFragment(chatMessageListener);
        chatFragment.setChatTouchCallback(new ChatTouchListener());
        fragmentTransaction.replace(R.id.live_chat_fragment, chatFragment);
        fragmentTransaction.commitAllowingStateLoss();
        // 主播等级提升提示
        levelUpLine1 = findViewById(R.id.anchor_level_up_tip1);
        levelUpLine2 = findViewById(R.id.anchor_level_up_tip2);
        levelUpLine3 = findViewById(R.id.anchor_level_up_tip3);
        anchorLevelView = findViewById(R.id.anchor_level);
        anchorLevelAnim = findViewById(R.id.anchor_level_anim);
        levelUpBg = findViewById(R.id.anchor_level_up_bg);
        levelUpLayout = findViewById(R.id.anchor_level_up_layout);
        hotRankTextView = findViewById(R.id.hot_rank_now_rank);
        hotRankPopup = new HotRankPopup(this);
        // giftPanel must exist before initGuardViews, which calls giftPanel.setGuard2Visible, and
        // before initData, which fills its balance.
        giftPanel = new GiftPanelView(activity);// 礼物面板
        initDialog();
        liveBoxLayout = findViewById(R.id.live_box_layout);// 宝箱
        broadcastCardIcon = findViewById(R.id.iv_broadcast_card);
        broadcastCardCountText = findViewById(R.id.tv_broadcast_card_count);
        anchorPanel = findViewById(R.id.ll_broadcast_card);
        // initGuardViews assigns rootLayout, coverImage, guardArrow and guardEmptyIcon, which
        // initListeners then gives click listeners.
        initGuardViews();
        chatHintImage = findViewById(R.id.iv_first_charge);
        gameLayout = findViewById(R.id.rl_game);
        gameRedDot = findViewById(R.id.iv_game_unread);
        driverEntryLayout = findViewById(R.id.rl_driver);
        driverBadge = findViewById(R.id.tv_driver_unread);
        welfareContainer = findViewById(R.id.rl_welfare_box);
        panelLayout = (KPSwitchPanelLinearLayout) findViewById(R.id.panel_root);
        driverLayout = findViewById(R.id.driverLayout);
        welfareLayout = findViewById(R.id.welfare_layout);
    }

    private void initDialog() {
        // The dialog is created empty; showGiftDialog installs giftPanel as its content each time
        // it is shown.
        giftDialog = new AlertDialog.Builder(activity).create();
        giftDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (Build.VERSION.SDK_INT >= 28) {
                    setInputPanelVisible(false);
                }
                // However it was closed, the bottom menu and the exit button show again.
                bottomLayout2.setVisibility(View.VISIBLE);
                exitButton.setVisibility(View.VISIBLE);
            }
        });
    }

    private void updateChatLayout(boolean hasFav) {
        // Anchors the chat list above the input group while input is open and above the bottom
        // menu otherwise; addRule replaces the earlier ABOVE value, so repeated calls do not pile
        // up rules.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chatFragmentContainer.getLayoutParams();
        layoutParams.addRule(RelativeLayout.ABOVE, hasFav ? R.id.groupChat : R.id.live_bottom_menu_layout);
        chatFragmentContainer.setLayoutParams(layoutParams);
    }

    private void showGiftDialog() {
        // show runs before setContentView because AlertDialog installs its own layout when first
        // shown, which would overwrite content set earlier; the window is then pinned to the
        // bottom at full width with no dim.
        giftDialog.show();
        giftDialog.setContentView(giftPanel);
        Window window = giftDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setWindowAnimations(R.style.bottom_dialog);
        window.setDimAmount(0f);
    }

    @Override
    public void initViews() {
        audienceCountView.setText("0");// 人数
        barrageInputLayout.setVisibility(View.INVISIBLE);// 隐藏聊天面板
        // Two separate handlers: barrageView drives the user barrage channels danA and danB,
        // danmuView drives the two broadcast channels; onNewBulletBarrage picks between them by
        // btype.
        barrageView = new DanmakuHandler();//弹幕处理类
        clickListener = new JsonTagClickListener();
        barrageView.addChannel(secondDanmakuChannel);
        barrageView.addChannel(danmakuChannel);
        danmakuChannel.setOnClickListener(clickListener);
        secondDanmakuChannel.setOnClickListener(clickListener);
        danmuView = new DanmakuHandler();// 弹幕处理类
        danmuView.addChannel(broadcastChannel);
        danmuView.addChannel(secondBroadcastChannel);
        broadcastChannel.setOnClickListener(clickListener);
        secondBroadcastChannel.setOnClickListener(clickListener);
        // Both sockets are built here but not connected; startWebSocket and onResume connect them
        // once room info is known.
        MessageSocketListener socketListener = new MessageSocketListener(this);
        socketClient = new LiveSocketClient.Builder(socketListener).build();
        backupSocket = new LiveSocketClient.Builder(new FlowerSocketWrapper(flowerSocketListener)).build();
        // The presenter is created with this activity twice, as context and as view, and loads
        // room data that comes back through the apply and on methods.
        presenter = new LiveRoomPresenter(this, this);
        presenter.initViews();
        fansMedalLayout.setFansEmblemCallBack(this);
        // The audience list opens only after setPendingFlag(true) and a loaded room; with
        // mNetworkLost set a toast is shown instead.
        audienceCountView.setOnClickListener(view -> {
            if (null != roomInfo && roomInfo.id != null && mFlagShowWelfare) {
                if (mNetworkLost) {
                    AppUtils.showToastRes(R.string.net_err_not_force);
                } else{
                    LiveAudienceDialog.newInstance(roomInfo.id).setCallback(chatMessageListener)
                            .show(getSupportFragmentManager(), "LiveOnlineUsersDialog");
                }
            }
        });
    }

    @Override
    protected void initListeners() {
        // Returns true only for Enter key events, which swallows Enter so no newline or action is
        // sent; IME action buttons without a key event still return false.
        barrageInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handleAction = false;
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    handleAction = true;
                }
                return handleAction;
            }
        });
        initKeyboardSwitch();
        anchorInfoLayout.setOnClickListener(this);
        ticketLayout.setOnClickListener(this);
        exitButton.setOnClickListener(this);// 退出直播界面
        broadcastIcon.setOnClickListener(new BarrageToggleListener());
        sendButton.setOnClickListener(sendClickListener);// 发送消息
        chatToggle.setOnCheckedChangeListener(new BarrageCheckedListener());// 弹幕开关按钮
        broadcastCardIcon.setOnClickListener(new BroadcastToggleListener());
        chatFragmentContainer.setOnClickListener(this);
        bonusLayout.setOnClickListener(this);
        bonusTimesButton.setOnClickListener(this);
        bonusTimesButton.setOnTouchListener(rippleTouchListener);
        // getPageSource returns null here, so the screen-touch callback is attached unless an
        // override returns "2".
        if (getPageSource() == null || !"2".equals(getPageSource())) {
            cameraPreview.setListener(this);
        }
        actionButton.setOnClickListener(this);// 弹出聊天面板
        actionButton2.setOnClickListener(new GiftButtonClickListener());// 赠送礼物
        actionButton3.setOnClickListener(this);
        conversationButton.setOnClickListener(this);// 聊天消息
        avatarView.setOnClickListener(this);
        guardArrow.setOnClickListener(this);
        guardEmptyIcon.setOnClickListener(this);
        coverImage.setOnClickListener(this);
        hotRankTextView.setOnClickListener(this);// 热度榜
        // Welfare entries open in the half-screen web dialog with the type from the layout passed
        // as the height code.
        welfareLayout.setOnWelfareClickListener((url, type) -> {
            showHalfWebViewDialog(url, type);
        });
        // Registered here and unregistered in onDestroy.
        registerNetworkReceiver();
    }

    private FrameLayout chatInputBackground;

    private TextView vTvInputRoomId;

    protected UserApi userApi;

    protected LiveRoomApi liveRoomApi;

    protected ImageView iconView;

    protected TextView tipText;

    protected Animation slideOutRightAnim;

    protected Animation slideInRightAnim;

    protected RelativeLayout popupLayout;

    protected FrameLayout giftBannerLayout;

    private AnimationSet giftNumScaleAnim;

    protected Button primaryButton;

    protected Button secondaryButton;

    protected Button tertiaryButton;

    private AnimationSet rotateAnim;

    protected int screenOrientation;

    private boolean keyboardShowing;

    protected int screenMode;

    private int roomState;

    protected String userId;

    private RelativeLayout roomTipLayout;

    protected boolean isPrivateRoom;

    private LinearLayout advertLayout;

    protected RelativeLayout topInfoLayout;

    protected LinearLayout rankLayout;

    private SocketHandler socketHandler;

    private LinearLayout danmuContainer;

    private RelativeLayout scalableLayout;

    private View chatBarExtraView;

    private RelativeLayout centerLayout;

    private AlertDialog saveBoxDialog;

    private boolean paused;


    @Override
    protected void initData(Bundle savedInstanceState) {
        userApi = UserApi.getInstance();
        liveRoomApi = LiveRoomApi.getInstance();
        LogUtil.logDebug(tag, "initData");
        dialogOutAnim = AnimationUtils.loadAnimation(activity, R.anim.actionsheet_dialog_out);   //退出
        dialogInAnim = AnimationUtils.loadAnimation(activity, R.anim.actionsheet_dialog_in);   //进入

        slideInRightAnim = AnimationUtils.loadAnimation(activity, R.anim.a_slide_in_right);
        slideOutRightAnim = AnimationUtils.loadAnimation(activity, R.anim.a_slide_out_right);
        giftNumScaleAnim = (AnimationSet) AnimationUtils.loadAnimation(activity, R.anim.anim_live_gift_num_times_scale);
        rotateAnim = (AnimationSet) AnimationUtils.loadAnimation(activity, R.anim.rotate_0_360_anim);
        // currentTag starts as the user id and is refreshed after a login result; it is compared
        // with sender ids to spot the user's own gifts, barrages and admin changes.
        userId = UserInfoConfig.getInstance().id;
        currentTag = userId;

        // Builds giftEffectData from the layouts that beforeInit added.
        initGiftEffectData();

        // Runs the room setup right away if roomInfo is already present, for example after
        // onRestoreInstanceState; otherwise it does nothing here.
        onRoomInfoLoaded();
        // 显示主播房间号
        roomId = roomParams.get("rid");

        vTvInputRoomId.setText(String.format("房间号：%s", roomId));

        // Balance and low-coin text are filled only for a logged-in user and only when the stored
        // values are non-empty.
        if (AppLocalConfig.getInstance().isLogged) {
            String balance = UserInfoConfig.getInstance().coin;
            if (!Utils.isStrEmpty(balance)) {
                giftPanel.balance = balance;
            }

            String lowCoinPrompt = UserInfoConfig.getInstance().lowCoin;
            if (!Utils.isStrEmpty(lowCoinPrompt)) {
                giftPanel.extraText = lowCoinPrompt;
            }
        }

        hideAnchorPanel(isPrivateRoom);
        giftPanel.setCallback(new GiftPanelView.GiftPanelCallback() {

            @Override
            public void onBoardClicked() {
                onPlayChatClicked();
            }

            @Override
            public void refreshPanel() {
                updateGuardTip();
            }

            @Override
            public int getFansMedalCount() {
                // Returns -1 while the fans medal list has not been loaded, letting the panel tell
                // "unknown" from a real count of 0.
                return fansMedalList != null ? fansMedalList.leftMedal : -1;
            }

            @Override
            public boolean hasFansMedal() {
                return fansMedalList != null ? fansMedalList.modHasMedal : false;
            }

            @Override
            public void setDailyFansVisible(boolean visible) {
                giftUnreadView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFansNoticeClosed() {
            }

        });

        // The chat badge stays visible until the chat button is tapped once; the live_chat click
        // stores the read flag.
        boolean isToolTooltip = UserInfoConfig.getInstance().isReadLiveChat;
        chatBadge.setVisibility(!isToolTooltip ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LogUtil.logDebug(tag, "onSaveInstanceState");
        // roomParams is cast to Serializable, so its map class must be serializable, as HashMap
        // is; the same keys are read back in onRestoreInstanceState.
        outState.putParcelable("room_info", roomInfo);
        outState.putSerializable("anchor_rid", (Serializable) roomParams);
        outState.putInt("screenOrientation", screenOrientation);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtil.logDebug(tag, "onRestoreInstanceState");
        super.onRestoreInstanceState(savedInstanceState);
        // Restores orientation, launch parameters and room info so initData can rebuild the room
        // without a new load.
        screenOrientation = savedInstanceState.getInt("screenOrientation");
        com.orhanobut.logger.Logger.e("onRestoreInstanceState : " + screenOrientation, new Object[0]);
        roomParams = (Map<String, String>) savedInstanceState.getSerializable("anchor_rid");
        roomInfo = savedInstanceState.getParcelable("room_info");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reconnects only sockets that are not connected; presenter.getLayoutId is called just
        // when the message socket had to reconnect.
        if (!socketClient.isConnected()) {
            socketClient.connect();
            presenter.getLayoutId();
        }

        if (!backupSocket.isConnected()) {
            backupSocket.connect();
        }

        paused = false;
        // Dialogs queued while fragment transactions were not allowed are shown now.
        showPendingFullDialogs();
    }

    /**
     * show pending full dialogs
     */
    private void showPendingFullDialogs() {
        // The size is read once so tasks that fail again and are pushed back during this pass are
        // not retried in the same loop; type 1 reopens a full web dialog, type 2 a full-screen
        // reward page.
        int size = LiveFullDialogQueue.INSTANCE.size();
        for (int i = 0; i < size; i++) {
            LiveDialogShowTask task = LiveFullDialogQueue.INSTANCE.poll();

            if (task != null) {
                if (task.getType() == 1) {
                    showFullWebDialog(task.getUrl());
                } else if (task.getType() == 2) {
                    showFullScreenUrl(task.getUrl());
                }
            }
        }
    }

    private boolean isPanelShowing;


    /**
     * 面板或键盘显示时，点击返回先收起
     */
    @Override
    public void onBackPressed() {
        // Priority: an open panel or keyboard closes first, then an input bar not on screen resets
        // the panel, then screenMode 2 hands the press to the handler as message 20481, and only
        // then does the double-press exit apply.
        if (isPanelShowing || keyboardShowing) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(panelLayout);
            setInputPanelVisible(false);
            isPanelShowing = false;
            keyboardShowing = false;
        } else if (!barrageInputLayout.isShown()) {
            setInputPanelVisible(false);
        } else if (2 == screenMode) {
            sendEmptyMessage(20481);
        } else {
            // Exit needs two presses within 2000 ms: the first shows a toast and records the time,
            // a second one inside that window finishes.
            if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
                AppUtils.showToastRes(R.string.a_playing_exit_confirm);
                lastBackPressTime = System.currentTimeMillis();
            } else {
                finish();
            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BonusToast.cancel();
        if (intent != null) {
            // The old room id is read before the map is replaced, and the room resets only when
            // "rid" changed; the same room id keeps all state.
            String oldRid = roomParams.get("rid");
            roomParams = (Map<String, String>) intent.getSerializableExtra("anchor_rid");
            isPrivateRoom = Utils.getBooleanFlag(roomParams.get("anchor_private"));
            if (!oldRid.equals(roomParams.get("rid"))) {
                resetRoom();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the bonus countdown timer so no tick runs on a destroyed screen.
        cancelTimer();
        unregisterNetworkReceiver();
        // Closes both sockets and the heartbeat timer before views and handlers go away.
        clearRoomState();
        if (socketHandler != null && socketHandler.isRunning()) {
            socketHandler.stop();
        }

        // Danmaku handlers are released before the handler is cleared.
        danmuView.release();
        barrageView.release();
        // handler is null from here on, so no later step in teardown may post to it.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        favorLayout.removeAllViews();
        dismissAlert();
        if (dialog3 != null && dialog3.isShowing()) {
            dialog3.dismiss();
        }
        // Removes every fragment the manager still holds, allowing state loss, so none outlives
        // the screen.
        removeFragments();

        BonusToast.cancel();

        if (hotRankPopup != null) {
            hotRankPopup.resetRank();
            hotRankPopup = null;
        }

        // presenter.beforeInit is also called by finish and by room switching as the presenter's
        // teardown step.
        presenter.beforeInit();

        if (saveBoxDialog != null) {
            // Clearing the listener keeps a late dismiss of this dialog from calling back into the
            // destroyed screen.
            saveBoxDialog.setOnDismissListener(null);
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        VoiceChatFreezeHelper.getInstance().scheduleRestart();
        // PK timers, box layout and the message socket are stopped after super.onDestroy;
        // disconnect comes after the close already done in clearRoomState.
        pkView.stopAll();
        liveBoxLayout.release();
        socketClient.disconnect();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Only logs; the layout change itself is done by switchToFullscreen and switchToPortrait.
        LogUtil.logVerbose(tag, "onConfigurationChanged:" + newConfig.toString());
        super.onConfigurationChanged(newConfig);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            LogUtil.logInfo(tag, "change screen full...begin");
            LogUtil.logInfo(tag, "change screen full...finish");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            LogUtil.logInfo(tag, "change PORTRAIT_SREEN...begin");
            LogUtil.logInfo(tag, "change PORTRAIT_SREEN...end");
        }
    }

    /**
     * 关闭当前房间，准备进入另一个房间
     */
    protected void resetRoom() {
        // Pending handler messages are removed before views are cleared, so no queued hide, entry
        // or level-up step runs on the old room's views; sockets closed by clearRoomState are
        // reopened only when new room info reaches onRoomInfoLoaded.
        roomInfo = null;
        roomState = 0;
        giftPanel.clearPackage();
        pendingMessages.clear();
        giftQueue.clear();
        handler.removeCallbacksAndMessages(null);
        clearRoomState();
        chatFragment.clearChat();
        giftBannerLayout.setVisibility(View.GONE);
        danmuView.clear();
        barrageView.clear();
        popupLayout.setVisibility(View.GONE);

        for (RelativeLayout rl : giftLayouts) {
            rl.clearAnimation();
            rl.setVisibility(View.GONE);
        }

        tipText.setVisibility(View.GONE);
        if (hotRankPopup.isShowing()) {
            hotRankPopup.dismiss();
        }

        if (saveBoxDialog != null) {
            saveBoxDialog.dismiss();
        }

        effectView.removeAllViews();
        effectView.release();
        effectView.setVisibility(View.GONE);

        hideAnchorPanel(isPrivateRoom);
        liveBoxLayout.restoreBoxes();
        fansMedalLayout.clearData();
        pkView.reset();
        activityLayout.clearActivities();

        iconView.setVisibility(View.GONE);
        roomTipLayout.setVisibility(View.GONE);
        driverLayout.setVisibility(View.GONE);

        LiveFullDialogQueue dialogQueue = LiveFullDialogQueue.INSTANCE;
        // Drops dialogs queued for the old room so onResume does not show them in the new one.
        dialogQueue.reset();
    }

    /**
     * This method hides the panel for a private room and shows it again for a public room.
     */
    protected void hideAnchorPanel(boolean b) {
        if (b) {
            anchorPanel.setVisibility(View.GONE);
        } else {
            anchorPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 全屏的处理
     */
    protected void switchToFullscreen() {
        // screenOrientation 1 marks this layout and is saved in onSaveInstanceState.
        screenOrientation = 1;
        ViewGroup parent = (ViewGroup) topInfoLayout.getParent();
        parent.removeView(topInfoLayout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.BELOW, R.id.live_top_layout);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.playing_ranking_layout_show);
        RelativeLayout screen = cameraPreview;
        RelativeLayout removeLayout = topInfoLayout;
        // topInfoLayout moves out of its current parent into cameraPreview at index 0, under the
        // other children; a view can have only one parent, so the removeView must come first.
        screen.addView(removeLayout, 0, params);

        RelativeLayout.LayoutParams rankLl = (RelativeLayout.LayoutParams) rankLayout.getLayoutParams();
        // Utils.dpToPx converts to pixels, so at a density of 2 the 130.66 dp margin is about 261
        // px.
        rankLl.topMargin = Utils.dpToPx(130.66f);
        rankLayout.setLayoutParams(rankLl);

        RelativeLayout.LayoutParams chatParams = (RelativeLayout.LayoutParams) barrageInputLayout.getLayoutParams();
        chatParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        chatParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        chatParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        chatParams.addRule(RelativeLayout.LEFT_OF, R.id.live_gift_btn_layout);
        barrageInputLayout.setOrientation(LinearLayout.HORIZONTAL);
        chatBarExtraView.setVisibility(View.VISIBLE);
        barrageInputLayout.setLayoutParams(chatParams);

        RelativeLayout.LayoutParams giftPlateParams = (RelativeLayout.LayoutParams) giftBannerLayout.getLayoutParams();
        giftPlateParams.addRule(RelativeLayout.ABOVE, R.id.live_chat_fragment);
        giftPlateParams.leftMargin = 0;
        giftBannerLayout.setLayoutParams(giftPlateParams);

        RelativeLayout.LayoutParams advertLayoutParams = (RelativeLayout.LayoutParams) advertLayout.getLayoutParams();
        advertLayoutParams.addRule(RelativeLayout.ABOVE, R.id.item_user_entry_layout);
        advertLayoutParams.leftMargin = 0;
        advertLayoutParams.rightMargin = 0;
        advertLayout.setLayoutParams(advertLayoutParams);

        RelativeLayout.LayoutParams danmuParams = (RelativeLayout.LayoutParams) danmuContainer.getLayoutParams();
        danmuParams.leftMargin = 0;

        danmuParams.addRule(RelativeLayout.ABOVE, R.id.danmu_layout);
        danmuContainer.setLayoutParams(danmuParams);

        effectView.setVisibility(View.GONE);

        chatInputBackground.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) scalableLayout.getLayoutParams();
        rl.topMargin = Utils.dpToPx(100);
        scalableLayout.setScaleX(1);
        scalableLayout.setScaleY(1);
        scalableLayout.setLayoutParams(rl);

        RelativeLayout.LayoutParams rl2 = (RelativeLayout.LayoutParams) centerLayout.getLayoutParams();
        rl2.topMargin = Utils.dpToPx(130);
        rl2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // removeRule exists only from API 17; older versions clear the rule by setting its value
        // to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            rl2.removeRule(RelativeLayout.CENTER_IN_PARENT);
        else rl2.addRule(RelativeLayout.CENTER_IN_PARENT, 0);
        centerLayout.setLayoutParams(rl2);

    }

    protected void switchToPortrait() {
        // screenOrientation 0 marks the portrait layout; this undoes switchToFullscreen, moving
        // topInfoLayout back next to the anchor info.
        screenOrientation = 0;
        ViewGroup parent = (ViewGroup) topInfoLayout.getParent();
        parent.removeView(topInfoLayout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.live_anchor_info_layout);
        anchorInfoContainer.addView(topInfoLayout, params);
        RelativeLayout.LayoutParams rankLl = (RelativeLayout.LayoutParams) rankLayout.getLayoutParams();
        rankLl.topMargin = Utils.dpToPx(94);
        rankLayout.setLayoutParams(rankLl);

        RelativeLayout.LayoutParams chatParams = (RelativeLayout.LayoutParams) barrageInputLayout.getLayoutParams();
        chatParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        chatParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        chatParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        chatParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        barrageInputLayout.setOrientation(LinearLayout.VERTICAL);
        chatBarExtraView.setVisibility(View.GONE);
        barrageInputLayout.setLayoutParams(chatParams);
        //清除礼物队列的数据
        giftQueue.clear();
        RelativeLayout.LayoutParams giftPlateParams = (RelativeLayout.LayoutParams) giftBannerLayout.getLayoutParams();
        giftPlateParams.addRule(RelativeLayout.ABOVE, R.id.sv_danmaku);
        giftPlateParams.leftMargin = Utils.dpToPx(55);
        giftBannerLayout.setLayoutParams(giftPlateParams);

        RelativeLayout.LayoutParams danmuParams = (RelativeLayout.LayoutParams) danmuContainer.getLayoutParams();
        danmuParams.leftMargin = Utils.dpToPx(95);
        danmuParams.addRule(RelativeLayout.ABOVE, R.id.item_user_entry_layout);
        danmuContainer.setLayoutParams(danmuParams);
        RelativeLayout.LayoutParams advertLayoutParams = (RelativeLayout.LayoutParams) advertLayout.getLayoutParams();
        advertLayoutParams.addRule(RelativeLayout.ABOVE, R.id.sv_danmaku);
        advertLayoutParams.leftMargin = Utils.dpToPx(55);
        advertLayoutParams.rightMargin = Utils.dpToPx(55);
        advertLayout.setLayoutParams(advertLayoutParams);
        effectView.setVisibility(View.GONE);

        chatInputBackground.setVisibility(View.GONE);

        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) scalableLayout.getLayoutParams();
        // The scalable layout is shown at 70% size in portrait and 100% in full screen.
        scalableLayout.setScaleX(0.7f);
        scalableLayout.setScaleY(0.7f);
        rl.topMargin = Utils.dpToPx(50);
        scalableLayout.setLayoutParams(rl);

        RelativeLayout.LayoutParams rl2 = (RelativeLayout.LayoutParams) centerLayout.getLayoutParams();
        rl2.topMargin = 0;
        if (Build.VERSION.SDK_INT >= 17) {
            rl2.removeRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            rl2.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
        }
        rl2.addRule(RelativeLayout.CENTER_IN_PARENT);
        centerLayout.setLayoutParams(rl2);
    }
    protected Animation animation;
    protected Animation slideAnimation;
    public static final int REQUEST_CODE_ROOM = 4627;
    private boolean anchorHintShown, mFlagShowWelfare;
    /**
     * 使用广播点击后提示
     */
    private PopupWindow broadcastHintPopup;
    /**
     * 是否等待刷新用户金币
     */
    private boolean awaitingCoinRefresh;
    public int giftCount;

    private class DialogDismissListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            if (mIsFansTaskRunning && handler != null) {
                handler.post(new OneYuanFansTask());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        if (shareDialog != null && shareDialog.isShareShowing()) {
            shareDialog.onActivityResult(requestCode, resultCode, dataIntent);
        }
        // AppConstants.MAX_COUNT is the request code this class passes to requestLoginOrRegister,
        // so this branch handles the login result.
        if (requestCode == AppConstants.MAX_COUNT) {
            LogUtil.logDebug2(tag, "onActivityResult REQUEST_CODE_LOGIN " + resultCode);
            // Result 100 means a login happened: balance, currentTag and both socket URLs are
            // refreshed so later connects use the new session.
            if (resultCode == 100) {
                String userBalance = UserInfoConfig.getInstance().coin;
                if (!Utils.isStrEmpty(userBalance)) {
                    giftPanel.balance = userBalance;
                }
                giftPanel.balanceText.setText(giftPanel.balance);
                currentTag = UserInfoConfig.getInstance().id;
                //登录成功 重新设置消息链接
                socketClient.setUrl(buildMsgUrl());
                backupSocket.setUrl(buildFlowerUrl());
            }
        } else if (requestCode == REQUEST_CODE_LIVE) {
            // awaitingCoinRefresh lets only the first user-info result after this request update
            // the balance.
            awaitingCoinRefresh = true;
            userApi.fetchUserInfoConfig()
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                            Lifecycle.Event.ON_DESTROY)))
                    .subscribe(new ApiObserver<UserInfoConfig>() {

                        @Override
                        public void onNext(UserInfoConfig o) {
                            onUserInfo((UserInfoConfig) o);
                        }

                        public void onUserInfo(UserInfoConfig userInfo) {
                            dismissAlert();
                            if (awaitingCoinRefresh) {
                                awaitingCoinRefresh = false;
                                String userBalance = UserInfoConfig.getInstance().coin;
                                if (!Utils.isStrEmpty(userBalance)) {
                                    giftPanel.balance = userBalance;
                                    giftPanel.balanceText.setText(giftPanel.balance);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            dismissAlert();
                        }
                    });
        } else if (requestCode == 514) {
            giftPanel.balance = UserInfoConfig.getInstance().coin;
            giftPanel.balanceText.setText(giftPanel.balance);
        } else if (requestCode == 515) {
            giftPanel.loadUserPackage();
        } else if (requestCode == 516) {
            giftPanel.balance = UserInfoConfig.getInstance().coin;
            giftPanel.balanceText.setText(giftPanel.balance);
            presenter.afterBindViews();
        } else if (requestCode == 517) {
            if (resultCode == Activity.RESULT_OK) {
                giftPanel.loadUserPackage();
                presenter.initListeners().subscribe(new MiniApiObserver(false));
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_gif_user_photo:
                // Gift banner avatar: its tags hold nickname, uid and head picture, set by
                // showGifSender.
                MobclickAgent.onEvent(FeizaoApp.appContext, "clickHeadInGift");
                chatMessageListener.onChatMessage((String) view.getTag(R.id.tag_first),
                        (String) view.getTag(R.id.tag_second),
                        (String) view.getTag(R.id.tag_three), "-1");
                break;

            case R.id.swipebacklayout:
                MobclickAgent.onEvent(FeizaoApp.appContext, "clickScreenToSendFlower");
                StatLogger.getInstance().logPlainEvent("clickScreenToSendFlower");
                sendPublicChat();
                break;

            case R.id.live_gift_rl_count_bonus_times:

                // A tap on the bonus area hides the ripple and countdown only while the ripple is
                // visible.
                if (rippleBackground.isShown()) {
                    rippleBackground.setVisibility(View.GONE);
                    bonusLayout.setVisibility(View.GONE);
                    cancelTimer();
                }
                break;
            case R.id.live_gift_bonus_times_btn_count_time:
                // Each press restarts the 5 s countdown; if sendSelectedGift returns false the
                // bonus button is hidden at once.
                startBonusCountdown();
                if (giftPanel.sendSelectedGift()) {
                    rippleBackground.startRippleAnimation();
                } else {
                    rippleBackground.setVisibility(View.GONE);
                    bonusLayout.setVisibility(View.GONE);
                    cancelTimer();
                }
                break;
            case R.id.live_chat:
                // Loads the fans medal list for the input panel, marks the chat as read, opens the
                // input bar and keyboard, and may show the first-use broadcast hint.
                if (roomInfo != null && roomInfo.moderator != null) {
                    presenter.loadFansMedalList(roomInfo.moderator.id);
                }
                UserInfoConfig.getInstance().updateIsReadLiveChat(true);
                chatBadge.setVisibility(View.GONE);
                resetInputState();
                KeyboardUtil.showKeyboard(barrageInput);
                showBroadcastHint();
                break;
            case R.id.live_conversation_message:
                //界面过滤一层避免重复点击
                if (!Utils.isFastDoubleClick(dialogInAnim.getDuration())) {
                    if (roomInfo != null && roomInfo.moderator != null) {
                        MobclickAgent.onEvent(FeizaoApp.appContext, "privateMessageInButtomButton");
                        NavigationUtils.openPrivateChat(activity, roomInfo.moderator);
                    }
                }
                break;
            case R.id.live_share://分享
                shareLiveRoom(true, false);
                break;
            case R.id.playing_gifts_guard_tip_btn:
            case R.id.guard_arrow:
            case R.id.guard_logo:
                //跳转守护页面
                if (roomInfo != null && roomInfo.moderator != null) {
                    StatLogger.getInstance().logRoomEvent("ClickGuardButtonOfBroadcastRoom", roomInfo.id);
                    String url = UrlConfig.getUrl(UrlConfig.GUARD_PAGE) + roomInfo.moderator.id;
                    showHalfWebViewDialog(url, 4);
                }
                break;
            case R.id.playing_ranking_layout_show://排行榜
                MobclickAgent.onEvent(FeizaoApp.appContext, "rankingListInLiveroom");
                // giftCount is the value last given to setGiftCount.
                LiveRankActivity.start(this, giftCount, roomParams.get("rid"));
                break;
            case R.id.hot_rank_now_rank://当前排行
                // The popup is shown first and filled when loadHotRank returns.
                hotRankPopup.showAtLocation(giftButtonLayout, Gravity.CENTER, 0, 0);
                loadHotRank();
                break;
            case R.id.private_user_logo:
                MobclickAgent.onEvent(FeizaoApp.appContext, "clickUserImgOfTheOnlineAudience");
                StatLogger.getInstance().logPlainEvent("clickUserImgOfTheOnlineAudience");
                chatMessageListener.onChatMessage((String) view.getTag(R.id.tag_first),
                        (String) view.getTag(R.id.tag_second),
                        (String) view.getTag(R.id.tag_three), "-1");
                break;
            //房主信息
            case R.id.live_anchor_info_layout:
                if (roomInfo != null && roomInfo.moderator != null) {
                    // The moderator card is anchored to the anchor avatar view.
                    showPersonalCardAt(roomInfo.moderator.trueName,
                            "2",
                            roomInfo.moderator.id,
                            roomInfo.moderator.headPic,
                            anchorAvatar);
                }
                break;
            case R.id.sv_danmaku:
                hideChatPanels();
                break;
            default:
                break;
        }
    }

    private void resetInputState() {
        // Hides the bottom menu and exit button and shows the input bar with focus;
        // setInputPanelVisible(true) also closes the gift dialog and disables swipe-back when
        // connectStatus is 1.
        bottomLayout2.setVisibility(View.INVISIBLE);
        barrageInputLayout.setVisibility(View.VISIBLE);
        exitButton.setVisibility(View.GONE);
        barrageInput.requestFocus();
        setInputPanelVisible(true);
    }

    public void updateHintVisibility(boolean toggle) {
        // The flag chooses how onLogin and onUserLeave count viewers: true takes the server's
        // number, false adds or subtracts one.
        anchorHintShown = toggle;
        if (isPrivateRoom) {
            audienceCountView.setVisibility(View.GONE);
        } else {
            audienceCountView.setVisibility(View.VISIBLE);
        }
    }

    public void showActivityPairInfo(OnActivityPairInfo pairInfo) {
        activityLayout.updatePairInfo(pairInfo);
    }

    public void setPendingFlag(boolean hasWelfare) {
        // Gates the audience-list click set up in initViews.
        mFlagShowWelfare = hasWelfare;
    }

    public void setRoomInfo(LiveRoomInfoBean roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void applyRoomActivities(LiveRoomActivities dataItem) {
        // Applies the room activities in order: activity entries, the one-yuan fans timer, welfare
        // box, welfare layout, driver ticket, and finally the first-charge hint, which reads the
        // welfare layout just refreshed.
        updateActivityEntries(dataItem.activityLists);
        scheduleOneYuanTask(dataItem.showFans, dataItem.fansTime);
        onWelfareBox(dataItem.welfareBox);
        refreshWelfareLayout();
        showTicket(dataItem.ticket);
        bindWelfare();
    }

    public void applyRoomGifts(LiveRoomGifts giftData) {
        giftNumList = giftData.giftSendItem;
        // The panel receives roomInfo and socketClient before the gift list is shown, then the
        // extra gift numbers are set.
        giftPanel.initData(roomInfo, null, socketClient);
        giftPanel.showRoomGifts(giftData);
        onGiftNumbersLoaded(giftData.giftSendItem);
    }

    public void applyRoomConfig(LiveRoomConfig config) {
        // Share data is built first so the share button works, then room info messages are
        // scheduled, then the subclass hook runs.
        applyShareConfig(config);
        scheduleRoomInfoMessages(config.messages);
        onRoomConfigLoaded(config);
    }

    /**
     * 加载房间配置后进行相关处理，子类实现
     *
     * @param config
     */
    protected void onRoomConfigLoaded(LiveRoomConfig config) {
    }

    /**
     * 显示半屏 WebView
     *
     * @param url
     * @param height
     */
    private void showHalfWebViewDialog(String url, int height) {
        // One half-screen dialog at a time: a new one is made only when none is showing, and it is
        // skipped without queueing when the fragment state has been saved.
        boolean isMultiRoom = this instanceof LiveCameraStreamActivity;
        if (halfWebViewDialog == null || !halfWebViewDialog.isDialogShowing()) {
            halfWebViewDialog = LiveHalfWebViewDialog.newInstance(url, isMultiRoom, height);
            if (!getSupportFragmentManager().isStateSaved()) {
                halfWebViewDialog.show(getSupportFragmentManager(), "LiveActivityDialogFragment");
                halfWebViewDialog.setJsCallback(new WebBridgeCallback());
                // Dismissal resumes a deferred one-yuan fans task.
                halfWebViewDialog.setOnDismissListener(new DialogDismissListener());
            }
        }
    }

    /**
     * 首次使用广播时弹出提示，5 秒后自动关闭
     */
    private void showBroadcastHint() {
        // Shown once per user and only in public rooms; the stored flag keeps it from appearing
        // again.
        if (!Utils.getBooleanFlag(roomParams.get("anchor_private")) && !UserInfoConfig.getInstance().isShowUseBroadcast) {
            broadcastHintPopup = new PopupWindow();
            broadcastHintPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            broadcastHintPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            View view = View.inflate(AppUtils.getContext(), R.layout.dialog_broadcast_hint, null);
            broadcastHintPopup.setContentView(view);
            broadcastHintPopup.showAsDropDown(broadcastCardIcon, -AppUtils.dpToPx(50), -AppUtils.dpToPx(80));
            UserInfoConfig.getInstance().updateIsShowUseBroadcast(true);
            // Auto-dismisses after 5000 ms if still showing.
            handler.postDelayed(() -> {
                if (broadcastHintPopup.isShowing()) {
                    broadcastHintPopup.dismiss();
                }
            }, 5000L);
        }
    }

    private void showUserProfile(String userId, String roomId, String headPicUrl) {
        NavigationUtils.openUserProfile(activity, userId, -1);
    }

    private void playNextBonusAnimation() {
        // Plays one bonus multiplier at a time; the end of the last animation in giftNumScaleAnim
        // hides the views, clears broadcastShowing and calls this method again for the next id.
        if (!broadcastShowing) {
            String bonusId = broadcastQueue.poll();
            if (TextUtils.isEmpty(bonusId)) {
                broadcastQueue.clear();
            } else {
                broadcastShowing = true;
                //根据队列中的ID请求动画的显示
                int filedDrawable = Utils.getFiledDrawable("ic_icon_bonus_times_", bonusId);
                bonusIcon.setBackgroundResource(filedDrawable);
                List<Animation> animations = giftNumScaleAnim.getAnimations();
                Animation animation = animations.get(animations.size() - 1);   // the last one
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        Animation repeatAnimation = rotateAnim.getAnimations().get(0);
                        // The glow rotation repeats forever and stops only when the scale
                        // animation ends and clears it.
                        repeatAnimation.setRepeatCount(Animation.INFINITE);
                        bonusGlow.setVisibility(View.VISIBLE);
                        bonusGlow.startAnimation(rotateAnim);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        bonusIcon.clearAnimation();
                        bonusGlow.clearAnimation();
                        bonusIcon.setVisibility(View.GONE);
                        bonusGlow.setVisibility(View.GONE);
                        bonusContainer.setVisibility(View.GONE);
                        broadcastShowing = false;
                        playNextBonusAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });

                bonusContainer.setVisibility(View.VISIBLE);
                bonusIcon.setVisibility(View.VISIBLE);
                bonusIcon.startAnimation(giftNumScaleAnim);
            }
        }
    }

    /**
     * 开始 5 秒倒计时，结束后隐藏按钮
     */
    private void startBonusCountdown() {
        // At most one timer: the old one is cancelled first. Ticks every 10 ms after a 10 ms delay
        // and lowers 10 ms each time on the UI thread, so 5000 reaches 0 after 500 ticks, about 5
        // s, then the bonus UI hides.
        cancelTimer();
        broadcastInterval = 5000;
        broadcastTimer = new Timer();
        bonusCountText.setText(DateUtil.formatDurationWithSeparator(broadcastInterval, 0, ""));
        broadcastTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        broadcastInterval -= 10;
                        bonusCountText.setText(DateUtil.formatDurationWithSeparator(broadcastInterval, 0, ""));
                        if (broadcastInterval <= 0) {
                            rippleBackground.setVisibility(View.GONE);
                            bonusLayout.setVisibility(View.GONE);
                            cancelTimer();
                        }
                    }
                });
            }
        }, 10, 10);
    }

    /**
     * 点击屏幕
     *
     * @param event
     * @return
     */
    @Override
    public boolean onScreenTouch(MotionEvent event) {
        // Any touch on the camera preview counts as a like; returning false lets the touch
        // continue.
        sendPublicChat();
        return false;
    }

    @Override
    public boolean onFlingDistance(float distance) {
        return false;
    }

    protected static boolean isJellyBeanMr2OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    protected Bitmap loadBitmapForDensity(Resources res, int resId) {
        // The raw stream is opened only to fill TypedValue with the resource's density and closed
        // at once; decoding with that density as target keeps the bitmap from being rescaled.
        TypedValue value = new TypedValue();
        InputStream rawStream = res.openRawResource(resId, value);
        try {
            rawStream.close();
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inTargetDensity = value.density;
        return BitmapFactory.decodeResource(res, resId, opts);
    }
    // 礼物动效是否可播放，1为可播放
    protected int giftEffectState;
    private int onlineCount;

    private long earnCoin;
    // 聊天消息计数
    private int mMsgCounter = 0;
    private int broadcastCardCount;

    private ImageView guardArrow;
    private ImageView guardEmptyIcon;
    private Dialog dialog3;

    protected com.lormedex.feizao.danmu.DanmuBase.DanmakuHandler danmuView;

    @Override
    protected void handleMessage2(Message message) {
        switch (message.what) {
            case 4353:
                hideView(giftLayouts.get(0));
                break;
            case 4354:
                hideView(giftLayouts.get(1));
                break;
            case 4355:
                hideView(giftLayouts.get(2));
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
                        StatLogger.getInstance().logEvent("rechargeInNotSufficientFundsBox");
                        String url = UrlConfig.getUrl(UrlConfig.RECHARGE_URL + "?via=room");
                        // The recharge page opens with REQUEST_CODE_LIVE so onActivityResult
                        // refreshes the balance when it returns.
                        boolean isStreaming = LiveBaseActivity.this.activity instanceof LiveCameraStreamActivity;
                        UrlActivity.actionStart(LiveBaseActivity.this.activity, url, isStreaming, REQUEST_CODE_LIVE, null,
                                false, false, 8);
                        StatLogger.getInstance()
                                .logRoomEvent("ClickRechargeButtonOfInsufficientBalancePanel", roomInfo.id);
                    }
                };
                DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (roomInfo != null) {
                            StatLogger.getInstance()
                                    .logRoomEvent("ClickCancelButtonOfInsufficientBalancePanel", roomInfo.id);
                        }
                    }
                };
                int tipResId;
                String tipText;
                // Text by message: 4627 broadcast, 4628 barrage, 4629 uses the message object as
                // title text, and 4357 with the rest falls to the gift text.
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
                if (tipResId != -1) {
                    dialog3 = DialogUtils.showTwoButtonDialogByRes(activity, tipResId, com.lormedex.feizao.R.string.recharge,
                            com.lormedex.feizao.R.string.cancel, rechargeListener, cancelListener);
                    break;
                }
                dialog3 = DialogUtils.showTwoButtonDialogByTitle(activity, tipText, com.lormedex.feizao.R.string.recharge,
                        com.lormedex.feizao.R.string.cancel, rechargeListener, cancelListener);
                break;
            }
            case 4358: {
                OnSendGifBean bean = (OnSendGifBean) message.obj;
                try {
                    // For the user's own gift with bonus multipliers, each multiplier is queued
                    // and played and the balance follows leftCoin; errors here are only printed so
                    // the rest still runs.
                    if (bean.giftBonus.bonus_times != null && bean.giftBonus.bonus_times.length > 0
                            && bean.fromUid.equals(userId)) {
                        for (String times : bean.giftBonus.bonus_times) {
                            broadcastQueue.offer(times);
                        }
                        playNextBonusAnimation();
                        giftPanel.balance = bean.leftCoin;
                        UserInfoConfig.getInstance().updateCoin(giftPanel.balance);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                // Effects are queued only when playable (giftEffectState 1) and only with an SVGA
                // URL; animationTimes 3 queues the same gift three times with three 4359 messages.
                if (!TextUtils.isEmpty(bean.androidSvgaEffect) && giftEffectState == 1) {
                    for (int i = 0; i < bean.animationTimes; i++) {
                        giftQueue.offer(bean);
                        sendEmptyMessage(4359);
                    }
                }
                // Combo gifts also go to the three-slot banner.
                if (bean.combo) {
                    showGiftEffect(bean);
                }
                if (bean.fromUid.equals(userId)) {
                    AppUtils.showToast("");
                    // A package gift lowers the package count; a coin gift takes the balance from
                    // leftCoin.
                    if (!TextUtils.isEmpty(bean.pkgItemsetId)) {
                        giftPanel.updatePackageGift("" + bean.num, bean.pkgItemsetId);
                    } else {
                        giftPanel.balance = bean.leftCoin;
                        UserInfoConfig.getInstance().updateCoin(giftPanel.balance);
                        giftPanel.balanceText.setText(giftPanel.balance);
                    }
                }
                // The gift cost is added to the anchor's earnings shown on screen.
                earnCoin += (long) Integer.parseInt(bean.cost);
                earnCoinView.setText(String.valueOf(earnCoin));
                if (!TextUtils.isEmpty(bean.activityId)) {
                    addActivityGift(bean);
                }
                break;
            }
            case 4359:
                // Runs only when no effect is playing; the message posted at the end of each
                // effect takes the next one.
                if (!giftAnimRunning) {
                    LogUtil.logDebug(tag, "showGifEffect...MSG_SHOW_GIF_GIFT_SUCCESS");
                    final OnSendGifBean giftBean = giftQueue.poll();
                    if (giftBean != null) {
                        giftAnimRunning = true;
                        final AnimatorListenerAdapter adapter = new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationStart(Animator animator) {
                                showGifSender(giftBean);
                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                super.onAnimationEnd(animator);
                                giftBanner.setVisibility(View.GONE);
                                giftAnimRunning = false;
                                sendEmptyMessage(4359);
                                giftEffectView.release();
                                giftEffectView.removeAllViews();
                                giftEffectView.setVisibility(View.GONE);
                                // A welfare-box animation shows the box entry when it finishes.
                                if (giftBean.isWelfareBox) {
                                    welfareContainer.setVisibility(View.VISIBLE);
                                }
                            }
                        };
                        // URL choice: useSkottie uses androidEffect1; otherwise the SVGA URL when
                        // present, else androidEffect1. Beans from onPlayAnimation set only the
                        // SVGA field, so they take it.
                        String effectUrl = giftBean.useSkottie ? giftBean.androidEffect1
                                : giftBean.androidSvgaEffect == null ? giftBean.androidEffect1 : giftBean.androidSvgaEffect;
                        EffectLoader.getInstance(activity).setLoader(new RxLoadTask())
                                .loadEffectWithCallback(effectUrl, giftBean.useSkottie ? "skottie" : null, new EffectListener() {
                                    @Override
                                    public void onLoaded(EffectComposition composition) {
                                        LogUtil.logDebug(LiveBaseActivity.this.tag,
                                                "showGifEffect...loading EffectComposition\uff1a" + composition);
                                        // A failed load or effects turned off skips this gift and
                                        // posts 4359 for the next one.
                                        if (composition != null && giftEffectState == 1) {
                                            giftEffectView.setConfig(composition);
                                            giftEffectView.setVisibility(View.VISIBLE);
                                            giftEffectView.start(adapter);
                                        } else {
                                            LogUtil.logDebug(LiveBaseActivity.this.tag,
                                                    "showGifEffect...\u793c\u7269\u52a8\u6548\u64ad\u653e\u5931\u8d25\uff0c\u64ad\u653e\u4e0b\u4e00\u4e2a");
                                            giftAnimRunning = false;
                                            sendEmptyMessage(4359);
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
                LiveRoomInfoMsgDataBean data = (LiveRoomInfoMsgDataBean) message.obj;
                SpannableString string = chatFragment.buildSpannable(data.msg);
                if (data.url != null) {
                    chatFragment.addMessage(chatFragment.appendLink(string, data.url));
                } else {
                    chatFragment.addMessage(string);
                }
                // Counts shown room info messages; flushPendingMessages replays stored chat once
                // this reaches exactly 3.
                mMsgCounter++;
                flushPendingMessages();
                break;
            }
            case 4368:
                // arg1 is the cost of the user's own barrage or broadcast, taken from the balance
                // shown in the gift panel.
                giftPanel.deductBalance(message.arg1);
                break;
            case 4369: {
                // 有人开通守护
                LiveAnchorGuard newGuard = (LiveAnchorGuard) message.obj;
                earnCoin += (long) Integer.parseInt(newGuard.cost);
                earnCoinView.setText(String.valueOf(earnCoin));
                List<LiveAnchorGuard> data = guardAdapter.getData();
                Iterator<LiveAnchorGuard> iterator = data.iterator();
                while (iterator.hasNext()) {
                    LiveAnchorGuard guard = iterator.next();
                    // An earlier entry with the same uid and guard type is removed so the new
                    // guard replaces it rather than appearing twice.
                    if (guard.uid.equals(newGuard.uid) && guard.type.equals(newGuard.type)) {
                        iterator.remove();
                        break;
                    }
                }
                // Insert position: the first guard with the same timeType; if none matches, the
                // front. For types [month, year] a new year guard goes to index 1.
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
                // The list is 44 dp per guard, so three guards make 132 dp.
                layoutParams.width = Utils.dpToPx(44.0F) * data.size();
                guardListView.setLayoutParams(layoutParams);
                guardArrow.setVisibility(guardAdapter.getData().size() > 0 ? View.VISIBLE : View.GONE);
                guardEmptyIcon.setVisibility(guardAdapter.getData().size() <= 0 ? View.VISIBLE : View.GONE);
                guardAdapter.notifyDataSetChanged();
                // When the new guard is the current user, roomInfo records it and the panel is
                // charged the cost.
                if (newGuard.uid.equals(userId)) {
                    roomInfo.isGuard = true;
                    giftPanel.purchaseGuard(Integer.valueOf(newGuard.cost).intValue());
                }
                break;
            }
            case 4370:
                // obj is the cost from onChannelJson, added to the on-screen earnings.
                earnCoin += ((Integer) message.obj).intValue();
                earnCoinView.setText(String.valueOf(earnCoin));
                break;
            case 4384:
                // Waits while an entry banner or mount effect is running; each of them lowers the
                // counter when done and posts 4384 again.
                if (mPlayingEffectCount == 0) {
                    Map<String, String> map = welcomeQueue.poll();
                    if (map != null) {
                        showUserEntry(map);
                        if (Utils.getInteger(map.get("mountId"), 0) > 0) {
                            boolean useSkottie = Boolean.valueOf(map.get("useSkottie"));
                            // Prefers the SVGA mount unless useSkottie is set, otherwise falls
                            // back to androidMount; the entry banner always runs.
                            if (!TextUtils.isEmpty(map.get("androidSvgaMount")) && !useSkottie) {
                                playEffectAnimation(map.get("androidSvgaMount"), useSkottie);
                                break;
                            }
                            if (!TextUtils.isEmpty(map.get("androidMount"))) {
                                playEffectAnimation(map.get("androidMount"), useSkottie);
                            }
                        }
                    }
                }
                break;
            case 4385:
                // The next level-up banner starts only after the current one has hidden itself and
                // posted 4385.
                if (levelUpLayout.getVisibility() != View.VISIBLE) {
                    JSONObject object = notifyQueue.poll();
                    if (object != null) {
                        showAnchorLevelUp(object.optString("nickname"), object.optString("moderatorLevel"),
                                object.optString("moderatorLevelName"));
                    }
                }
                break;
            case 12289:
                if (tagList.size() > 0) {
                    coverImage.setVisibility(View.VISIBLE);
                    // The most recently added entry decides the cover image and its click tags.
                    SparseArray<String> array = tagList.get(tagList.size() - 1);
                    coverImage.setTag(com.lormedex.feizao.R.id.tag_second, array.get(KEY_SECOND));
                    coverImage.setTag(com.lormedex.feizao.R.id.tag_three, array.get(KEY_THIRD));
                    coverImage.setTag(com.lormedex.feizao.R.id.tag_first, array.get(KEY_FIRST));
                    ImageLoader.getInstance().loadImage(activity.getApplicationContext(), coverImage, array.get(2));
                    break;
                }
                coverImage.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void setBoxes(List<LiveBoxBean> list) {
        // Replaces all boxes, while addBoxes appends and updateBoxes updates the existing ones.
        liveBoxLayout.clear();
        liveBoxLayout.addBoxes(list);
    }

    public void addBoxes(List<LiveBoxBean> list) {
        liveBoxLayout.addBoxes(list);
    }

    public void updateBoxes(List<LiveBoxBean> list) {
        liveBoxLayout.updateBoxes(list);
    }

    public void onBroadcastCardLoaded(LiveBroadcastCard card) {
        // price is the broadcast cost: it appears in the "no card" hint and is charged per
        // broadcast when no free card is used.
        broadcastCardCount = card.price;
        updateBroadcastCardNum(card.cardNum);
    }

    /**
     * Reads the card count back from the text view: "3" gives 3, while "0", negative or
     * non-numeric text gives 0.
     */
    private int getBroadcastCardNum() {
        int num = 0;
        try {
            int parseInt = Integer.parseInt(broadcastCardCountText.getText().toString().trim());
            if (parseInt > 0) {
                num = parseInt;
            }
        } catch (NumberFormatException e) {
            // 非数字时按0处理
        }
        return num;
    }

    public void updateBroadcastCardNum(int num) {
        broadcastCardCountText.setText("" + num);
        // The count shows only above 0; INVISIBLE keeps its space.
        broadcastCardCountText.setVisibility(num > 0 ? View.VISIBLE : View.INVISIBLE);
        // The hint changes only while broadcast mode is selected, telling the user whether a card
        // or coins will be used.
        if (broadcastCardIcon.isSelected()) {
            if (num <= 0) {
                barrageInput.setHint(getString(com.lormedex.feizao.R.string.chat_tips_without_broadcast_card,
                        Integer.valueOf(broadcastCardCount)));
            } else {
                barrageInput.setHint(com.lormedex.feizao.R.string.chat_tips_with_broadcast_card);
            }
        }
    }

    public void onBroadcastMessage(OnBroadcastMessageBean bean) {
        updateBroadcastCardNum(bean.cardNum);
    }

    public void onInvitePK(OnInvitePK pk) {
        pkView.onInvitePK(pk);
    }

    public void onRefusePK(OnRefusePK pk) {
        pkView.onRefusePK(pk);
    }

    public void onPKStart(OnPKStart start) {
        pkView.onPKStart(start);
    }

    public void onPKResult(OnPKResult result) {
        pkView.onPKResult(result);
        // Punishment is shown only when punishment applies, a winner is set that is not this
        // room's anchor, and the winner is not "0".
        if (result.showPunish && !result.winner.equals(anchorId) && !"0".equals(result.winner)) {
            pkView.showClearPunishHint(actionButton2);
            pkView.startPunishClear(result.punishPic, false);
        }
    }

    public void onPKEnd(OnPKEnd end) {
        pkView.onPKEnd(end);
        // Type 2 with this anchor as endMid starts punishment clearing, with the hint delayed 100
        // ms; every other end hides the punishment.
        if (end.showPunish && end.type == 2 && end.endMid != null && end.endMid.equals(anchorId)) {
            postDelayedTask(() -> pkView.showClearPunishHint(actionButton2), 100L);
            pkView.startPunishClear(end.punishPic, true);
        } else {
            pkView.hidePunish();
        }
    }

    public void onPKGift(OnPKGift gift) {
        pkView.onPKGift(gift);
    }

    public void onPKFail(OnPKFail fail) {
        pkView.onPKFail(fail);
    }

    public void onPKClose(OnPKClose close) {
        pkView.onPKClose(close);
    }

    public void onPKPublish(OnPKPublish publish) {
        pkView.onPKPublish(publish);
    }

    public void onPKPunish(OnPKPunish punish) {
        // Type 2 plays the punishment effect through the gift effect queue, type 1 adds a chat
        // line; the PK view gets the event in every case.
        if (punish.type == 2) {
            OnPlayAnimationBean bean = new OnPlayAnimationBean();
            bean.androidEffect = punish.punishBoom;
            onPlayAnimation(bean);
        } else if (punish.type == 1) {
            SpannableString string = chatFragment.buildSpannable(punish.msg);
            chatFragment.addMessage(string);
        }
        pkView.onPKPunish(punish);
    }

    public void onPKConfig(LivePKConfig config) {
        if (config.isPk != null && config.isPk) {
            pkView.show2();
        }
        // The streaming side always counts as playing before the config is applied.
        if (this instanceof LiveCameraStreamActivity) {
            roomInfo.isPlaying = true;
        }
        pkView.applyConfig(config.isPk != null && config.isPk.booleanValue(), anchorId, config, roomInfo.isPlaying);
    }

    public void onGiftNumbersLoaded(List<LiveGiftNum> list) {
        giftPanel.setExtraGiftNumbers(list);
    }

    public void onPlayAnimation(OnPlayAnimationBean bean) {
        // Wraps a plain animation as a gift with only the effect URL, so it shares the
        // one-at-a-time queue of case 4359; with no gift name the sender banner stays hidden.
        OnSendGifBean giftBean = new OnSendGifBean();
        giftBean.androidSvgaEffect = bean.androidEffect;
        giftBean.isWelfareBox = bean.isWelfareBox;
        giftQueue.offer(giftBean);
        sendEmptyMessage(4359);
    }
    private boolean driverClosedByUser;
    private LiveFullWebViewDialog webViewDialog;
    private boolean flowerSocketConnected;

    /** 点击输入框时恢复普通输入状态并更新提示语 */
    private class InputClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            sendClickListener.setSendMode("0");
            broadcastIcon.setVisibility(View.GONE);
            if (chatToggle.isChecked()) {
                if (roomExtraInfo != null && roomExtraInfo.hasBarrage) {
                    barrageInput.setHint(roomExtraInfo.barrageTxt);
                } else {
                    barrageInput.setHint(R.string.live_input_danmu_tip);
                }
            } else {
                barrageInput.setHint(R.string.live_chat_hint);
            }
        }
    }

    public void showGameEntry(final List<LiveGame> list) {
        // No games hides the entry; the red dot shows when the user has never opened games or the
        // list has unread ones.
        if (list == null || list.size() == 0) {
            gameLayout.setVisibility(View.GONE);
            return;
        }
        if (!UserInfoConfig.getInstance().isOpenGame || GameListDialog.hasUnreadGames(list)) {
            gameRedDot.setVisibility(View.VISIBLE);
        }
        gameLayout.setVisibility(View.VISIBLE);
        gameLayout.setOnClickListener(v -> {
            if (!Utils.isFastDoubleClick()) {
                StatLogger.getInstance().logEvent("ClickBroadcastRoom_GameButton");
                UserInfoConfig.getInstance().updateIsOpenGame(true);

                if (!GameListDialog.hasUnreadGames(list)) {
                    gameRedDot.setVisibility(View.GONE);
                }

                gameListDialog = GameListDialog.newInstance((ArrayList<LiveGame>) list);
                gameListDialog.show(getSupportFragmentManager(), "GameListDialogFragment");
                gameListDialog.setItemClickListener(game -> {
                    gameListDialog.dismiss();
                    if (!Utils.isFastDoubleClick() && game != null) {
                        if (!GameListDialog.hasUnreadGames(list) && gameRedDot.isShown()) {
                            gameRedDot.setVisibility(View.GONE);
                        }

                        if (game.url != null) {
                            StatLogger.getInstance().logEvent("ClickBroadcastRoom_Game_" + game.type);

                            // widthHeight 0 opens the game in its own activity, other values in a
                            // content dialog whose dismissal resumes a deferred fans task.
                            if (game.widthHeight == 0) {
                                GameActivity.start(activity, game);
                            } else {
                                gameContentDialog = GameContentDialog.newInstance(game);
                                gameContentDialog.show(getSupportFragmentManager(), "GameContentDialogFragment");
                                gameContentDialog.setOnDismissListener(new DialogDismissListener());
                            }
                        }
                    }
                });
            }
        });
    }

    public void onAccountChange(OnAccountChange accountChange) {
        Logger.e("onAccountChange");
        // Only a change for the current user updates the stored and shown balance.
        if(accountChange.uid != null && accountChange.uid.equals(UserInfoConfig.getInstance().id)){
            UserInfoConfig.getInstance().updateCoin(accountChange.coin);
            this.giftPanel.setBalance(accountChange.coin);
        }
    }

    public void loadFansMedalList(String coin) {
        // Despite the name, only stores the given value as the coin balance and shows it.
        UserInfoConfig.getInstance().updateCoin(coin);
        this.giftPanel.setBalance(coin);
    }

    public void setPendingMessages(List<OnSendMsgBean> pendingMsgs) {
        // Stored chat messages are replayed by flushPendingMessages, which fires only when three
        // room info messages have been shown.
        sendMsgList = pendingMsgs;
        flushPendingMessages();
    }

    public void setGiftCount(int count) {
        giftCount = count;
    }

    public void flushPendingMessages() {
        // Fires only when the counter is exactly 3, then nulls the list, so the replay happens
        // once; a list set after that point is not replayed by this check.
        if (mMsgCounter == 3 && sendMsgList != null
                && sendMsgList.size() != 0) {
            for (OnSendMsgBean msg : sendMsgList) {
                onSendMsg(msg);
            }

            sendMsgList = null;
        }
    }

    private void bindDriverClicks() {
        // Driver clicks are bound only in public rooms; both entry points hide the unread marks
        // and open the ticket page.
        if (!Utils.getBooleanFlag(roomParams.get("anchor_private"))) {
            driverLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StatLogger.getInstance().logEvent("ClickBroadcastRoom_DriverArea");
                    driverLayout.setLargeUnreadVisible(false);
                    driverBadge.setVisibility(View.GONE);
                    openDriverWebView();
                }
            });

            driverEntryLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    driverLayout.setLargeUnreadVisible(false);
                    driverBadge.setVisibility(View.GONE);
                    StatLogger.getInstance().logEvent("ClickBroadcastRoom_DriverButton");
                    openDriverWebView();
                }
            });
        }
    }

    public void showTicket(LiveTicket ticket) {
        // A null ticket changes nothing.
        if (ticket == null) return;

        // A user close hides the large driver view for the rest of the room: driverClosedByUser
        // stops later progress and status updates from showing it.
        driverLayout.setOnCloseDriverLayoutListener(() -> {
            driverClosedByUser = true;
            driverBadge.setVisibility(driverLayout.isLargeUnread() ? View.VISIBLE : View.GONE);
            driverLayout.setVisibility(View.GONE);
            driverEntryLayout.setVisibility(View.VISIBLE);
        });

        driverLayout.setAnimatorAdapter(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                driverBadge.setVisibility(driverLayout.isLargeUnread() ? View.VISIBLE : View.GONE);
                driverEntryLayout.setVisibility(View.VISIBLE);
                driverLayout.setVisibility(View.GONE);
            }
        });

        driverLayout.setTicketId(ticket.getEntrance() == null
                ? null : ticket.getEntrance().getTicketId());

        // With an icon whose show flag is set, the large view shows and the method returns;
        // otherwise the small entry shows when the entrance says so, with a badge for a new
        // result.
        if (ticket.getIcon() != null) {
            driverLayout.setData(ticket);
            if (ticket.getIcon().getShow()) {
                driverLayout.setVisibility(View.VISIBLE);
                driverEntryLayout.setVisibility(View.GONE);
                LiveTicket.Entrance entrance = ticket.getEntrance();
                boolean newResult = entrance != null && entrance.getNewResult();
                driverLayout.setLargeUnreadVisible(newResult);
                return;
            } else {
                driverLayout.setVisibility(View.GONE);
            }
        }

        LiveTicket.Entrance entrance = ticket.getEntrance();
        if (entrance != null && entrance.getShow()) {
            driverEntryLayout.setVisibility(View.VISIBLE);
            driverBadge.setVisibility(entrance.getNewResult() ? View.VISIBLE : View.GONE);
        } else {
            driverEntryLayout.setVisibility(View.GONE);
        }
    }

    private void openDriverWebView() {
        // Ignores fast repeats and refuses to open while offline.
        if (!Utils.isFastDoubleClick()) {
            // 未联网
            if (!NetworkUtils.isNetworkAvailable(AppUtils.getContext())) {
                AppUtils.showToastRes(R.string.net_err_not_force);
                return;
            }

            String url = UrlConfig.getUrl(UrlConfig.DRIVER_TICKET);
            // A valid ticket id is sent as a query parameter so the page opens on that ticket.
            if (driverLayout.isTicketIdValid()) {
                url = url + "?ticketId=" + driverLayout.getTicketId();
            }

            webViewDialog = LiveFullWebViewDialog.newInstance(url, 5);

            webViewDialog.show(getSupportFragmentManager(), "LiveFullUrlDialog");
            webViewDialog.setWebViewCallback(new WebBridgeCallback());
        }
    }

    public void onTicketProgress(OnTicketProgress progress) {
        if (!driverClosedByUser) {
            driverLayout.updateProgress(progress);
        }
    }

    public void onTicketStatus(OnTicketStatus ticketStatus) {
        switch (ticketStatus.getStatus()) {
            case 1:
                if (!driverClosedByUser) {
                    // Status 1 starts the countdown and shows the large view, carrying over the
                    // unread state from the small badge.
                    driverLayout.setLargeUnreadVisible(driverBadge.getVisibility() == View.VISIBLE);
                    driverLayout.cancelAnim();
                    driverEntryLayout.setVisibility(View.GONE);
                    driverLayout.setVisibility(View.VISIBLE);
                    driverLayout.startCountDown(ticketStatus.getTime());
                }
                break;
            case 2:
                // Status 2 hides the large view with its animation and refreshes the page or
                // raises the unread badge.
                if (!driverClosedByUser) {
                    driverLayout.showGoneAnimator();
                }

                showTicketRefresh(ticketStatus);
                break;
            case 3:
                if (!driverClosedByUser) {
                    // Status 3 resets progress, hides the view and refreshes an open page; status
                    // 4 only refreshes or marks unread.
                    driverLayout.setProgress(0);
                    driverLayout.showGoneAnimator();
                }

                if (webViewDialog != null && webViewDialog.isShown()) {
                    String js = buildRefreshTicketJs(ticketStatus);
                    webViewDialog.callJavascript(js);
                }
                break;
            case 4:
                showTicketRefresh(ticketStatus);
                break;
            default:
                break;
        }
    }

    private String buildRefreshTicketJs(OnTicketStatus ticketStatus) {
        // JSONObject.quote turns the id into a JavaScript string literal, so id 12 gives
        // javascript:onRefreshTicket("12").
        return "javascript:onRefreshTicket(" + JSONObject.quote(String.valueOf(ticketStatus.getTicketId())) + ")";
    }

    private void showTicketRefresh(OnTicketStatus ticketStatus) {
        // With the page open the ticket refreshes in place; otherwise the badge and large unread
        // mark are shown and the ticket id stored for the next open.
        if (webViewDialog != null && webViewDialog.isShown()) {
            String js = buildRefreshTicketJs(ticketStatus);
            webViewDialog.callJavascript(js);
        } else {
            // 弹窗关闭，显示大图标
            driverBadge.setVisibility(View.VISIBLE);
            driverLayout.setLargeUnreadVisible(true);
            driverLayout.setTicketId(ticketStatus.getTicketId());
        }
    }

    public void refreshWelfareLayout() {
        welfareLayout.initWelfareData();
    }

    private void hideChatPanels() {
        // Hides only the keyboard; panel state is handled by the keyboard listener in
        // initKeyboardSwitch.
        KeyboardUtil.hideKeyboard(barrageInput);
    }

    private void bindGiftEffectHolder(final View view) {
        GiftEffectViewHolder holder = new GiftEffectViewHolder();
        holder.tvNickname = view.findViewById(R.id.tv_nickname);
        holder.tvGiftName = view.findViewById(R.id.tv_gift_name);
        holder.tvGroupGiftNum =  view.findViewById(R.id.tv_group_gift_num);
        holder.tvGiftGroupCount = view.findViewById(R.id.tv_gift_group_count);
        holder.ivAvatar = view.findViewById(R.id.iv_avatar);
        // The avatar click reads nickname, uid and head picture from tags set by bindGiftView.
        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(FeizaoApp.appContext, "clickHeadInGift");
                chatMessageListener.onChatMessage((String)v.getTag(R.id.tag_first), (String)v.getTag(R.id.tag_second), (String)v.getTag(R.id.tag_three), "-1");
            }
        });
        holder.ivGiftIcon = view.findViewById(R.id.iv_gift_icon);
        holder.background = view.findViewById(R.id.rl_bg_gift);
        holder.tvContinue = view.findViewById(R.id.tv_continue);
        holder.bgHighLight = view.findViewById(R.id.bg_high_light);
        holder.starsImg = view.findViewById(R.id.iv_stars);
        holder.ivActivityIcon = view.findViewById(R.id.iv_activity_icon);
        holder.content = view;
        // The holder is stored as the layout's tag, which bindGiftView reads back.
        view.setTag(holder);
    }

    private void initGiftEffectData() {
        for (int i = 0; i < giftLayouts.size(); i++) {
            // 每个礼物效果位置的标识从4353开始
            GiftEffectViewData data = new GiftEffectViewData(i + 4353);
            giftEffectData.add(data);
        }
    }

    private void hideView(final View view) {
        // INVISIBLE keeps the slot's space, and showGiftEffect treats any slot not VISIBLE as
        // free.
        view.clearAnimation();
        view.setVisibility(View.INVISIBLE);
    }

    protected void dismissAlert() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    private void removeFragments() {
        // Removes every fragment in one transaction that may commit after state is saved.
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final List<Fragment> fragments = fragmentManager.getFragments();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            fragmentTransaction.remove(fragments.get(i));
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

    protected void startWebSocket() {
        LogUtil.logFlagged(tag, "startWebSocket ---------- ", true);
        // Clears both stop flags before connecting, so onClose and reconnect may retry again.
        isExiting = false;
        flowerSocketConnected = false;
        socketClient.connect(buildMsgUrl());
        backupSocket.connect(buildFlowerUrl());

        // One heartbeat timer at most: every 3 minutes (180000 ms, first after 3 minutes) it pings
        // both sockets until clearRoomState cancels it.
        if (heartbeatTimer == null) {
            heartbeatTimer = new Timer();
            heartbeatTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    socketClient.sendHeartbeat();
                    backupSocket.sendHeartbeat();
                }
            }, 3 * 60 * 1000, 3 * 60 * 1000);
        }
    }

    protected void clearRoomState() {
        LogUtil.logFlagged(tag, "stopWebSocket ---------- ", true);
        // Sets both stop flags before closing, so the close callbacks and reconnect do not open
        // the sockets again.
        isExiting = true;
        flowerSocketConnected = true;
        socketClient.close();
        backupSocket.close();
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
        }
    }

    public void onRoomInfoLoaded() {
        // Does nothing until roomInfo is set. The server count is added to onlineCount, both
        // sockets start, and the presenter receives the anchor id before loading room data; extra
        // info is loaded only in public rooms.
        if (roomInfo != null) {
            adminIds = roomInfo.adminUids;
            onlineCount += roomInfo.onlineNum;
            refreshAnchorInfo();
            bindDriverClicks();
            loadModeratorGuards();
            startWebSocket();

            anchorId = roomInfo.moderator.id;
            presenter.setAnchorId(anchorId);
            presenter.loadRoomData();

            if (!Utils.getBooleanFlag(roomParams.get("anchor_private"))) {
                presenter.loadExtraInfo(roomInfo.id);
            }

            liveBoxLayout.setAnchorAndRoomId(anchorId, roomInfo.id);
            liveBoxLayout.setOnGetBoxPackageGiftListener(() -> giftPanel.loadUserPackage());
            updateHintVisibility("".equals(roomInfo.onlineNumber));
        }
    }

    private void bindWelfare() {
        // The first-charge hint appears only when the welfare layout has a first-charge welfare,
        // and opens its page with height code 2.
        Welfare welfare = welfareLayout.getFirstChargeWelfare();
        if (welfare != null) {
            chatHintImage.setVisibility(View.VISIBLE);
            chatHintImage.setOnClickListener(v -> {
                showHalfWebViewDialog(welfare.getJumpUrl(), 2);
            });
        }
    }

    private void scheduleOneYuanTask(boolean isLogin, int countDown) {
        // 推流端、私密主播、已关注时不显示
        if (!(LiveBaseActivity.this instanceof LiveCameraStreamActivity) && !Utils.getBooleanFlag(roomParams.get("anchor_private"))
                && !roomInfo.hasFans && isLogin
                && (UserInfoConfig.getInstance().beginnerDeadline - System.currentTimeMillis() / 1000 >= 0)) {
            // A single task instance is reused, so onBeFans can remove it from the handler.
            if (oneYuanFansTask == null) oneYuanFansTask = new OneYuanFansTask();
            handler.postDelayed(oneYuanFansTask, countDown * 1000);
        }
    }

    /** 显示宝箱 */
    public void onWelfareBox(WelfareBox welfareBox) {
        // Only viewers get the welfare box, and only when the server says to show it.
        if (!(this instanceof LiveCameraStreamActivity) && welfareBox != null && welfareBox.show) {
            welfareContainer.setOnClickListener(v -> {
                if (!Utils.isFastDoubleClick()) {
                    if (!NetworkUtils.isNetworkAvailable(AppUtils.getContext())) {
                        AppUtils.showToastRes(R.string.net_err_not_force);
                        return;
                    }

                    StatLogger.getInstance().logEvent("ClickBroadcastRoom_LuckyTreasureBoxButton");
                    showWebDialog(UrlConfig.getUrl(welfareBox.url));
                }
            });

            // After the first time the box appears at once; the first time it waits timeWait
            // seconds, plays its effect, and the effect's end shows the box.
            if (UserInfoConfig.getInstance().isShowWelfareBoxAnim) {
                welfareContainer.setVisibility(View.VISIBLE);
            } else {
                handler.postDelayed(() -> {
                    UserInfoConfig.getInstance().updateIsShowWelfareBoxAnim(true);
                    OnPlayAnimationBean animationBean = new OnPlayAnimationBean();
                    animationBean.androidEffect = welfareBox.androidEffect1;
                    animationBean.isWelfareBox = true;
                    onPlayAnimation(animationBean);
                }, welfareBox.timeWait * 1000);
            }
        }
    }

    private boolean hasGiftNum(int giftNum) {
        // True when a configured gift number with a target other than "0" equals giftNum; entries
        // whose number does not parse are skipped. With an entry of num "520" and target "7", 520
        // gives true and bindGiftView shows the activity icon.
        if (roomInfo == null || giftNumList == null) return false;

        for (LiveGiftNum num : giftNumList) {
            try {
                if (num.targetPid != null && !"0".equals(num.targetPid)
                        && Integer.parseInt(num.num) == giftNum) {
                    return true;
                }
            } catch (Exception e) {
                // 数量无法解析时跳过
            }
        }

        return false;
    }

    public void loadHotRank() {
        // The rank request is disposed at ON_DESTROY; the result updates the popup and rank text.
        liveRoomApi.getHotRank(roomInfo.moderator.id)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
                        Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<LiveHotRank>() {
                    @Override
                    public void onNext(LiveHotRank data) {
                        LiveBaseActivity.this.updateHotRank(data);
                    }
                });
    }

    private void applyShareConfig(LiveRoomConfig config) {
        shareEntity = new ShareEntity();
        miniAppBean = config.shareMp;

        // Server share text is used when a title is given; otherwise local strings and a link
        // ending with the moderator id.
        if (!TextUtils.isEmpty(config.shareTitle)) {
            shareEntity.title = config.shareTitle;
            shareEntity.content = config.shareContent;
            shareEntity.link = config.shareUrl;
            shareEntity.imageUrl = config.sharePic;
        } else { // 服务器未返回分享标题时使用本地配置
            shareEntity.title = AppUtils.getString(R.string.live_share_title);
            shareEntity.content = AppUtils.getFormattedString(R.string.live_share_content, new Object[]{});
            shareEntity.link = UrlConfig.getUrl(UrlConfig.LIVE_SHARE) + roomInfo.moderator.id;
            shareEntity.imageUrl = config.sharePic;
        }
    }

    /**
     * 加载主播守护列表
     */
    private void loadModeratorGuards() {
        // The moderator id is read inside fromCallable, so it is read only when the chain runs;
        // the guard list request is then made and disposed at ON_DESTROY.
        Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return roomInfo.moderator.id;
            }
        })
                .flatMap(liveRoomApi::getAnchorGuards)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<List<LiveAnchorGuard>>() {
                    @Override
                    public void onNext(List<LiveAnchorGuard> guards) {
                        updateGuardList(guards);
                    }
                });
    }
    protected Button giftButton;

    private void initGuardViews() {
        rootLayout = (RelativeLayout) findViewById(R.id.guard_layout);
        guardArrow = (ImageView) findViewById(R.id.guard_arrow);
        guardEmptyIcon = (ImageView) findViewById(R.id.guard_logo);
        guardListView = (HorizontalListView) findViewById(R.id.guard_listview);
        coverImage = (ImageView) findViewById(R.id.private_user_logo);
        guardAdapter = new ModeratorGuardAdapter(activity);
        // The guard strip and its clicks exist only when showGuard is on; otherwise the area stays
        // invisible but takes space.
        if (AppConfig.getInstance().showGuard) {
            rootLayout.setVisibility(View.VISIBLE);
            guardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    LiveAnchorGuard item = (LiveAnchorGuard) guardAdapter.getItem(position);
                    chatMessageListener.onChatMessage(item.nickname, item.uid,item.headPic,item.type);
                }
            });
            guardListView.setAdapter(guardAdapter);
        } else {
            rootLayout.setVisibility(View.INVISIBLE);
        }
        giftPanel.setGuard2Visible(AppConfig.getInstance().showGuard);
    }

    /**
     * 显示全屏的webView的Dialog
     *
     * @param url 当前的链接地址
     */
    private void showFullWebDialog(String url) {
        // An empty URL is ignored; if showing throws, for example after state is saved, the URL is
        // queued as a type 1 task for the next onResume.
        if (!TextUtils.isEmpty(url)) {
            try {
                fullWebViewDialog = LiveFullWebViewDialog.newInstance(url, 1);
                fullWebViewDialog.show(getSupportFragmentManager(), "LiveFullUrlDialog");
                fullWebViewDialog.setWebViewCallback(new WebBridgeCallback());
            } catch (Exception e) {
                LiveDialogShowTask liveDialogShowTask = new LiveDialogShowTask(1, url);
                LiveFullDialogQueue.INSTANCE.push(liveDialogShowTask);
            }
        }

    }


    /**
     * 半屏的小页面
     *
     * @param message 链接地址
     */
    private void showWebDialog(String message) {
        if (!TextUtils.isEmpty(message)) {
            // Each call opens a new mode 3 dialog; it is not kept in a field for later lookup.
            LiveFullWebViewDialog secondFullWebViewDialog = LiveFullWebViewDialog.newInstance(message, 3);
            secondFullWebViewDialog.show(getSupportFragmentManager(), "LiveFullUrlDialog");
            secondFullWebViewDialog.setWebViewCallback(new WebBridgeCallback());
        }
    }


    // 显示获取的活动链接地址
    private void showFullScreenUrl(String url) {
        // After the screen is swiped out, pending rewards are dropped rather than shown.
        if (swipeBackLayout.isSwipedOut) {
            pendingMessages.clear();
        } else {
            try {
                Logger.d("", new Object[0]);
                if (secondFullWebViewDialog != null && secondFullWebViewDialog.isShown()) {

                    // An open dialog that has finished loading takes every pending reward at once;
                    // while it is still loading, rewards wait for the callback below.
                    if (secondFullWebViewDialog.isShown() && secondFullWebViewDialog.isLoadFinished()) {
                        Logger.i("", new Object[0]);
                        // 依次播放队列中的动画
                        while (!pendingMessages.isEmpty()) {
                            secondFullWebViewDialog.callJavascript("javascript:showWebviewAnimation(" + JSONObject.quote(String.valueOf(pendingMessages.poll())) + ")");
                        }
                    }
                } else {
                    Logger.d("空的Dialog 或者Dialog 未展示", new Object[0]);
                    secondFullWebViewDialog = LiveFullWebViewDialog.newInstance(url, -1);
                    secondFullWebViewDialog.show(getSupportFragmentManager(), "LiveFullUrlDialog");
                    secondFullWebViewDialog.setWebViewCallback(new WebBridgeCallback() {
                        @Override
                        public void onNavigationStateChanged(boolean canGoBack, String callbackString, String viewTitle) {
                            super.onNavigationStateChanged(canGoBack, callbackString, viewTitle);
                            // Marks the page loaded after its first navigation change, enabling
                            // the direct path above.
                            secondFullWebViewDialog.setLoadFinished(true);

                        }

                        @Override
                        public void onRechargeFinished(boolean flag, String s, String s1) {
                            Logger.e("炸房 onLoadUrlFinished: " + flag);
                            // When the page reports finished, it closes if nothing waits or plays
                            // each waiting reward; this path escapes with escapeJsString inside
                            // single quotes.
                            if (pendingMessages.isEmpty()) {
                                secondFullWebViewDialog.dismiss();
                            } else {
                                Logger.d("显示炸房的信息", new Object[0]);
                                while (!pendingMessages.isEmpty()) {
                                    secondFullWebViewDialog.callJavascript("javascript:showWebviewAnimation('" + escapeJsString(String.valueOf(pendingMessages.poll())) + "')");
                                }
                            }
                        }
                    });
                }
            } catch (Exception e) {
                LiveDialogShowTask task = new LiveDialogShowTask(2, url);
                // A failed show is queued once as type 2; the contains check keeps duplicates out.
                boolean contains = LiveFullDialogQueue.INSTANCE.contains(task);
                if (!contains) {
                    LiveFullDialogQueue.INSTANCE.push(task);
                }
            }


        }

    }

    private static String escapeJsString(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            boolean plain = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || (c > 0x7f && c != 0x2028 && c != 0x2029);
            if (plain) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * 按延时（秒）发送房间信息消息
     */
    public void scheduleRoomInfoMessages(LiveRoomInfoMessageBean bean) {
        try {
            // Each key is a delay in seconds: key 5 posts message 4361 with its text after 5000
            // ms; any error while reading the list is printed and stops scheduling.
            for (Map.Entry<Integer, LiveRoomInfoMsgDataBean> entry : bean.loadList().entrySet()) {
                int delaySeconds = entry.getKey().intValue();
                Message message = new Message();
                message.what = 4361;
                message.obj = entry.getValue();
                sendDelayedMessage(message, delaySeconds * 1000);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }


    protected void updateHotRank(LiveHotRank hotRank) {
        if (roomInfo == null) {
            return;
        }
        // A next rank of "-1" only clears the hot flag; otherwise the text and popup are updated.
        if ("-1".equals(hotRank.nextRank)) {
            roomInfo.isHot = false;
        } else {
            roomInfo.isHot = true;
            hotRankTextView.setText(hotRank.nextRank);
            try {
                hotRankPopup.update2(hotRank, roomParams.get("rid"));
            } catch (Exception e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
    }

    private void updateActivityEntries(List<LiveRoomActivityBean> beans) {
        // Private rooms show no activity entries; an empty list hides the layout.
        if (Utils.getBooleanFlag(roomParams.get("anchor_private"))) {
            return;
        }
        if (beans == null || beans.size() == 0) {
            activityLayout.setVisibility(View.GONE);
        } else {
            activityLayout.setVisibility(View.VISIBLE);
            activityLayout.setData(beans);
            activityLayout.setOnItemClickListener(new LiveActivityLayout.OnItemClickListener() {
                @Override
                public void onItemClick(LiveRoomActivityBean bean) {
                    // Only entries with a jump key open their page, ignoring fast repeats.
                    if (!TextUtils.isEmpty(bean.logoJumpKey) && !Utils.isFastDoubleClick()) {
                        showHalfWebViewDialog(bean.logoJumpUrl, 4);
                    }
                }
            });
        }
    }

    private void updateGuardList(List<LiveAnchorGuard> guards) {
        // A null list keeps the current guards; an empty one shows the empty icon and hides the
        // arrow.
        if (guards != null) {
            guardAdapter.clearData();
            ViewGroup.LayoutParams layoutParams = guardListView.getLayoutParams();
            layoutParams.width = Utils.dpToPx(44) * guards.size();
            guardListView.setLayoutParams(layoutParams);
            guardArrow.setVisibility(guards.size() > 0 ? View.VISIBLE : View.GONE);
            guardEmptyIcon.setVisibility(guards.size() > 0 ? View.GONE : View.VISIBLE);
            guardAdapter.addData(guards);
        }
    }


    public void addActivityGift(OnSendGifBean bean) {

        // A total of 0 means no activity progress, so nothing changes.
        if (bean.activityTotalGiftNum == 0) {
            return;
        }

        // Activity type 4 reports current and target numbers; other types report the total with
        // target -1.
        boolean isBonusGift = bean.activityType == 4;

        LiveRoomActivityBean activityBean = new LiveRoomActivityBean();
        activityBean.activityId = bean.activityId;
        activityBean.activityPropertyCount = isBonusGift ? bean.stBoCurNum : bean.activityTotalGiftNum;
        activityBean.targetNum = isBonusGift ? bean.stBoCurTarNum : -1;
        activityBean.pairInfos = bean.pairInfos;
        activityLayout.updateActivity(activityBean);
    }

    public void addActivityPair(OnSendGifBean bean) {
        LiveRoomActivityBean activityBean = new LiveRoomActivityBean();
        activityBean.activityId = bean.activityId;
        activityBean.pairInfos = bean.pairInfos;
        activityLayout.updateActivity(activityBean);
    }

    private void refreshAnchorInfo() {
        // 主播信息
        if (roomInfo.moderator != null && roomInfo.moderator.id != null) {
            LogUtil.logFlagged(tag, "initRoomAnchorInfo ---moderator id : " + roomInfo.moderator.id, true);
            if (AppConfig.getInstance().theme == 4) {
                ImageLoader.getInstance().load(activity, anchorAvatar, roomInfo.moderator.headPic);
            } else {
                ImageLoader.getInstance().loadImage(activity, anchorAvatar, roomInfo.moderator.headPic);
            }
            earnCoin = roomInfo.moderator.earnCoin;
            earnCoinView.setText(earnCoin + "");
            // The verified badge shows only when verified equals the default flag one.
            mEffectIcon.setVisibility(AppConstants.DEFAULT_FLAG_ONE.equals(roomInfo.moderator.verified) ? View.VISIBLE : View.GONE);
            if (!Utils.isStrEmpty(roomInfo.moderator.trueName)) {
                anchorName.setText(roomInfo.moderator.trueName);
            }
            anchorUidView.setText(AppUtils.getFormattedString(R.string.live_current_uid, roomInfo.moderator.id));
            audienceCountView.setText(String.valueOf(onlineCount));
        }
    }


    /**
     * 显示守护的新标志图标
     */
    private void updateGuardTip() {
        // The new-guard dot on the gift button and in the panel follow one stored flag.
        if (AppConfig.getInstance().sp_guard_new_tip) {
            giftUnreadView.setVisibility(View.VISIBLE);
            giftPanel.guardUnreadDot.setVisibility(View.VISIBLE);
        } else {
            giftUnreadView.setVisibility(View.GONE);
            giftPanel.guardUnreadDot.setVisibility(View.GONE);
        }
    }


    private void showGiftEffect(OnSendGifBean model) {
        int minIndex = giftLayouts.size() - 1;
        int minPrice = Integer.MAX_VALUE;
        // The user's own gift with the bonus button enabled shows the bonus countdown once,
        // closing the gift dialog first.
        if (currentTag.equals(model.fromUid) && Utils.getBooleanFlag(model.bonusButtonEnabled)) { // 自己赠送
            if (!rippleBackground.isShown()) {
                bonusLayout.setVisibility(View.VISIBLE);
                rippleBackground.setVisibility(View.VISIBLE);
                onPlayChatClicked();
                startBonusCountdown();
            }
        }
        for (int i = 0; i < giftLayouts.size(); i++) {
            if (giftLayouts.get(i).getVisibility() == View.VISIBLE) {
                GiftEffectViewData data = giftEffectData.get(i);
                // Among visible slots the cheapest wins, ties going to the later index: prices
                // 100, 10, 10 give index 2.
                if (data.giftPrice <= minPrice) {
                    minPrice = data.giftPrice;
                    minIndex = i;
                }
                // 同一个人 同一个礼物 连击
                if (model.fromUid.equals(data.uid) && model.pId.equals(data.giftId)) {
                    fillGiftEffectData(model, data);
                    bindGiftView(giftLayouts.get(i), data);
                    return;
                }
            }
        }
        // Otherwise the last free slot, counting from the end, is used.
        for (int i = giftLayouts.size() - 1; i >= 0; i--) {
            // 从后往前找出第一个不可见的View对象
            if (giftLayouts.get(i).getVisibility() != View.VISIBLE) {
                GiftEffectViewData data = giftEffectData.get(i);
                fillGiftEffectData(model, data);
                bindGiftView(giftLayouts.get(i), data);
                return;
            }
        }
        // 将礼物价格最小的数据替换
        GiftEffectViewData data = giftEffectData.get(minIndex);
        if (handler != null) {
            handler.removeMessages(data.msgWhat);
        }
        giftLayouts.get(minIndex).setVisibility(View.INVISIBLE);
        fillGiftEffectData(model, data);
        bindGiftView(giftLayouts.get(minIndex), data);
    }


    public void bindGiftView(RelativeLayout layout, GiftEffectViewData data) {
        final GiftEffectViewHolder holder = (GiftEffectViewHolder) layout.getTag();
        // Marks the activity icon when the gift number is a configured activity number.
        data.isActivityFlag = hasGiftNum(data.giftNum);

        // 已经展示过Layout
        if (layout.getVisibility() == View.VISIBLE) { // 增加礼物赠送次数
            holder.tvGiftGroupCount.setText(AppUtils.getFormattedString(R.string.group_gift_num, data.groupCount));
            holder.tvGroupGiftNum.setVisibility(data.giftNum == 1 ? View.GONE : View.VISIBLE);
            holder.tvGroupGiftNum.setText(AppUtils.getFormattedString(R.string.group_gift_num, data.giftNum));
            holder.ivActivityIcon.setVisibility(data.isActivityFlag ? View.VISIBLE : View.GONE);
            holder.background.setBackgroundResource(ViewAnimators.giftBackgroundRes(data));
            // The continue label shows when both the combo count and the gift number are above 1.
            final boolean isShow = data.groupCount > 1 && data.giftNum > 1;
            holder.tvContinue.setVisibility(isShow ? View.VISIBLE : View.GONE);
            final AnimatorSet set = new AnimatorSet();
            final boolean hasHighLight = data.giftNum >= 66;
            final ObjectAnimator mGiftGroupNumAnimator = ViewAnimators.pulse(holder.tvGiftGroupCount);
            if (!hasHighLight) {
                set.play(mGiftGroupNumAnimator);
            } else {
                final ObjectAnimator mHighLightSlideIn = ViewAnimators.slideAndFade(holder.bgHighLight);
                set.play(mGiftGroupNumAnimator).with(mHighLightSlideIn);
            }
            if (hasHighLight) {
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        holder.starsImg.playAnimation();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        holder.starsImg.cancelAnimation();
                        set.removeAllListeners();
                    }
                });
            }
            set.start();
        } else {
            ImageLoader.getInstance().loadImage(activity, holder.ivAvatar, data.avatar, R.drawable.bg_user_default, R.drawable.bg_user_default);
            ImageLoader.getInstance().loadImage(activity, holder.ivGiftIcon, data.giftIcon, R.drawable.bg_user_default, R.drawable.bg_user_default);
            // The avatar tags feed the avatar click set in bindGiftEffectHolder.
            holder.ivAvatar.setTag(R.id.tag_first, data.nickname);
            holder.ivAvatar.setTag(R.id.tag_second, data.uid);
            holder.ivAvatar.setTag(R.id.tag_three, data.avatar);
            holder.tvNickname.setText(data.nickname);
            holder.tvGiftName.setText(AppUtils.getFormattedString(R.string.send_gift, data.giftName));
            holder.tvGroupGiftNum.setVisibility(data.giftNum == 1 ? View.GONE : View.VISIBLE);
            holder.tvGroupGiftNum.setText(AppUtils.getFormattedString(R.string.group_gift_num, data.giftNum));
            holder.tvGiftGroupCount.setText(AppUtils.getFormattedString(R.string.group_gift_num, data.groupCount));
            holder.ivActivityIcon.setVisibility(data.isActivityFlag ? View.VISIBLE : View.GONE);
            holder.background.setBackgroundResource(ViewAnimators.giftBackgroundRes(data));
            final int highLightRes = ViewAnimators.giftIconRes(data);
            if (highLightRes != -1) {
                holder.bgHighLight.setBackgroundResource(highLightRes);
            }
            final ObjectAnimator mSlideInLeft = ViewAnimators.slideInFromLeft(holder.content);
            final ObjectAnimator mNickNameAlphaAnimator1 = ViewAnimators.fadeIn(holder.tvNickname);
            final ObjectAnimator mGiftNameAlpahAnimator1 = ViewAnimators.fadeIn(holder.tvGiftName);
            final ObjectAnimator mGiftIconAlphaAnimator1 = ViewAnimators.fadeIn(holder.ivGiftIcon);
            final ObjectAnimator mGiftGroupAlphaAnimator1 = ViewAnimators.fadeIn(holder.tvGiftGroupCount);
            final ObjectAnimator mGiftAvatarAlphaAnimator1 = ViewAnimators.fadeIn(holder.ivAvatar);
            final ObjectAnimator mGiftGroupNumAnimator = ViewAnimators.pulse(holder.tvGiftGroupCount);
            final AnimatorSet set = new AnimatorSet();
            final boolean isShow = data.groupCount > 1 && data.giftNum > 1;
            holder.tvContinue.setVisibility(isShow ? View.VISIBLE : View.GONE);
            final boolean hasHighLight = data.giftNum >= 66;
            if (!hasHighLight) {
                // AnimatorSet puts the with() animations alongside play(), so the count pulse and
                // the fade-ins start together once the slide-in ends.
                set.play(mGiftGroupNumAnimator).after(mSlideInLeft).with(mNickNameAlphaAnimator1).with(mGiftNameAlpahAnimator1)
                        .with(mGiftIconAlphaAnimator1).with(mGiftGroupAlphaAnimator1).with(mGiftAvatarAlphaAnimator1);
            } else {
                final ObjectAnimator mHighLightSlideIn = ViewAnimators.slideAndFade(holder.bgHighLight);
                set.play(mGiftGroupNumAnimator).with(mHighLightSlideIn).after(mSlideInLeft).with(mNickNameAlphaAnimator1)
                        .with(mGiftNameAlpahAnimator1).with(mGiftIconAlphaAnimator1).with(mGiftGroupAlphaAnimator1)
                        .with(mGiftAvatarAlphaAnimator1);
            }
            if (hasHighLight) {
                set.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        holder.starsImg.playAnimation();
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        holder.starsImg.cancelAnimation();
                        set.removeAllListeners();
                    }
                });
            }
            set.start();
            layout.setVisibility(View.VISIBLE);
        }
        // Every show or combo restarts the hide timer: the slot hides 3500 ms after the last
        // update.
        if (handler != null) {
            handler.removeMessages(data.msgWhat);
        }
        sendEmptyDelayedMessage(data.msgWhat, 1000 * 3 + 500);
    }
    protected boolean mNetworkLost;//网络是否断开的状态（wifi/2G/3G/4G和LTE等）
    private boolean mNetworkReady;
    // 座驾动画播放状态，0为空闲
    private int mPlayingEffectCount;
    private Animation levelUpRotateAnimation;
    private Animation levelUpFadeAnimation;
    private Animation entryInAnimation;
    private Animation levelAnimation;
    private Animation carAnimation;




    private void playEffectAnimation(final String androidEffect, final boolean useSkottie) {
        // Counts as a running effect; every exit path below lowers the counter and posts 4384 so
        // the entry queue moves on.
        mPlayingEffectCount ++;
        AnimatorListenerAdapter listenerAdapter = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                entryEffectView.release();
                entryEffectView.removeAllViews();
                entryEffectView.setVisibility(View.GONE);
                mPlayingEffectCount --;
                sendEmptyMessage(4384);
            }
        };
        EffectLoader.getInstance(activity).setLoader(new RxLoadTask()).loadEffectWithCallback(androidEffect,
                useSkottie ? "skottie" : null, effectConfig -> {
                // A failed load, or a link status other than 1, skips the effect.
                if (effectConfig == null || connectStatus != 1) {
                    mPlayingEffectCount --;
                    sendEmptyMessage(4384);
                    return;
                }
                try {
                    com.orhanobut.logger.Logger.i("", new Object[0]);
                    EffectLayer layer = effectConfig.getLayers().get(0);
                    int duration = 0;
                    boolean svgaFlag = false;
                    if (layer instanceof SvgaLayer) {
                        svgaFlag = true;
                        duration = ((SvgaLayer) layer).getDuration();
                    } else if (layer instanceof LottieLayer) {
                        svgaFlag = false;
                        duration = ((LottieLayer) layer).getDuration();
                    }
                    // A layer whose duration reads 6 goes to the full gift effect queue instead of
                    // the entry area.
                    if (duration == 6) {
                        OnPlayAnimationBean data = new OnPlayAnimationBean();
                        data.androidEffect = androidEffect;
                        onPlayAnimation(data);
                        mPlayingEffectCount --;
                        sendEmptyMessage(4384);
                        return;
                    }
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) entryEffectView.getLayoutParams();
                    // SVGA effects sit above the entry banner; others drop the ABOVE rule. A
                    // failure reading the layer falls back to the second layout.
                    if (svgaFlag) {
                        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        lp.addRule(RelativeLayout.ABOVE, R.id.item_user_entry_layout);
                    } else {
                        lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                        lp.addRule(RelativeLayout.ABOVE, 0);
                    }
                    entryEffectView.setLayoutParams(lp);
                } catch (Exception e) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) entryEffectView.getLayoutParams();
                    lp.addRule(RelativeLayout.ABOVE, 0);
                    lp.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    entryEffectView.setLayoutParams(lp);
                }
                effectConfig.setAutoPlay(true);
                entryEffectView.setConfig(effectConfig);
                entryEffectView.setVisibility(View.VISIBLE);
                entryEffectView.start(listenerAdapter);
        });
    }

    private void showUserEntry(Map<String, String> map) {
        // Counts as a running effect until the car animation has ended and the banner hidden a
        // second later.
        mPlayingEffectCount ++;
        final String uid = map.get("uid");
        final String nickName = map.get("nickName");
        final String extra = map.get("");
        final String level = map.get("level");
        final String isGuard = map.get("isGuard");
        final String guardTimeType = map.get("guardTimeType");
        // A mount id above 0 selects the mount text, car background and car icon.
        final boolean mounted = Utils.getInteger(map.get("mountId"), 0) > 0;
        final String mountName = map.get("mountName");
        final String mountAction = map.get("mountAction");
        if (levelAnimation == null) {
            levelAnimation = new AlphaAnimation(0,1);
            levelAnimation.setDuration(200);
        }
        // Steps run in a chain: banner slides in, level icon fades for 200 ms, text types out, 500
        // ms later the icon animation plays, and 1000 ms after it ends the banner hides and 4384
        // is posted.
        levelAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                SpannableStringBuilder htmlText0;
                if (mounted) {
                    String itemString = mountName;
                    SpannableString itemText = new SpannableString(itemString);
                    //用黄色标签标签中的内容
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(0xfffff000);
                    itemText.setSpan(foregroundColorSpan, 0, itemText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    htmlText0 = SpannableStringBuilder.valueOf(nickName)
                            .append(" ")
                            .append(mountAction)
                            .append(itemText)
                            .append(activity.getResources().getString(R.string.live_user_entry_text));
                } else {
                    String itemString = activity.getResources().getString(R.string.live_user_entry_text);
                    SpannableString itemText = new SpannableString(itemString);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFFFFF"));
                    itemText.setSpan(foregroundColorSpan, 0, itemText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    htmlText0 = SpannableStringBuilder.valueOf(nickName).append(" ").append(itemText);
                }
                entryText.startTyping(htmlText0);
                entryText.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (carAnimation == null) {
            carAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_live_user_effect_trans);
        }
        carAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                effectIcon.setVisibility(View.INVISIBLE);
                postDelayedTask(new Runnable() {
                    @Override
                    public void run() {
                        chatContainer.setVisibility(View.INVISIBLE);
                        mPlayingEffectCount --;
                        sendEmptyMessage(4384);
                    }
                }, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        if (entryInAnimation == null) {
            entryInAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_live_user_entry_trans);
        }
        entryInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The guard line shows only for guards without a mount.
                if (Boolean.valueOf(isGuard) && !mounted) {
                    guardEntryTextView.setVisibility(View.VISIBLE);
                }
                entryLevelView.setVisibility(View.VISIBLE);
                entryLevelView.startAnimation(levelAnimation);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Style order: mount first, then guard (year style for guardTimeType "1", month
        // otherwise), then level below 17 low style, else high style.
        if (mounted) {
            entryText.setTextColor(0xFFFFFFFF);
            entryBackground.setBackgroundResource(R.drawable.bg_car_user_entry);
            effectIcon.setImageResource(R.drawable.effect_user_entry_car);
        } else if (Boolean.valueOf(isGuard)) {
            entryText.setTextColor(0xFFFFFFFF);
            if ("1".equals(guardTimeType)) {
                entryBackground.setBackgroundResource(R.drawable.bg_guard_user_entry_year);
            } else {
                entryBackground.setBackgroundResource(R.drawable.bg_guard_user_entry_month);
            }
            effectIcon.setImageResource(R.drawable.effect_user_entry_guard);
        } else if (Utils.getInteger(level, 0) < 17) {
            entryText.setTextColor(0xFFFDEAD5);
            entryBackground.setBackgroundResource(R.drawable.bg_user_entry_low);
        } else {
            entryText.setTextColor(0xFFB0F1FF);
            entryBackground.setBackgroundResource(R.drawable.bg_user_entry_high);
            effectIcon.setImageResource(R.drawable.effect_user_entry_level);
        }

        effectIcon.setVisibility(View.INVISIBLE);
        //设置等级图标
        ImageLoader.getInstance().loadImage(activity, entryLevelView, LevelIconHelper.resolveLevelIconUri("userlevel_", level));
        entryLevelView.setVisibility(View.INVISIBLE);
        guardEntryTextView.setVisibility(View.GONE);
        entryText.setVisibility(View.INVISIBLE);
        entryText.setText("");

        chatContainer.startAnimation(entryInAnimation);
        chatContainer.setVisibility(View.VISIBLE);
        chatContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(FeizaoApp.appContext, "clickHeadInSpecialEffectOfEnterBroadcast");
                chatMessageListener.onChatMessage(nickName, uid, extra, "-1");
            }
        });
        entryText.setOnTypeViewListener(new TypeTextView.TypeViewListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                postDelayedTask(new Runnable() {
                    @Override
                    public void run() {
                        effectIcon.setVisibility(View.VISIBLE);
                        effectIcon.startAnimation(carAnimation);
                    }
                }, 500);
            }
        });
    }

    private void showAnchorLevelUp(String nickname, String level, String tip) {
        // Animations are loaded once and reused for every level-up.
        if (levelUpFadeAnimation == null) {
            levelUpFadeAnimation =
                    AnimationUtils.loadAnimation(activity.getApplicationContext(),
                            R.anim.anim_anchor_level_up_tran);
        }
        if (levelUpRotateAnimation == null) {
            levelUpRotateAnimation = AnimationUtils.loadAnimation(activity.getApplicationContext(),
                    R.anim.anim_anchor_level_up_rotate);
            levelUpRotateAnimation.setInterpolator(new LinearInterpolator());
        }
        SpannableString cs = new SpannableString(tip);
        ForegroundColorSpan styleSpan = new ForegroundColorSpan(Color.parseColor(""));
        cs.setSpan(styleSpan, 0, cs.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        final CharSequence text2Show3 =
                SpannableStringBuilder.valueOf("").append(cs).append("");

        final AnimationDrawable levelUpDrawable =
                (AnimationDrawable) anchorLevelAnim.getBackground();
        // Fade-in of the layout starts the chain: background spin and level icon, then typed lines
        // after 500 ms.
        levelUpFadeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                levelUpBg.setVisibility(View.VISIBLE);
                levelUpBg.startAnimation(levelUpRotateAnimation);
                anchorLevelView.setVisibility(View.VISIBLE);
                postDelayedTask(new Runnable() {
                    @Override
                    public void run() {
                        levelUpLine1.startTyping(
                                "");
                        levelUpLine1.setVisibility(View.VISIBLE);
                        levelUpLine2.startTyping(nickname,
                                80, 350);
                        levelUpLine2.setVisibility(View.VISIBLE);
                        levelUpLine3.startTyping(
                                text2Show3, 80, 1300);
                        levelUpLine3.setVisibility(View.VISIBLE);
                    }
                }, 500);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        levelUpLayout.setVisibility(View.VISIBLE);
        levelUpBg.setVisibility(View.INVISIBLE);
        levelUpLayout.startAnimation(levelUpFadeAnimation);

        ImageLoader.getInstance().loadImage(activity, anchorLevelView, LevelIconHelper.resolveLevelIconUri("user_anchor_", level));
        anchorLevelView.setVisibility(View.INVISIBLE);

        levelUpLine1.setVisibility(View.INVISIBLE);
        levelUpLine1.setText("");
        // Each line's width is fixed to its measured text before typing, so the typed text does
        // not reflow.
        TextPaint textPaint0 = levelUpLine1.getPaint();
        float v0 = textPaint0.measureText("");
        levelUpLine1.setWidth((int) v0);

        levelUpLine2.setVisibility(View.INVISIBLE);
        levelUpLine2.setText("");
        float v1 = textPaint0.measureText(nickname);
        levelUpLine2.setWidth((int) v1);

        levelUpLine3.setVisibility(View.INVISIBLE);
        levelUpLine3.setText("");
        float v2 = textPaint0.measureText(text2Show3, 0, text2Show3.length());
        levelUpLine3.setWidth((int) v2);

        levelUpDrawable.start();
        // When the last line finishes, the layout hides after 1000 ms and posts 4385 for the next
        // queued level-up.
        levelUpLine3.setOnTypeViewListener(new TypeTextView.TypeViewListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                postDelayedTask(new Runnable() {
                    @Override
                    public void run() {
                        levelUpLayout.setVisibility(View.INVISIBLE);
                        levelUpBg.clearAnimation();
                        sendEmptyMessage(4385);
                    }
                }, 1000);
            }
        });
    }

    private String buildMsgUrl() {
        // Missing cookies fall back to "xxx" and "-1"; both URLs use the same template and differ
        // only in host and port.
        String sid = ApiHelper.getInstance().getCookie("PHPSESSID");
        String userid = ApiHelper.getInstance().getCookie("uid");
        if (sid == null) {
            sid = "xxx";
        }
        if (userid == null) {
            userid = "-1";
        }
        return String.format(AppConstants.WS_URL_WITH_ROOM, roomInfo.msgIp, roomInfo.msgPort, sid, userid, roomParams.get("rid"));
    }

    private String buildFlowerUrl() {
        String sid = ApiHelper.getInstance().getCookie("PHPSESSID");
        String userid = ApiHelper.getInstance().getCookie("uid");
        if (sid == null) {
            sid = "xxx";
        }
        if (userid == null) {
            userid = "-1";
        }
        return String.format(AppConstants.WS_URL_WITH_ROOM, roomInfo.flowerIp, roomInfo.flowerPort, sid, userid, roomParams.get("rid"));
    }

    private void registerNetworkReceiver() {
        // 注册网络监听器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        connectionReceiver = new ConnectionChangeReceiver();
        // Wi-Fi or mobile connection reconnects; loss of connection only sets mNetworkLost, which
        // blocks sending and reconnect attempts in the close callbacks.
        connectionReceiver.setOnNetworkChangeListener(new ConnectionChangeReceiver.OnNetworkChangeListener() {
            @Override
            public void onWifiConnected() {
                LogUtil.logFlagged(tag, "ConnectionChangeReceiver wifiConnected", true);
                reconnect();
            }

            @Override
            public void onNoConnection() {
                LogUtil.logFlagged(tag, "ConnectionChangeReceiver noConnected", true);
                AppUtils.showToastSafely("", 1);
                chatFragment.addTipMessage("");
                mNetworkLost = true;
                mNetworkReady = false;
            }

            @Override
            public void onMobileConnected() {
                LogUtil.logFlagged(tag, "ConnectionChangeReceiver gprsConnected", true);
                AppUtils.showToastRes(R.string.network_2G_msg_2, 1);
                chatFragment.addTipMessage(getResources().getString(R.string.network_2G_msg_2));
                reconnect();
            }
        });
        registerReceiver(connectionReceiver, intentFilter);
    }

    private void unregisterNetworkReceiver() {
        if (connectionReceiver != null) {
            unregisterReceiver(connectionReceiver);
        }
    }

    /*
     *做断网重连的时候的事件
     */
    protected void reconnect() {
        // Without room info the room is loaded again; otherwise each socket reconnects unless its
        // stop flag is set, and room data reloads in public rooms after a loss.
        if (roomInfo == null) {
            presenter.loadRoomInfo(roomParams.get("rid"), isPrivateRoom);
        } else {
            if (!isExiting) {
                socketClient.connect(buildMsgUrl());
            }
            if (!flowerSocketConnected) {
                backupSocket.connect(buildFlowerUrl());
            }
            if (mNetworkLost && !Utils.getBooleanFlag(roomParams.get("anchor_private"))) {
                presenter.loadRoomData(roomInfo.id, isPrivateRoom);
            }
        }
        if (giftPanel.packageBean == null) {
            giftPanel.loadUserPackage();
        }
        // Clears the loss flag last, after the reload check above has read it.
        mNetworkLost = false;
        mNetworkReady = true;
    }

    /**
     * 网络连接是否正常（true:断网 false:通网)
     */
    public boolean isSendBlocked() {
        // Shows a toast as a side effect whenever it reports a lost network.
        if (mNetworkLost) {
            AppUtils.showToast("");
            return true;
        }
        return false;
    }

    private boolean isMountDisplayedRecently(String uid) {
        if (sendTimeMap == null) {
            sendTimeMap = new ArrayMap<>();
        }
        Long record = sendTimeMap.get(uid);
        long currentTimeMillis = SystemClock.elapsedRealtime() / 1000;
        if (record == null) {
            sendTimeMap.put(uid, currentTimeMillis);
        } else if (currentTimeMillis - record <= AppConfig.getInstance().mountDisplayFreq) {
            return true;
        } else {
            sendTimeMap.put(uid, currentTimeMillis);
        }
        return false;
    }

    public void onMsgSocketConnected() {
        // Sets the stop flag, so later closes of the message socket are not retried.
        isExiting = true;
    }
    private com.lormedex.feizao.danmu.DanmuBase.DanmakuHandler barrageView;
    /**
     * 是否免费发广播
     */
    private boolean hideTicket;
    /**
     *信息重连次数：
     *1.初始化计数0
     *2.socket onOpen的时候计数0
     *3.socket onClosed计数+1
     *4.当计数>=5,并且socket再一次closed,反馈用户网络异常
     */
    private int mCounterQ;

    @Override
    public void onError(final String piErrCode, final String errorMsg, String cmd, String info) {
        LogUtil.logFlagged(tag, "onError  piErrCode, errorMsg, cmd:" + piErrCode + ","
                + errorMsg + cmd, true);
        if ("-300".equals(piErrCode)) {
            GTValidateRequest.getInstance().validate(new WeakReference<>(this));
        }
        // Error "101" on sending a gift, barrage or broadcast opens the matching recharge prompt
        // (4357, 4628, 4627) instead of a toast.
        if ("onSendGift".equals(cmd) && "101".equals(piErrCode)) {
            sendEmptyMessage(4357);
        } else if ("onSendBarrage".equals(cmd) && "101".equals(piErrCode)) {
            sendEmptyMessage(4628);
        } else if ("onBroadCast".equals(cmd) && "101".equals(piErrCode)) {
            sendEmptyMessage(4627);
        } else {
            if ("onConnectStatus".equals(cmd)) {
                // A connect-status error is printed into the chat and stops message reconnects
                // while the link status is 1; "101" calls onSocketReady, "100" returns silently.
                if (connectStatus == 1) {
                    SpannableString error = chatFragment.buildPlainText(errorMsg);
                    chatFragment.appendMessage(error);
                    onMsgSocketConnected();
                }
                if ("101".equals(piErrCode)) {
                    onSocketReady();
                }
                if ("100".equals(piErrCode)) {
                    return;
                }
            } else if ("onSendBarrage".equals(cmd) && "140".equals(piErrCode)) {
                // Error "140" on a barrage turns off paid barrage and restores the normal barrage
                // hint.
                if (roomExtraInfo != null) {
                    roomExtraInfo.hasBarrage = false;
                    barrageInput.setHint(R.string.live_input_danmu_tip);
                }
            }
            AppUtils.showToast(errorMsg);
        }
    }

    protected void onSocketReady() {
    }

    @Override
    public void onUserJoin(String piUid, String piType, boolean piBan, String pNickName, String pModeratorLevel,
                           String piHeadPic, boolean pBan, String pCid) {
        LogUtil.logDebug2(tag, "initRoom(String piUid, String piType," + piUid + "," + piType);
    }

    @Override
    public void onLogin(final OnLoginBean info) {
        LogUtil.logDebug2(tag, "addUser(String piUid, String piType," + info.uId + "," + info.type);
        // Counts viewers either from the server number or by adding one per login.
        if (anchorHintShown) {
            onlineCount = info.onlineNumber;
        } else {
            onlineCount++;
        }
        sendEmptyMessage(4356);

        // Type "-1" and low-key entrances update the count but show nothing.
        if ("-1".equals(info.type) || Utils.getBooleanFlag(info.lowKeyEnter)) {
            return;
        }

        try {
            // Entry effects only for a mount, level 10 or above, or a guard; admins are skipped.
            if (Utils.getInteger(info.mountId, 0) > 0 || info.level >= 10 || info.isGuard) {
                if (adminIds.contains(info.uId)) {
                    return;
                }

                Map<String, String> animData = new HashMap();
                animData.put("uid", info.uId);
                animData.put("nickName", info.nickName);
                animData.put("type", "" + info.type);
                animData.put("level", "" + info.level);
                animData.put("isGuard", "" + info.isGuard);
                animData.put("guardTimeType", "" + info.guardTimeType);
                animData.put("mountId", info.mountId);
                animData.put("mountName", info.mountName);
                animData.put("mountAction", info.mountAction);
                animData.put("androidMount", info.androidMount);
                animData.put("useSkottie", String.valueOf(info.useSkottie));
                welcomeQueue.offer(animData);
                sendEmptyMessage(4384);
            }
            SpannableStringBuilder enline = chatFragment.buildEnterMessage(info, " 来了");
            chatFragment.appendMessage(enline, 1);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onUserLeave(String piUid, String piType, String pNickName, String piHeadPic, boolean pBan, String pCid, int onLineCount) {
        LogUtil.logFlagged(tag, "delUser(String piUid, String piType," + piUid + "," + piType, true);
        if (anchorHintShown) {
            onlineCount = onLineCount;
        } else {
            onlineCount--;
        }
        sendEmptyMessage(4356);
    }

    @Override
    public void onSendMsg(OnSendMsgBean info) {
        try {
            SpannableStringBuilder con;
            // Level 17 and above uses the highlighted chat style.
            if (info.fromLevel >= 17) {
                con = chatFragment.buildChatMessage(true, info);
            } else {
                con = chatFragment.buildChatMessage(false, info);
            }
            chatFragment.appendMessage(con);
        } catch (Exception e) {
            LogUtil.logError(tag, e);
        }
        // msgId 含发送者id和发送时间，为本人的消息时统计消息延时
        if (!StringUtils.isEmpty(info.msgId)) {
            String uid = info.msgId.substring(0, info.msgId.indexOf("_"));
            LogUtil.logDebug2(tag, "onChatMsg  uid :" + uid);
            if (uid.equals(UserInfoConfig.getInstance().id)) {
                try {
                    long time =
                            Long.valueOf(info.msgId.substring(info.msgId.indexOf("_") + 1, info.msgId.length()));
                    LogUtil.logDebug2(tag, "onChatMsg  time :" + time);
                    long nowtime = System.currentTimeMillis();
                    StatLogger.getInstance().logTimedCommand(nowtime - time, "sendMsg", "messageLatency");
                } catch (Exception e) {
                    // ignored
                }
            }
        }
    }

    @Override
    public void onNewBulletBarrage(JSONObject json) {
        com.lormedex.feizao.danmu.DanmuBase.DanmakuData danmakuData =
                new com.lormedex.feizao.danmu.DanmuBase.DanmakuData(json);
        // btype picks the lane: 0, 6, 10 and 12 go to the user barrage lanes, 3, 4, 5, 7, 9 and 13
        // to the broadcast lanes, hidden in social rooms when status is 1.
        switch (json.optInt("btype", -1)) {
            case 0:
            case 6:
            case 10:
            case 12:
                barrageView.addDanmaku(danmakuData);
                break;
            case 1:
                // The user's own paid barrage deducts its cost from the shown balance.
                if (json.optString("uid").equals(currentTag)) {
                    Message msg = new Message();
                    msg.arg1 = Integer.parseInt(json.optString("cost"));
                    msg.what = 4368;
                    sendMessage(msg);
                }
                barrageView.addDanmaku(danmakuData);
                break;
            // Builds a guard record from the open fields and posts 4369 to add it to the guard
            // list.
            case 2:
                LiveAnchorGuard info = new LiveAnchorGuard();
                info.uid = json.optString("openUid");
                info.timeType = json.optString("openTimeType");
                info.type = json.optString("openGuardType");
                info.headPic = json.optString("openHeadPic");
                info.cost = json.optString("cost");
                Message msg3 = new Message();
                msg3.obj = info;
                msg3.what = 4369;
                sendMessage(msg3);
            case 3:
            case 4:
            case 5:
            case 7:
            case 9:
            case 13:
                if (AppConfig.getInstance().status == 1 && Utils.isSocialLive(danmakuData.liveType)) {
                    // 交友房暂不展示提示类的弹幕

                } else {
                    danmuView.addDanmaku(danmakuData);
                }
                break;
            case 8:
                // The user's own broadcast deducts 0 when a free card was used, otherwise the card
                // price.
                if (json.optString("uid").equals(currentTag)) {
                    Message msg2 = new Message();
                    msg2.arg1 = hideTicket ? 0 : broadcastCardCount;
                    msg2.what = 4368;
                    sendMessage(msg2);
                }
                if (AppConfig.getInstance().status == 1 && Utils.isSocialLive(danmakuData.liveType)) {
                    // 交友房暂不展示提示类的弹幕
                } else {
                    danmuView.addDanmaku(danmakuData);
                }
                break;
        }
    }

    @Override
    public void onNewRewards(JSONObject json) {
        LogUtil.logFlagged(tag, "onNewRewards ---- ", true);
        // The reward waits in the queue until the full-screen page can show it.
        pendingMessages.offer(json);
        showFullScreenUrl(json.optString("boxOpenUrl"));
    }

    @Override
    public void onChannelJson(JSONObject json) {
        Message msg = Message.obtain();
        msg.what = 4370;
        // The cost defaults to 0 when missing and is added to earnings through 4370.
        int time = json.optInt("cost", 0);
        msg.obj = time;
        sendMessage(msg);
    }

    @Override
    public void onActBulletBarrage(com.lormedex.feizao.danmu.DanmuBase.ActBulletBarrageBean info) {
        barrageView.addActBarrage(info);
    }

    @Override
    public void onSendBarrage(Result info) {

    }

    @Override
    public void onRefreshOnlineNum(JSONObject json) {
        // The server number replaces the local count.
        onlineCount = json.optInt("num");
        sendEmptyMessage(4356);
    }

    @Override
    public void onSystemMsg(final JSONObject json) {
        if (json != null) {
            // Type "1" shows a modal dialog posted with 0 delay, so it runs after the current
            // callback; other types go into the chat.
            if ("1".equals(json.optString("type"))) {
                postDelayedTask(new Runnable() {

                    @Override
                    public void run() {
                        new ConfirmDialog.Builder(activity).setMessage(json.optString("msg")).setCancelable(false)
                                .setCanceledOnTouchOutside(true).build().show();
                    }
                }, 0);
            } else {
                SpannableString text = chatFragment.buildHtmlText(json.optString("msg"));
                chatFragment.appendMessage(text);
            }
        }
    }

    @Override
    public void onNewHotRank(JSONObject json) {
        try {
            Map<String, String> returnMap = JSONParser.parseOne(json);
            // While the popup shows, the full rank is loaded again; otherwise only the rank text
            // updates, hidden for "-1".
            if (hotRankPopup != null && hotRankPopup.isShowing()) {
                loadHotRank();
            } else if (roomInfo != null) {
                if ("-1".equals(returnMap.get("rank"))) {
                    roomInfo.isHot = false;
                    hotRankTextView.setVisibility(View.GONE);
                } else {
                    roomInfo.isHot = true;
                    hotRankTextView.setText(returnMap.get("rank"));
                    hotRankTextView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    @Override
    public void onModeratorLevelIncrease(JSONObject json) {
        int level = Integer.parseInt(json.optString("moderatorLevel"));
        UserInfoConfig.getInstance().moderatorLevel = level;
        // Only moderator levels 20 and above get the banner; the stored level updates for any
        // value.
        if (level >= 20) {
            notifyQueue.offer(json);
            sendEmptyMessage(4385);
        }
    }

    @Override
    public void onUserLevelIncrease(JSONObject json) {
        SpannableStringBuilder msg = chatFragment.buildNoticeMessage(json.optString("uid"), json.optString("nickname"), null, json.optString("level"));
        chatFragment.appendMessage(msg);
        try {
            // The current user's new level is stored and the gift panel refreshed; parse errors
            // are ignored.
            if (json.optString("uid").equals(UserInfoConfig.getInstance().id)) {
                UserInfoConfig.getInstance().level = Integer.parseInt(json.optString("level"));
                giftPanel.updateUserLevel();
            }
        } catch (Exception e) {
            // ignored
        }
    }

    @Override
    public void onSendGift(OnSendGifBean info) {
        LogUtil.logFlagged(tag, "onSendGift-------androidEffect : " + info.androidSvgaEffect, true);
        SpannableStringBuilder con = chatFragment.buildGiftMessage(info);
        chatFragment.appendMessage(con);
        Message msg = Message.obtain();
        msg.what = 4358;
        msg.obj = info;
        // Gift handling continues in case 4358 on the handler thread, after the chat line is
        // added.
        sendMessage(msg);
        pkView.onSendGift(info);

        // msgId 含发送者id和发送时间，为本人的消息时统计消息延时
        if (!StringUtils.isEmpty(info.msgId)) {
            String uid = info.msgId.substring(0, info.msgId.indexOf("_"));
            LogUtil.logDebug2(tag, "onChatMsg  uid :" + uid);
            if (uid.equals(UserInfoConfig.getInstance().id)) {
                try {
                    long time =
                            Long.valueOf(info.msgId.substring(info.msgId.indexOf("_") + 1, info.msgId.length()));
                    LogUtil.logDebug2(tag, "onChatMsg  time :" + time);
                    long nowtime = System.currentTimeMillis();
                    StatLogger.getInstance().logTimedCommand(nowtime - time, "sendGift", "messageLatency");
                } catch (Exception e) {
                    // ignored
                }
            }
        }
    }

    @Override
    public void onSendFlower() {
        Message msg = Message.obtain();
        msg.what = 4360;
        sendMessage(msg);
    }

    @Override
    public void onUserAttention(String pFromUid, String pNickName, String pType, String pFromLevel, String pIsGuard,
                            String pFromMedalCard, String pOfficiaIdCard) {
        SpannableStringBuilder con = chatFragment.buildUserActionMessage(pFromUid, pNickName, pFromLevel, pType,
                pOfficiaIdCard, " 关注了主播", pIsGuard, null, pFromMedalCard, null);
        chatFragment.appendMessage(con);
    }

    @Override
    public void onUserShare(OnUserShareBean pInfo) {
        SpannableStringBuilder con = chatFragment.buildUserActionMessage(pInfo.uId, pInfo.nickName, pInfo.type, "" + pInfo.level,
                pInfo.familyMedal, " 分享了这个直播", GsonHelper.getInstance().toJson(pInfo.medals),
                pInfo.moderatorLevel == 0 ? null : "" + pInfo.moderatorLevel, "" + pInfo.guardType, pInfo.fansMedal);
        chatFragment.appendMessage(con);
    }

    @Override
    public void onBan(String banUid, String banNickname, String uid, String nickname, String headpic) {
        LogUtil.logFlagged(tag, "onBan -----operatorUid ：" + banUid, true);
        SpannableStringBuilder msg;
        msg = chatFragment.buildNoticeMessage(uid, nickname, null, null,
                activity.getString(R.string.by_admin), banNickname,
                activity.getString(R.string.ban_tip_1));
        chatFragment.appendMessage(msg);
        // Only the banned user sees the modal notice.
        if (UserInfoConfig.getInstance().id.equals(uid)) {
            showAdminBanToast(true);
        }
    }

    @Override
    public void onUnBan(String unBanUid, String unBanNickname, String uid, String nickname) {
        LogUtil.logFlagged(tag, "onUnBan -----operatorUid ：" + unBanUid, true);
        SpannableStringBuilder msg;
        msg = chatFragment.buildNoticeMessage(uid, nickname, null, null,
                activity.getString(R.string.by_admin), unBanNickname,
                activity.getString(R.string.unban_tip_1));
        chatFragment.appendMessage(msg);
        if (UserInfoConfig.getInstance().id.equals(uid)) {
            showAdminBanToast(false);
        }
    }

    @Override
    public void onSetAdmin(String uid, String nickname, String adminUid, String adminNickname) {
        LogUtil.logFlagged(tag, "onSetAdmin -----operatorUid ：" + uid, true);
        SpannableStringBuilder msg;
        msg = chatFragment.buildNoticeMessage(adminUid, adminNickname, null, null, String.format(activity.getResources().getString(R.string.setadmin_tip), getString(R.string.anchor)));
        chatFragment.appendMessage(msg);
        adminIds.add(adminUid);
        // Changing the current user's admin status updates roomInfo.userType to "3" or "1".
        if (adminUid.equals(currentTag)) {
            roomInfo.userType = Integer.valueOf("3");
        }
    }

    @Override
    public void onUnsetAdmin(String uid, String nickname, String adminUid, String adminNickname) {
        LogUtil.logFlagged(tag, "onUnsetAdmin -----operatorUid ：" + uid, true);
        SpannableStringBuilder msg;
        msg = chatFragment.buildNoticeMessage(adminUid, adminNickname, null, null, String.format(activity.getResources().getString(R.string.unsetadmin_tip), getString(R.string.anchor)));
        chatFragment.appendMessage(msg);
        adminIds.remove(adminUid);
        if (adminUid.equals(currentTag)) {// 取消自身管理员时更新
            roomInfo.userType = Integer.valueOf("1");
        }
    }

    @Override
    public void onKick(String uid, String nickname, String tiUid, String tiNickname) {
        LogUtil.logFlagged(tag, "onTi -----tiNickname ：" + tiNickname, true);
        SpannableStringBuilder msg;
        msg = chatFragment.buildNoticeMessage(tiUid, tiNickname, null, null, String.format(activity.getResources().getString(R.string.ti_room), nickname));
        chatFragment.appendMessage(msg);
    }

    @Override
    public void onModeratorKicked(String str) {
        LogUtil.logFlagged(tag, "onTiModerator -----msg ：" + str, true);
        SpannableString str2 = chatFragment.buildPlainText(str);
        chatFragment.appendMessage(str2);
    }

    @Override
    public void loadExtraInfo(String str) {
        LogUtil.logFlagged(tag, "onBlockAccess -----msg ：" + str, true);
        // Access is blocked: both sockets close and the message is shown.
        clearRoomState();
        AppUtils.showToast(str);
    }

    @Override
    public void onOtherJson(JSONObject json) {
        // Any other JSON reloads the hot rank.
        loadHotRank();
    }

    @Override
    public void onVideoUnpublish() {
        LogUtil.logFlagged(tag, "onUnPublish ----- ", true);
        // Unpublishing clears the hot rank display and PK punishment progress.
        if (roomInfo != null) {
            roomInfo.isHot = false;
        }
        hotRankTextView.setVisibility(View.GONE);
        hotRankPopup.dismiss();
        pkView.hidePunishProgress();
    }

    /**
     * 主播开始推流：房间进入直播状态，观看端由子类开始播放
     */
    public void onVideoPublish(JSONObject json) {
        LogUtil.logFlagged(tag, "onPublish ----- ", true);
        if (roomInfo != null) {
            roomInfo.isPlaying = true;
        }
    }

    /**
     * 连麦状态（msg 为状态值，1 为正常直播）
     */
    public void onConnectStatus(String msg) {
        // Non-numeric text keeps the current value, which is passed as the fallback.
        connectStatus = Utils.getInteger(msg, connectStatus);
    }

    /**
     * 私信卡生效的提示
     */
    public void onMessageCardActive(JSONObject json) {
        AppUtils.showToast(json.optString("msg"));
    }

    /**
     * 对方不接受私信
     */
    public void onChatForbidden() {
        AppUtils.showToastRes(R.string.live_private_chat_forbidden);
    }

    private void cancelTimer() {
        // Cancels and nulls, so a later startBonusCountdown starts clean.
        if (broadcastTimer != null) {
            broadcastTimer.cancel();
            broadcastTimer = null;
        }
    }


    @Override
    public void onOpen() {
        LogUtil.logFlagged(tag, "onOpen", true);
        // Reset on open, so only consecutive failures count toward the error toast.
        mCounterQ = 0;
    }

    @Override
    public void onClose(final int errorCode, final String reasonPhrase, final int remoteService) {
        LogUtil.logFlagged(tag, "websocket onClose code:" + errorCode + " errosMsg:" + reasonPhrase, true);
        // Skips code 1005, lost network and the stop flag; from the fifth consecutive close a
        // toast shows, and the socket retries after 2000 ms.
        if (errorCode != 1005 && !isSendBlocked() && !isExiting) {
            mCounterQ++;
            if (mCounterQ >= 5) {
                if (UserInfoConfig.getInstance().id.equals(roomInfo.moderator.id)) {
                    AppUtils.showToast(getString(R.string.live_anchor_websocket_err));
                } else {
                    AppUtils.showToast(getString(R.string.live_user_websocket_err));
                }
            }
            postDelayedTask(new Runnable() {
                @Override
                public void run() {
                    socketClient.connect(buildMsgUrl());
                }
            }, 2000);
        }
    }

    public void showExitDialog() {
        DialogUtils.showTwoButtonDialogByRes(activity, R.string.live_exit, R.string.determine, R.string.cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
    }
    private EmojiPanel emojiPanelManager;

    private PersonalCardDialog personalCardDialog;
    private boolean backFlagPending;

    EmojiPanel.EmojiSelectListener emojiSelectListener = emojiListener;

    private void onPlayChatClicked() {
        LogUtil.logVerbose(tag, "OnPlayChatListener onClick");
        // Closes the gift dialog and refreshes the guard tip dots.
        giftDialog.dismiss();
        updateGuardTip();
    }

    public void disconnectSocket() {
        socketClient.disconnect();
    }

    public boolean enterLiveRoom(String roomId, String videoPlayUrl, boolean enterChatRoom,
                                 int connectStatus) {
        return enterLiveRoomWithLastRid(roomId, videoPlayUrl, enterChatRoom, connectStatus, null);
    }

    public boolean enterLiveRoomWithLastRid(String roomId, String videoPlayUrl, boolean enterChatRoom,
                                            int connectStatus, String lastRid) {
        // Fast repeats and the same room id return false and leave this room as it is.
        if (Utils.isFastDoubleClick()) {
            return false;
        }

        if (roomParams.get("rid").equals(roomId)) {
            return false;
        }
        // This room is torn down and finished before the new one launches, with no transition
        // animation.
        clearRoomState();
        presenter.beforeInit();
        chatMode = 3;

        finish();
        if (Utils.isSocialLive(roomId)) {
            if (!TextUtils.isEmpty(lastRid)) {
                if (connectStatus == 0) {
                    NavigationUtils.launchSocialLive((Context) activity, roomId, lastRid, connectStatus);
                } else {
                    NavigationUtils.launchSocialLive(activity, roomId, lastRid, connectStatus);
                }
            } else {
                if (connectStatus == 0) {
                    NavigationUtils.openSocialLiveRoom(activity, roomId);
                } else {
                    NavigationUtils.openSocialLiveRoom(activity, roomId);
                }
            }
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("rid", roomId);
            if (!TextUtils.isEmpty(lastRid)) {
                params.put(EXTRA_LAST_RID_KEY, lastRid);
            }
            if (!TextUtils.isEmpty(videoPlayUrl)) {
                params.put("videoPlayUrl", videoPlayUrl);
            }
            NavigationUtils.goToLiveRoom(activity, (HashMap<String, String>) params);
        }
        activity.overridePendingTransition(0, 0);
        disconnectSocket();
        return true;
    }

    public void loadActivities(String roomId) {
        // Despite the name, switches to the given room.
        enterLiveRoom(roomId, null, true, 0);
    }

    public void openLiveRoomFromRid(String roomId, String lastRid) {
        enterLiveRoomWithLastRid(roomId, null, true, 0, lastRid);
    }

    protected void loadGifts(String params) {
        // Opens the given value as a URL page.
        UrlActivity.actionStart(activity, params);
    }

    private void initKeyboardSwitch() {

        // 监听键盘的状态
        KeyboardUtil.attach(this, panelLayout, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                com.orhanobut.logger.Logger.e("onKeyboardShowing : " + isShowing, new Object[0]);
                if (!isShowing && !emojiPanel.isShown() && !fansMedalLayout.isShown()) {
                    com.orhanobut.logger.Logger.d((Object) "");
                    setInputPanelVisible(false);
                }

                keyboardShowing = isShowing;
            }
        });

        // trigger view. id 获取键盘与其他面板的触发view
        KPSwitchConflictUtil.attach(panelLayout, barrageInput, new KPSwitchConflictUtil.SwitchClickListener() {
            @Override
            public void onClickSwitch(View view, boolean polling) {

                com.orhanobut.logger.Logger.w("点击 triggerView : ");
                // The emoji panel is created on first switch.
                if (emojiPanelManager == null) {
                    emojiPanelManager = new EmojiPanel(activity, emojiPanel);
                    emojiPanelManager.setListener(emojiSelectListener);
                }
                switch (view.getId()) {
                    // Opening the medal panel clears its red dot and stored flag.
                    case R.id.ry_medal_open:
                        medalRedDot.setVisibility(View.GONE);
                        if (AppConfig.getInstance().isShowMedalRed) {
                            AppConfig.getInstance().updateLiveMedalRed(false);
                        }
                        break;
                }

                backFlagPending = polling;
            }
        }, new KPSwitchConflictUtil.SubPanelAndTrigger(emojiPanel, emojiButton),
                new KPSwitchConflictUtil.SubPanelAndTrigger(fansMedalLayout, fansMedalPanel));
    }

    /**
     * 设置聊天界面显示或隐藏，注意：隐藏时则同时显示bottomLayout2
     *
     * @param show 是否显示聊天界面
     */
    private void setInputPanelVisible(boolean show) {

        // Chat position first, then menus; swipe-back is toggled only when the link status is 1.
        updateChatLayout(show);
        if (show) {
            if (connectStatus == 1) {
                swipeBackLayout.setScrollEnable(false);
            }
            bottomLayout2.setVisibility(View.GONE);
            exitButton.setVisibility(View.GONE);
            giftDialog.dismiss();
        } else {
            if (connectStatus == 1) {
                swipeBackLayout.setScrollEnable(true);
            }
            barrageInputLayout.setVisibility(View.GONE);
            bottomLayout2.setVisibility(View.VISIBLE);
            exitButton.setVisibility(View.VISIBLE);
            if (broadcastHintPopup != null && broadcastHintPopup.isShowing()) {
                broadcastHintPopup.dismiss();
            }
        }
        onInputPanelChanged(show);
    }

    protected void onInputPanelChanged(boolean chatShow) {
    }

    private void showGifSender(OnSendGifBean sg) {
        // A gift without name hides the sender banner.
        if (sg.pName == null) {
            giftBanner.setVisibility(View.GONE);
            return;
        }

        giftBanner.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().loadImage(activity.getApplicationContext(), avatarView, sg.fromHeadPic);
        avatarView.setTag(R.id.tag_first, sg.fromNickName);
        avatarView.setTag(R.id.tag_second, sg.fromUid);
        avatarView.setTag(R.id.tag_three, sg.fromHeadPic);

        giftUserName.setText(sg.fromNickName);
        giftNameView.setText(AppUtils.getFormattedString(R.string.live_gif_gift_name_tip,
                sg.pName));
    }

    private void showPersonalCardAt(String content, String role, String userId, String nickname, ImageView view) {
        // The avatar view is attached after the card is created.
        showPersonalCardDialog(content, role, userId, nickname);
        personalCardDialog.setAvatarView(view);
    }

    private void showPersonalCardDialog(String content, String role, String userId, String nickname) {
        // The card knows if it is the user's own, and shows report only at link status 1.
        boolean isLandrole = currentTag.equals(userId);
        boolean showReport = connectStatus == 1;
        personalCardDialog = new PersonalCardDialog(activity, content, role, userId, roomInfo.moderator.id, showReport);
        personalCardDialog.setPageSource(getPageSource());
        personalCardDialog.setSelf(isLandrole);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_private_msg:
                        presenter.checkChatPermission(userId, content, nickname);
                        MobclickAgent.onEvent(FeizaoApp.appContext, "privateMessageInPersonalCard");
                        break;
                    case R.id.tv_at_ta:
                        prepareChatInput(content, userId);
                        break;
                    case R.id.tv_user_home:
                        onRoomInfoUpdated(role, userId);
                        break;
                    case R.id.iv_report:
                        NavigationUtils.gotoReport(activity, AppConstants.DEFAULT_FLAG_ONE_B, roomParams
                                .get("rid"), 0);
                        break;
                    case R.id.iv_tl_mananger:
                        // The manage button tag says whether the user is banned.
                        boolean locked = Boolean.parseBoolean((String) v.getTag());
                        loadRoomData(userId, locked);
                        break;
                    case R.id.btn_follow:
                        MobclickAgent.onEvent(FeizaoApp.appContext, "followBroadcasterInPersonalCard");
                        StatLogger.getInstance().logPlainEvent("followBroadcasterInPersonalCard");
                        // The follow tag says whether to send a follow status.
                        sendSocketStatus(Utils.getBooleanFlag((String) v.getTag()));
                        break;
                }
            }
        };
        personalCardDialog.setOnItemClickListener(listener);
        personalCardDialog.setOnButtonClickListener(listener);
        personalCardDialog.show();
    }

    public void checkChatPermission(String userId, String content, String nickname) {
        StatLogger.getInstance().logPlainEvent("privateMessageInPersonalCard");
        LiveRongConversationDialog.newInstance().startPrivateChat(userId, nickname, getSupportFragmentManager());
    }

    public void openRuleUrl() {
        UrlActivity.actionStart(activity, UrlConfig.getUrl(UrlConfig.URL_RULE));
    }

    private void loadRoomData(String uid, boolean locked) {
        // One manage popup is reused; its actions use this call's uid and banned state.
        if (managePopup == null) {
            managePopup = new LiveManagePopup(this);
        }
        managePopup.setOnActionClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_tv_ti:
                        showKickConfirm(uid);
                        break;
                    case R.id.dialog_tv_banned:
                        showBanConfirm(uid, locked);
                        break;
                }
            }
        });
        managePopup.setBannedState(locked);
        managePopup.setManageLevel(getPageSource());
        managePopup.showAtLocation(getWindow().getDecorView().<View>findViewById(android.R.id.content),
                Gravity.BOTTOM, 0, 0);
    }

    private void showKickConfirm(String uid) {
        new ConfirmDialog.Builder(activity).setMessage(R.string.confirm_ti).setNegativeText(R.string.cancel)
                .setPositiveText(R.string.confirm).setPositiveListener(v -> {
            // 踢人
            socketClient.kickUser(uid);
        }).build().show();
    }

    private void showAdminBanToast(boolean isBan) {
        String tip;
        if (isBan) {
            // Ban and unban notices are modal with one button.
            tip = AppUtils.getFormattedString(R.string.ban_by_admin, new Object[]{});
        } else {
            tip = AppUtils.getString(R.string.unban_by_admin);
        }
        new ConfirmDialog.Builder(activity).setMessage(tip).setCancelable(false).setSingleButton(true).build().show();
    }

    private void showBanConfirm(String uid, boolean locked) {
        String tip;
        if (!locked) {
            tip = AppUtils.getFormattedString(R.string.ban_user, new Object[]{});
        } else {
            tip = AppUtils.getString(R.string.unban_user);
        }
        new ConfirmDialog.Builder(activity).setMessage(tip).setNegativeText(R.string.cancel)
                .setPositiveText(R.string.confirm).setPositiveListener(v -> {
            // Banned state picks ban or unban on the socket.
            if (!locked) {
                socketClient.banUser(uid);
            } else {
                socketClient.unbanUser(uid);
            }
        }).build().show();
    }

    protected String getPageSource() {
        // Null here; overrides change the camera listener, card source and manage level.
        return null;
    }

    protected void onRoomInfoUpdated(String role, String userId) {
    }

    protected void sendSocketStatus(boolean isFollow) {
        // Only a follow sends a status.
        if (isFollow) {
            socketClient.sendStatus(LiveSocketClient.FOLLOW_HOST);
        }
    }

    protected void handleJsonTag(JSONObject jsonObject) {
        MobclickAgent.onEvent(FeizaoApp.appContext, "clickHeadInBarrage");
        if (jsonObject != null) {
            // Barrage types show the live-elsewhere tip; types 3, 4 and 5 also log click events.
            switch (jsonObject.optInt("btype", -1)) {
                case 0:
                case 7:
                case 8:
                case 9:
                case 10:
                    showAlreadyLivingTip(jsonObject);
                    break;
                case 3:
                    MobclickAgent.onEvent(FeizaoApp.appContext, "clickBroadcastOfAllIn");
                    StatLogger.getInstance().logPlainEvent("clickBroadcastOfAllIn");
                    showAlreadyLivingTip(jsonObject);
                    break;
                case 4:
                    MobclickAgent.onEvent(FeizaoApp.appContext, "clickBroadcastOfFeatureOne");
                    StatLogger.getInstance().logPlainEvent("clickBroadcastOfFeatureOne");
                    showAlreadyLivingTip(jsonObject);
                    break;
                case 5:
                    MobclickAgent.onEvent(FeizaoApp.appContext, "clickBroadcastOfDaBaoJian");
                    StatLogger.getInstance().logPlainEvent("clickBroadcastOfDaBaoJian");
                    showAlreadyLivingTip(jsonObject);
                    break;
            }

            // A user jump key opens that user's card.
            if (LiveConstants.SYSTEM_MSG_TYPE_USER.equals(jsonObject.optString("jumpKey"))) {
                chatMessageListener.onChatMessage(jsonObject.optString("nickname"),
                        jsonObject.optString("uid"), jsonObject.optString(""), "-1");
            }
        }
    }

    private void showAlreadyLivingTip(JSONObject jsonObject) {
        // Only the anchor on the streaming screen sees this tip.
        if (UserInfoConfig.getInstance().id.equals(roomInfo.moderator.id)) {
            if (!jsonObject.opt("").equals(roomInfo.id)) {
                if (this instanceof LiveCameraStreamActivity) {
                    AppUtils.showToastRes(R.string.you_are_living_now);
                }
            }
        }
    }

    private void prepareChatInput(String content, String userId) {
        // Replying leaves broadcast mode and sets the send mode to the target user id.
        if (broadcastCardIcon.isSelected()) {
            broadcastCardIcon.setSelected(false);
        }
        resetInputState();
        broadcastIcon.setVisibility(View.VISIBLE);
        sendClickListener.setSendMode(userId);
        barrageInput.setHint("" + content + "");
        barrageInput.setText("");
        // Keyboard opens 100 ms later, after the input bar is shown.
        postDelayedTask(() -> KeyboardUtil.showKeyboard(barrageInput), 100L);
    }

    public void fillGiftEffectData(final OnSendGifBean sg, final GiftEffectViewData geData) {
        geData.isVisible = true;
        // 礼物数量
        geData.giftNum = sg.num;
        geData.groupCount = sg.comboNum;
        // comboGiftNum and cost must be integers, else parseInt throws.
        geData.totalNum = Integer.parseInt(sg.comboGiftNum);
        // 礼物名称
        geData.giftId = sg.pId;
        geData.giftName = sg.pName;
        geData.giftIcon = sg.giftPic;
        // 发送用户
        geData.uid = sg.fromUid;
        geData.nickname = sg.fromNickName;
        geData.avatar = sg.fromHeadPic;
        geData.giftPrice = Integer.parseInt(sg.cost);
        geData.bonusButtonEnabled = sg.bonusButtonEnabled;
        geData.visibleTime = 3500;
    }

    private void sendPublicChat() {
        // Unlogged users are sent to login; logged-in users add a heart and send a like on the
        // flower socket.
        if (!AppLocalConfig.getInstance().isLogged) {
            Utils.requestLoginOrRegister(activity, "在公聊大厅发言需要登录，请登录",
                    AppConstants.MAX_COUNT);
        } else {
            favorLayout.addFavor();
            backupSocket.sendLike();
        }
    }

    protected void shareLiveRoom(boolean showMiniApp, boolean showPublicChat) {
        // Needs room and share data; login is required, and sending must not be blocked.
        if (roomInfo == null || shareEntity == null) {
            return;
        }
        MobclickAgent.onEvent(FeizaoApp.appContext, "shareLiveRoom");
        StatLogger.getInstance().logRoomEvent("ClickShareButtonOfBroadcastRoom", roomInfo.id);
        if (!AppLocalConfig.getInstance().isLogged) {
            Utils.requestLoginOrRegister(activity, "分享需要先登录", AppConstants.MAX_COUNT);
        } else if (!isSendBlocked()) {
            shareDialog = SocialShareDialog.newInstance(shareEntity, miniAppBean, showMiniApp, showPublicChat);
            shareDialog.show(getSupportFragmentManager(), "SocialShareDialog");
            shareDialog.setShareCallback(new SocialShareDialog.ShareCallback() {
                @Override
                public void onShareSuccess() {
                    // A successful share is reported over the message socket.
                    socketClient.sendStatus(SocketConstants.SHARE_SUCCESS);
                }
            });
            shareDialog.setOnDismissListener(new DialogDismissListener());
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnreadCountEvent event) {
        LogUtil.logDebug("LiveBaseActivity", "OnReceiveUnreadCountChangedListener onMessageIncreased: " + event.count);

        conversationUnreadView.setVisibility(event.count > 0 ? View.VISIBLE : View.GONE);
        // Counts above 99 show "99+".
        if (event.count > 99) {
            conversationUnreadView.setText("99+");
        } else {
            conversationUnreadView.setText(String.valueOf(event.count));
        }
    }

    // 用户等级变化时刷新礼物面板
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserLevelChangeEvent userLevelChangeEvent) {
        if (giftPanel != null) {
            giftPanel.updateUserLevel();
        }
    }
    /**
     * True while the fans task waits for a dialog to close.
     */
    private boolean mIsFansTaskRunning;

    @Override
    public void onFansMedalList(FansMedalListBean fansMedalsListBean) {
        fansMedalList = fansMedalsListBean;
        fansMedalLayout.setData(fansMedalsListBean);
        // No medals, medals not worn, or a worn medal decide the icon and text.
        if (fansMedalsListBean.list == null || fansMedalsListBean.list.isEmpty()) { //无勋章
            mBoxIcon.setImageResource(com.lormedex.feizao.R.drawable.bg_live_medal_no_take);
            mGameText.setVisibility(View.VISIBLE);
            mGameText.setText(getString(com.lormedex.feizao.R.string.live_fans_medal_no_have_control));
        } else {
            if (TextUtils.isEmpty(fansMedalsListBean.currentMedal)) {//有勋章，但不佩戴
                mBoxIcon.setImageResource(com.lormedex.feizao.R.drawable.bg_live_medal_no_take);
                mGameText.setVisibility(View.VISIBLE);
                mGameText.setText(getString(com.lormedex.feizao.R.string.live_fans_medal_no_adorn_control));
            } else {
                //已经佩戴勋章
                ImageLoader.getInstance().loadImage(FeizaoApp.appContext, mBoxIcon, AppConfig.getInstance().usermodel_base + fansMedalsListBean.currentMedal, com.lormedex.feizao.R.drawable.bg_live_medal_no_take, com.lormedex.feizao.R.drawable.bg_live_medal_no_take);
                mGameText.setVisibility(View.GONE);
            }
        }

        //是否显示红点
        if (AppConfig.getInstance().isShowMedalRed) {
            medalRedDot.setVisibility(View.VISIBLE);
        } else {
            medalRedDot.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFansMedalUpdate(FansMedalBean current) {
        fansMedalLayout.updateMedalStatus(current, 1);
        ImageLoader.getInstance().loadImage(this, mBoxIcon, AppConfig.getInstance().usermodel_base + current.medalPic, 0, com.lormedex.feizao.R.drawable.bg_live_medal_no_take);
        mGameText.setVisibility(View.GONE);
    }

    @Override
    public void onFansMedalPreview(FansMedalBean current) {
        fansMedalLayout.updateMedalStatus(current, 2);
        ImageLoader.getInstance().loadImage(this, mBoxIcon, fansMedalList.unUseMedal, 0, com.lormedex.feizao.R.drawable.bg_live_medal_no_take);
        mGameText.setVisibility(View.VISIBLE);
        setMedalTip(getString(com.lormedex.feizao.R.string.live_fans_medal_no_adorn_control));
    }


    @Override
    public void onFansMedalClick(FansMedalBean bean) {
        // Clicking the anchor's medal clears the fans tip.
        if (bean.mid.equals(roomInfo.moderator.beautyId)) {
            giftPanel.setFansMedalTip(false);
        }
        fansMedalLayout.removeMedal(bean);
    }

    /**
     * 设置勋章提示文字
     */
    private void setMedalTip(String msg) {
        mGameText.setText(msg);
    }

    @Override
    public void adornMedal(int position, String status) {
        if (roomInfo != null) {
            presenter.updateFansMedal(position, status, roomInfo.id);
        }
    }

    @Override
    public void onNoMedal() {
        setMedalTip(getString(com.lormedex.feizao.R.string.live_fans_medal_no_have_control));
    }

    @Override
    public String getMid() {
        // Null without room info.
        return roomInfo != null ? roomInfo.moderator.id : null;
    }

    @Override
    public void leaveRoom() {
        hideChatPanels();
    }

    @Override
    public void onBeFans(OnBeFansBean beFansMessage) {
        com.orhanobut.logger.Logger.e("", new Object[0]);
        SpannableString ss = new SpannableString(AppUtils.getString(com.lormedex.feizao.R.string.live_fans_medal_get_msg2));
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("")), 6, 15, 33);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("")), 27, 36, 33);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("")), 53, 65, 33);

        ConfirmDialog dialog = new ConfirmDialog.Builder(this)
                .setTitle(Html.fromHtml(AppUtils.getFormattedString(com.lormedex.feizao.R.string.live_fans_medal_get_msg, new Object[]{})).toString())
                .setMessage(ss)
                .setSingleButton(true)
                .setPositiveText(AppUtils.getString(com.lormedex.feizao.R.string.i_know))
                .build();
        dialog.show();
        dialog.setOnDismissListener(dialog1 -> {
            com.orhanobut.logger.Logger.d((Object) "dismiss 1元粉丝dialog");
            if ((fullWebViewDialog != null) && (fullWebViewDialog.isShown())) {
                fullWebViewDialog.dismiss();
            }
        });
        giftPanel.setFansMedalTip(true);
        // Becoming a fan refreshes the package and fans gift and cancels the pending fans page.
        giftPanel.loadUserPackage();
        giftPanel.loadFansGift();
        handler.removeCallbacks(oneYuanFansTask);
    }

    @Override
    public void onSysMessage(OnSysMessageBean message) {
        if (message != null) {
            SpannableString content = chatFragment.formatSystemMessage(message.msg);
            chatFragment.appendMessage(content);
        }
    }

    @Override
    public void onMessage(String text) {
        // Opens input with the given text.
        resetInputState();
        barrageInput.setText(text);
        postDelayedTask(() -> KeyboardUtil.showKeyboard(barrageInput), 100L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Placeholder ignored) {
        clearRoomState();
        presenter.beforeInit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GameContentDialog.GameEvent event) {
        // Recharge requests open the prompt; other game events reload the package.
        if (event.recharge) {
            sendEmptyMessage(4357);
        } else {
            giftPanel.loadUserPackage();
        }
    }

    @Override
    public void finish() {
        // Teardown runs in finish too, so it happens even before onDestroy.
        super.finish();
        clearRoomState();
        liveBoxLayout.release();
        presenter.beforeInit();
        LiveFullDialogQueue.INSTANCE.reset();
    }

    public class GiftButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            pkView.dismissClearPunishHint();

            MobclickAgent.onEvent(FeizaoApp.appContext, "ClickPresentButton");
            StatLogger.getInstance().logRoomEvent("CilckGiftButtonOfBroadcastRoom", roomParams.get("rid"));
            if (null != roomInfo) {
                // A tap toggles: with the dialog open and emoji panel visible it closes; otherwise
                // it opens and refreshes the balance.
                if (giftDialog.isShowing() && emojiPanel.getVisibility() == View.VISIBLE) {
                    giftDialog.dismiss();
                } else {
                    showGiftDialog();
                    bottomLayout2.setVisibility(View.INVISIBLE);
                    exitButton.setVisibility(View.GONE);
                    //更新余额
                    giftPanel.balance = UserInfoConfig.getInstance().coin;
                    giftPanel.balanceText.setText(giftPanel.balance);
                }
            }
        }
    }

    public void setRoomExtraInfo(LiveRoomExtraInfo roomExtraInfo) {
        this.roomExtraInfo = roomExtraInfo;
    }


    private class WebBridgeCallback extends UrlFragmentListenerAdapter {

        WebBridgeCallback() {
        }

        @Override
        public void onTicketCleared() {
            com.orhanobut.logger.Logger.e("查询成功，清空ticketId", new Object[0]);
            // A cleared ticket stores "0".
            driverLayout.setTicketId("0");
        }

        @Override
        public void onCoinChanged(int balance) {
            com.orhanobut.logger.Logger.e("onCoinChanged : " + balance, new Object[0]);
            giftPanel.deductBalance(balance);
        }

        @Override
        public void onStateChanged(int state) {
            com.orhanobut.logger.Logger.e("", new Object[0]);
            giftPanel.loadUserPackage();
            // State 3 hides the welfare box.
            if (state == 3) {
                welfareContainer.setVisibility(View.GONE);
            }
        }

        @Override
        public void onBalanceRefreshed(@NotNull String balance) {
            com.orhanobut.logger.Logger.e("refreshCoin : " + balance, new Object[0]);
            giftPanel.setBalance(balance);
        }

        @Override
        public void onRechargeFinished(boolean success, String result, String ticket) {
            if (gameListDialog != null) {
                gameListDialog.dismiss();
            }
            if (giftDialog != null && giftDialog.isShowing()) {
                giftDialog.dismiss();
            }
            hideChatPanels();

            // The recharge view shows only for app recharges with a ticket and an open half
            // dialog.
            if (result.contains("rechargeApp") && !result.contains("UseApplePay") && !ticket.equals("")
                    && halfWebViewDialog != null && halfWebViewDialog.isDialogShowing()) {
                halfWebViewDialog.showRecharge();
            }
        }

        @Override
        public void onWelfareStatus(int mWelfareStatus) {
            // Status 2 reloads the package and removes the first-charge hint.
            if (mWelfareStatus == 2) {
                onStateChanged(-1);

                welfareLayout.onPaySuccess(mWelfareStatus);
                chatHintImage.setVisibility(View.GONE);
            }
        }
    }

    public void openUrl(String url, boolean loginComplete, int fromCode) {
        boolean isCameraLive = this instanceof LiveCameraStreamActivity;
        UrlActivity.actionStart(activity, url, isCameraLive, fromCode);
    }

    public void fetchSlideRoom(String url, boolean fromOrientation) {
        boolean isCameraLive = this instanceof LiveCameraStreamActivity;
        UrlActivity.actionStart(activity, url, isCameraLive);
    }


    private class OneYuanFansTask implements Runnable {

        @Override
        public void run() {
            //有其他窗口显示时，等待其关闭
            if ((halfWebViewDialog != null && halfWebViewDialog.isDialogShowing())) {
                mIsFansTaskRunning = true;
            } else if (gameContentDialog != null && gameContentDialog.isShowing()) {
                mIsFansTaskRunning = true;
            } else if (shareDialog!=null && shareDialog.isShareShowing()){
                mIsFansTaskRunning =true;
            } else {
                mIsFansTaskRunning = false;
                if (gameListDialog != null && gameListDialog.isShowing()) {
                    gameListDialog.dismiss();
                }
                if (null != giftDialog && giftDialog.isShowing()) {
                    giftDialog.dismiss();
                }
                showFullWebDialog(UrlConfig.getUrl(UrlConfig.ONE_YUAN_FANS_URL) + anchorId);
            }
        }
    }

    private class SendClickListener implements View.OnClickListener {
        private static final String DEFAULT_SEND_MODE = "0";
        /**
         * "0" sends to everyone; a user id replies to that user.
         */
        private String sendMode = DEFAULT_SEND_MODE;

        private void setSendMode(String sendMode) {
            this.sendMode = sendMode;
        }

        private String getSendMode() {
            return sendMode;
        }

        @Override
        public void onClick(View v) {
            if (!AppLocalConfig.getInstance().isLogged) {
                Utils.requestLoginOrRegister(activity, "在公聊大厅发言需要登录，请登录", AppConstants.MAX_COUNT);
                return;
            }
            if (isSendBlocked()) {
                return;
            }

            StatLogger.getInstance().logPlainEvent("clickSendButtonOfFreeMessageInChatPanelOfLivingRoom");
            String message = barrageInput.getText().toString();

            // Mode order: barrage, then broadcast, then chat.
            if (chatToggle.isChecked()) {
                if (roomExtraInfo != null && roomExtraInfo.hasBarrage) {
                    socketClient.sendPaidBarrage(sendMode, message);
                } else {
                    socketClient.sendBarrage(sendMode, message);
                }
                if (null != roomInfo) {
                    StatLogger.getInstance().logRoomEvent("SendBulletMessageInBroadcastRoom", roomInfo.id);
                }
            } else if (broadcastCardIcon.isSelected()) {
                // A broadcast with cards left is marked free, so the later deduction is 0.
                hideTicket = getBroadcastCardNum() > 0 ? true : false;
                socketClient.sendBroadcast(message);
                if (null != roomInfo && null != roomInfo.id) {
                    StatLogger.getInstance().logRoomEvent("SendBroadcastInBroadcastRoom", roomInfo.id);
                }
            } else {
                if (null != roomInfo && null != roomInfo.id) {
                    StatLogger.getInstance().logRoomEvent("SendMessageInBroadcastRoom", roomInfo.id);
                }
                socketClient.sendChatMessage(sendMode, message, false);
            }

            barrageInput.setText("");
        }

    }

    private class BroadcastToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Toggles broadcast mode, turning off barrage and reply mode when selected.
            boolean selected = broadcastCardIcon.isSelected();
            if (selected) {
                barrageInput.setHint(com.lormedex.feizao.R.string.live_chat_hint);
            } else {
                if (chatToggle.isChecked()) {
                    chatToggle.setChecked(false);
                }
                sendClickListener.setSendMode("0");
                broadcastIcon.setVisibility(View.GONE);
                if (getBroadcastCardNum() <= 0) {
                    barrageInput.setHint(getString(com.lormedex.feizao.R.string.chat_tips_without_broadcast_card, broadcastCardCount));
                } else {
                    barrageInput.setHint(com.lormedex.feizao.R.string.chat_tips_with_broadcast_card);
                }
            }
            broadcastCardIcon.setSelected(!selected);
        }
    }

    private class BarrageCheckedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                if (broadcastCardIcon.isSelected()) {
                    broadcastCardIcon.setSelected(false);
                }
                MobclickAgent.onEvent(FeizaoApp.appContext, "clickOpenBarrage");
            } else {
                MobclickAgent.onEvent(FeizaoApp.appContext, "clickCloseBarrage");
            }
            // Hints change only in normal send mode, not while replying.
            if ("0".equals(sendClickListener.getSendMode())) {
                if (isChecked) {
                    if (roomExtraInfo != null && roomExtraInfo.hasBarrage) {
                        barrageInput.setHint(roomExtraInfo.barrageTxt);
                    } else {
                        barrageInput.setHint(com.lormedex.feizao.R.string.live_input_danmu_tip);
                    }
                } else {
                    barrageInput.setHint(com.lormedex.feizao.R.string.live_chat_hint);
                }
            }
        }
    }

}
