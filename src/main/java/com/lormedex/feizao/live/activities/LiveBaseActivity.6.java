/*
 * Part of the shared base for live-room screens: it routes chat and gift-avatar taps to user-card
 * dialogs, shows the game and welfare-box entries, and runs two socket connections with one shared
 * heartbeat timer. When room info arrives, onRoomInfoLoaded copies the admin list, refreshes the
 * UI and starts the sockets. It then passes the anchor id to the presenter and asks it to load
 * room data. startWebSocket and clearRoomState are the paired open and close steps and share the
 * closing flag and the timer. Outgoing messages wait in a pending list until mMsgCounter reaches
 * 3.
 */
package com.lormedex.feizao.live.activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.arch.lifecycle.Lifecycle;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.common.share.ShareEntity;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.live.api.LiveRoomApi;
import com.lormedex.feizao.live.fragment.GameContentDialog;
import com.lormedex.feizao.live.fragment.GameListDialog;
import com.lormedex.feizao.live.fragment.LiveChatFragment;
import com.lormedex.feizao.live.fragment.LiveFullWebViewDialog;
import com.lormedex.feizao.live.model.LiveGame;
import com.lormedex.feizao.live.model.LiveGiftNum;
import com.lormedex.feizao.live.model.LiveHotRank;
import com.lormedex.feizao.live.model.LiveMiniAppBean;
import com.lormedex.feizao.live.model.LiveRoomConfig;
import com.lormedex.feizao.live.model.LiveRoomInfoBean;
import com.lormedex.feizao.live.model.LiveTicket;
import com.lormedex.feizao.live.model.OnAccountChange;
import com.lormedex.feizao.live.model.OnPlayAnimationBean;
import com.lormedex.feizao.live.model.OnSendMsgBean;
import com.lormedex.feizao.live.model.OnTicketProgress;
import com.lormedex.feizao.live.model.OnTicketStatus;
import com.lormedex.feizao.live.model.Welfare;
import com.lormedex.feizao.live.model.http.WelfareBox;
import com.lormedex.feizao.live.presenter.LiveRoomPresenter;
import com.lormedex.feizao.live.ui.CameraPreviewRelativeView;
import com.lormedex.feizao.live.ui.GiftPanelView;
import com.lormedex.feizao.live.ui.LiveActivityLayout;
import com.lormedex.feizao.live.ui.LiveDriverLayout;
import com.lormedex.feizao.live.ui.LiveFansMedalLayout;
import com.lormedex.feizao.live.ui.LiveWelfareLayout;
import com.lormedex.feizao.live.ui.livebox.LiveBoxLayout;
import com.lormedex.feizao.model.GiftEffectViewData;
import com.lormedex.feizao.model.GiftEffectViewHolder;
import com.lormedex.feizao.websocket.LiveSocketClient;
import com.lormedex.feizao.websocket.live.LiveMessageListener;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.sytadex.lib.network.ApiObserver;
import com.orhanobut.logger.Logger;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.umeng.analytics.MobclickAgent;
import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import org.json.JSONObject;

/**
 * 直播界面的公共页面。
 */
