/*
 * Hosts the conversation fragment for one RongModel passed in the intent extra. Both static
 * starters build the same intent. The Fragment version starts the activity for a result, so the
 * caller gets the result back under requestCode. The Context version adds FLAG_ACTIVITY_NEW_TASK
 * when the context is not an Activity, because starting from, for example, the application context
 * needs a new task. onCreate reuses the fragment restored into the container after recreation and
 * creates one from the extra only on first launch.
 */
package com.gj.rong.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.gj.rong.R;
import com.gj.rong.bean.RongModel;
import com.gj.rong.fragment.RongConversationFragment;

/**
 * 私信会话页：承载 RongConversationFragment；关闭时把会话（草稿、已读）带回给打开它的会话列表
 */
public class RongConversationActivity extends AppCompatActivity {

    private RongConversationFragment conversationFragment;

    public static void startConversation(Fragment fragment, RongModel model, int requestCode) {
        fragment.startActivityForResult(newIntent(fragment.getContext(), model), requestCode);
    }

    public static void startConversation(Context context, RongModel model) {
        Intent intent = newIntent(context, model);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Intent newIntent(Context context, RongModel model) {
        Intent intent = new Intent(context, RongConversationActivity.class);
        intent.putExtra(RongConversationFragment.EXTRA_CONVERSATION, model);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 会话页根据内容布局计算键盘高度，片段放在自己的容器中
        setContentView(R.layout.activity_rong_conversation);
        conversationFragment = (RongConversationFragment) getSupportFragmentManager().findFragmentById(R.id.container_rong_conversation);
        if (conversationFragment == null) {
            RongModel model = getIntent().getParcelableExtra(RongConversationFragment.EXTRA_CONVERSATION);
            conversationFragment = RongConversationFragment.newInstance(model);
            getSupportFragmentManager().beginTransaction().add(R.id.container_rong_conversation, conversationFragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment handles back first, before super finishes the activity.
        conversationFragment.onBackPressed();
        super.onBackPressed();
    }
}
