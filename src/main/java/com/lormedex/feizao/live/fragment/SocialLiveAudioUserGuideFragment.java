/*
 * Shows a sequence of guide images, one tap at a time, and tells a listener when the user leaves.
 * The four images sit in a queue, and the head of the queue is the one visible. Each tap on the
 * helper view hides the head and shows the next image. A tap while only one image remains, or any
 * tap on the close area, calls the listener.
 */
package com.lormedex.feizao.live.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragment;

import java.util.LinkedList;

/**
 * 声音直播观众端引导页
 */
public class SocialLiveAudioUserGuideFragment extends BaseFragment {

    private LinkedList<ImageView> guideViews;
    private View clickHelperView;
    private View closeLayout;

    private OnCloseListener closeListener;

    public static SocialLiveAudioUserGuideFragment newInstance() {
        return new SocialLiveAudioUserGuideFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_social_audio_live_user_guide;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void initViews() {
        clickHelperView = rootView.findViewById(R.id.iv_click_helper);
        closeLayout = rootView.findViewById(R.id.rl_close);
        ImageView view1 = rootView.findViewById(R.id.iv_guide_1);
        ImageView view2 = rootView.findViewById(R.id.iv_guide_2);
        ImageView view3 = rootView.findViewById(R.id.iv_guide_3);
        ImageView view4 = rootView.findViewById(R.id.iv_guide_4);
        view1.setVisibility(View.VISIBLE);
        // Queue order is display order; only the first image is made visible here.
        guideViews = new LinkedList<>();
        guideViews.offer(view1);
        guideViews.offer(view2);
        guideViews.offer(view3);
        guideViews.offer(view4);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        guideViews.clear();
    }

    @Override
    protected void initListeners() {
        clickHelperView.setOnClickListener(view -> {
            // Trace with four images: taps one to three each poll one image, leaving view 4 alone
            // in the queue, so the fourth tap closes. With no listener set, that tap does nothing.
            if (guideViews.size() == 1) {
                if (closeListener != null) {
                    closeListener.onClose();
                }
            } else {
                ImageView imageView = guideViews.poll();
                if (imageView != null) {
                    imageView.setVisibility(View.GONE);
                }
                imageView = guideViews.peek();
                if (imageView != null) {
                    imageView.setVisibility(View.VISIBLE);
                }
            }
        });
        closeLayout.setOnClickListener(view -> {
            if (closeListener != null) {
                closeListener.onClose();
            }
        });
    }

    public interface OnCloseListener {
        void onClose();
    }

    /**
     * Can be set at any time before a close tap; with a null listener, both close paths do
     * nothing.
     */
    public void setOnCloseListener(OnCloseListener onCloseListener) {
        this.closeListener = onCloseListener;
    }
}
