/*
 * Binds views from the activity's layout into the fields of MsgSettingsActivity and releases them
 * again. One of the two constructors must run first: it looks up each view by id, casts it to the
 * expected type and stores it in the matching target field. unbind() then clears the same fields
 * and the stored target, and it may run only once per binding.
 */
package com.lormedex.feizao.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.xiaolajiaozb.tv.R;

/**
 * ButterKnife's Utils.findRequiredViewAsType fails with an exception when an id is missing or the
 * view has the wrong type, so every view listed here must exist in the layout being bound.
 */
public class MsgSettingsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null only between construction and unbind(); unbind uses it to detect a second call.
     */
    private MsgSettingsActivity target;

    @UiThread
    public MsgSettingsActivity_ViewBinding(MsgSettingsActivity target) {
        // Uses the window's decor view as the lookup root, so any view in the whole window can be
        // found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MsgSettingsActivity_ViewBinding(MsgSettingsActivity target, View source) {
        // Stored before the lookups so that unbind() can later reach the same activity.
        this.target = target;

        target.mTopLeftImage = Utils.findRequiredViewAsType(source, R.id.ivLeftImage, "field 'mTopLeftImage'", ImageView.class);
        target.mRlBack = Utils.findRequiredViewAsType(source, R.id.rlBack, "field 'mRlBack'", RelativeLayout.class);
        // This id comes from a different R class than the surrounding ids, so the view's layout
        // must declare an id with that resource value.
        target.mTvTitle = Utils.findRequiredViewAsType(source, com.sobot.chat.R.id.tvTitle, "field 'mTvTitle'", TextView.class);
        target.mTopRightImage = Utils.findRequiredViewAsType(source, R.id.ivRightImage, "field 'mTopRightImage'", ImageView.class);
        target.mTopRight = Utils.findRequiredViewAsType(source, R.id.rlRightImage, "field 'mTopRight'", RelativeLayout.class);
        target.mTopRightText = Utils.findRequiredViewAsType(source, R.id.tvRightText, "field 'mTopRightText'", TextView.class);
        target.mTopRightTextBg = Utils.findRequiredViewAsType(source, R.id.rlRightText, "field 'mTopRightTextBg'", RelativeLayout.class);
        // From here on the ids are taken from the app's own R class rather than the shared one
        // used above.
        target.mSwitchPk = Utils.findRequiredViewAsType(source, com.lormedex.feizao.R.id.switch_pk, "field 'mSwitchPk'", SwitchCompat.class);
        target.mRlSwitchPk = Utils.findRequiredViewAsType(source, com.lormedex.feizao.R.id.rl_switch_pk, "field 'mRlSwitchPk'", RelativeLayout.class);
        target.mGroupPk = Utils.findRequiredViewAsType(source, com.lormedex.feizao.R.id.group_pk, "field 'mGroupPk'", RelativeLayout.class);
        target.mSwitchRank = Utils.findRequiredViewAsType(source, com.lormedex.feizao.R.id.switch_rank, "field 'mSwitchRank'", SwitchCompat.class);
        target.mRlSwitchRank = Utils.findRequiredViewAsType(source, com.lormedex.feizao.R.id.rl_switch_rank, "field 'mRlSwitchRank'", RelativeLayout.class);
        target.mGroupRank = Utils.findRequiredViewAsType(source, com.lormedex.feizao.R.id.group_rank, "field 'mGroupRank'", RelativeLayout.class);
        target.mSwitchHide = Utils.findRequiredViewAsType(source, com.lormedex.feizao.R.id.switch_hide, "field 'mSwitchHide'", SwitchCompat.class);
        target.mRlSwitchHide = Utils.findRequiredViewAsType(source, com.lormedex.feizao.R.id.rl_switch_hide, "field 'mRlSwitchHide'", RelativeLayout.class);
        target.mSwitchNotification = Utils.findRequiredViewAsType(source, com.lormedex.feizao.R.id.switch_notification, "field 'mSwitchNotification'", SwitchCompat.class);
        target.mEditDataLlName = Utils.findRequiredViewAsType(source, com.lormedex.feizao.R.id.edit_data_ll_name, "field 'mEditDataLlName'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgSettingsActivity target = this.target;
        // Calling unbind() twice throws here, because the first call has already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields so that any later unbind() call fails at the
        // guard above.
        this.target = null;

        // Clears each bound field so the activity stops holding the views after unbinding.
        target.mTopLeftImage = null;
        target.mRlBack = null;
        target.mTvTitle = null;
        target.mTopRightImage = null;
        target.mTopRight = null;
        target.mTopRightText = null;
        target.mTopRightTextBg = null;
        target.mSwitchPk = null;
        target.mRlSwitchPk = null;
        target.mGroupPk = null;
        target.mSwitchRank = null;
        target.mRlSwitchRank = null;
        target.mGroupRank = null;
        target.mSwitchHide = null;
        target.mRlSwitchHide = null;
        target.mSwitchNotification = null;
        target.mEditDataLlName = null;
    }
}
