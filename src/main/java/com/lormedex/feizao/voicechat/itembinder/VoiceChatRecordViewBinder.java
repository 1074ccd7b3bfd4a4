/*
 * Shows one past voice chat record in a multitype RecyclerView list and lets the user pay to
 * reveal an anonymous caller. onBindViewHolder shows the nickname, the date, a real or anonymous
 * avatar, and an outcome line chosen from the record's status. Tapping a locked avatar opens
 * confirmUnlock, whose positive button calls unlockUser. A successful unlock rewrites the row's
 * views and its record and posts UnlockSucceededEvent on the default EventBus; error code 201
 * opens a recharge dialog instead. Requests are disposed when the host fragment reaches
 * ON_DESTROY.
 */
package com.lormedex.feizao.voicechat.itembinder;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lormedex.feizao.R;
import com.lormedex.feizao.activities.UrlActivity;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.common.Analytics.StatLogger;
import com.lormedex.feizao.common.UrlConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.TimeFormatter;
import com.lormedex.feizao.ui.CommonConfirmDialog;
import com.lormedex.feizao.ui.ConfirmDialog;
import com.lormedex.feizao.voicechat.api.VoiceChatApi;
import com.lormedex.feizao.voicechat.model.LockedUserInfo;
import com.lormedex.feizao.voicechat.model.VoiceChatRecord;
import com.gj.basemodule.image.ImageLoader;
import com.sytadex.lib.network.ApiObserver;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import me.drakeet.multitype.ItemViewBinder;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.util.AppUtils;

public class VoiceChatRecordViewBinder extends ItemViewBinder<VoiceChatRecord, VoiceChatRecordViewBinder.ViewHolder> {
    private VoiceChatApi       voiceChatApi;
    private Fragment           fragment;
    /**
     * Read once from UserInfoConfig when the binder is built, so a later change there does not
     * reach the unlock dialog until a new binder is made.
     */
    private String unlockFee; // 用户资料解锁价格

