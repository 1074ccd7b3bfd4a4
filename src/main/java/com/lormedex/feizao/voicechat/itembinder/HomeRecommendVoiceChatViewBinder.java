/*
 * Binds one recommended voice-chat user into a list item: avatar image, call price and a call
 * button. A call-button click is dropped if it is a fast double click. Otherwise it either
 * requests the microphone permission and then calls, or calls at once, depending on flags the
 * owner sets through setCallFlags. startVoiceCall() invites the user through VoiceChatApi,
 * disposed at the fragment's ON_DESTROY. On success it opens VoiceChatActivity, and on failure it
 * routes by API error code to edit-profile, socket reconnect or a recharge dialog.
 */
package com.lormedex.feizao.voicechat.itembinder;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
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
import com.lormedex.feizao.common.PermissionUtils;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.ui.CommonConfirmDialog;
import com.lormedex.feizao.ui.ConfirmDialog;
import com.lormedex.feizao.voicechat.activity.EditVoiceChatUserInfoActivity;
import com.lormedex.feizao.voicechat.activity.VoiceChatActivity;
import com.lormedex.feizao.voicechat.api.VoiceChatApi;
import com.lormedex.feizao.voicechat.fragment.HomeVoiceChatFragment;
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

public class HomeRecommendVoiceChatViewBinder extends ItemViewBinder<VoiceChatUser, HomeRecommendVoiceChatViewBinder.ViewHolder> {
    
    /**
     * Taken once from the fragment in the constructor. It is used for image loading, permission
     * requests and the permission dialog.
     */
    private Context context;
    private HomeVoiceChatFragment fragment;
    
    private VoiceChatApi chatApi;
    
    /**
     * Both flags stay false until setCallFlags() runs. With audioPermissionGranted false, every
     * call click goes through the permission request.
     */
    private boolean audioPermissionGranted;
    private boolean userInfoIncomplete;
    
