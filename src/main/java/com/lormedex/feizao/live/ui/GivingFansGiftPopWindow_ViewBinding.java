/*
 * Binds GivingFansGiftPopWindow's images, label and cancel button under the popup's content view,
 * and sends cancel clicks to onViewClicked through a debouncing listener; unbind undoes both.
 * There is only a two-argument constructor, which matches the ButterKnife.bind(this, contentView)
 * call in the popup.
 */
package com.lormedex.feizao.live.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xiaolajiaozb.tv.R;

public class GivingFansGiftPopWindow_ViewBinding implements Unbinder {
    private GivingFansGiftPopWindow target;

    /**
     * Held so unbind can remove the listener after the target's button field is cleared.
     */
    private View cancelView;

    @UiThread
    public GivingFansGiftPopWindow_ViewBinding(final GivingFansGiftPopWindow target, View source) {
        this.target = target;

        View view;
        // Each lookup throws with the quoted field description if the id is missing or the view
        // type differs.
        target.mIvFansMedal = Utils.findRequiredViewAsType(source, R.id.ivFansMedal, "field 'mIvFansMedal'", ImageView.class);
        target.mIvFansGift = Utils.findRequiredViewAsType(source, com.lormedex.feizao.R.id.iv_fans_gift, "field 'mIvFansGift'", ImageView.class);
        target.mTvFansGiftName = Utils.findRequiredViewAsType(source, com.lormedex.feizao.R.id.tv_fans_gift_name, "field 'mTvFansGiftName'", TextView.class);
        view = Utils.findRequiredView(source, com.lormedex.feizao.R.id.btn_cancel, "field 'mBtnCancel' and method 'onViewClicked'");
        target.mBtnCancel = Utils.castView(view, com.lormedex.feizao.R.id.btn_cancel, "field 'mBtnCancel'", Button.class);
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GivingFansGiftPopWindow target = this.target;
        // Guards against a second unbind; target is cleared right after.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvFansMedal = null;
        target.mIvFansGift = null;
        target.mTvFansGiftName = null;
        target.mBtnCancel = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
