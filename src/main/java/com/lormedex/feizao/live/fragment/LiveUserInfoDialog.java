/*
 * Shows a profile card dialog for one user in a room. onCreate binds the layout, sets initial
 * visibility and labels from the Builder's flags, wires the click handlers, then starts a network
 * fetch whose result fills the avatar, counts, badges and contribution slots. The Builder carries
 * ids, role strings, flags and callbacks; the dialog keeps it as config and writes back to it
 * (isFollowed, isAudioAdmin) as follow and admin state change. Follow and unfollow call the user
 * API and adjust the shown follower count locally. Each Rx subscription is recorded so dismiss can
 * dispose it before the window closes.
 */
package com.lormedex.feizao.live.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.DialogUtils;
import com.lormedex.feizao.common.Utils;
import com.gj.basemodule.utils.LevelIconHelper;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.social.model.http.Person;
import com.lormedex.feizao.user.api.UserApi;
import com.gj.basemodule.common.AppConfig;
import com.gj.basemodule.image.ImageLoader;
import com.gj.basemodule.model.MedalConfigSampleBean;
import com.sytadex.lib.network.ApiObserver;
import com.sytadex.lib.network.MiniApiObserver;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import tv.zenlemex.core.network.response.NetworkResponse;
import tv.zenlemex.core.util.AppUtils;

/**
 * 直播间用户信息对话框（管理员操作信息卡）
 */
public class LiveUserInfoDialog extends Dialog {
    /**
     * Disposables from every API call made here, each added in doOnSubscribe. The list is created
     * in onCreate, so the network methods and dismiss depend on onCreate having run first.
     */
    private List<Disposable> pendingSubscriptions;
    // view
    private TextView tvUserId, tvNickname, tvVerifyInfo, tvUserIntro, tvFollowersCount, tvFollowingCount, tvFlowersCount;
    private TextView tvAtTa, tvPrivateMsg, tvUserHome, tvExperienceToUpgrade, tvContributeTitle;
    private ImageView ivAvatar, ivPlusV, ivReport, ivTlManager;
    private Button btnFollow, btnInviteJoin;
    private ProgressBar pbLevel;
    private LinearLayout llAtTa, llContribute, llFlowers;
    private View dividerLine;

    // data
    private Boolean managerState = null; // 设置管理/取消管理, true:设置管理,false:取消管理
    /**
     * The Builder that created this dialog, read for all flags and callbacks. follow, unfollow,
     * bindUserInfo and setAudioAdmin also update isFollowed and isAudioAdmin on it, so later
     * clicks see the latest state.
     */
    private Builder config;

    /**
     * Ban flag of the shown user, taken from the fetched Person. It stays false until the fetch
     * succeeds, which is why ivTlManager is disabled while loading.
     */
    private boolean isBanned;
    /**
     * Three contributor avatar slots, paired by index with the nickname views in the next list.
     */
    private List<ImageView> avatarViews;
    private List<TextView> nicknameViews;

    /**
     * Receives the ban state the manager icon should switch the user to, which is the inverse of
     * isBanned at the time of the click.
     */
    public interface OnTlManagerListener {
        void onChanged(boolean banned);
    }

    /**
     * Private, so dialogs are created only through Builder.build; the theme comes from
     * R.style.base_dialog.
     */
    private LiveUserInfoDialog(@NonNull Context context, Builder builder) {
        super(context, R.style.base_dialog);
        config = builder;
    }

