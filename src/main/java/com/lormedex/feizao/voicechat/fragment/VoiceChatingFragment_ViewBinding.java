/*
 * Binds eleven fragment views and connects four of them (the avatar, follow, cancel and speaker
 * buttons) to the fragment's single onViewClicked through debounced listeners. Those four views
 * are kept in fields so unbind can remove their listeners. unbind nulls every bound field and then
 * the stored views, and it works on its own as a direct Unbinder with no superclass binding.
 */
package com.lormedex.feizao.voicechat.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;
import com.lormedex.feizao.common.CircleProgressView;
import com.lormedex.feizao.voicechat.view.CircleRippleLayout;
import com.gj.effect.GJEffectView;

public class VoiceChatingFragment_ViewBinding implements Unbinder {
    private VoiceChatingFragment target;

    /**
     * Held only so unbind can remove the click listeners; the fragment gets its own copies through
     * castView.
     */
    private View chatHeaderView;
    private View focusView;
    private View cancelView;
    private View speakerView;

    @UiThread
    public VoiceChatingFragment_ViewBinding(final VoiceChatingFragment target, View source) {
        this.target = target;

        target.mTvChatName = Utils.findRequiredViewAsType(source, R.id.tv_chat_name, "field 'mTvChatName'", TextView.class);
        target.mCpviewFreeTime = Utils.findRequiredViewAsType(source, R.id.cpview_free_time, "field 'mCpviewFreeTime'", CircleProgressView.class);
        // The avatar is both a field and a click target, so it is looked up once with
        // findRequiredView and then cast.
        View view = Utils.findRequiredView(source, R.id.iv_user_header, "field 'mIvUserHeader' and method 'onViewClicked'");
        target.mIvUserHeader = Utils.castView(view, R.id.iv_user_header, "field 'mIvUserHeader'", ImageView.class);
        chatHeaderView = view;
        // The debouncing listener ignores rapid repeat taps. The four listeners share it so they
        // cannot fire twice in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view through, and onViewClicked picks the action by view id.
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_chat_focus, "field 'mIvChatFocus' and method 'onViewClicked'");
        target.mIvChatFocus = Utils.castView(view, R.id.iv_chat_focus, "field 'mIvChatFocus'", ImageView.class);
        focusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mTvChatTime = Utils.findRequiredViewAsType(source, R.id.tv_chat_time, "field 'mTvChatTime'", TextView.class);
        target.mTvChatPayMsg = Utils.findRequiredViewAsType(source, R.id.tv_chat_pay_msg, "field 'mTvChatPayMsg'", TextView.class);
        target.mTvChatMsg = Utils.findRequiredViewAsType(source, R.id.tv_chat_msg, "field 'mTvChatMsg'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_chat_cancel, "field 'mBtnChatCancel' and method 'onViewClicked'");
        target.mBtnChatCancel = Utils.castView(view, R.id.btn_chat_cancel, "field 'mBtnChatCancel'", Button.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_chat_loodspeaker, "field 'mBtnChatLoodspeaker' and method 'onViewClicked'");
        target.mBtnChatLoodspeaker = Utils.castView(view, R.id.btn_chat_loodspeaker, "field 'mBtnChatLoodspeaker'", Button.class);
        speakerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mRippleLayout = Utils.findRequiredViewAsType(source, R.id.ripple_layout, "field 'mRippleLayout'", CircleRippleLayout.class);
        // Fragment code that null-checks mGevGift relies on this field becoming null in unbind.
        target.mGevGift = Utils.findRequiredViewAsType(source, R.id.gev_gift, "field 'mGevGift'", GJEffectView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VoiceChatingFragment target = this.target;
        // A second unbind throws instead of working on fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvChatName = null;
        target.mCpviewFreeTime = null;
        target.mIvUserHeader = null;
        target.mIvChatFocus = null;
        target.mTvChatTime = null;
        target.mTvChatPayMsg = null;
        target.mTvChatMsg = null;
        target.mBtnChatCancel = null;
        target.mBtnChatLoodspeaker = null;
        target.mRippleLayout = null;
        // After this, releaseChat and the gift callback skip the effect view, because they check
        // it for null.
        target.mGevGift = null;

        // Each stored view drops its listener, so a later tap cannot reach the fragment.
        chatHeaderView.setOnClickListener(null);
        chatHeaderView = null;
        focusView.setOnClickListener(null);
        focusView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
        speakerView.setOnClickListener(null);
        speakerView = null;
    }
}
