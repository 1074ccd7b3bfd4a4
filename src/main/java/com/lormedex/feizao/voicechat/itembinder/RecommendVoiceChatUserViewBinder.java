/*
 * Shows one recommended voice chat user in a multitype RecyclerView list and starts a paid voice
 * chat invitation when the row's call button is tapped. onBindViewHolder fills in the avatar, the
 * nickname with a gender icon, the age and xz line, the signature and the price, then attaches
 * click listeners. A call tap goes through the RECORD_AUDIO request in callWithPermission, or
 * straight to requestVoiceChat once setDirectCall(true) has been called. Either path ends in an
 * inviteChat request. On success it opens VoiceChatActivity; on failure it may open the profile
 * editor or a recharge dialog, or reconnect push. Requests are disposed when the host fragment
 * reaches ON_DESTROY.
 */
package com.lormedex.feizao.voicechat.itembinder;

import android.Manifest;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.UrlActivity;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.common.PermissionUtils;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.ui.CommonConfirmDialog;
import com.lormedex.feizao.ui.ConfirmDialog;
import com.lormedex.feizao.voicechat.activity.EditVoiceChatUserInfoActivity;
import com.lormedex.feizao.voicechat.activity.VoiceChatActivity;
import com.lormedex.feizao.voicechat.api.VoiceChatApi;
import com.lormedex.feizao.voicechat.model.InviteChatInfo;
import com.lormedex.feizao.voicechat.model.VoiceChatUser;
import com.lormedex.feizao.websocket.service.GPushManager;
import com.gj.basemodule.image.ImageLoader;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;
import com.yanzhenjie.permission.AndPermission;

import me.drakeet.multitype.ItemViewBinder;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.util.AppUtils;

public class RecommendVoiceChatUserViewBinder extends ItemViewBinder<VoiceChatUser, RecommendVoiceChatUserViewBinder.ViewHolder> {
    /**
     * Host fragment. It supplies the context for images and dialogs, the activity for navigation,
     * and the lifecycle that ends invite requests.
     */
    private Fragment fragment;
    private VoiceChatApi voiceChatApi;
    /**
     * Passed unchanged to the profile editor when an invite fails with code 240.
     */
    private boolean forceEdit;
    /**
     * False by default, so taps first ask for the microphone permission. Only setDirectCall(true)
     * makes taps skip both the permission request and the microphone check.
     */
    private boolean directCall;

    public RecommendVoiceChatUserViewBinder(Fragment fragment, boolean forceEdit) {
        this.fragment = fragment;
        this.forceEdit = forceEdit;
        // One api instance per binder, shared by every row this binder shows.
        voiceChatApi = new VoiceChatApi();
    }

