/*
 * Shows and edits the logged-in user's profile: avatar, nickname, gender, birthday with its zodiac
 * sign, bio, ideal type, a photo album preview and two tag groups. Values are read once from the
 * UserInfoConfig singleton during setup. Each click then opens either a dialog or an edit screen
 * through the host activity's startActivityForResult, and onActivityResult or the presenter
 * callbacks write the new values back into the fields and views. Saves go through the presenter's
 * saveProfile, which always receives the cached nickname, sex, signature and birthday, so every
 * save resends the whole basic profile; onProfileSaved then copies those fields into
 * UserInfoConfig. The presenter must be injected through onResult before initViews runs, because
 * loadUserInfo calls it.
 */
package com.lormedex.feizao.social.fragment;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.base.BaseMvpFragment;
import com.lormedex.feizao.common.ApiConfig;
import com.lormedex.feizao.common.ImagePickerHelper;
import com.lormedex.feizao.common.Utils;
import com.lormedex.feizao.config.AppLocalConfig;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.library.util.BitmapUtils;
import com.lormedex.feizao.library.util.DatePickerHelper;
import com.lormedex.feizao.library.util.DateUtil;
import com.lormedex.feizao.library.util.LogUtil;
import com.lormedex.feizao.model.AlbumBean;
import com.lormedex.feizao.social.activity.EditIdealTypeActivity;
import com.lormedex.feizao.social.activity.EditUserTagsActivity;
import com.lormedex.feizao.social.contract.ProfileEditContract;
import com.lormedex.feizao.social.itemviewbinder.UserGalleryPreviewViewBinder;
import com.lormedex.feizao.social.model.Tag;
import com.lormedex.feizao.ui.ActionSheetDialog;
import com.lormedex.feizao.ui.ConfirmDialog;
import com.lormedex.feizao.ui.widget.recyclerview.LinearEdgeDecoration;
import com.lormedex.feizao.user.act.EditAlbumActivity;
import com.lormedex.feizao.user.act.EditBioActivity;
import com.lormedex.feizao.user.act.EditNicknameActivity;
import com.gj.basemodule.image.ImageLoader;
import com.gj.rong.RongCloudDelegate;
import com.google.android.flexbox.FlexboxLayout;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

import tv.zenlemex.core.util.AppUtils;

