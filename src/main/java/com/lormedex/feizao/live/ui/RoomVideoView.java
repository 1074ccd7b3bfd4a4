/*
 * A camera layer for one seat in a live room. It inflates its layout into itself and keeps the
 * link container, position label, loading image and video texture. Callers use it to show a seat
 * number, to get the TextureView that video renders into, and to show a loading overlay with the
 * anchor's head picture or hide it again.
 */
package com.lormedex.feizao.live.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.live.model.SocialLiveAnchorCameraInfoBean;
import com.gj.basemodule.image.ImageLoader;

public class RoomVideoView extends FrameLayout {

    private ViewGroup linkContainer;
    private TextView positionView;
    private ImageView loadingView;
    private TextureView videoView;

    public RoomVideoView(@NonNull Context context) {
        this(context, null);
    }

    public RoomVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Passing true attaches the inflated children directly to this FrameLayout, which is why
        // the findViewById calls below can be made on this view.
        LayoutInflater.from(context).inflate(R.layout.item_social_live_camera_layer, this, true);
        linkContainer = (ViewGroup) findViewById(R.id.fl_link_container);
        positionView = (TextView) findViewById(R.id.tv_position);
        loadingView = (ImageView) findViewById(R.id.iv_loading);
        videoView = (TextureView) findViewById(R.id.video_view);

    }

    public void setData() {

    }

    public void setPosition(int position) {
        // Prefixing an empty string turns the int into text, because setText with a bare int would
        // be read as a string resource id.
        positionView.setText("" + position);
    }

    public TextureView getVideoView() {
        return videoView;
    }

    public void showLoading(SocialLiveAnchorCameraInfoBean bean) {
        loadingView.setVisibility(VISIBLE);
        // The bean must be non-null, since its headPic is read to load the picture into the
        // overlay.
        ImageLoader.getInstance().loadImage(getContext(), loadingView, bean.headPic);
    }

    public void hideLoading() {
        loadingView.setVisibility(GONE);
    }
}
