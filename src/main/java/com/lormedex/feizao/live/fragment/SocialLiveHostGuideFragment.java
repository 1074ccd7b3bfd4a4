/*
 * Steps the host through a queue of guide images: each tap on the helper view hides the image on
 * screen and shows the next one, and the tap on the last image or a tap on the close view calls
 * the OnFinishListener. initViews builds the queue that the click handler from initListeners
 * consumes, so the views must exist before any tap. Hiding or removing the fragment is left to
 * whoever receives onFinish.
 */
package com.lormedex.feizao.live.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragment;

import java.util.LinkedList;

/**
 * 主播引导页
 */
public class SocialLiveHostGuideFragment extends BaseFragment {

    public static SocialLiveHostGuideFragment newInstance() {
        SocialLiveHostGuideFragment fragment = new SocialLiveHostGuideFragment();
        return fragment;
    }

    private View clickHelperView;
    private View closeView;
    private OnFinishListener listener;

    /**
     * Head of the queue is always the image currently on screen.
     */
    private LinkedList<ImageView> guideViews;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_social_live_host_guide;
    }

    @Override
    protected void initMembers() {

    }

    @Override
    protected void initViews() {

        clickHelperView = rootView.findViewById(R.id.iv_click_helper);

        closeView = rootView.findViewById(R.id.rl_close);

        ImageView guideView2 = rootView.findViewById(R.id.iv_guide_2);
        ImageView guideView3 = rootView.findViewById(R.id.iv_guide_3);
        ImageView guideView4 = rootView.findViewById(R.id.iv_guide_4);
        ImageView guideView5 = rootView.findViewById(R.id.iv_guide_5);

        // Only the first guide is made visible here; the others keep their layout visibility until
        // reached.
        guideView2.setVisibility(View.VISIBLE);
        // 导航位置列表
        guideViews = new LinkedList<>();
        guideViews.offer(guideView2);
        guideViews.offer(guideView3);
        guideViews.offer(guideView4);
        guideViews.offer(guideView5);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the ImageView references held by the queue when the fragment is destroyed.
        guideViews.clear();
    }

    @Override
    protected void initListeners() {
        clickHelperView.setOnClickListener(v -> {
            // With four images, three taps advance 2 to 3, 3 to 4 and 4 to 5; the fourth tap finds
            // one left and calls onFinish instead of emptying the queue, so the last image stays.
            if (guideViews.size() == 1) {
                // Without a listener, the final tap and the close tap do nothing.
                if (listener != null) {
                    listener.onFinish();
                }
            } else {
                // poll removes and hides the current head; peek then reads the new head without
                // removing it.
                ImageView hideView = guideViews.poll();
                if (hideView != null) {
                    hideView.setVisibility(View.GONE);
                }
                ImageView showView = guideViews.peek();
                if (showView != null) {
                    showView.setVisibility(View.VISIBLE);
                }
            }
        });

        closeView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFinish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    /**
     * 完成
     */
    public interface OnFinishListener {
        void onFinish();
    }
}