    public HomeRecommendVoiceChatViewBinder(HomeVoiceChatFragment fragment) {
        this.fragment = fragment;
        this.context = fragment.getContext();
        chatApi = new VoiceChatApi();
    }
    
    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View itemView = inflater.inflate(
                R.layout.item_home_recommend_voice_chat,
                parent,
                false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }
    
    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final VoiceChatUser user) {
        ImageLoader.getInstance().loadImage(context, holder.ivAvatar, user.headPic,
                R.drawable.icon_loading_mini, R.drawable.icon_loading_mini);
        // The price string comes from a resource that takes user.money as its format argument.
        holder.tvPrice.setText(FeizaoApp.instance.getString(R.string.voice_call_price, user.money));
        holder.btnVoiceCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Utils.isFastDoubleClick()) {
                    return;
                }
                if (!audioPermissionGranted) {
                    // On the permission path, the click event is logged only after the grant,
                    // inside requestAudioPermissionAndCall.
                    requestAudioPermissionAndCall(user);
                } else {
                    // 上报
                    StatLogger.getInstance().logPlainEvent("YI_clickthePhoneIcon");
                    startVoiceCall(user.uid, user.headPic, user.nickname);
                }
            }
        });
        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite its name, showToast opens the user's profile page for this uid.
                showToast(user.uid);
            }
        });
    }
    
    private void requestAudioPermissionAndCall(final VoiceChatUser user) {
        // The rationale callback calls execute() at once, so the request goes on without showing
        // any explanation. Both the denied path and an unavailable microphone end in the same
        // dialog.
        AndPermission.with(context)
                .runtime()                        // 动态申请权限
                .permission("android.permission.RECORD_AUDIO") // 申请录音权限
                .onGranted(permissions -> {
                    StatLogger.getInstance().logPlainEvent("YI_clickthePhoneIcon");
                    // Even after the permission is granted, the microphone is checked for
                    // availability before a call is placed.
                    if (!PermissionUtils.isMicrophoneAvailable()) {
                        showNoAudioPermissionDialog();
                    } else {
                        startVoiceCall(user.uid, user.headPic, user.nickname);
                    }
                })
                .onDenied(permissions -> showNoAudioPermissionDialog())
                .rationale((ctx, permissions, executor) -> executor.execute())
                .start();
    }
    
    private void showNoAudioPermissionDialog() {
        new ConfirmDialog.Builder(context)
                .setMessage(R.string.no_audio_permission_for_1v1)
                .setCancelable(true)
                .build()
                .show();
    }
    
    private void startVoiceCall(String toUid, String headPic, String customNickname) {
        chatApi.inviteChat(toUid)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(fragment, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<InviteChatInfo>() {
                    @Override
                    public void onNext(InviteChatInfo inviteChatInfo) {
                        // If the server id is null or not numeric, chatId stays -1 and is passed
                        // on as "-1"; for example, "abc" becomes "-1".
                        int chatId = -1;
                        try {
                            chatId = Integer.parseInt(inviteChatInfo.chatId);
                        } catch (Exception e) {}

                        // Show-records is turned on only for an id newer than the last stored one;
                        // for example, last 100 and new 101 turns it on, while 100 does not.
                        if (chatId > UserInfoConfig.getInstance().lastVoiceChatId) {
                            UserInfoConfig.getInstance().updateShowRecords(true);
                        }

                        // The id is rebuilt from the parsed int, so a value like "007" is passed
                        // as "7".
                        VoiceChatActivity.startFromPush(fragment.getActivity(), headPic, customNickname,
                                "" + chatId, inviteChatInfo.pushUrl);
                    }
    
                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        // Returns true for 310 and for any code not listed, and false for 240 and
                        // 201 after opening the edit page or the balance dialog.
                        int errorCode = e.getCode();
                        if (240 == errorCode) {
                            // 资料不完整 240
                            openEditUserInfo(userInfoIncomplete);
                        } else if (310 == errorCode) {
                            // 若socket已断开，重连
                            if (FeizaoApp.voiceChatConfig != null) {
                                // A reconnect happens only when voiceChatConfig is loaded, using
                                // its server IP and port.
                                GPushManager.getInstance().reconnect(FeizaoApp.voiceChatConfig.serverIp, FeizaoApp.voiceChatConfig.serverPort);
                            }
                            return true;
                        } else if (201 == errorCode) {
                            showInsufficientBalanceDialog();
                        } else {
                            return true;
                        }
                        return false;
                    }
                });
    }
    
    private void showInsufficientBalanceDialog() {
        new CommonConfirmDialog.ConfirmDialogBuilder(fragment.getActivity())
                .setMessage(R.string.no_enough_balance_to_chat)
                .setPositiveButton(R.string.recharge, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 上报
                        StatLogger.getInstance().logPlainEvent("rechargeInNotSufficientFundsBox");
                        String url = UrlConfig.getUrl(UrlConfig.RECHARGE_URL);
                        // The constants 111 and 0x08 and the boolean flags are passed to
                        // UrlActivity as they are.
                        UrlActivity.actionStart(fragment.getActivity(), url, false, 111, null, false,
                                false, 0x08);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }
    
    private void showToast(String uid) {
        // Uses the fragment's current activity, which getActivity() returns as null while the
        // fragment is detached.
        com.lormedex.feizao.android.util.NavigationUtils.openUserProfile((Context) fragment.getActivity(), uid, 0);
    }
    
    private void openEditUserInfo(boolean show) {
        // The userInfoIncomplete flag set by setCallFlags is passed through as the show argument.
        EditVoiceChatUserInfoActivity.setTranslucentStatus(fragment.getActivity(), show);
    }
    
    /**
     * Must be called before clicks count on these values. It changes behaviour for every bound
     * item, because the flags live on the binder and not on each holder.
     */
    public void setCallFlags(boolean audioPermissionGranted, boolean userInfoIncomplete) {
        this.audioPermissionGranted = audioPermissionGranted;
        this.userInfoIncomplete = userInfoIncomplete;
    }
    
    static class ViewHolder extends RecyclerView.ViewHolder {
        
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.btn_call)
        Button btnVoiceCall;
        
        ViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills ivAvatar, tvPrice and btnVoiceCall here. onBindViewHolder depends
            // on these fields being non-null.
            ButterKnife.bind(this, itemView);
        }
    }
}
