package cn.lormedex.feizao.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;

import com.lormedex.feizao.R;

public class FollowAnchorDialog extends Dialog {
    private Button nextTimeButton;
    private Button followButton;

    //点击监听器
    private DialogInterface.OnClickListener clickListener;

    public FollowAnchorDialog(@NonNull Context context) {
        super(context, R.style.base_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_follow_anchor);

        initViews();
        bindListeners();
    }

    private void initViews() {
        nextTimeButton = findViewById(R.id.btn_next_time);
        followButton = findViewById(R.id.btn_follow);
    }

    private void bindListeners() {
        nextTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(FollowAnchorDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });

        followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (clickListener != null) {
                    clickListener.onClick(FollowAnchorDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
    }

    public void setClickListener(DialogInterface.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
