/*
 * Shows the conversation list fragment directly in the content view. The null check stops
 * recreation from adding a second copy on top of the one the fragment manager restores.
 */
package com.gj.rong.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.gj.rong.fragment.RongConversationListFragment;

/**
 * 私信会话列表页（点击私信推送时打开）：承载与消息tab相同的会话列表
 */
public class RongConversationListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportFragmentManager().findFragmentById(android.R.id.content) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new RongConversationListFragment()).commit();
        }
    }
}