    /**
     * Order matters here. doOnSubscribe in loadUserInfo touches ivTlManager and the subscription
     * list immediately, so both must exist before the fetch starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_social_live_user_info);

        pendingSubscriptions = new ArrayList<>();
        bindViews();
        loadUserInfo();
    }

    /**
     * Looks up every view and gathers the contribution slots. It then applies the config-driven
     * visibility, the Builder nickname and the click handlers, in that order.
     */
    private void bindViews() {
        tvUserId = findViewById(R.id.tv_user_id);
        ivAvatar = findViewById(R.id.iv_avatar);
        ivPlusV = findViewById(R.id.iv_plus_v);
        tvNickname = findViewById(R.id.tv_nickname);
        tvVerifyInfo = findViewById(R.id.tv_verify_info);
        tvUserIntro = findViewById(R.id.tv_user_intro);
        ivTlManager = findViewById(R.id.iv_tl_mananger);
        ivReport = findViewById(R.id.iv_report);
        btnFollow = findViewById(R.id.btn_follow);
        btnInviteJoin = findViewById(R.id.btn_invite_join);
        tvAtTa = findViewById(R.id.tv_at_ta);
        tvPrivateMsg = findViewById(R.id.tv_private_msg);
        tvUserHome = findViewById(R.id.tv_user_home);
        tvFlowersCount = findViewById(R.id.tv_flowers_count);
        tvFollowersCount = findViewById(R.id.tv_followers_count);
        tvFollowingCount = findViewById(R.id.tv_following_count);
        pbLevel = findViewById(R.id.pb_level);
        tvExperienceToUpgrade = findViewById(R.id.tv_experience_to_upgrade);
        dividerLine = findViewById(R.id.divider_line);
        llAtTa = findViewById(R.id.ll_at_ta);
        llFlowers = findViewById(R.id.ll_flowers);
        llContribute = findViewById(R.id.ll_contribute);
        tvContributeTitle = findViewById(R.id.tv_contribute_title);

        // 贡献榜
        ImageView ivAvatar1 = findViewById(R.id.iv_avatar_1);
        ImageView ivAvatar2 = findViewById(R.id.iv_avatar_2);
        ImageView ivAvatar3 = findViewById(R.id.iv_avatar_3);
        TextView tvAvatar1 = findViewById(R.id.tv_nickname_1);
        TextView tvAvatar2 = findViewById(R.id.tv_nickname_2);
        TextView tvAvatar3 = findViewById(R.id.tv_nickname_3);

        // Slot order is fixed as 1, 2, 3, and bindUserInfo fills the slots in the order of
        // userCostRanks.
        avatarViews = new ArrayList<>();
        nicknameViews = new ArrayList<>();
        avatarViews.add(ivAvatar1);
        avatarViews.add(ivAvatar2);
        avatarViews.add(ivAvatar3);

        nicknameViews.add(tvAvatar1);
        nicknameViews.add(tvAvatar2);
        nicknameViews.add(tvAvatar3);

        updateVisibility();
        bindNickname();
        bindListeners();
    }

    /**
     * Derives the initial view state from the Builder alone, without waiting for the network.
     * Later blocks override earlier ones, and the isSelf block at the end overrides all of them
     * for the views it touches. managerState is set only on the non-room path where viewerRole is
     * "2".
     */
    private void updateVisibility() {
        if (!config.showSignature) {
            tvUserIntro.setVisibility(View.GONE);
        }

        if (!config.showContribute) {
            llContribute.setVisibility(View.GONE);
            tvContributeTitle.setVisibility(View.GONE);
        }

        if (config.isOwner) {
            tvContributeTitle.setText(R.string.contribute_user);
        } else {
            tvContributeTitle.setText(R.string.contribute);
        }

        // A userRole of "2" reveals the upgrade text and the flowers row. The level bar appears
        // only outside a live room, which matches bindUserInfo, since it fills progress only in
        // that case.
        if ("2".equals(config.userRole)) {
            tvExperienceToUpgrade.setVisibility(View.VISIBLE);
            llFlowers.setVisibility(View.VISIBLE);
            if (!config.isLiveRoom) {
                pbLevel.setVisibility(View.VISIBLE);
            }
        }

        // Inside a live room, flowersVisible overrides the flowers visibility chosen above, even
        // for userRole "2".
        if (config.isLiveRoom) {
            llFlowers.setVisibility(config.flowersVisible ? View.VISIBLE : View.GONE);

            // Two self checks are combined below: the explicit isSelf flag and equal ids. userId
            // must be non-null for equals.
            boolean isSelf = config.userId.equals(config.viewerId);

            // Invite shows only when every part holds. For example, owner true, canManage true,
            // different ids, isSelf false and userRole "1" give VISIBLE, while changing userRole
            // to "2" hides it.
            boolean show = config.isOwner && (config.isManager || config.canManage)
                    && !config.isSelf && !isSelf
                    && !"2".equals(config.userRole);
            btnInviteJoin.setVisibility(show ? View.VISIBLE : View.GONE);
            // The click handler for tvUserHome repeats this role "6" test with the same flags, so
            // the label and the click action stay in step.
            boolean isUserLive = "6".equals(config.userRole);

            if (config.isOwner && config.isManager && !isUserLive) { // 如果是owner为音频管理员添加
                if (config.isAudioAdmin) {
                    tvUserHome.setText(R.string.unset_as_audio_admin);
                } else {
                    tvUserHome.setText(R.string.set_as_audio_admin);
                }
            } else { // 否则都是用户主页
                tvUserHome.setText(R.string.user_domain);
            }
        } else {
            if ("2".equals(config.viewerRole)) { // 主播观看
                if ("7".equals(config.userRole) || "3".equals(config.userRole)) {
                    // 取消管理员
                    tvUserHome.setText(R.string.live_remove_mannger_tip);
                    managerState = false;
                } else {
                    // 设置管理员
                    managerState = true;
                    tvUserHome.setText(R.string.live_setting_mannger_tip);
                }
            } else { // 普通用户观看
                tvUserHome.setText(R.string.live_person_info_tip);
            }
        }

        // 管理入口
        if (config.isLiveRoom) { // 直播间
            // Java binds && tighter than ||, so the test reads isManager, or showByAnchor, or
            // (canManage and not flowersVisible). INVISIBLE rather than GONE keeps the icon's
            // space in the layout.
            boolean showByAnchor = "6".equals(config.viewerRole) && !config.isPrivileged;
            if (config.isManager || showByAnchor || config.canManage && !config.flowersVisible) {
                ivTlManager.setVisibility(View.VISIBLE);
            } else {
                ivTlManager.setVisibility(View.INVISIBLE);
            }
        } else { // 其他

            // Outside a live room the shown user's role is checked first, so userRole "2" hides
            // the icon whatever the viewer role.
            if ("2".equals(config.userRole)) {
                ivTlManager.setVisibility(View.INVISIBLE);
            } else if ("2".equals(config.viewerRole)) { // 主播观看
                ivTlManager.setVisibility(View.VISIBLE);
            } else if ("6".equals(config.viewerRole) || "3".equals(config.viewerRole)) { // 管理员观看
                ivTlManager.setVisibility(View.VISIBLE);
            } else {
                ivTlManager.setVisibility(View.INVISIBLE);
            }
        }

        // 自己查看自己(自己管理)
        if (config.isSelf) {
            // Runs last, so viewing yourself hides report, management, follow, divider and the at
            // row even if earlier rules showed them.
            ivReport.setVisibility(View.GONE);
            ivTlManager.setVisibility(View.INVISIBLE);
            btnFollow.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
            llAtTa.setVisibility(View.GONE);
        }

    }