    @NonNull
    @Override
    protected RecommendVoiceChatUserViewBinder.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_recommend_voice_chat_user, parent, false);
        return new RecommendVoiceChatUserViewBinder.ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull RecommendVoiceChatUserViewBinder.ViewHolder holder, @NonNull VoiceChatUser user) {

        ImageLoader.getInstance().loadImage(fragment.getContext(), holder.ivAvatar, user.headPic
                , R.drawable.icon_loading_mini, R.drawable.icon_loading_mini);

        // 用户性别
        Drawable genderDrawable;
        // Only gender 1 picks the male icon; every other value, including unknown ones, shows the
        // female icon.
        if (user.gender == 1)
            genderDrawable = AppUtils.getResources().getDrawable(R.drawable.icon_my_info_man);
        else
            genderDrawable = AppUtils.getResources().getDrawable(R.drawable.icon_my_info_feman);

        // setCompoundDrawables draws a drawable inside its own bounds, so bounds at its minimum
        // size are set first; without them the icon would not appear.
        genderDrawable.setBounds(0, 0, genderDrawable.getMinimumWidth(), genderDrawable.getMinimumHeight());
        holder.tvNickname.setText(user.nickname);
        holder.tvNickname.setCompoundDrawables(null, null, genderDrawable, null);

        // Age and xz fill the placeholders of voice_chat_user_info in that order, just as price
        // and money do for voice_chat_double_new below.
        holder.tvUserInfo.setText(FeizaoApp.appContext.getString(R.string.voice_chat_user_info,
                user.age, user.xz));
        holder.tvSign.setText(user.signature);
        holder.tvPrice.setText(FeizaoApp.appContext.getString(R.string.voice_chat_double_new, user.price , user.money));

        // A new listener is set on each bind, replacing the one from the row's previous user, so a
        // recycled row always calls the user it now shows.
        holder.btnVoiceCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A quick repeated tap is ignored, so a double tap does not send a second invite.
                if (!Utils.isFastDoubleClick()) {
                    if(!directCall){
                        callWithPermission(user);
                    }else{
                        // The same analytics event is logged on both paths; on the permission path
                        // it is logged only after the permission is granted.
                        StatLogger.getInstance().logPlainEvent("YI_clickthePhoneIcon");
                        requestVoiceChat(user.uid, user.headPic, user.nickname);
                    }
                }
            }
        });

        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Avatar taps show the user's uid as a toast rather than opening a profile.
                showToast(user.uid);
            }
        });
    }

    /**
     * A granted RECORD_AUDIO permission is not enough on its own:
     * PermissionUtils.isMicrophoneAvailable must also pass before the invite is sent. Otherwise
     * the same dialog as for a denial is shown.
     */
    private void callWithPermission(VoiceChatUser user) {
        // The rationale callback resumes the request at once, so no explanation is shown before
        // the system prompt.
        AndPermission.with(fragment).runtime().permission(Manifest.permission.RECORD_AUDIO)
                .onGranted(permissions -> {
                    StatLogger.getInstance().logPlainEvent("YI_clickthePhoneIcon");
                    if (PermissionUtils.isMicrophoneAvailable()) {
                        requestVoiceChat(user.uid, user.headPic, user.nickname);
                    } else {
                        showNoAudioPermissionDialog();
                    }
                }).onDenied(permissions -> showNoAudioPermissionDialog())
                .rationale((context, permissions, executor) -> executor.execute())
                .start();
    }

    /**
     * Cancelable message dialog with no buttons set here; it is shown both when the permission is
     * denied and when the microphone is unavailable.
     */
    private void showNoAudioPermissionDialog() {
        new ConfirmDialog.Builder(fragment.getContext())
                .setMessage(R.string.no_audio_permission_for_1v1)
                .setCancelable(true)
                .build().show();
    }

    /**
     * Only uid goes to the server. headPic and userNick are just carried through to
     * VoiceChatActivity together with the returned chat id and pushUrl.
     */
    private void requestVoiceChat(String uid, String headPic, String userNick) {
        voiceChatApi.inviteChat(uid)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(fragment,
                        Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<InviteChatInfo>() {
                    @Override
                    public void onNext(@NonNull InviteChatInfo inviteChatInfo) {
                        handleInviteSuccess(inviteChatInfo);
                    }

                    public void handleInviteSuccess(InviteChatInfo inviteChatInfo) {
                        // Stays -1 when chatId is missing or not a number, because the parse
                        // exception is swallowed. For example, "abc" keeps -1, which is then
                        // compared and passed to VoiceChatActivity as "-1".
                        int chatId = -1;
                        try {
                            chatId = Integer.parseInt(inviteChatInfo.chatId);
                        } catch (Exception e) {
                        }
                        // Only an id above the stored last voice chat id counts as new: 57 against
                        // 50 calls updateShowRecords(true), while 50 against 50 does not.
                        if (chatId > UserInfoConfig.getInstance().lastVoiceChatId) {
                            // 新聊天，更新标志
                            UserInfoConfig.getInstance().updateShowRecords(true);
                        }
                        // 之后将邀请成功信息传给聊天界面，聊天界面根据该信息进行后续流程
                        VoiceChatActivity.startFromPush(fragment.getActivity(), headPic, userNick, chatId + "", inviteChatInfo.pushUrl);
                    }

                    // TODO 201需要定制自己的错误弹窗，因此返回false错误类型不处理
                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        // Returns false for codes 240 and 201, after opening the profile editor or
                        // the recharge dialog here, and true for 310 and every other code.
                        int code = e.getCode();
                        boolean success = false;

                        if (240 == code) {  // 用户信息不完整
                            openEditUserInfo(forceEdit);
                        } else if (201 == code) { // 余额不足
                            showInsufficientBalanceDialog();
                        } else if (310 == code) {  // WebSocket未建立连接
                            // Reconnecting needs the server address from voiceChatConfig. When
                            // that is null nothing is reconnected, yet the method still returns
                            // true.
                            if (FeizaoApp.voiceChatConfig != null) {
                                GPushManager.getInstance().reconnect(FeizaoApp.voiceChatConfig.serverIp
                                        , FeizaoApp.voiceChatConfig.serverPort);
                            }
                            success = true;
                        } else {
                            success = true;
                        }
                        return success;
                    }
                });
    }

    private void showInsufficientBalanceDialog() {
        // The positive button logs an event and opens the recharge page from UrlConfig in
        // UrlActivity; the negative button only closes the dialog.
        new CommonConfirmDialog.ConfirmDialogBuilder(fragment.getActivity())
                .setMessage(R.string.no_enough_balance_to_chat)
                .setPositiveButton(R.string.recharge, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 去充值界面
                        StatLogger.getInstance().logPlainEvent("rechargeInNotSufficientFundsBox");
                        String url = UrlConfig.getUrl(UrlConfig.RECHARGE_URL);
                        UrlActivity.actionStart(fragment.getActivity(), url, false,
                                111, null, false, false, 8);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    private void showToast(String toastText) {
        NavigationUtils.showToast((Context) fragment.getActivity(), toastText, 0);
    }

    // 打开编辑我的信息页面
    private void openEditUserInfo(boolean forceEdit) {
        // Uses the parameter, which hides the field of the same name; the only caller in this file
        // passes that field.
        EditVoiceChatUserInfoActivity.setTranslucentStatus(fragment.getActivity(), forceEdit);
    }

    /**
     * 设置是否直接拨打 面聊
     * @param directCall
     */
    public void setDirectCall(boolean directCall) {
        // Read on every tap, so a change takes effect for rows already on screen without rebinding
        // them.
        this.directCall = directCall;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;

        @BindView(R.id.tv_nickname)
        TextView tvNickname;

        @BindView(R.id.tv_user_info)
        TextView tvUserInfo;

        @BindView(R.id.tv_sign)
        TextView tvSign;

        @BindView(R.id.btn_chat)
        Button btnVoiceCall;

        @BindView(R.id.tv_price)
        TextView tvPrice;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
