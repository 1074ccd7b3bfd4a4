/*
 * Step-by-step host guide over the audio live room that reveals six guide images one at a time.
 * initViews shows the first image and queues all six in order. Each tap on the click helper hides
 * the image at the head of the queue and shows the next one. A tap while only the last image
 * remains, or a tap on the close view at any step, reports completion through the optional finish
 * listener.
 */
package com.lormedex.feizao.live.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragment;

import java.util.LinkedList;

public class SocialLiveAudioHostGuideFragment extends BaseFragment {

    public static SocialLiveAudioHostGuideFragment newInstance() {
        SocialLiveAudioHostGuideFragment fragment = new SocialLiveAudioHostGuideFragment();
        return fragment;
    }

    private View closeView;
    private View clickHelperView;
    private GuideFinishListener finishListener;
    /**
     * Queue of guide images whose head is the image currently visible; it is built in initViews
     * and emptied in onDestroy.
     */
    private LinkedList<ImageView> guideImages;
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_social_audio_live_host_guide;
    }

    @Override
    protected void initMembers() {

    }

    @Override
    protected void initViews() {
        clickHelperView = rootView.findViewById(R.id.iv_click_helper);
        closeView = rootView.findViewById(R.id.rl_close);
        ImageView imageView1 = (ImageView) rootView.findViewById(R.id.iv_guide_1);
        ImageView imageView2 = (ImageView) rootView.findViewById(R.id.iv_guide_2);
        ImageView imageView3 = (ImageView) rootView.findViewById(R.id.iv_guide_3);
        ImageView imageView4 = (ImageView) rootView.findViewById(R.id.iv_guide_4);
        ImageView imageView5 = (ImageView) rootView.findViewById(R.id.iv_guide_5);
        ImageView imageView6 = (ImageView) rootView.findViewById(R.id.iv_guide_6);

        // Only the first image is made visible here; the others keep their layout visibility until
        // they reach the head of the queue.
        imageView1.setVisibility(View.VISIBLE);
        guideImages = new LinkedList<>();
        guideImages.offer(imageView1);
        guideImages.offer(imageView2);
        guideImages.offer(imageView3);
        guideImages.offer(imageView4);
        guideImages.offer(imageView5);
        guideImages.offer(imageView6);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        guideImages.clear();
    }

    @Override
    protected void initListeners() {
        clickHelperView.setOnClickListener(v -> {
            // Example: six images are queued, and five taps each poll one off, leaving the sixth
            // visible with size 1; the sixth tap calls onFinish and leaves the queue and image as
            // they are, so later taps call onFinish again.
            if (guideImages.size() == 1) {
                if (finishListener != null) {
                    // The listener is optional; with none set, the tap on the last image does
                    // nothing.
                    finishListener.onFinish();
                }
                return;
            }
            ImageView current = guideImages.poll();
            if (current != null) {
                current.setVisibility(View.GONE);
            }
            ImageView next = guideImages.peek();
            if (next != null) {
                next.setVisibility(View.VISIBLE);
            }
        });
        // Closing skips the remaining steps and reports completion the same way as finishing the
        // last image.
        closeView.setOnClickListener(v -> {
            if (finishListener != null) {
                finishListener.onFinish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    public void setOnFinishListener(GuideFinishListener listener) {
        finishListener = listener;
    }

    public interface GuideFinishListener {
        void onFinish();
    }
}