    public VoiceChatRecordViewBinder(Fragment fragment) {
        this.fragment = fragment;
        this.unlockFee = UserInfoConfig.getInstance().unlockFee; // 顺道获取解锁价格
        voiceChatApi = new VoiceChatApi();
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_voice_chat_record, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull final VoiceChatRecord record) {
        holder.tvNickname.setText(record.nickname);

        holder.tvDate.setText(record.addTime);

        // Kept on the holder so a successful unlock can update the model as well as the views,
        // which keeps the unlocked data when the row is bound again.
        holder.record = record;

        // Locked records never load headPic; they show the anonymous icon instead.
        if (record.unlock) {
            ImageLoader.getInstance().load(fragment.getContext(), holder.ivAvatar, record.headPic);
        } else {
            // 匿名处理
            ImageLoader.getInstance().load(fragment.getContext(),
                    holder.ivAvatar, R.drawable.icon_call_anonymousicon_call_anonymous);
        }
        // Status 2 shows the missed icon and failure text, 1 the duration and fee with no icon,
        // and 0 the refuse icon and hang-up text. Any other value sets neither text nor icon, so a
        // reused row keeps what it last showed.
        switch (record.status) {
            case 2:
                Drawable failedDrawable = AppUtils.getResources().getDrawable(R.drawable.icon_call_records_missed);
                // Bounds must be set because setCompoundDrawables draws a drawable inside its own
                // bounds.
                failedDrawable.setBounds(0, 0, failedDrawable.getMinimumWidth(), failedDrawable.getMinimumHeight());
                holder.tvStatistics.setCompoundDrawables(failedDrawable, null, null, null);
                holder.tvStatistics.setText(R.string.voice_call_connect_failed);
                break;
            case 1:
                // A fee of "0", an empty fee or a null fee uses the text without a fee. A fee of
                // "5" uses chat_statistics with the formatted chatTime and "5".
                if ("0".equals(record.fee) || TextUtils.isEmpty(record.fee)) {
                    holder.tvStatistics.setText(AppUtils.getFormattedString(R.string.chat_statistics_without_fee, TimeFormatter.formatDuration(record.chatTime)));
                } else {
                    holder.tvStatistics.setText(AppUtils.getFormattedString(R.string.chat_statistics, TimeFormatter.formatDuration(record.chatTime), record.fee));
                }
                // Removes any icon left in this recycled row by a status 0 or 2 record shown
                // earlier.
                holder.tvStatistics.setCompoundDrawables(null, null, null, null);
                break;
            case 0:
                Drawable refuseDrawable = AppUtils.getResources().getDrawable(R.drawable.icon_call_records_refuse);
                refuseDrawable.setBounds(0, 0, refuseDrawable.getMinimumWidth(), refuseDrawable.getMinimumHeight());
                holder.tvStatistics.setCompoundDrawables(refuseDrawable, null, null, null);
                holder.tvStatistics.setText(R.string.voice_call_hand_up);
                break;
        }

        // The listener reads record.unlock at tap time, so after a successful unlock the same row
        // shows the uid toast instead of asking again.
        holder.ivAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (record.unlock) {
                    showToast(record.uid);
                } else {
                    // 解锁确认弹窗
                    confirmUnlock(unlockFee, record.chatId, holder);
                }
            }
        });
    }

    /**
     * The fee only fills the dialog message; the request sends just chatId, and only the positive
     * button starts it.
     */
    private void confirmUnlock(String fee, String chatId, ViewHolder holder) {
        new ConfirmDialog.Builder(fragment.getContext())
                .setMessage(AppUtils.getFormattedString(R.string.unlock_user_info, fee))
                .setMessageGravity(Gravity.CENTER)
                .setPositiveButton(v -> unlockUser(chatId, holder))
                .build()
                .show();
    }

    /**
     * The unlock is keyed by the record's chatId; the uid, picture and nickname come back in the
     * response.
     */
    private void unlockUser(String chatId, ViewHolder holder) {
        voiceChatApi.unlockUser(chatId)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(fragment,
                        Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<LockedUserInfo>() {
                    @Override
                    public void onNext(@NonNull LockedUserInfo lockedUserInfo) {
                        handleUnlockSuccess(lockedUserInfo);
                    }

                    public void handleUnlockSuccess(LockedUserInfo lockedUserInfo) {
                        StatLogger.getInstance().logPlainEvent("YI_succeedUnlockHeadPortrait");
                        // The views are updated in place rather than by rebinding, and the same
                        // values are copied into the record so a later bind shows them too.
                        String headPic = lockedUserInfo.headPic;
                        String uid = lockedUserInfo.uid;
                        String nickname = lockedUserInfo.nickname;
                        // 更新界面
                        ImageLoader.getInstance().load(fragment.getContext(), holder.ivAvatar, headPic);
                        holder.tvNickname.setText(nickname);
                        // 更新数据
                        holder.record.uid = uid;
                        holder.record.headPic = headPic;
                        holder.record.nickname = nickname;
                        holder.record.unlock = true;

                        // 通知解锁成功
                        EventBus.getDefault().post(new UnlockSucceededEvent());
                    }

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        // Only code 201 is handled here, by opening the recharge dialog and
                        // returning false; every other code falls through to ApiObserver's own
                        // handling and its result.
                        boolean keepHandle = true;
                        if (201 == e.getCode()) {
                            keepHandle = false;
                            showInsufficientBalanceDialog();
                        }
                        if (keepHandle) {
                            return super.onApiFailed(e);
                        }
                        return false;
                    }
                });
    }

    private void showInsufficientBalanceDialog() {
        // The positive button logs an event and opens the recharge page from UrlConfig; the
        // negative button only closes the dialog.
        new CommonConfirmDialog.ConfirmDialogBuilder(fragment.getActivity())
                .setMessage(R.string.no_enough_balance_to_unlock)
                .setPositiveButton(R.string.recharge, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 去充值界面
                        StatLogger.getInstance().logPlainEvent("rechargeInNotSufficientFundsBox");
                        String url = UrlConfig.getUrl(UrlConfig.RECHARGE_URL);
                        UrlActivity.actionStart(fragment.getActivity(), url, false,
                                123, null, false, false, 8);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create().show();
    }

    private void showToast(String toastText) {
        NavigationUtils.showToast((Context) fragment.getActivity(), toastText, 0);
    }

    /**
     * ButterKnife fills the four view fields from itemView in the constructor. record is set
     * separately on each bind.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;

        @BindView(R.id.tv_nickname)
        TextView tvNickname;

        @BindView(R.id.tv_statistics)
        TextView tvStatistics;

        @BindView(R.id.tv_date)
        TextView tvDate;

        VoiceChatRecord record;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Empty marker posted after each successful unlock; it carries no chat id or user data, so
     * subscribers learn only that some unlock succeeded.
     */
    public static final class UnlockSucceededEvent {
    }
}