    private void bindNickname() {
        tvNickname.setText(config.nickname);
    }


    /**
     * Each handler reads config at click time, so values changed after setup, such as isFollowed
     * after a follow request, are honoured. Report, at, private message, manager and ban clicks
     * dismiss before invoking their callback, so pending requests are already disposed when the
     * callback runs.
     */
    private void bindListeners() {
        // isFollowed starts from the Builder, is replaced by the server's isAttention once loaded,
        // and is flipped by each successful request. A second tap before the first reply still
        // sees the old value.
        btnFollow.setOnClickListener(v ->  {
            if (config.isFollowed) {
                unfollow();
            } else {
                follow();
            }
        });

        ivReport.setOnClickListener(v -> {
            dismiss();
            if (config.onReportClick != null) {
                config.onReportClick.onAction();
            }
        });

        tvAtTa.setOnClickListener(v -> {
            dismiss();
            if (config.onAtTaClick != null) {
                config.onAtTaClick.onAction();
            }
        });

        tvPrivateMsg.setOnClickListener(view -> {
            dismiss();
            if (config.onPrivateMsgClick != null) {
                config.onPrivateMsgClick.onAction();
            }
        });

        // Invite keeps the dialog open and ignores taps for which Utils.isFastDoubleClick returns
        // true.
        btnInviteJoin.setOnClickListener(v -> {
            if (!Utils.isFastDoubleClick()) {
                if (config.onInviteClick != null) {
                    config.onInviteClick.onAction();
                }
            }
        });

        tvUserHome.setOnClickListener(v -> {
            if (!Utils.isFastDoubleClick()) {
                // A null managerState means updateVisibility took the live-room path or a viewer
                // role other than "2". A non-null value sends every tap to onManagerClick,
                // whichever way it was set.
                if (managerState == null) {
                    boolean isUserLive = "6".equals(config.userRole);
                    // Audio-admin toggling does not dismiss, so the caller can update the label
                    // through setAudioAdmin after its own request. Which callback runs depends on
                    // the current isAudioAdmin, and if the callback for that state is missing the
                    // tap does nothing.
                    if (config.isLiveRoom && config.isOwner && config.isManager && !isUserLive) {
                        if (config.onSetAdminClick != null && !config.isAudioAdmin) {
                            config.onSetAdminClick.onAction();
                        } else if (config.onUnsetAdminClick != null && config.isAudioAdmin){
                            config.onUnsetAdminClick.onAction();
                        }
                    } else {
                        // Without onUserHomeClick the dialog stays open, because dismiss sits
                        // inside the null check.
                        if (config.onUserHomeClick != null) {
                            dismiss();
                            config.onUserHomeClick.onAction();
                        }
                    }
                } else {
                    dismiss();
                    if (config.onManagerClick != null) {
                        config.onManagerClick.onAction();
                    }
                }
            }
        });


        // Passes the opposite of the loaded ban flag, so isBan read as false gives
        // onChanged(true). The icon is enabled only after a successful fetch, so isBanned is
        // loaded by the time it can be tapped.
        ivTlManager.setOnClickListener(v -> {
            dismiss();
            if (config.onTlManagerListener != null) {
                config.onTlManagerListener.onChanged(!isBanned);
            }
        });
    }

