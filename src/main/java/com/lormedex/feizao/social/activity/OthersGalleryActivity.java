/*
 * Displays another user's album: start() packs a nickname and a list of AlbumBean items into the
 * Intent, those extras go whole to a new OthersGalleryFragment, and a ProfilePresenter is built
 * around that fragment.
 */
package com.lormedex.feizao.social.activity;

import android.app.Activity;
import android.content.Intent;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.FragmentUtils;
import com.lormedex.feizao.base.BaseMvpActivity;
import com.lormedex.feizao.model.AlbumBean;
import com.lormedex.feizao.social.fragment.OthersGalleryFragment;
import com.lormedex.feizao.social.presenter.ProfilePresenter;

import java.util.ArrayList;

/**
 * 只用于查看他人相册
 */
public class OthersGalleryActivity extends BaseMvpActivity {
    public static final String EXTRA_GALLERY = "extra_gallery";
    public static final String EXTRA_NICKNAME = "extra_nickname";

    private OthersGalleryFragment fragment;

    public static void start(Activity activity, String nickname, ArrayList<AlbumBean> gallery) {
        Intent intent = new Intent(activity, OthersGalleryActivity.class);
        // An ArrayList goes through the Serializable overload of putExtra, so every AlbumBean in
        // it must be serializable when the Intent is sent, and the whole list counts toward the
        // size limit on data passed between activities.
        intent.putExtra(EXTRA_GALLERY, gallery);
        intent.putExtra(EXTRA_NICKNAME, nickname);
        activity.startActivity(intent);
    }

    @Override
    protected void initPresenter() {
        // Looks up the restored fragment first so recreation keeps the existing one.
        fragment = (OthersGalleryFragment) getSupportFragmentManager().findFragmentById(R.id.container_others_gallery);
        if (fragment == null) {
            fragment = OthersGalleryFragment.newInstance(getIntent().getExtras());
            FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.container_others_gallery);
        }
    }

    @Override
    protected void initEvents() {
        new ProfilePresenter(fragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_others_gallery;
    }
}
