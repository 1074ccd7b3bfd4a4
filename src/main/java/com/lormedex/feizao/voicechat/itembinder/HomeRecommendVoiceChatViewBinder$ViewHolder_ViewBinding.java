package com.lormedex.feizao.voicechat.itembinder;

import android.support.annotation.ar;
import android.support.annotation.i;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.d;

import com.lormedex.feizao.R;

/**
 * Looks up the holder's three views by id. a() clears them again.
 */
public class HomeRecommendVoiceChatViewBinder$ViewHolder_ViewBinding implements Unbinder {
    private HomeRecommendVoiceChatViewBinder.ViewHolder target;

    @ar
    public HomeRecommendVoiceChatViewBinder$ViewHolder_ViewBinding(HomeRecommendVoiceChatViewBinder.ViewHolder target, View source) {
        this.target = target;

        target.ivAvatar = d.b(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvPrice = d.b(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
        target.btnVoiceCall = d.b(source, R.id.btn_call, "field 'btnVoiceCall'", Button.class);
    }

    @i
    @Override
    public void a() {
        HomeRecommendVoiceChatViewBinder.ViewHolder target = this.target;
        // a() works once. It nulls target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Drop the view references so the holder stops referencing the item views.
        target.ivAvatar = null;
        target.tvPrice = null;
        target.btnVoiceCall = null;
    }
}