    /**
     * Lets the caller refresh the label after an admin change, since the toggle click itself keeps
     * the dialog open. The label changes only when isOwner and isManager are both true.
     */
    public void setAudioAdmin(boolean isAdmin) {
        config.isAudioAdmin = isAdmin;
        if (config.isOwner) {
            if (config.isManager) {
                if (config.isAudioAdmin) {
                    tvUserHome.setText(R.string.unset_as_audio_admin);
                } else {
                    tvUserHome.setText(R.string.set_as_audio_admin);
                }
            }
        }
    }

    /**
     * Called after a successful follow or unfollow with the new follow state, and only when
     * userRole is "2".
     */
    public interface OnFollowChangeListener {
        void onChanged(boolean isFollow);
    }

    /**
     * No-argument callback used for the button actions; each call site checks it for null first.
     */
    public interface OnActionListener {
        void onAction();
    }

    /**
     * 构建选项
     */
    public static class Builder {
        /**
         * Fields default to null or false, except showSignature, which is true. The three ids go
         * to fetchRoomUserInfo, and viewerId also goes to the follow and unfollow calls.
         */
        private String userId, viewerId, targetId;
        private OnActionListener onManagerClick, onUserHomeClick, onAtTaClick, onPrivateMsgClick, onReportClick;
        private OnActionListener onInviteClick, onSetAdminClick, onUnsetAdminClick;
        private OnTlManagerListener onTlManagerListener;
        private OnFollowChangeListener onFollowChangeListener;
        private String nickname;
        private String userRole, viewerRole;
        private boolean isLiveRoom, isManager, isOwner;
        private boolean isFollowed, isSelf, isAudioAdmin, showSignature = true, showContribute, canManage;
        private boolean isPrivileged;
        /**
         * Set only through setUserRoleWithFlowers and read only when isLiveRoom is true.
         */
        private boolean flowersVisible;


        /**
         * userId must be non-null whenever isLiveRoom is set, because updateVisibility calls
         * equals on it.
         */
        public Builder(String userId, String viewerId, String targetId) {
            this.userId = userId;
            this.viewerId = viewerId;
            this.targetId = targetId;
        }

        public Builder setOnManagerClick(OnActionListener onManagerClick) {
            this.onManagerClick = onManagerClick;
            return this;
        }



        public Builder setOnUserHomeClick(OnActionListener onUserHomeClick) {
            this.onUserHomeClick = onUserHomeClick;
            return this;
        }


        public Builder setShowSignature(boolean showSignature) {
            this.showSignature = showSignature;
            return this;
        }

        public Builder setOnAtTaClick(OnActionListener onAtTaClick) {
            this.onAtTaClick = onAtTaClick;
            return this;
        }

        public Builder setOnPrivateMsgClick(OnActionListener onPrivateMsgClick) {
            this.onPrivateMsgClick = onPrivateMsgClick;
            return this;
        }

        public Builder setOnReportClick(OnActionListener onReportClick) {
            this.onReportClick = onReportClick;
            return this;
        }

        public Builder setOnTlManagerListener(OnTlManagerListener onTlManagerListener) {
            this.onTlManagerListener = onTlManagerListener;
            return this;
        }

        public Builder setOnInviteClick(OnActionListener onInviteClick) {
            this.onInviteClick = onInviteClick;
            return this;
        }

