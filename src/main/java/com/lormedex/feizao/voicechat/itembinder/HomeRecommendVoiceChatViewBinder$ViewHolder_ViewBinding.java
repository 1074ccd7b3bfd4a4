/*
 * Connects the recommend-item ViewHolder's three fields to views in its inflated layout, through
 * ButterKnife's Unbinder contract. The constructor fills the fields and keeps the holder, and
 * unbind() releases both.
 */
package com.lormedex.feizao.voicechat.itembinder;

import android.support.annotation.UiThread;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

/**
 * Looks up the holder's three views by id. unbind() clears them again.
 */
public class HomeRecommendVoiceChatViewBinder$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder is kept so unbind() can reach its fields. unbind() sets it to null, and that null
     * marks the bindings as cleared.
     */
    private HomeRecommendVoiceChatViewBinder.ViewHolder target;

    @UiThread
    public HomeRecommendVoiceChatViewBinder$ViewHolder_ViewBinding(HomeRecommendVoiceChatViewBinder.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different class. The quoted field name goes into that error message.
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.btnVoiceCall = Utils.findRequiredViewAsType(source, R.id.btn_call, "field 'btnVoiceCall'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        HomeRecommendVoiceChatViewBinder.ViewHolder target = this.target;
        // unbind() works once. It nulls target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled through the local copy, because this.target is already null by
        // this point.
        target.ivAvatar = null;
        target.tvPrice = null;
        target.btnVoiceCall = null;
    }
}
