/*
 * Wires the layout to HomeVoiceChatFragment with ButterKnife. The constructor looks up eleven
 * views for fragment fields and nine click targets. Each click target is stored here and given a
 * listener that calls the matching fragment handler. unbind nulls the fields, detaches every
 * listener and releases the fragment. It may run only once, and a second call throws. Any id
 * missing from the inflated layout makes the constructor throw while binding.
 */
package com.lormedex.feizao.voicechat.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.Group;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;
import com.lormedex.feizao.voicechat.view.CircleRippleLayout;
import com.gj.effect.GJEffectView;

public class HomeVoiceChatFragment_ViewBinding implements Unbinder {
    private HomeVoiceChatFragment target;

    /**
     * One field per click target, nine in all, kept so unbind can detach each listener. The
     * numeric names are opaque identifiers.
     */
    private View view2131755815;
    private View view2131755810;
    private View view2131755818;
    private View view2131755814;
    private View view2131755813;
    private View view2131755806;
    private View view2131755820;
    private View view2131755821;
    private View view2131755822;

    @UiThread
    public HomeVoiceChatFragment_ViewBinding(final HomeVoiceChatFragment target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mIvUnReadRecord = Utils.findRequiredViewAsType(source, R.id.unread_record, "field 'mIvUnReadRecord'", ImageView.class);
        target.mTvPersonCount = Utils.findRequiredViewAsType(source, R.id.tv_person_count, "field 'mTvPersonCount'", TextView.class);
        target.mAcceptSwitch = Utils.findRequiredViewAsType(source, R.id.btn_accept_switch, "field 'mAcceptSwitch'", SwitchCompat.class);
        target.mTvAcceptSwitchHint = Utils.findRequiredViewAsType(source, R.id.tv_accept_switch_hint, "field 'mTvAcceptSwitchHint'", TextView.class);
        // tv_charge is both a field and a click target, so a single lookup serves both: it is cast
        // for mTvCharge and then given the onSetChatFeeClick listener.
        view = Utils.findRequiredView(source, R.id.tv_charge, "field 'mTvCharge' and method 'onSetChatFeeClick'");
        target.mTvCharge = Utils.castView(view, R.id.tv_charge, "field 'mTvCharge'", TextView.class);
        view2131755815 = view;
        // The debouncing listeners share one enabled flag, so a tap on any bound view blocks other
        // taps until the flag is reset.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSetChatFeeClick();
            }
        });
        target.mGroup = Utils.findRequiredViewAsType(source, R.id.group, "field 'mGroup'", Group.class);
        target.mIvBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'mIvBg'", ImageView.class);
        // mRippleLayout and mEffectView are bound as fields only and get no click handling.
        target.mRippleLayout = Utils.findRequiredViewAsType(source, R.id.ripple_layout, "field 'mRippleLayout'", CircleRippleLayout.class);
        target.mEffectView = Utils.findRequiredViewAsType(source, R.id.effect_view, "field 'mEffectView'", GJEffectView.class);
        target.mGroupMakeMoney = Utils.findRequiredViewAsType(source, R.id.group_make_money, "field 'mGroupMakeMoney'", Group.class);
        // container_switch is bound for clicks only. The SwitchCompat inside it is read through
        // mAcceptSwitch and is changed only by the fragment.
        view = Utils.findRequiredView(source, R.id.container_switch, "method 'onClickAcceptSwitch'");
        view2131755810 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickAcceptSwitch();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_match, "method 'onClickOneButtonToMatch'");
        view2131755818 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickOneButtonToMatch();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_record, "method 'onChatRecordClick'");
        view2131755814 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChatRecordClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_help, "method 'onChatHelpClick'");
        view2131755813 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onChatHelpClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_more, "method 'onMoreRecommendClick'");
        view2131755806 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onMoreRecommendClick();
            }
        });
        // bg_right, iv_make_money and tv_make_money each get a separate listener and stored view,
        // even though all three call onClickMakeMoney.
        view = Utils.findRequiredView(source, R.id.bg_right, "method 'onClickMakeMoney'");
        view2131755820 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMakeMoney();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_make_money, "method 'onClickMakeMoney'");
        view2131755821 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMakeMoney();
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_make_money, "method 'onClickMakeMoney'");
        view2131755822 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickMakeMoney();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // target is cleared first, so a repeated unbind reaches the null check and throws instead
        // of clearing again.
        HomeVoiceChatFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // All eleven view fields are nulled so the fragment does not keep views after its view is
        // destroyed.
        target.mRecyclerView = null;
        target.mIvUnReadRecord = null;
        target.mTvPersonCount = null;
        target.mAcceptSwitch = null;
        target.mTvAcceptSwitchHint = null;
        target.mTvCharge = null;
        target.mGroup = null;
        target.mIvBg = null;
        target.mRippleLayout = null;
        target.mEffectView = null;
        target.mGroupMakeMoney = null;

        // Every listener captures target, so each of the nine is removed before its view reference
        // is dropped.
        view2131755815.setOnClickListener(null);
        view2131755815 = null;
        view2131755810.setOnClickListener(null);
        view2131755810 = null;
        view2131755818.setOnClickListener(null);
        view2131755818 = null;
        view2131755814.setOnClickListener(null);
        view2131755814 = null;
        view2131755813.setOnClickListener(null);
        view2131755813 = null;
        view2131755806.setOnClickListener(null);
        view2131755806 = null;
        view2131755820.setOnClickListener(null);
        view2131755820 = null;
        view2131755821.setOnClickListener(null);
        view2131755821 = null;
        view2131755822.setOnClickListener(null);
        view2131755822 = null;
    }
}
