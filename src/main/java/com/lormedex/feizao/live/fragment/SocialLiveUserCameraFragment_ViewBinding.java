/*
 * Connects the camera fragment's video field to the R.id.video_anchors view in the given tree and
 * clears it again on unbind. Each binding can be unbound once; a second unbind throws.
 */
package com.lormedex.feizao.live.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lormedex.feizao.R;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class SocialLiveUserCameraFragment_ViewBinding implements Unbinder {
    private SocialLiveUserCameraFragment target;

    @UiThread
    public SocialLiveUserCameraFragment_ViewBinding(SocialLiveUserCameraFragment target, View source) {
        this.target = target;

        // Utils.findRequiredViewAsType throws if the id is missing or the view is not a
        // TXCloudVideoView, so a layout mismatch fails at bind time.
        target.mAnchorVideoView = Utils.findRequiredViewAsType(source, R.id.video_anchors, "field 'mAnchorVideoView'", TXCloudVideoView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SocialLiveUserCameraFragment target = this.target;
        // target is nulled below, so a repeated unbind lands here and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mAnchorVideoView = null;
    }
}