@SuppressLint("Registered")
public class LiveBaseActivity extends BaseFragmentActivity implements View.OnClickListener,
		LiveRoomPresenter.OnLiveRoomResponseListener,
		CameraPreviewRelativeView.CameraPreviewCallback, LiveFansMedalLayout.FansEmblemCallback, LiveMessageListener {//最新的直播房间id保存
	public static final int REQUEST_CODE_SHARE = 4627;
	public static final int REQUEST_CODE_LIVE = 0x201;

	/** 直播交互接口数据接口Presenter */
	protected LiveRoomPresenter presenter;

	/**
	 * socketClient connects to buildMsgUrl() and backupSocket to buildFlowerUrl(); the same timer
	 * sends heartbeats to both, and they are closed together.
	 */
	protected LiveSocketClient socketClient, backupSocket;
	/** 聊天模块的回调 */
	protected ChatMessageListener chatListener;
	protected LiveRoomApi roomApi; // 保存的主播id
	/**
	 * Not reset here: each call to onRoomInfoLoaded adds roomInfo.onlineNum to it.
	 */
	private int onlineCount;//三分钟发送一次心跳

	protected ImageView chatHintImage;
	protected Animation animation, slideAnimation;//司机任务公共界面布局
	private RelativeLayout driverEntryLayout;//司机任务
	private TextView driverBadge;
	private RelativeLayout gameEntryLayout;
	private List<LiveGiftNum> giftNums;
	private LiveBoxLayout boxLayout;

	/** 待发送的消息 */
	private List<OnSendMsgBean> mPendingMsgs;
	/**
	 * flushPendingMessages compares it with exactly 3, so any other value, higher or lower, keeps
	 * messages waiting.
	 */
	private int mMsgCounter; // 为3时才处理待发送的消息
	/** 分享内容 */
	private ShareEntity shareEntity;
	private RelativeLayout welfareBoxLayout;//宝箱
	private OneYuanFansTask oneYuanTask;
	/**
	 * Set to true by clearRoomState and back to false by startWebSocket.
	 */
	private boolean closing;

	private EditText chatInput;
	protected List<String> adminUids;
	protected ConcurrentLinkedQueue<JSONObject> messageQueue;
	protected List<RelativeLayout> giftEffectLayouts;
	/**
	 * Built by initGiftEffectData with one entry per gift effect layout, in the same index order
	 * as giftEffectLayouts.
	 */
	private List<GiftEffectViewData> giftEffectData;

	public static class Placeholder {}

	/** 消息透传映射，用于中转UI */
	class ChatMessageListener implements LiveChatFragment.ChatCallback {

		@Override
		public void onUserClick(String content, String senderUID, String nickname, String senderType) {
			// The try covers null roomInfo, moderator, adminUids or senderUID; on any exception
			// the trace is logged and no card is shown.
			try {
				// The anchor check runs first, so an anchor who is also listed in adminUids still
				// gets "2".
				String userType = "1";//普通观众1，主播2，管理3
				if (senderUID.equals(roomInfo.moderator.id)) {
					userType = "2";
				} else if (adminUids.contains(senderUID)) {
					userType = "3";
				}

				// A senderType of "6" or "7" overrides whatever role was derived above.
				if (!TextUtils.isEmpty(senderType) && (senderType.equals("6") || senderType.equals("7"))) {
					userType = senderType;
				}

				if (TextUtils.isEmpty(content)) {
					showPersonalCardDialog(null, userType, senderUID, nickname);
				} else {
					// Chat content arrives as HTML and is reduced to plain text before it goes to
					// the card dialog.
					showPersonalCardDialog(Html.fromHtml(content).toString(), userType, senderUID, nickname);
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			}
		}

		@Override
		public void onUrlClick(String chatHintUrl) {
			showHalfWebViewDialog(chatHintUrl, 4);
		}
	}

	/** 点击输入框时恢复普通输入状态并更新提示语 */
	private class InputClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			// The input type is reset to "0" and the broadcast icon hidden first. Then, with the
			// toggle on, the room's own barrage text is used when the extra info enables it, and
			// the default danmu tip otherwise.
			barrageInput.setType("0");
			broadcastIcon.setVisibility(View.GONE);
			if (barrageToggle.isChecked()) {
				if (roomExtraInfo != null && roomExtraInfo.hasBarrage) {
					chatInput.setHint(roomExtraInfo.barrageTxt);
				} else {
					chatInput.setHint(R.string.live_input_danmu_tip);
				}
			} else {
				chatInput.setHint(R.string.live_chat_hint);
			}
		}
	}

	/**
	 * A null or empty list hides the entry and returns without touching the red dot. Otherwise the
	 * dot shows if the game feature was never opened or any game is unread; only the click
	 * handlers hide it again, and only when no unread games remain.
	 */
	public void showGameEntry(final List<LiveGame> list) {
		if (list == null || list.size() == 0) {
			gameEntryLayout.setVisibility(View.GONE);
			return;
		}
		if (!UserInfoConfig.getInstance().isOpenGame || GameListDialog.hasUnreadGames(list)) {
			gameRedDot.setVisibility(View.VISIBLE);
		}
		gameEntryLayout.setVisibility(View.VISIBLE);
		gameEntryLayout.setOnClickListener(v -> {
			if (!Utils.isFastDoubleClick()) {
				StatLogger.getInstance().logEvent("ClickBroadcastRoom_GameButton");
				// The feature is marked as opened before the unread check, so later calls show the
				// dot only while unread games remain.
				UserInfoConfig.getInstance().updateIsOpenGame(true);

				if (!GameListDialog.hasUnreadGames(list)) {
					gameRedDot.setVisibility(View.GONE);
				}

				// The cast requires the caller to pass an ArrayList.
				gameListDialog = GameListDialog.newInstance((ArrayList<LiveGame>) list);
				gameListDialog.show(getSupportFragmentManager(), "GameListDialogFragment");
				gameListDialog.setItemClickListener(game -> {
					// The list is dismissed before the fast-click check, so a rapid second tap
					// closes the list without opening a game.
					gameListDialog.dismiss();
					if (!Utils.isFastDoubleClick() && game != null) {
						if (!GameListDialog.hasUnreadGames(list) && gameRedDot.isShown()) {
							gameRedDot.setVisibility(View.GONE);
						}

						// A game with a null url does nothing beyond closing the list.
						if (game.url != null) {
							StatLogger.getInstance().logEvent("ClickBroadcastRoom_Game_" + game.type);

							// A widthHeight of 0 opens a separate GameActivity; any other value
							// shows the game in a dialog inside this activity.
							if (game.widthHeight == 0) {
								GameActivity.start(mActivity, game);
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

	/**
	 * The new list replaces any earlier pending list rather than adding to it, and a send is
	 * attempted at once.
	 */
	public void setPendingMessages(List<OnSendMsgBean> pendingMsgs) {
		mPendingMsgs = pendingMsgs;
		flushPendingMessages();
	}

	/**
	 * Messages are sent in list order through onSendMsg, then the list is dropped so they are not
	 * sent twice. When the counter is not 3, the list is kept for a later call.
	 */
	public void flushPendingMessages() {
		if (mMsgCounter == 3 && mPendingMsgs != null
				&& mPendingMsgs.size() != 0) {
			for (OnSendMsgBean msg : mPendingMsgs) {
				onSendMsg(msg);
			}

			mPendingMsgs = null;
		}
	}

	private void hideChatPanels() {
		KeyboardUtil.hideKeyboard(chatInput);
	}

	/**
	 * The holder is stored as the view's tag. The avatar click reads content, uid and nickname
	 * from three tags and passes "-1" as sender type, so the 6/7 override never applies to gift
	 * avatars.
	 */
	private void bindGiftEffectHolder(final View view) {
		GiftEffectViewHolder holder = new GiftEffectViewHolder();
		holder.tvNickname = view.findViewById(R.id.tv_nickname);
		holder.tvGiftName = view.findViewById(R.id.tv_gift_name);
		holder.tvGroupGiftNum =  view.findViewById(R.id.tv_group_gift_num);
		holder.tvGiftGroupCount = view.findViewById(R.id.tv_gift_group_count);
		holder.ivAvatar = view.findViewById(R.id.iv_avatar);
		holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(FeizaoApp.appContext, "clickHeadInGift");
				chatListener.onUserClick((String)v.getTag(R.id.tag_first), (String)v.getTag(R.id.tag_second), (String)v.getTag(R.id.tag_three), "-1");
			}
		});
		holder.ivGiftIcon = view.findViewById(R.id.iv_gift_icon);
		holder.background = view.findViewById(R.id.rl_bg_gift);
		holder.tvContinue = view.findViewById(R.id.tv_continue);
		holder.bgHighLight = view.findViewById(R.id.bg_high_light);
		holder.starsImg = view.findViewById(R.id.iv_stars);
		holder.ivActivityIcon = view.findViewById(R.id.iv_activity_icon);
		holder.content = view;
		view.setTag(holder);
	}

	/**
	 * Entries are appended, so three layouts give ids 4353, 4354 and 4355, and a second call would
	 * add three duplicates.
	 */
	private void initGiftEffectData() {
		for (int i = 0; i < giftEffectLayouts.size(); i++) {
			// 每个礼物效果位置的标识从4353开始
			GiftEffectViewData data = new GiftEffectViewData(i + 4353);
			giftEffectData.add(data);
		}
	}

	protected void startWebSocket() {
		LogUtil.logFlagged(tag, "startWebSocket ---------- ", true);
		closing = false;
		flowerSocketConnected = false;
		// Both flags are reset before connecting. The timer is created only when none exists, so
		// calling this again reconnects the sockets without adding a second heartbeat.
		socketClient.connect(buildMsgUrl());
		backupSocket.connect(buildFlowerUrl());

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
		closing = true;
		flowerSocketConnected = true;
		socketClient.close();
		backupSocket.close();
		// A cancelled java.util.Timer cannot be scheduled again, so the field is cleared and the
		// next startWebSocket builds a new timer.
		if (heartbeatTimer != null) {
			heartbeatTimer.cancel();
			heartbeatTimer = null;
		}
	}

	/**
	 * Nothing happens when roomInfo is null. The anchor id is set on the presenter before
	 * loadRoomData runs.
	 */
	public void onRoomInfoLoaded() {
		if (roomInfo != null) {
			adminUids = roomInfo.adminUids;
			onlineCount += roomInfo.onlineNum;
			refreshAnchorInfo();
			bindDriverClicks();
			loadModeratorGuards();
			startWebSocket();

			anchorId = roomInfo.moderator.id;
			presenter.setAnchorId(anchorId);
			presenter.loadRoomData();

			// Extra room info is requested only when the anchor_private flag is not set.
			if (!Utils.getBooleanFlag(roomParams.get("anchor_private"))) {
				presenter.loadRoomExtra(roomInfo.id);
			}

			boxLayout.setAnchorAndRoomId(anchorId, roomInfo.id);
			boxLayout.setOnGetBoxPackageGiftListener(() -> giftPanel.loadUserPackage());
			updateHintVisibility("".equals(roomInfo.onlineNumber));
		}
	}

	/**
	 * The task is scheduled only off the camera-stream screen, for a non-private anchor the user
	 * is not already a fan of, while logged in and before the beginner deadline (seconds).
	 * countDown is in seconds, so 30 posts after 30000 ms; the same Runnable is reused.
	 */
	private void scheduleOneYuanTask(boolean isLogin, int countDown) {
		// 推流端、私密主播、已关注时不显示
		if (!(LiveBaseActivity.this instanceof LiveCameraStreamActivity) && !Utils.getBooleanFlag(roomParams.get("anchor_private"))
				&& !roomInfo.hasFans && isLogin
				&& (UserInfoConfig.getInstance().beginnerDeadline - System.currentTimeMillis() / 1000 >= 0)) {
			if (oneYuanTask == null) oneYuanTask = new OneYuanFansTask();
			handler.postDelayed(oneYuanTask, countDown * 1000);
		}
	}

	/** 显示宝箱 */
	public void onWelfareBox(WelfareBox welfareBox) {
		// Nothing happens on the camera-stream screen or when the box is null or its show flag is
		// false.
		if (!(this instanceof LiveCameraStreamActivity) && welfareBox != null && welfareBox.show) {
			welfareBoxLayout.setOnClickListener(v -> {
				if (!Utils.isFastDoubleClick()) {
					// Network availability is checked at tap time, not when the box is set up.
					if (!NetworkUtils.isNetworkAvailable(AppUtils.getContext())) {
						AppUtils.showToastRes(R.string.net_err_not_force);
						return;
					}

					StatLogger.getInstance().logEvent("ClickBroadcastRoom_LuckyTreasureBoxButton");
					showWebDialog(UrlConfig.getUrl(welfareBox.url));
				}
			});

			// If the animation has already been seen, the box is shown at once. Otherwise, after
			// timeWait seconds (5 gives 5000 ms), the flag is saved and the box animation plays;
			// this branch does not change the layout's visibility.
			if (UserInfoConfig.getInstance().isShowWelfareBoxAnim) {
				welfareBoxLayout.setVisibility(View.VISIBLE);
			} else {
				handler.postDelayed(() -> {
					UserInfoConfig.getInstance().updateIsShowWelfareBoxAnim(true);
					OnPlayAnimationBean animationBean = new OnPlayAnimationBean();
					animationBean.androidEffect = welfareBox.androidEffect1;
					animationBean.isWelfareBox = true;
					playAnimation(animationBean);
				}, welfareBox.timeWait * 1000);
			}
		}
	}

	/**
	 * Matches when an entry has a non-null targetPid other than "0" and its num parses to giftNum,
	 * so a num of "520" matches 520. Entries whose num will not parse are skipped. The result is
	 * false while roomInfo or giftNums is null.
	 */
	private boolean hasGiftNum(int giftNum) {
		if (roomInfo == null || giftNums == null) return false;

		for (LiveGiftNum num : giftNums) {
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

	/**
	 * Needs roomInfo to be set. The subscription is disposed at ON_DESTROY, so updateHotRank is
	 * not called after the activity is destroyed.
	 */
	public void loadHotRank() {
		roomApi.getHotRank(roomInfo.moderator.id)
				.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this,
						Lifecycle.Event.ON_DESTROY)))
				.subscribe(new ApiObserver<LiveHotRank>() {
					@Override
					public void onNext(LiveHotRank data) {
						LiveBaseActivity.this.updateHotRank(data);
					}
				});
	}

}
