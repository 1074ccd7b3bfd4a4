/*
 * Binds the avatar image, search text and recycler view of the layout into fields of
 * LiveFragmentMenu6Theme, and routes clicks on the avatar and search views to its onViewClicked.
 * The two clicked views are kept here so unbind can detach their listeners. unbind must be called
 * at most once.
 */
package com.lormedex.feizao.theme.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class LiveFragmentMenu6Theme_ViewBinding implements Unbinder {
    private LiveFragmentMenu6Theme target;

    private View homeSearchView;
    private View homeAvatarView;

    @UiThread
    public LiveFragmentMenu6Theme_ViewBinding(final LiveFragmentMenu6Theme target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if the id is missing from the layout, so a
        // renamed or removed view fails at bind time.
        view = Utils.findRequiredView(source, R.id.iv_home_avatar_6, "field 'mIvHomeAvatar' and method 'onViewClicked'");
        target.mIvHomeAvatar = Utils.castView(view, R.id.iv_home_avatar_6, "field 'mIvHomeAvatar'", ImageView.class);
        homeAvatarView = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handed
        // off, so a double tap runs onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_home_search_6, "field 'mTvHomeSearch' and method 'onViewClicked'");
        target.mTvHomeSearch = Utils.castView(view, R.id.tv_home_search_6, "field 'mTvHomeSearch'", TextView.class);
        homeSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view_6, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveFragmentMenu6Theme target = this.target;
        // target is cleared first, so a second unbind fails here instead of reaching the view
        // fields that were already set to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvHomeAvatar = null;
        target.mTvHomeSearch = null;
        target.mRecyclerView = null;

        homeAvatarView.setOnClickListener(null);
        homeAvatarView = null;
        homeSearchView.setOnClickListener(null);
        homeSearchView = null;
    }
}
