/*
 * Hosts the list of recommended voice chat users. A static helper starts it with one boolean
 * extra, initPresenter reuses or adds the list fragment in its container, and initEvents attaches
 * a user-list presenter to that fragment. initEvents uses the fragment field set in initPresenter,
 * so that call must come first.
 */
package com.lormedex.feizao.voicechat.activity;

import android.app.Activity;
import android.content.Intent;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.FragmentUtils;
import com.lormedex.feizao.base.BaseMvpActivity;
import com.lormedex.feizao.voicechat.presenter.UserListPresenterImpl;
import com.lormedex.feizao.voicechat.fragment.RecommendVoiceChatUsersFragment;

public class RecommendVoiceChatUsersActivity extends BaseMvpActivity {

    public static final String EXTRA_CAN_EDIT_GENDER = "can_edit_gender";

    private RecommendVoiceChatUsersFragment fragment;

    /**
     * Puts the boolean under EXTRA_CAN_EDIT_GENDER and starts this activity. The full extras
     * bundle is passed to the fragment through newInstance.
     */
    public static void setTranslucentStatus(Activity activity, boolean isVip) {
        Intent matchIntent = new Intent(activity, RecommendVoiceChatUsersActivity.class);
        matchIntent.putExtra(EXTRA_CAN_EDIT_GENDER, isVip);
        activity.startActivity(matchIntent);
    }

    @Override
    protected void initPresenter() {
        // Reusing a fragment that the fragment manager already restored avoids stacking a
        // duplicate in the container after recreation.
        fragment = (RecommendVoiceChatUsersFragment) getSupportFragmentManager().findFragmentById(R.id.container_recommend_voice_chat_users);
        if (fragment == null) {
            // Create fragment
            fragment = RecommendVoiceChatUsersFragment.newInstance(getIntent().getExtras());
            FragmentUtils.addFragment(
                    getSupportFragmentManager(), fragment, R.id.container_recommend_voice_chat_users);
        }
    }

    @Override
    protected void initEvents() {
        // Only constructed, never stored. Its link to the screen is the fragment passed in, which
        // must be non-null.
        new UserListPresenterImpl(fragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend_voice_chat_users;
    }

}
