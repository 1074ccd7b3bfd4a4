/*
 * Viewer-side group fragment for audio rooms. It reuses the social live group screen with the
 * video features switched off: the link area is hidden, and the camera, beauty, link and guide
 * hooks do nothing. It supplies audio versions of the camera-info and room-info fragments.
 * Choosing a seat first asks for microphone permission, and the position reaches the presenter
 * only once that permission is granted. Entering an anchor room turns off the live socket pool
 * before the anchors screen opens.
 */
package com.lormedex.feizao.live.fragment;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lormedex.feizao.R;
import com.lormedex.feizao.live.activity.SocialLiveAudioAnchorsActivity;
import com.lormedex.feizao.live.activity.SocialLiveAudioUserActivity;
import com.lormedex.feizao.live.contract.LiveSelectionContract;
import com.lormedex.feizao.live.presenter.SocialLiveAudioUserGroupPresenter;
import com.lormedex.feizao.ui.ConfirmDialog;
import com.lormedex.feizao.websocket.live.LiveSocketPool;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

import tv.zenlemex.core.util.AppUtils;

/**
 * 声音直播观众端组件样式
 */
public class SocialLiveAudioUserGroupFragment extends SocialLiveUserGroupFragment implements LiveSelectionContract
        .SelectionController {

    private SocialLiveAudioUserGroupPresenter presenter5;

    public static SocialLiveAudioUserGroupFragment newInstance(Bundle args) {
        SocialLiveAudioUserGroupFragment fragment = new SocialLiveAudioUserGroupFragment();
        // Copies the given bundle into a new one, so this fragment's arguments are a separate
        // Bundle object from the caller's.
        fragment.setArguments(new Bundle(args));
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_social_live_audio_user_group;
    }

    @Override
    protected void initPresenter() {
        // Passed to setPresenter for the base class and also kept as presenter5, the typed
        // reference that deselectItem needs.
        SocialLiveAudioUserGroupPresenter presenter1 = new SocialLiveAudioUserGroupPresenter(this, this.rid, true);
        setPresenter(presenter1);
        presenter5 = presenter1;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // 隐藏连麦区域
        mIWantLinkContainer.setVisibility(View.GONE);
    }

    @Override
    public void requestCameraPermission() {
    }

    @Override
    public void showBeautySheet() {

    }

    @Override
    public void showWantLink() {
        // do nothing
    }

    @Override
    public void showPlayGuide() {
        // do nothing
    }

    @Override
    protected Fragment createCameraInfoFragment(String rid) {
        return SocialLiveAudioInfoFragment.newInstance(rid, false, true);
    }

    @Override
    protected Fragment createRoomInfoFragment(String rid, String lastRid2, int socialType2) {
        // Viewer settings: no timer, not host and user actions shown, plus the previous room and
        // its type for the go-back button.
        return SocialLiveAudioRoomInfoFragment.newInstance(rid, false, false,
                true, lastRid2, socialType2);
    }

    @Override
    public void enterAnchorRoom(final int position) {
        // The socket pool is disabled and the audio layer refreshed before the anchors screen
        // starts; the cast requires the host activity to be a SocialLiveAudioUserActivity, or a
        // ClassCastException is thrown.
        LiveSocketPool.getInstance().setEnabled(false);
        ((SocialLiveAudioUserActivity) activity).refreshAudioLayer();
        SocialLiveAudioAnchorsActivity.startAudio(activity, rid, position, false, false);
    }

    @Override
    public void deselectItem(int position) {
        // RECORD_AUDIO is requested on every call. The rationale step asks again at once without
        // showing an explanation, and a denial only shows an information dialog.
        AndPermission.with(this)
                .runtime()
                .permission(Manifest.permission.RECORD_AUDIO)
                .onGranted((List<String> permissions) -> {
                    // 权限申请成功回调
                    presenter5.onSelectionChanged(position);
                })
                .onDenied(permissions -> {
                    // 权限申请失败回调
                    showPermissionDialog();
                })
                .rationale((context, permissions, executor) -> {
                    //提示再次申请权限
                    executor.execute();
                })
                .start();
    }

    @Override
    public void selectItem(int position) {
        AppUtils.showToastRes(position);
    }

    private void showPermissionDialog() {
        new ConfirmDialog.Builder(activity)
                .setMessage(R.string.social_audio_live_need_audio_permission)
                .setCancelable(true)
                .build()
                .show();
    }
}
