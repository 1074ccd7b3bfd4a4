/*
 * Hosts the voice chat records list. start opens it with no extras, initPresenter reuses or adds
 * the records fragment in its container, and initEvents attaches a record-list presenter to that
 * fragment. initEvents depends on the fragment field that initPresenter sets.
 */
package com.lormedex.feizao.voicechat.activity;

import android.app.Activity;
import android.content.Intent;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.FragmentUtils;
import com.lormedex.feizao.base.BaseMvpActivity;
import com.lormedex.feizao.voicechat.presenter.RecordListPresenterImpl;
import com.lormedex.feizao.voicechat.fragment.VoiceChatRecordsFragment;

public class VoiceChatRecordsActivity extends BaseMvpActivity {

    private VoiceChatRecordsFragment recordsFragment;

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, VoiceChatRecordsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void initPresenter() {
        // Reusing a fragment already restored by the fragment manager avoids adding a second copy
        // after recreation.
        recordsFragment = (VoiceChatRecordsFragment) getSupportFragmentManager().findFragmentById(R.id.container_voice_chat_records);
        if (recordsFragment == null) {
            // Create fragment
            recordsFragment = VoiceChatRecordsFragment.newInstance();
            FragmentUtils.addFragment(
                    getSupportFragmentManager(), recordsFragment, R.id.container_voice_chat_records);
        }
    }

    @Override
    protected void initEvents() {
        // Not stored. The presenter is constructed around the fragment, which must be set by now.
        new RecordListPresenterImpl(recordsFragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vioce_chat_records;
    }

}
