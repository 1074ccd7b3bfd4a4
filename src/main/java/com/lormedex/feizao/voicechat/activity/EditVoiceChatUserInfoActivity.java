/*
 * Hosts the screen for editing the voice chat user's info. A static helper starts it with one
 * boolean extra, initPresenter reuses or adds the editing fragment in its container, and
 * initEvents wraps that fragment in an update presenter. initEvents relies on the fragment field
 * that initPresenter sets, so initPresenter must run first.
 */
package com.lormedex.feizao.voicechat.activity;

import android.app.Activity;
import android.content.Intent;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.FragmentUtils;
import com.lormedex.feizao.base.BaseMvpActivity;
import com.lormedex.feizao.voicechat.presenter.UpdateInfoPresenterImpl;
import com.lormedex.feizao.voicechat.fragment.EditVoiceChatUserInfoFragment;

public class EditVoiceChatUserInfoActivity extends BaseMvpActivity {

    public static final String EXTRA_CAN_EDIT_SEX = "can_edit_sex";

    private EditVoiceChatUserInfoFragment fragment;

    /**
     * Stores the boolean under EXTRA_CAN_EDIT_SEX and starts this activity from the given one. The
     * whole extras bundle later reaches the fragment through newInstance.
     */
    public static void setTranslucentStatus(Activity activity, boolean isVip) {
        Intent matchIntent = new Intent(activity, EditVoiceChatUserInfoActivity.class);
        matchIntent.putExtra(EXTRA_CAN_EDIT_SEX, isVip);
        activity.startActivity(matchIntent);
    }

    @Override
    protected void initPresenter() {
        // Looks for an existing fragment first, so that after the activity is recreated the
        // fragment already restored by the fragment manager is reused rather than added a second
        // time.
        fragment = (EditVoiceChatUserInfoFragment) getSupportFragmentManager().findFragmentById(R.id.container_edit_voice_chat_user_info);
        if (fragment == null) {
            // Create fragment
            fragment = EditVoiceChatUserInfoFragment.newInstance(getIntent().getExtras());
            FragmentUtils.addFragment(
                    getSupportFragmentManager(), fragment, R.id.container_edit_voice_chat_user_info);
        }
    }

    @Override
    protected void initEvents() {
        // The presenter is not kept in a field. It is only constructed around the fragment, so the
        // fragment must already be set here.
        new UpdateInfoPresenterImpl(fragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_voice_chat_user_info;
    }

}
