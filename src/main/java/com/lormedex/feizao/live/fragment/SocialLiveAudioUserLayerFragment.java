/*
 * Viewer-side background layer of an audio room; it shows a background image and a line with the
 * current anchor id. initData reads the room id and builds the status presenter, and initViews
 * finds the views and loads the background. The contract methods updateStatus and
 * showStatusMessage put the presenter's text on screen, while setPresenter and onResult replace
 * the stored presenter. closeRoom hides the status through that presenter and then finishes the
 * activity.
 */
package com.lormedex.feizao.live.fragment;

import android.arch.lifecycle.LifecycleOwner;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.lormedex.feizao.R;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.live.LiveBaseVideoFragment;
import com.lormedex.feizao.live.contract.LiveStatusContract;
import com.lormedex.feizao.live.presenter.SocialLiveAudioUserLayerPresenter;

import tv.zenlemex.core.util.AppUtils;

public class SocialLiveAudioUserLayerFragment extends LiveBaseVideoFragment implements LiveStatusContract
        .StatusPresenter {

    private TextView anchorIdText;

    private ImageView audioBgView;

    private String roomId;
    private LiveStatusContract.StatusView presenter;

    public static SocialLiveAudioUserLayerFragment newInstance(String rid) {
        SocialLiveAudioUserLayerFragment fragment = new SocialLiveAudioUserLayerFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_RID", rid);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void setPresenter(LiveStatusContract.StatusView presenter) {
        this.presenter = presenter;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void onResult(LiveStatusContract.StatusView data) {
        setPresenter(data);
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing EXTRA_RID becomes an empty string rather than null; getArguments itself must
        // be non-null, which newInstance ensures.
        roomId = getArguments().getString("EXTRA_RID", "");
        // closeRoom needs the presenter stored here, so it is set as soon as the room id is known.
        setPresenter(new SocialLiveAudioUserLayerPresenter(this, roomId, true));
    }

    @Override
    protected void initViews() {
        anchorIdText = rootView.findViewById(R.id.tv_anchor_id);
        audioBgView = rootView.findViewById(R.id.ivAudioBg);
        loadStatus();
    }

    @Override
    public void loadStatus() {
        // The URL comes from the shared user config, not from this room; the placeholder shows
        // while the image loads.
        String audioBgUrl = UserInfoConfig.getInstance().audioBg;
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.bg_live_duoren_voice);
        Glide.with(activity)
                .load(audioBgUrl)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@NonNull GlideException e, Object model, Target<Drawable> target,
                                                boolean
                                                        isFirstResource) {
                        // On failure the default image is set by hand and true is returned, which
                        // tells Glide the failure is handled, so Glide does not apply its own
                        // failure handling to the target.
                        audioBgView.setImageResource(R.drawable.bg_live_duoren_voice);
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // Returning false lets Glide put the loaded drawable into audioBgView as
                        // usual.
                        return false;
                    }
                }).into(audioBgView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_social_live_user_audio;
    }


    @Override
    public void updateStatus(String status) {
        // The status string is put into the live_current_uid format and shown as the anchor id
        // line.
        String currentUid = AppUtils.getFormattedString(R.string.live_current_uid, status);
        anchorIdText.setText(currentUid);
    }

    @Override
    public void showStatusMessage(String message) {
        AppUtils.showToast(message);
    }

    public void closeRoom(){
        presenter.setStatusVisible(false);
        activity.finish();
    }
}