        public Builder setOnSetAdminClick(OnActionListener onSetAdminClick) {
            this.onSetAdminClick = onSetAdminClick;
            return this;
        }

        public Builder setOnUnsetAdminClick(OnActionListener onUnsetAdminClick) {
            this.onUnsetAdminClick = onUnsetAdminClick;
            return this;
        }

        public Builder setSelf(boolean self) {
            isSelf = self;
            return this;
        }

        public Builder setShowContribute(boolean showContribute) {
            this.showContribute = showContribute;
            return this;
        }

        public Builder setCanManage(boolean canManage) {
            this.canManage = canManage;
            return this;
        }

        public Builder setPrivileged(boolean privileged) {
            isPrivileged = privileged;
            return this;
        }

        public Builder setOnFollowChangeListener(OnFollowChangeListener onFollowChangeListener) {
            this.onFollowChangeListener = onFollowChangeListener;
            return this;
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder setUserRole(String userRole) {
            this.userRole = userRole;
            return this;
        }

        /**
         * Sets the role together with flowersVisible; plain setUserRole leaves flowersVisible
         * untouched.
         */
        public Builder setUserRoleWithFlowers(String userRole, boolean flowersVisible) {
            this.userRole = userRole;
            this.flowersVisible = flowersVisible;
            return this;
        }

        public Builder setViewerRole(String viewerRole) {
            this.viewerRole = viewerRole;
            return this;
        }

        /**
         * Sets the four role flags at once, and calling it again replaces all four.
         */
        public Builder setRoleFlags(boolean isLiveRoom, boolean isManger, boolean isOwner, boolean isAudioAdmin) {
            this.isLiveRoom = isLiveRoom;
            this.isManager = isManger;
            this.isOwner = isOwner;
            this.isAudioAdmin = isAudioAdmin;
            return this;
        }

        /**
         * Each call creates a new dialog that shares this Builder, so one dialog's writes to
         * isFollowed or isAudioAdmin are seen by other dialogs built from it.
         */
        public LiveUserInfoDialog build(Context context) {
            return new LiveUserInfoDialog(context, this);
        }
    }

    /**
     * Sends the follow request. doOnSubscribe records the disposable as the request starts so
     * dismiss can cancel it. The UI changes only in onNext, and errors are not handled in this
     * class.
     */
    private void follow() {
        UserApi.getInstance().addAttention(config.viewerId)
                .doOnSubscribe(d -> pendingSubscriptions.add(d))
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        onFollowSuccess((NetworkResponse) o);
                    }

