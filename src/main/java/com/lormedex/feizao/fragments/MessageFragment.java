/*
 * Hosts the RongCloud conversation list as a child fragment and keeps it in step with the login
 * state. initViews reuses or adds the list, then registers a receiver for the login-status
 * broadcast. On login it clears the list and, one second later, connects with the stored token,
 * refreshing on success; on any other status it logs out of the IM client. Showing the fragment or
 * tapping its tab again refreshes the attached list.
 */
package com.lormedex.feizao.fragments;

import android.content.IntentFilter;
import android.os.Bundle;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragment;
import com.lormedex.feizao.config.UserInfoConfig;
import com.lormedex.feizao.receiver.LoginStatusChangeReceiver;
import com.gj.rong.RongCloudDelegate;
import com.gj.rong.fragment.RongConversationListFragment;

import io.rong.imlib.RongIMClient;

public class MessageFragment extends BaseFragment {
    private RongConversationListFragment conversationFragment;
    private LoginStatusChangeReceiver loginStatusReceiver;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    protected void onPreCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void initViews() {
        // Looking up the container first reuses a child the fragment manager restored after
        // recreation, so a second list is not stacked into the same container.
        conversationFragment = (RongConversationListFragment) getChildFragmentManager().findFragmentById(R.id.container_conversations);
        if (null == conversationFragment) {
            conversationFragment = new RongConversationListFragment();
            getChildFragmentManager().beginTransaction().add(R.id.container_conversations, conversationFragment).commit();
        }
        registerLoginReceiver();
    }

    @Override
    public void onFirstVisible() {
    }

    @Override
    protected void onInvisible() {
    }

    private void registerLoginReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("login_status_change_action");

        loginStatusReceiver = new LoginStatusChangeReceiver();
        loginStatusReceiver.setOnStatusChangeListener(new LoginStatusChangeReceiver.OnStatusChangeListener() {
            @Override
            public void onStatusChanged(int loginStatus) {
                // 1 means the user has logged in
                if (loginStatus == 1) {
                    conversationFragment.clearList(true);
                    // The token is read from UserInfoConfig when the delayed task runs, one second
                    // after the broadcast, not when the broadcast arrives.
                    handler.postDelayed(() -> connectRongIM(), 1000L);
                } else {
                    RongIMClient.getInstance().logout();
                }
            }
        });
        context.registerReceiver(loginStatusReceiver, intentFilter);
    }

    private void unregisterLoginReceiver() {
        // The null check skips unregistering when initViews never registered the receiver, since
        // unregisterReceiver throws IllegalArgumentException for an unknown receiver.
        if (loginStatusReceiver != null) {
            context.unregisterReceiver(loginStatusReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterLoginReceiver();
    }

    private void connectRongIM() {
        RongCloudDelegate.getInstance().connect(UserInfoConfig.getInstance().ryToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
            }

            @Override
            public void onSuccess(String s) {
                onConnectSuccess(s);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    private void onConnectSuccess(String s) {
        conversationFragment.refresh();
    }

    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        // Routing through onTabClickAgain makes showing the fragment and re-tapping its tab
        // refresh the list the same way.
        onTabClickAgain();
    }

    @Override
    public void onTabClickAgain() {
        super.onTabClickAgain();
        // The checks skip the refresh while the list has not been created or is not attached.
        if (conversationFragment != null && conversationFragment.isAdded()) {
            conversationFragment.refresh();
        }
    }
}
