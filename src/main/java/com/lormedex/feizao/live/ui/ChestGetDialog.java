/*
 * Dialog that shows a chest announcement: sender avatar and name, the chest's command text and a
 * countdown message. showChest binds a LiveBoxBean and opens the dialog once; showCountdown can
 * then be called again and again to refresh the remaining time. The button forwards the command
 * text over MessageCenter and EventBus, then closes.
 */
package com.lormedex.feizao.live.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lormedex.feizao.R;
import com.lormedex.feizao.library.util.TimeFormatter;
import com.lormedex.feizao.live.model.LiveBoxBean;
import com.lormedex.feizao.live.model.event.BoxToChatEvent;
import com.gj.basemodule.image.ImageLoader;

import org.greenrobot.eventbus.EventBus;

import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageCenter;

/**
 * 宝箱 倒计时显示 dialog
 */

public class ChestGetDialog extends Dialog {

    private Context context;

    @BindView(R.id.iv_user_header)
    ImageView mIvUserHeader;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.tv_chest_msg)
    TextView mTvChestMsg;
    @BindView(R.id.btn_send_chest)
    Button mBtnSendChest;

    private View contentView;

    @BindView(R.id.tv_chest_command)
    TextView mTvChestCommand;

    private String boxId;

    public ChestGetDialog(@NonNull Context context) {
        super(context, R.style.base_dialog);
        this.context = context;
        // The content view must be set before ButterKnife.bind, which finds views in the window's
        // decor view.
        setContentView(R.layout.dialog_chest_get);
        ButterKnife.bind(this);
    }

    /**
     * 复制口令
     */
    @OnClick(R.id.btn_send_chest)
    public void onViewClicked() {
        // 发送事件copy口令给聊天栏
        MessageCenter.getInstance().sendMessage(new Message2(MESSAGE_TYPE_CHEST, mTvChestCommand.getText().toString(), null));
        // The same command text goes out twice: as a MessageCenter message tagged
        // MESSAGE_TYPE_CHEST and as a BoxToChatEvent on the default EventBus.
        EventBus.getDefault().post(new BoxToChatEvent(mTvChestCommand.getText().toString()));
        dismiss();
    }

    public static final String MESSAGE_TYPE_CHEST = "MESSAGE_TYPE_CHEST_COPY";

    public void showCountdown(String countdown) {
        // Unbinding sets this field to null, so ticks that arrive after that are ignored.
        if (mTvChestMsg != null) {
            mTvChestMsg.setText(context.getString(R.string.live_chest_get_msg, countdown));
            // "00:00" swaps the formatted countdown for the second message, so a finished
            // countdown never shows as zero time.
            if ("00:00".equals(countdown)) {
                mTvChestMsg.setText(context.getString(R.string.live_chest_get_msg2));
            }
        }
    }

    public void showChest(LiveBoxBean bean) {
        // A chest that arrives while the dialog is open is ignored, and boxId keeps the first
        // chest's id.
        if (!isShowing()) {
            bindBox(bean);
            show();
        }
    }

    public String getBoxId() {
        return boxId;
    }

    private void bindBox(LiveBoxBean bean) {
        boxId = bean.boxId;
        mTvUserName.setText(bean.nickname);
        ImageLoader.getInstance().loadImage(context, mIvUserHeader, bean.headPic);
        mTvChestCommand.setText(bean.command);
        // A leftTime of zero or less goes straight to the "00:00" message.
        if (bean.leftTime > 0) {
            showCountdown(TimeFormatter.formatCountdown(bean.leftTime));
        } else {
            showCountdown("00:00");
        }
    }
}
