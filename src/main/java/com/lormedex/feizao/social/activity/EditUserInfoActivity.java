/*
 * Hosts the profile editing screen: one EditUserInfoFragment sits in the layout's container, a
 * ProfileEditorPresenter is built around it, and every activity result is handed on to that
 * fragment. The fragment must be assigned in initPresenter before initEvents or onActivityResult
 * use it.
 */
package com.lormedex.feizao.social.activity;

import android.app.Activity;
import android.content.Intent;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.FragmentUtils;
import com.lormedex.feizao.base.BaseMvpActivity;
import com.lormedex.feizao.social.fragment.EditUserInfoFragment;
import com.lormedex.feizao.social.presenter.ProfileEditorPresenter;

/**
 * 交友资料 编辑资料 界面
 */
public class EditUserInfoActivity extends BaseMvpActivity {
    /**
     * Public request codes and a cancel result code for the editing flow; onActivityResult below
     * passes the codes it receives through unchanged instead of matching them here.
     */
    public static final int REQUEST_CODE_EDIT = 100;
    public static final int REQUEST_CODE_EDIT_GENDER = 101;
    public static final int REQUEST_CODE_EDIT_HEIGHT = 103;
    public static final int REQUEST_CODE_EDIT_NICKNAME = 104;
    public static final int REQUEST_CODE_EDIT_AVATAR = 105;
    public static final int REQUEST_CODE_EDIT_BIRTHDAY = 103;
    public static final int RESULT_CODE_CANCELLED = -103;

    /**
     * Intent extra keys; start() below adds none of them.
     */
    public static final String EXTRA_PERSON_INFO = "person_info";
    public static final String EXTRA_IS_EDITABLE = "is_editable";
    public static final String EXTRA_FULL = "extra_full";
    private EditUserInfoFragment fragment;

    public static void start(Activity activity, int id) {
        activity.startActivityForResult(new Intent(activity, EditUserInfoActivity.class), id);
    }

    @Override
    protected void initPresenter() {
        // Reuses the fragment the manager restored after recreation, adding a fresh one only when
        // the container is empty.
        fragment = (EditUserInfoFragment) getSupportFragmentManager().findFragmentById(R.id.container_edit_user_info);
        if (fragment == null) {
            fragment = EditUserInfoFragment.newInstance();
            FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.container_edit_user_info);
        }
    }

    @Override
    protected void initEvents() {
        new ProfileEditorPresenter(fragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results arrive at the activity, so forwarding them lets the fragment react to requests
        // launched with this activity as the caller.
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
