/*
 * Shows an incoming PK invitation with the inviter's avatar, nickname and PK length, and reports
 * accept or refuse to one listener. The caller sets the invitation and, if wanted, the listener,
 * then calls show(). On first display show() lets the base Dialog run onCreate, which finds the
 * views and wires the buttons, and only then fills them from the stored invitation.
 */
package com.lormedex.feizao.live.pk.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.live.model.OnInvitePK;
import com.gj.basemodule.image.ImageLoader;

/**
 * PK邀请弹窗
 */

public class InvitePkDialog extends Dialog {

    private ImageView avatarView;
    private TextView nicknameView;
    private Button acceptButton;
    private Button refuseButton;
    private TextView pkTimeView;

    /**
     * Read only in fillViews, so it must be set before show() or the first field access fails.
     */
    private OnInvitePK invitation;
    private OnClickListener buttonListener;

    public InvitePkDialog(@NonNull Context context) {
        super(context, R.style.base_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invide_pk);

        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nicknameView = (TextView) findViewById(R.id.tv_nickname);
        acceptButton = (Button) findViewById(R.id.btn_accept);
        refuseButton = (Button) findViewById(R.id.btn_refuse);
        pkTimeView = (TextView) findViewById(R.id.tv_pk_time);

        bindListeners();
    }

    /**
     * Each button dismisses first, then passes this dialog and DialogInterface's positive or
     * negative constant to buttonListener; with no listener set, a click only closes the dialog.
     */
    private void bindListeners() {
        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (buttonListener != null) {
                    buttonListener.onClick(InvitePkDialog.this, BUTTON_POSITIVE);
                }
            }
        });

        refuseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                if (buttonListener != null) {
                    buttonListener.onClick(InvitePkDialog.this, BUTTON_NEGATIVE);
                }
            }
        });
    }

    public void setInvitation(OnInvitePK invitation) {
        this.invitation = invitation;
    }

    @Override
    public void show() {
        // super.show() comes first because on first display it triggers onCreate, which assigns
        // the views that fillViews writes to.
        super.show();
        fillViews();
    }

    private void fillViews() {
        nicknameView.setText(invitation.nickname);
        // The PK length is divided by 60 and wrapped in a colored font tag before being inserted
        // into the hint string and parsed as HTML.
        pkTimeView.setText(Html.fromHtml(getContext().getString(R.string.invite_pk_time_hint, "<font color = '#ff0071'>" + invitation.pkTime / 60 + "</font>")));

        ImageLoader
                .getInstance()
                .loadImage(FeizaoApp.appContext,
                        avatarView,
                        invitation.headPic,
                        Integer.valueOf(R.drawable.bg_user_default),
                        Integer.valueOf(R.drawable.bg_user_default)
                );
    }

    public void setButtonListener(OnClickListener listener) {
        buttonListener = listener;
    }
}
