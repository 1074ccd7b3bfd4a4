/*
 * Lets the user take or pick an avatar photo, shows it and hands its path to
 * SettingsPresenter.saveSetting, or skip the step. Upload opens an action sheet, and each choice
 * first asks for runtime permissions through AndPermission before starting ImagePickerHelper.
 * Results come back in onActivityResult: two branches pass an image Uri to
 * ImagePickerHelper.cropImage, and a third reads image_path, displays it and saves it. The
 * presenter, set through onResult, calls back to show or dismiss the progress dialog, to report an
 * error or to finish the activity.
 */
package com.lormedex.feizao.social.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.common.ImagePickerHelper;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.TimeFormatter;
import com.lormedex.feizao.social.contract.SettingsContract;
import com.lormedex.feizao.ui.ActionSheetDialog;
import com.lormedex.feizao.ui.ConfirmDialog;
import com.lormedex.feizao.ui.widget.CornerImageView;
import com.gj.basemodule.image.ImageLoader;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;

/**
 * 上传头像
 */
public class SocialGuideUploadAvatarFragment extends BaseMvpFragment implements SettingsContract.SettingsView {

    @BindView(R.id.iv_avatar)
    CornerImageView mIvAvatar;
    @BindView(R.id.btn_commit)
    TextView mTvCommit;
    @BindView(R.id.tv_upload_hint)
    TextView mTvUploadHint;
    @BindView(R.id.tv_network_error)
    TextView mTvNetworkError;

    /**
     * Path read from the image_path extra; set only in onActivityResult.
     */
    private String avatarPath;
    private boolean isMale;

    private SettingsContract.SettingsPresenter presenter;
    /**
     * Set when a camera capture starts; onActivityResult checks it before cropping the captured
     * photo.
     */
    private File cameraImageFile;
    /**
     * Created lazily by hideLoading and reused after that.
     */
    private AlertDialog progressDialog;

    public static SocialGuideUploadAvatarFragment newInstance() {
        return new SocialGuideUploadAvatarFragment();
    }

    @Override
    public void onResult(SettingsContract.SettingsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_social_guide_upload_avatar;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // Any sex value other than 1 gets the icon_jiaoy_woman placeholder.
        isMale = UserInfoConfig.getInstance().sex == 1;
        mIvAvatar.setImageResource(isMale ? R.drawable.icon_jiaoy_man : R.drawable.icon_jiaoy_woman);

        // Records the current time each time the views are set up.
        UserInfoConfig.getInstance().updateLastEnterUploadAvatarTime(TimeFormatter.getCurrentTime());
    }

    @OnClick(R.id.tv_skip)
    public void onClickSkip() {
        // Finishes with RESULT_OK but no intent, unlike showLoading, so a caller can tell a skip
        // from an upload by extra_upload_success.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @OnClick(R.id.btn_commit)
    public void onClickUpload() {
        showAvatarSourceDialog();
    }

    private void showAvatarSourceDialog() {
        // Sheet items in order: camera capture, then gallery selection; back or a touch outside
        // dismisses the sheet.
        new ActionSheetDialog(activity).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.system_camera), ActionSheetDialog.SheetItemColor.BLACK,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                pickFromCamera();
                            }
                        })
                .addSheetItem(getString(R.string.system_gallery_select), ActionSheetDialog.SheetItemColor.BLACK,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                pickFromGallery();
                            }
                        }).show();
    }

    private void pickFromGallery() {
        // The rationale callback resumes the request at once, so no explanation comes before the
        // system prompt; a denial shows the storage message.
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted(permissions -> ImagePickerHelper.pickImage(activity))
                .onDenied(permissions -> showStoragePermissionDenied())
                .rationale((context, permissions, executor) -> executor.execute())
                .start();
    }

    private void pickFromCamera() {
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                .onGranted(permissions -> {
                    // Capture starts only when camera, read storage and write storage are all in
                    // the granted list; if any is absent, nothing happens and cameraImageFile
                    // keeps its old value.
                    if(permissions.contains("android.permission.CAMERA")&&permissions.contains("android.permission.READ_EXTERNAL_STORAGE")&&permissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")){
                        cameraImageFile = ImagePickerHelper.capturePhoto(activity);
                    }

                })
                .onDenied(permissions -> {
                    // A denied camera permission takes priority; for example, camera granted but
                    // storage denied shows the storage message.
                    if (permissions.contains("android.permission.CAMERA")) {
                        showCameraPermissionDenied();
                    } else {
                        showStoragePermissionDenied();
                    }
                })
                .rationale((context, permissions, executor) -> executor.execute())
                .start();
    }

    private void showCameraPermissionDenied() {
        new ConfirmDialog.Builder(activity)
                .setMessage(R.string.request_camera_permission_for_avatar)
                .setCancelable(true)
                .build().show();
    }

    private void showStoragePermissionDenied() {
        new ConfirmDialog.Builder(activity)
                .setMessage(R.string.no_storage_permission_for_upload)
                .setCancelable(true)
                .build().show();
    }

    @Override
    public boolean isEnabled() {
        return isAdded();
    }

    @Override
    public void showLoading() {
        // Finishes the host with RESULT_OK and extra_upload_success set to true.
        Intent intent = new Intent();
        intent.putExtra("extra_upload_success", true);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    @Override
    public void showSetting(String msg) {
        mTvNetworkError.setVisibility(View.VISIBLE);
        mTvNetworkError.setText(msg);
    }

    @Override
    public void setSwitch(boolean on) {
        // Turning this off disables the commit view but leaves mTvUploadHint as it is; only
        // turning it on hides the hint.
        mTvCommit.setEnabled(on);
        if (on) {
            mTvUploadHint.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Crops the Uri in data whenever data is present; resultCode is not checked in this
            // branch.
            case 4113:
                if (data != null) {
                    Uri imageUri = data.getData();
                    ImagePickerHelper.cropImage(activity, imageUri);
                }
                break;
            case 4129:
                // Crops the file from the last capture only when resultCode is RESULT_OK and a
                // capture has been started.
                if (cameraImageFile != null && resultCode == Activity.RESULT_OK) {
                    Uri imageUri = Uri.fromFile(cameraImageFile);
                    if (imageUri != null) {
                        ImagePickerHelper.cropImage(activity, imageUri);
                    }
                }
                break;
            case 4128:
                // The path is loaded into mIvAvatar before saving, so the avatar shows before the
                // presenter answers.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    avatarPath = data.getStringExtra("image_path");

                    ImageLoader.getInstance().loadImage(activity, mIvAvatar, avatarPath);
                    presenter.saveSetting(avatarPath);

                }
                break;
        }
    }

    @Override
    public void hideLoading() {
        // Repeated calls reuse the one dialog and only show it again.
        if (progressDialog == null) {
            progressDialog = Utils.showProgress(activity);
        }
        progressDialog.show();
    }

    @Override
    public void showDialog() {
        // Does nothing if hideLoading has not yet created the dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }


}