                    // Flips local state, logs the event and swaps the button background. It then
                    // adds one to the displayed count without refetching, so 120 becomes 121, and
                    // finally shows a toast and checks notification settings.
                    public void onFollowSuccess(NetworkResponse result) {
                        config.isFollowed = true;
                        StatLogger.getInstance().logPlainEvent("followBroadcasterInPersonalCardSuccessful");
                        btnFollow.setBackgroundResource(R.drawable.btn_focused_selector);

                        // update followers count
                        int count = getFollowerCount();
                        count += 1;
                        tvFollowersCount.setText("" + count);

                        if (config.onFollowChangeListener != null) {
                            if ("2".equals(config.userRole)) {
                                config.onFollowChangeListener.onChanged(true);
                            }
                        }

                        AppUtils.showToastRes(R.string.person_focus_success);

                        // 关注时弹去开启推送的对话框
                        DialogUtils.checkNotificationEnabled(getContext());
                    }

                });
    }

    /**
     * Reads the count back from the label, so follow and unfollow build on whatever number is
     * currently shown, as first filled from fansNum by bindUserInfo.
     */
    private int getFollowerCount() {
        return Integer.parseInt(tvFollowersCount.getText().toString());
    }

    /**
     * Mirrors follow using removeAttention. The background returns to the unfollowed selector, the
     * shown count drops by one (121 becomes 120), and no notification check follows.
     */
    private void unfollow() {
        UserApi.getInstance().removeAttention(config.viewerId)
                .doOnSubscribe(disposable -> pendingSubscriptions.add(disposable))
                .subscribe(new ApiObserver() {

                    @Override
                    public void onNext(Object o) {
                        onUnfollowSuccess((NetworkResponse) o);
                    }

                    public void onUnfollowSuccess(NetworkResponse result) {
                        config.isFollowed = false;
                        StatLogger.getInstance().logPlainEvent("clickCancelFollowBroadcasterInPersonalCard");
                        btnFollow.setBackgroundResource(R.drawable.btn_focus_selector);

                        // update followers count
                        int count = getFollowerCount();
                        count -= 1;
                        tvFollowersCount.setText("" + count);
                        if (config.onFollowChangeListener != null) {
                            if ("2".equals(config.userRole)) {
                                config.onFollowChangeListener.onChanged(false);
                            }
                        }
                        AppUtils.showToastRes(R.string.person_remove_focus_success);
                    }
                });
    }

    /**
     * Fetches the room-specific profile once per onCreate. ivTlManager is disabled as soon as the
     * subscription starts and re-enabled only on success.
     */
    private void loadUserInfo() {
        UserApi.getInstance().fetchRoomUserInfo(config.userId, config.viewerId, config.targetId)
                .doOnSubscribe(d -> {
                    ivTlManager.setEnabled(false);
                    pendingSubscriptions.add(d);
                })
                .subscribe(new MiniApiObserver(false) {
                    @Override
                    public void onNext(Object o) {
                        onUserInfoLoaded((Person) o);
                    }

                    public void onUserInfoLoaded(Person userInfo) {
                        // isBan passes through Utils.getBooleanFlag, and the flag is stored before
                        // the icon is re-enabled.
                        isBanned = Utils.getBooleanFlag(userInfo.isBan);
                        ivTlManager.setEnabled(true);
                        bindUserInfo(userInfo);
                    }
                });
    }

    /**
     * Replaces the Builder nickname with a span carrying level, medal and guard icons, and
     * replaces the Builder's isFollowed with the server's isAttention.
     */
    private void bindUserInfo(Person userInfo) {
        ImageLoader.getInstance().loadImage(getContext(), ivAvatar, userInfo.headPic);

        if (userInfo.isAttention) {
            btnFollow.setBackgroundResource(R.drawable.btn_focused_selector);
            config.isFollowed = true;
        } else {
            btnFollow.setBackgroundResource(R.drawable.btn_focus_selector);
            config.isFollowed = false;
        }

        tvUserId.setText(AppUtils.getFormattedString(R.string.user_id, userInfo.uid));
        tvNickname.setText(buildNicknameSpan(userInfo));
        if (TextUtils.isEmpty(userInfo.signature)) {
            tvUserIntro.setText(R.string.live_signature_empty_tip);
        } else {
            tvUserIntro.setText(userInfo.signature);
        }

        tvFollowersCount.setText(userInfo.fansNum);
        tvFollowingCount.setText(userInfo.attentionNum);
        tvFlowersCount.setText(userInfo.flowerNumber);

        // verified takes precedence over isUserV, so with both set the big V icon is used. With
        // neither set, the icon is hidden, and the check below hides the verify text too.
        if (Utils.getBooleanFlag(userInfo.verified) ||  userInfo.isUserV) {
            ivPlusV.setVisibility(View.VISIBLE);
            if (Utils.getBooleanFlag(userInfo.verified)) {
                ivPlusV.setImageResource(R.drawable.ic_icon_v_big);
            } else if (userInfo.isUserV) {
                ivPlusV.setImageResource(R.drawable.ic_icon_user_v_big);
            }
        } else {
            ivPlusV.setVisibility(View.GONE);
        }

        // Reads the visibility just set above, so the verify text always follows the badge.
        if (ivPlusV.getVisibility() == View.VISIBLE) {
            tvVerifyInfo.setVisibility(View.VISIBLE);
            tvVerifyInfo.setText(AppUtils.getFormattedString(R.string.common_verify_info, new Object[]{}));
        } else {
            tvVerifyInfo.setVisibility(View.GONE);
        }

        // Same condition as the level bar in updateVisibility, so progress is computed only when
        // the bar can be visible.
        if ("2".equals(config.userRole) && !config.isLiveRoom) {
            tvExperienceToUpgrade.setText(AppUtils.getFormattedString(R.string.anchor_update_coin, userInfo.moderatorNextLevelNeedCoin));
            // nextCoin defaults to 1 so the division below stays defined when both strings are
            // empty, giving 0 / (0 + 1) = 0 percent.
            float currentCoin = 0;
            float nextCoin = 1;
            if (!TextUtils.isEmpty(userInfo.moderatorLevelCoin)) {
                currentCoin = Float.parseFloat(userInfo.moderatorLevelCoin);
            }

            if (!TextUtils.isEmpty(userInfo.moderatorNextLevelNeedCoin)) {
                nextCoin = Float.parseFloat(userInfo.moderatorNextLevelNeedCoin);
            }

            // Progress is the share of current coins in current plus remaining. For example, 300
            // current and 100 still needed give 300 / 400 * 100 = 75.
            pbLevel.setProgress((int) (currentCoin / (currentCoin + nextCoin) * 100));
        }

        tvPrivateMsg.setEnabled(true);
        tvPrivateMsg.setTag(userInfo.messageCardAvailable);
        ivTlManager.setTag(userInfo.isBan);

        if (TextUtils.equals("6", userInfo.type)) { // 不显示禁播
            ivTlManager.setVisibility(View.GONE);
        }

        // Contributors are shown only when enabled and present; slots past the end of the list
        // keep their layout content.
        if (config.showContribute && userInfo.userCostRanks != null) {
            List<Person.Contributor> contributes = userInfo.userCostRanks;
            // At most three slots are filled: five contributors fill all three, while two fill
            // only the first two.
            for (int i = 0; i < Math.min(contributes.size(), avatarViews.size()); i++) {
                Person.Contributor contributor = contributes.get(i);
                ImageView ivAvatar = avatarViews.get(i);
                TextView tvNickname = nicknameViews.get(i);
                tvNickname.setText(contributor.nickname);
                ImageLoader.getInstance().loadImage(getContext(), ivAvatar, contributor.headPic);
            }
        }
    }

    /**
     * Disposes unfinished requests first so their observers receive nothing after closing. It then
     * closes the window and empties the subscription and view lists.
     */
    @Override
    public void dismiss() {
        for (Disposable disposable : pendingSubscriptions) {
            if (!disposable.isDisposed()) {
                disposable.dispose();
            }
        }
        super.dismiss();
        pendingSubscriptions.clear();
        avatarViews.clear();
        nicknameViews.clear();
    }

    /**
     * Starts from the plain nickname and appends, each after a space, the level icon, the fans
     * medal, each medal and each guard icon. Sizes derive from a 16 dp font size converted to
     * pixels.
     */
    private SpannableStringBuilder buildNicknameSpan(Person userInfo) {
        int fontSize = AppUtils.dpToPx(16);
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(userInfo.nickname);
        // Any exception while adding icons is caught below, so the nickname and the icons appended
        // before the failure are still returned.
        try {
            // 等级
            ssb.append(" ").append(Utils.getImageToSpannableString(tvNickname, LevelIconHelper.getLevelIconUrlByFlag(userInfo.moderatorLevel, userInfo.level, false), fontSize));
            // 粉丝勋章
            if (!TextUtils.isEmpty(userInfo.fansMedal)) {
                ssb.append(" ").append(Utils.getImageToSpannableString(tvNickname, AppConfig.getInstance().usermodel_base + userInfo.fansMedal, -2, fontSize));
            }

            //勋章
            List<String> medals = userInfo.medals;
            if (medals != null && medals.size() > 0) {
                for (int i = 0; i < medals.size(); i++) {
                    MedalConfigSampleBean modelCell = LevelIconHelper.getMedalSample(medals.get(i));
                    String url = modelCell.getUrl();
                    // Width scales the font size by the medal's rate: with fontSize 48 px and rate
                    // 2.5, imgWidth is 120. Medals with an empty url are skipped.
                    int imgWidth = (int) (modelCell.getRate() * fontSize);
                    if (!TextUtils.isEmpty(url)) {
                        ssb.append(" ").append(Utils.getImageToSpannableString(tvNickname, url, imgWidth, fontSize));
                    }
                }
            }

            // 守护
            List<String> guardIcons = userInfo.guardTypes;
            if (guardIcons != null && guardIcons.size() > 0) {
                for (int i = 0; i < guardIcons.size(); i++) {
                    // Resolves a drawable id from the "user_guard_level_" prefix and the guard
                    // type string, then appends it without the size arguments used for the other
                    // icons.
                    int drawable = Utils.getFiledDrawable("user_guard_level_", guardIcons.get(i));
                    ssb.append(" ").append(Utils.getImageToSpannableString(drawable));
                }
            }


        } catch (Exception e) {
            // Failures are only printed, and the partial span still goes back to bindUserInfo.
            e.printStackTrace();
        }
        return ssb;

    }
}
