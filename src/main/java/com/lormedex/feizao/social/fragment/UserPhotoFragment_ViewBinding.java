/*
 * Binds the single RecyclerView of a UserPhotoFragment on construction and nulls it again in
 * unbind.
 */
package com.lormedex.feizao.social.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;

public class UserPhotoFragment_ViewBinding implements Unbinder {
    private UserPhotoFragment target;

    @UiThread
    public UserPhotoFragment_ViewBinding(UserPhotoFragment target, View source) {
        this.target = target;

        // Throws IllegalStateException if source has no recycler_view or it is not a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Nulling this.target first makes a second unbind throw instead of running twice.
        UserPhotoFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
    }
}