public class EditUserInfoFragment extends BaseMvpFragment implements ProfileEditContract.ProfileEditView {
    @BindView(com.sobot.chat.R.id.tvTitle)
    TextView mTopTitle;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.tv_nickname)
    TextView mTvNickname;
    @BindView(R.id.tv_gender)
    TextView mTvGender;
    @BindView(R.id.tv_birthday)
    TextView mTvBirthday;
    @BindView(R.id.tv_constellation)
    TextView mTvConstellation;
    @BindView(R.id.tv_ideal_type)
    TextView mTvIdealType;
    @BindView(R.id.tv_bio)
    TextView mTvBio;
    @BindView(R.id.recyclerView_gallery)
    RecyclerView mRecyclerViewGallery;
    @BindView(R.id.iv_arrow_gallery)
    ImageView mIvArrowGallery;
    @BindView(R.id.iv_add_photo)
    ImageView mIvAddPhoto;
    @BindView(R.id.fl_interest_tags)
    FlexboxLayout mFlInterestTags;
    @BindView(R.id.fl_personality_tags)
    FlexboxLayout mFlPersonalityTags;
    @BindView(R.id.tv_show_premise)
    TextView mTvShowPremise;

    /**
     * Holds only the preview items built by showAlbums, shown in a horizontal strip.
     */
    private MultiTypeAdapter galleryAdapter;

    private ProfileEditContract.ProfileEditPresenter presenter;

    /**
     * Full album list, set by the presenter through setAlbums or by the album editor's result. It
     * is null until one of these runs, and it is what onAddImageClick hands to the editor.
     */
    private ArrayList<AlbumBean> albums;
    /**
     * Kept as a field so the item listeners can cancel this sheet before they open the
     * confirmation sheet.
     */
    private ActionSheetDialog sexDialog;

    /**
     * Set by capturePhoto only when every camera and storage permission was granted. The 4129
     * result is ignored while it is null.
     */
    private File cameraPhotoFile;
    /**
     * Cached values resent on every saveProfile call. The birthday is kept as the yyyy-MM-dd text
     * that is split on "-" to find the zodiac sign.
     */
    private String nickname, birthday, signature;
    /**
     * Initial value for the date picker. It is overwritten only when the shown birthday parses;
     * otherwise it keeps its last value.
     */
    private String displayBirthday = "1990年1月1日";
    /**
     * 1 selects the male text and placeholder throughout this class; any other value selects the
     * female ones. The gender sheet passes 1 or 2.
     */
    private int sex;
    /**
     * Set when a gender save starts and cleared in onProfileSaved, which then marks the gender as
     * no longer editable.
     */
    private boolean sexSaving;

    public static EditUserInfoFragment newInstance() {
        return new EditUserInfoFragment();
    }

    @Override
    public void onResult(ProfileEditContract.ProfileEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_user_info;
    }

    /**
     * The adapter must exist before loadUserInfo runs, because the album load it starts ends in
     * showAlbums, which fills galleryAdapter.
     */
    @Override
    protected void initViews() {
        mTopTitle.setText(R.string.user_info);
        initGallery();
        loadUserInfo();
    }

    /**
     * Null or empty text hides the row instead of showing a blank line.
     */
    private void setBioText(String bio) {
        if (!TextUtils.isEmpty(bio)) {
            mTvBio.setVisibility(View.VISIBLE);
            mTvBio.setText(bio);
        } else {
            mTvBio.setVisibility(View.GONE);
        }
    }

    private void setIdealTypeText(String idealType) {
        if (!TextUtils.isEmpty(idealType)) {
            mTvIdealType.setVisibility(View.VISIBLE);
            mTvIdealType.setText(idealType);
        } else {
            mTvIdealType.setVisibility(View.GONE);
        }
    }

    private void initGallery() {
        galleryAdapter = new MultiTypeAdapter();
        // Tapping any preview photo opens the same album editor as the add-photo button; the
        // position is not used.
        galleryAdapter.register(AlbumBean.class, new UserGalleryPreviewViewBinder(activity, new UserGalleryPreviewViewBinder.OnPreviewClickListener() {
            @Override
            public void onItemClick(int position) {
                onAddImageClick();
            }
        }));
        // The 7dp edge decoration spaces the strip's items.
        int padding = Utils.dpToPx(7);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerViewGallery.addItemDecoration(new LinearEdgeDecoration(padding, false, true));
        mRecyclerViewGallery.setLayoutManager(layoutManager);
        mRecyclerViewGallery.setAdapter(galleryAdapter);
    }

    /**
     * Does nothing when no user is logged in. In that case the cached fields stay null and sex
     * stays 0.
     */
    private void loadUserInfo() {
        if (AppLocalConfig.getInstance().isLogged) {
            // These locals shadow the fields of the same names, so the fields are set explicitly
            // through this.
            String avatar = UserInfoConfig.getInstance().headPic;
            String nickname = UserInfoConfig.getInstance().nickname;
            String bio = UserInfoConfig.getInstance().signature;
            // The numeric sex is joined into a string and parsed back into an int below.
            String gender = UserInfoConfig.getInstance().sex + "";
            String birthday = UserInfoConfig.getInstance().birthday;
            String partner = UserInfoConfig.getInstance().partner;
            List<Tag> tags = UserInfoConfig.getInstance().character;
            List<Tag> interestTag = UserInfoConfig.getInstance().interest;
            int full = UserInfoConfig.getInstance().full;

            signature = bio;
            sex = Integer.parseInt(gender);
            this.birthday = birthday;
            this.nickname = nickname;
            mTvNickname.setText(nickname);
            setBioText(bio);
            // For example, "1995-03-21" splits into three parts, and month 3 and day 21 pick the
            // zodiac text. Any other shape leaves the constellation text as it was.
            if (!Utils.isStrEmpty(birthday)) {
                mTvBirthday.setText(birthday);
                String[] birth = birthday.split("-");
                if (birth.length == 3) {
                    int zodiacId = DateUtil.getZodiacNameRes(Integer.parseInt(birth[1]), Integer.parseInt(birth[2]));
                    mTvConstellation.setText(zodiacId);
                }
            }
            int sex = Integer.parseInt(gender);
            int placeHolderRes = sex == 1 ? R.drawable.bg_male_default : R.drawable.bg_female_default;
            if (!TextUtils.isEmpty(avatar)) {
                String url = avatar;
                if (avatar != null && avatar.indexOf("://") == -1) {
                    url = "file://" + avatar;
                }

                ImageLoader.getInstance().loadImage(FeizaoApp.appContext, mIvAvatar, url, placeHolderRes, placeHolderRes);
            }
            mTvGender.setText(sex == 1 ? R.string.male : R.string.female);
            // The result comes back asynchronously through showAlbums and setAlbums.
            presenter.loadAlbums(UserInfoConfig.getInstance().id);
            setInterestTags(interestTag);
            setPersonalityTags(tags);
            setIdealTypeText(partner);
            // The completion percentage is inserted into the string resource as text.
            mTvShowPremise.setText(getString(R.string.un_complete_user_info, "" + full));
        }
    }

    protected void onViewReady() {

    }

    @OnClick(R.id.iv_back)
    public void onBackClick() {
        activity.finish();
    }

    @OnClick(R.id.iv_avatar)
    public void onClickAvatar() {
        MobclickAgent.onEvent(FeizaoApp.appContext, "clickHead");
        showAvatarSheet();
    }

    private void showCameraPermissionTip() {
        new ConfirmDialog.Builder(activity)
                .setMessage(R.string.request_camera_permission_for_avatar)
                .setCancelable(true)
                .build().show();
    }

    private void showAvatarSheet() {
        new ActionSheetDialog(activity).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.system_camera), ActionSheetDialog.SheetItemColor.BLACK, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        requestCameraPermission();
                    }
                })
                .addSheetItem(getString(R.string.system_gallery_select), ActionSheetDialog.SheetItemColor.BLACK, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        requestGalleryPermission();
                    }
                }).show();
    }

    /**
     * The granted branch captures a photo only when CAMERA, READ_EXTERNAL_STORAGE and
     * WRITE_EXTERNAL_STORAGE all appear in the granted list; otherwise nothing happens. A denial
     * that includes the camera shows the camera tip, and any other denial shows the storage tip.
     */
    private void requestCameraPermission() {
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.CAMERA, Permission.Group.STORAGE)

                .onGranted(permissions -> {
                    if (permissions.contains("android.permission.CAMERA") && permissions.contains("android.permission.READ_EXTERNAL_STORAGE") &&
                            permissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        cameraPhotoFile = ImagePickerHelper.capturePhoto(activity);
                    }
                })
                .onDenied(permissions -> {
                    if (permissions.contains("android.permission.CAMERA")) {
                        showCameraDeniedTip();
                    } else {
                        showStorageDeniedTip();
                    }
                })
                .rationale((context, permissions, executor) -> {
                    executor.execute();
                })
                .start();
    }

    /**
     * Only storage access is needed to pick an existing image. Its result comes back through
     * onActivityResult.
     */
    private void requestGalleryPermission() {
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted(permissions -> {
                    ImagePickerHelper.pickImage(activity);
                })
                .onDenied(permissions -> {
                    showStorageDeniedTip();
                })
                .rationale((context, permissions, executor) -> {
                    executor.execute();
                })
                .start();
    }

    private void showCameraDeniedTip() {
        new ConfirmDialog.Builder(activity)
                .setMessage(R.string.request_camera_permission_for_avatar)
                .setCancelable(true)
                .build().show();
    }

    private void showStorageDeniedTip() {
        new ConfirmDialog.Builder(activity)
                .setMessage(R.string.no_storage_permission_for_upload)
                .setCancelable(true)
                .build().show();
    }

    @OnClick(R.id.tv_gender)
    public void onClickGender() {
        MobclickAgent.onEvent(FeizaoApp.appContext, "clickSex");
        // The gender sheet opens only while UserInfoConfig allows a change; otherwise a toast is
        // shown.
        if (UserInfoConfig.getInstance().canEditSex) {
            showSexDialog();
        } else {
            AppUtils.showToastRes(R.string.edit_update_toast_sex_no);
        }
    }

    private void showSexDialog() {
        // The two items pass 1 for male and 2 for female to the confirmation step.
        sexDialog = new ActionSheetDialog(activity).builder().setTitle(getString(R.string.edit_update_sex)).setCancelable(false).setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.male), ActionSheetDialog.SheetItemColor.BLACK, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        sexDialog.getDialog().cancel();
                        showSexConfirmDialog(1);
                    }
                }).addSheetItem(getString(R.string.female), ActionSheetDialog.SheetItemColor.BLACK, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        sexDialog.getDialog().cancel();
                        showSexConfirmDialog(2);
                    }
                });
        sexDialog.show();
    }

    private void showSexConfirmDialog(final int gender) {
        // This sheet cannot be dismissed by touching outside it, so leaving it needs an explicit
        // action.
        new ActionSheetDialog(activity).builder().setTitle(String.format(getString(R.string.edit_update_sex_result), ApiConfig.getGenderText(gender)))
                .setCancelable(false).setCanceledOnTouchOutside(false)
                .addSheetItem(getString(R.string.edit_user_save), ActionSheetDialog.SheetItemColor.BLACK, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        MobclickAgent.onEvent(FeizaoApp.appContext, "saveSexModification");
                        // The flag is set before the save so that onProfileSaved can record that
                        // the gender is now locked.
                        sexSaving = true;
                        // The chosen gender goes in place of the cached sex, and the avatar path
                        // is null. Only this call passes the first flag as true, while the
                        // birthday save passes the second one.
                        presenter.saveProfile(nickname, gender, signature, birthday, null, true, false);
                    }
                }).show();
    }

    @OnClick(R.id.tv_nickname)
    public void onNicknameClick() {
        MobclickAgent.onEvent(FeizaoApp.appContext, "clickUsername");
        Intent intent = new Intent(activity, EditNicknameActivity.class);
        intent.putExtra("person_info", "");
        // Started from the activity, so the result arrives here only if the host forwards it. It
        // is handled only when resultCode is 100.
        activity.startActivityForResult(intent, 100);
    }

    @OnClick(R.id.tv_birthday)
    public void onBirthdayClick() {
        MobclickAgent.onEvent(FeizaoApp.appContext, "clickBirthday");
        // Assumes the shown text is yyyy-MM-dd. For example, "1995-03-21" becomes "1995年03月21日" as
        // the picker's starting date.
        final String oldBirthday = mTvBirthday.getText().toString();
        SimpleDateFormat oldFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = oldFormat.parse(oldBirthday);
            SimpleDateFormat newFormat = new SimpleDateFormat("yyyy年MM月dd日");
            displayBirthday = newFormat.format(date);
        } catch (ParseException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

        final DatePickerHelper picker = new DatePickerHelper(activity, displayBirthday);
        picker.createDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // An empty confirmed date restores the old text. A different date is saved with
                // the second flag set. The same date causes no save.
                if (TextUtils.isEmpty(picker.getConfirmedDate())) {
                    //未改动
                    birthday = oldBirthday;
                } else if (!oldBirthday.equals(picker.getConfirmedDate())) {
                    //生日有变化
                    birthday = picker.getConfirmedDate();
                    presenter.saveProfile(nickname, sex, signature, birthday, null, false, true);
                }
            }
        });
    }

    @OnClick(R.id.fl_personality_tags)
    public void onPersonalityTagsClick() {
        // Both tag screens share request code 104, and the boolean picks personality (false) or
        // interest (true). The result refreshes both groups.
        EditUserTagsActivity.start(activity, false, 104);
    }

    @OnClick(R.id.fl_interest_tags)
    public void onInterestTagsClick() {
        EditUserTagsActivity.start(activity, true, 104);
    }

    @OnClick(R.id.tv_bio)
    public void onBioClick() {
        Intent intent = new Intent(activity, EditBioActivity.class);
        intent.putExtra("person_info", "");
        // The result is handled only when the editor returns resultCode 100.
        activity.startActivityForResult(intent, 101);
    }

    @OnClick(R.id.tv_ideal_type)
    public void onIdeaTypeClick() {
        EditIdealTypeActivity.start(activity, 105);
    }

    @OnClick(R.id.iv_add_photo)
    public void onAddImageClick() {
        Bundle bundle = new Bundle();
        // May put null when the albums have not loaded yet.
        bundle.putParcelableArrayList("gallery", albums);
        NavigationUtils.startForResult(activity, EditAlbumActivity.class, bundle, 103);
    }

    @Override
    public boolean isActive() {
        // True only while the fragment is attached to its activity.
        return isAdded();
    }

    @Override
    public void showAlbums(List<AlbumBean> albumList) {
        // An empty or null list shows the arrow and hides the add button; a non-empty list does
        // the reverse.
        mIvArrowGallery.setVisibility(albumList != null && albumList.size() != 0 ? View.GONE : View.VISIBLE);
        mIvAddPhoto.setVisibility(albumList != null && albumList.size() != 0 ? View.VISIBLE : View.GONE);

        List<AlbumBean> recentAlbums = new ArrayList<>();

        // the preview shows at most 4 photos
        if(albumList != null && albumList.size() > 4){
            // subList is a view backed by albumList, not a copy, so the adapter shares that list's
            // elements.
            recentAlbums = albumList.subList(0, 4);
        } else if(albumList != null){
            recentAlbums = albumList;
        }
        galleryAdapter.setItems(recentAlbums);
        galleryAdapter.notifyDataSetChanged();
    }

    @Override
    public void setAlbums(ArrayList<AlbumBean> albumList) {
        // Only stores the reference; showAlbums updates the views separately.
        albums = albumList;
    }

    @Override
    public void onProfileSaved(Map<String, String> info, int updatedSex, boolean sexChanged) {
        // Collects only the keys to push into UserInfoConfig through updateFromMap. The text
        // values come from this fragment's cached fields, not from info.
        Map<String, String> refreshInfo = new HashMap<>();
        if (!TextUtils.isEmpty(nickname)) {
            refreshInfo.put("nickname", nickname);
            mTvNickname.setText(nickname);
        }
        // A null signature is not pushed, but the bio row is still refreshed and so is hidden.
        if (signature != null) {
            refreshInfo.put("signature", signature);
        }
        setBioText(signature);
        if (!TextUtils.isEmpty(birthday)) {
            refreshInfo.put("birthday", birthday);
            mTvBirthday.setText(birthday);
            String[] birth = birthday.split("-");
            if (birth.length == 3) {
                int zodiacId = DateUtil.getZodiacNameRes(Integer.parseInt(birth[1]), Integer.parseInt(birth[2]));
                mTvConstellation.setText(zodiacId);
            }
        }
        if (sexSaving) {
            sexSaving = false;
            refreshInfo.put("canEditSex", "false");
        }

        // The cached sex is replaced only when the presenter reports a change. It is written to
        // the map either way.
        if (sexChanged) {
            sex = updatedSex;
        }
        refreshInfo.put("sex", String.valueOf(sex));
        mTvGender.setText(ApiConfig.getGenderText(sex));
        if (info != null && !TextUtils.isEmpty(info.get("headPic"))) {
            refreshInfo.put("headPic", info.get("headPic"));
            // The tag holds the cropped file path stored by the 4128 result. The decoded file is
            // shown as a circle, and the tag is cleared afterwards.
            Bitmap bitmap = BitmapFactory.decodeFile((String) mIvAvatar.getTag());
            if (bitmap != null) {
                mIvAvatar.setImageBitmap(BitmapUtils.toCircle(bitmap));
                mIvAvatar.setTag("");
            }
        }
        UserInfoConfig.getInstance().updateFromMap(refreshInfo);
        // The chat user's id, nickname and avatar are updated only when an avatar URL exists.
        if (!TextUtils.isEmpty(UserInfoConfig.getInstance().headPic)) {
            RongCloudDelegate.getInstance().setCurrentUser(UserInfoConfig.getInstance().id, UserInfoConfig.getInstance().nickname, UserInfoConfig.getInstance().headPic);
        }
    }

    @Override
    public void refreshProfile() {
        // Marks the host activity's result as OK so that whoever opened it can tell the profile
        // changed.
        activity.setResult(Activity.RESULT_OK);
    }

    // updates the profile completeness shown to the user
    @Override
    public void updateFullPercent(String fullText) {
        // Null or non-numeric text falls back to 0: "75" gives 75 and "abc" gives 0. The value is
        // stored in UserInfoConfig and shown.
        int full = 0;
        try {
            full = Integer.parseInt(fullText);
        } catch (Exception e) {
        }
        LogUtil.logDebug("FULL-LEO", fullText);
        UserInfoConfig.getInstance().full = full;
        mTvShowPremise.setText(getString(R.string.un_complete_user_info, "" + full));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every branch returns after handling its code. This code crops the URI carried in data
        // whenever data is present, without checking resultCode.
        if (requestCode == 4113) {
            if (data != null) {
                Uri uri = data.getData();
                ImagePickerHelper.cropImage(activity, uri);
            }
            return;
        } else if (requestCode == 4129) {
            // Crops the file prepared by requestCameraPermission, but only on RESULT_OK and only
            // when a file was created.
            if (cameraPhotoFile != null && resultCode == Activity.RESULT_OK) {
                Uri uri = Uri.fromFile(cameraPhotoFile);
                if (uri != null) {
                    ImagePickerHelper.cropImage(activity, uri);
                }
            }
            return;
        } else if (requestCode == 4128) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The path is stored on the avatar view so that onProfileSaved can decode and show
                // it once the save succeeds.
                String filePath = data.getStringExtra("image_path");
                mIvAvatar.setTag(filePath);
                presenter.saveProfile(nickname, sex, signature, birthday, filePath, false, false);
            }
            return;
        } else if (requestCode == 100 && resultCode == 100) {
            nickname = UserInfoConfig.getInstance().nickname;
            mTvNickname.setText(nickname);
            refreshProfile();
            updateFullPercent(data.getStringExtra("extra_full"));
            return;
        } else if (requestCode == 101 && resultCode == 100) {
            signature = UserInfoConfig.getInstance().signature;
            setBioText(signature);
            refreshProfile();
            updateFullPercent(data.getStringExtra("extra_full"));
            return;
        } else if (requestCode == 104) {
            if (resultCode == Activity.RESULT_OK) {
                setPersonalityTags(UserInfoConfig.getInstance().character);
                setInterestTags(UserInfoConfig.getInstance().interest);
                updateFullPercent(data.getStringExtra("extra_full"));
            }
            return;
        } else if (requestCode == 105) {
            if (resultCode == Activity.RESULT_OK) {
                setIdealTypeText(UserInfoConfig.getInstance().partner);
                updateFullPercent(data.getStringExtra("extra_full"));
            }
            return;
        } else if (requestCode == 103) {
            // The album editor returns its list under "albums" and the completion under "full",
            // not "extra_full".
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<AlbumBean> albumBeans = data.getParcelableArrayListExtra("albums");
                String full = data.getStringExtra("full");
                updateFullPercent(full);
                if (albumBeans != null) {
                    this.albums = albumBeans;
                    if (this.albums.isEmpty()) {
                        showAlbums(this.albums);
                    } else {
                        // Items with status -1 are gathered first and removed afterwards, because
                        // removing them inside the for-each loop would throw
                        // ConcurrentModificationException.
                        List<AlbumBean> needRemoves = new ArrayList<>();
                        for (AlbumBean item : this.albums) {
                            if (item.getStatus() == -1) {
                                needRemoves.add(item);
                            }
                        }

                        this.albums.removeAll(needRemoves);
                        showAlbums(this.albums);
                    }
                }
            }
            return;
        }
    }

    /**
     * A null list keeps the current tags. Otherwise the group is cleared and rebuilt, each tag
     * with wrap-content width, 30dp height and 5dp margins, and its index picks its background.
     */
    public void setPersonalityTags(List<Tag> tagList) {
        if (tagList != null) {
            mFlPersonalityTags.removeAllViews();
            for (int i = 0; i < tagList.size(); i++) {
                TextView textView = createPersonalityTagView(tagList.get(i).name, i);
                int height = Utils.dpToPx(30);
                int marginPx = Utils.dpToPx(5);
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        height);
                params.setMargins(marginPx, marginPx, marginPx, marginPx);
                mFlPersonalityTags.addView(textView, params);
            }
        }
    }

    /**
     * Same rules as the personality tags, except that every tag shares one layout and background.
     */
    public void setInterestTags(List<Tag> tagList) {
        if (tagList != null) {
            mFlInterestTags.removeAllViews();
            for (int i = 0; i < tagList.size(); i++) {
                TextView textView = createInterestTagView(tagList.get(i).name);
                int height = Utils.dpToPx(30);
                int marginPx = Utils.dpToPx(5);
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        height);
                params.setMargins(marginPx, marginPx, marginPx, marginPx);
                mFlInterestTags.addView(textView, params);
            }
        }
    }

    private TextView createPersonalityTagView(String text, int position) {
        // Inflated without a parent because addView supplies the FlexboxLayout params.
        TextView tagView = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_personality_tag, null);
        Drawable drawable = null;
        // Index 1 gets bg_tag_1 and index 2 gets bg_tag_2. Index 0 and every index above 2 get
        // bg_tag_3.
        switch (position) {
            case 1:
                drawable = getResources().getDrawable(R.drawable.bg_tag_1);
                break;
            case 2:
                drawable = getResources().getDrawable(R.drawable.bg_tag_2);
                break;
            default:
                drawable = getResources().getDrawable(R.drawable.bg_tag_3);
                break;

        }
        tagView.setBackgroundDrawable(drawable);
        tagView.setText(text);
        return tagView;
    }

    private TextView createInterestTagView(String text) {
        TextView tagView = (TextView) LayoutInflater.from(activity).inflate(R.layout.item_recommend_tag, null);
        tagView.setText(text);
        return tagView;
    }
}
