/*
 * A dialog for typing a chest command or a comment. The constructor sets the layout, binds the
 * views and stores the listener. A click on the send button checks the text, passes it to the
 * listener, resets the field and dismisses the dialog, and show keeps the cursor at the end of the
 * text.
 */
package com.lormedex.feizao.live.ui;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lormedex.feizao.R;

import tv.zenlemex.core.util.AppUtils;

/**
 * 发送宝箱口令或评论的dialog
 */
public class SendBoxWordDialog extends Dialog {
    private Context context;

    @BindView(R.id.tv_send_chest_title)
    TextView mTvSendChestTitle;
    @BindView(R.id.et_chest_command)
    EditText mEtChestCommand;
    @BindView(R.id.btn_send_chest)
    Button mBtnSendChest;

    private CommandListener listener;


    public SendBoxWordDialog(@NonNull Context context, CommandListener listener) {
        super(context, R.style.base_dialog);
        this.context = context;
        setContentView(R.layout.dialog_send_box);
        // Binding has to come after setContentView, because the views it looks up exist only once
        // the layout is set.
        ButterKnife.bind(this);
        this.listener = listener;


    }

    @OnClick(R.id.btn_send_chest)
    public void onViewClicked() {
        // Traced cases: an empty field sends the hint text, "   " only shows the toast, and " a "
        // is sent untrimmed. The listener must already be set, from the constructor or
        // setListener.
        if (!mEtChestCommand.getText().toString().isEmpty() //有输入
                && mEtChestCommand.getText().toString().trim().isEmpty()){ //全部都是空白字符
            AppUtils.showToastRes(R.string.live_send_chest_empliy);
        }else {
            listener.onCommand((mEtChestCommand.getText().toString().trim().equals(""))//如果输入为空
                    ? mEtChestCommand.getHint().toString()//直接使用hint内容发送评论
                    : mEtChestCommand.getText().toString());//否则使用输入的内容发送评论

            // The field is refilled with a resource string rather than cleared, so the next show
            // places the cursor after that text.
            mEtChestCommand.setText(R.string.live_chest_sent_command_hind);//重置输入框内容
            dismiss();
        }

    }

    public void setListener(CommandListener listener) {
        this.listener = listener;
    }

    @Override
    public void show() {
        // The guard skips a second super.show on a dialog already on screen, but the cursor is
        // still moved on every call.
        if (!isShowing()) {
            super.show();
        }
        mEtChestCommand.setSelection(mEtChestCommand.getText().toString().length());
    }

    public interface CommandListener {
        void onCommand(String command);
    }
}
