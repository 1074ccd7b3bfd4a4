/*
 * Binds and releases the banner view of a BannerViewBinder.ViewHolder. The constructor finds the
 * view with id banner_view under the item root and stores it in the holder's bannerView field, and
 * unbind clears both links.
 */
package com.lormedex.feizao.home.itembinder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;
import com.lormedex.feizao.ui.widget.banner.BannerView;

public class BannerViewBinder$ViewHolder_ViewBinding implements Unbinder {

    private BannerViewBinder.ViewHolder holder;

    @UiThread
    public BannerViewBinder$ViewHolder_ViewBinding(BannerViewBinder.ViewHolder holder, View view) {
        this.holder = holder;
        holder.bannerView = Utils.findRequiredViewAsType(view, R.id.banner_view, "field 'bannerView'", BannerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BannerViewBinder.ViewHolder target = this.holder;
        // A second unbind finds the holder already nulled and throws, so each binding can be
        // released only once.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.holder = null;
            target.bannerView = null;
        }
    }

}
