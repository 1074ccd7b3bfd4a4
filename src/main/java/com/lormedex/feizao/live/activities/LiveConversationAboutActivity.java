/*
 * Hosts the private-message screen of a live room, swapping a conversation list and a single
 * conversation inside one container. The caller may pass a conversation to open directly and the
 * anchor's info, which seeds a pending private conversation whenever the list is shown. The two
 * fragments are held in fields and switched by showConversationList and showConversation, each of
 * which also resizes a helper strip that closes the screen when tapped. Back inside a conversation
 * returns to the list, and activity results are forwarded to every fragment.
 */
package com.lormedex.feizao.live.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragmentActivity;
import com.lormedex.feizao.live.model.LiveRoomModeratorBean;
import com.gj.rong.bean.IMUserInfo;
import com.gj.rong.bean.RongModel;
import com.gj.rong.fragment.RongConversationFragment;
import com.gj.rong.fragment.RongConversationListFragment;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;

import io.rong.imlib.model.Conversation;

import java.util.List;

import tv.zenlemex.core.util.AppUtils;

/**
 * 主播私信会话页面
 */
public class LiveConversationAboutActivity extends BaseFragmentActivity {

    public static final String EXTRA_ANCHOR_INFO = "extra_anchor_info";

    /**
     * Either extra may be null: with no conversation model, initData opens the list instead of a
     * conversation.
     */
    public static void start(Context context, RongModel model, LiveRoomModeratorBean bean) {
        Intent intent = new Intent(context, LiveConversationAboutActivity.class);
        intent.putExtra("extra_conversation", model);
        intent.putExtra(EXTRA_ANCHOR_INFO, bean);
        context.startActivity(intent);
    }

    private FrameLayout container;
    private View helperView;

    private RongConversationListFragment conversationListFragment;
    private RongConversationFragment conversationFragment;

    private LiveRoomModeratorBean anchorInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_conversation;
    }

    @Override
    public void initViews() {
        helperView = findViewById(com.xiaolajiaozb.tv.R.id.helper);
        container = findViewById(R.id.container_live_conversation);
    }

    @Override
    protected void initListeners() {

        helperView.setOnClickListener(v -> finish());

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        Intent intent = getIntent();
        RongModel model = intent.getParcelableExtra("extra_conversation");
        anchorInfo = intent.getParcelableExtra(EXTRA_ANCHOR_INFO);
        // After recreation the fragment manager has already rebuilt the fragments, but their click
        // and back listeners are lambdas that are not restored, so the existing instances are
        // picked up into the fields and rewired instead of new ones being added.
        if (savedInstanceState != null) {
            List<Fragment> restored = getSupportFragmentManager().getFragments();
            if (restored != null) {
                for (Fragment fragment : restored) {
                    if (fragment instanceof RongConversationListFragment) {
                        conversationListFragment = (RongConversationListFragment) fragment;
                        conversationListFragment.setItemClickListener((view, m) -> showConversation(m));
                    } else if (fragment instanceof RongConversationFragment) {
                        conversationFragment = (RongConversationFragment) fragment;
                        conversationFragment.setBackListener(() -> showConversationList(anchorInfo));
                    }
                }
            }
        }
        // The intent keeps its extras across recreation, so the same screen, list or conversation,
        // is chosen again.
        if (model == null) {
            showConversationList(anchorInfo);
        } else {
            showConversation(model);
        }
    }

    /**
     * 设置辅助区域的高度
     */
    public void setHelperHeight(boolean isListFragment) {
        // The list leaves a taller strip, 250dp, than a conversation, 100dp, each converted to
        // pixels for the current density.
        int height = isListFragment ? AppUtils.dpToPx(250) : AppUtils.dpToPx(100);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) helperView.getLayoutParams();
        layoutParams.height = height;
        helperView.setLayoutParams(layoutParams);
    }

    /**
     * 展示会话列表
     *
     * @param anchorInfo 若有，则自动创建一个与主播的会话
     */
    public void showConversationList(LiveRoomModeratorBean anchorInfo) {

        // Hides any keyboard left open by the conversation's input before switching views.
        KeyboardUtil.hideKeyboard(container);
        setHelperHeight(true);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The conversation fragment is told about the back action before being removed; the field
        // keeps the instance, so showConversation later re-adds it and sets its model instead of
        // creating a new one.
        if (conversationFragment != null) {
            conversationFragment.onBackPressed();
            transaction.remove(conversationFragment);
        }
        if (conversationListFragment == null) {
            conversationListFragment = new RongConversationListFragment();
            conversationListFragment.setItemClickListener((view, model) -> showConversation(model));
        }
        // Builds a private conversation whose target ID and title come from the anchor and hands
        // it to the list as pending; with null anchor info the list is shown without one.
        if (anchorInfo != null) {
            IMUserInfo userInfo = new IMUserInfo();
            userInfo.nickname = anchorInfo.nickName;
            userInfo.userId = anchorInfo.id;
            userInfo.headPic = anchorInfo.headPic;
            Conversation conversation = new Conversation();
            conversation.setConversationType(Conversation.ConversationType.PRIVATE);
            conversation.setConversationTitle(anchorInfo.nickName);
            conversation.setTargetId(anchorInfo.id);

            RongModel model = new RongModel(conversation, userInfo);
            conversationListFragment.setPendingConversation(model);
        }

        // Show reuses an instance already in the manager, add is used on first display;
        // commitAllowingStateLoss lets the switch run even after state was saved, at the cost of
        // the change not being saved.
        if (conversationListFragment.isAdded()) {
            transaction.show(conversationListFragment).commitAllowingStateLoss();
        } else {
            transaction.add(R.id.container_live_conversation, conversationListFragment).commitAllowingStateLoss();
        }
        // Any exception from refresh is dropped, so a failed refresh still leaves the list on
        // screen.
        try {
            conversationListFragment.refresh();
        } catch (Exception e) {
        }
    }

    /**
     * 显示会话
     */
    private void showConversation(RongModel model) {
        setHelperHeight(false);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // The list is only hidden, not removed, so its state is kept for the return to it.
        if (conversationListFragment != null && !conversationListFragment.isHidden()) {
            transaction.hide(conversationListFragment);
        }
        // Only the first call creates the fragment from the model; later calls reuse it and rely
        // on setModel below to switch the conversation.
        if (conversationFragment == null) {
            conversationFragment = RongConversationFragment.newInstance(model);
            conversationFragment.setBackListener(() -> showConversationList(anchorInfo));
        }
        if (conversationFragment.isAdded()) {
            transaction.show(conversationFragment).commitAllowingStateLoss();
        } else {
            transaction.add(R.id.container_live_conversation, conversationFragment).commitAllowingStateLoss();
        }
        // Runs before the committed transaction executes, since commits are applied
        // asynchronously.
        conversationFragment.setModel(model);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied right after super.finish so it takes effect for this activity's exit transition.
        overridePendingTransition(-1, -1);
    }

    // activity 与 fragment 通信
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards to each fragment in the manager, hidden ones included, so a result requested
        // from inside a fragment reaches it.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // isAdded turns false once the conversation fragment has been removed, so a second back
        // after returning to the list leaves the activity.
        if (conversationFragment != null && conversationFragment.isAdded()) {
            showConversationList(anchorInfo);
        } else {
            super.onBackPressed();
        }
    }
}
