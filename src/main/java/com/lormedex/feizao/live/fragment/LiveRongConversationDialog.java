/*
 * Hosts a bottom-anchored chat panel whose child container R.id.fy_conversation shows either a
 * conversation list or one open conversation, switched with child fragment transactions. onCreate
 * already queues the list. Tapping a list item calls showConversation, which hides the list and
 * adds or re-shows the conversation fragment with the tapped model. showConversationList goes back
 * by removing the conversation fragment and showing the list again. startPrivateChat lets callers
 * open a private chat directly, and activity results are passed on to every child fragment.
 */
package com.lormedex.feizao.live.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.lormedex.feizao.R;
import com.lormedex.feizao.live.model.LiveRoomModeratorBean;
import com.gj.rong.bean.IMUserInfo;
import com.gj.rong.bean.RongModel;
import com.gj.rong.fragment.RongConversationFragment;
import com.gj.rong.fragment.RongConversationListFragment;

import io.rong.imlib.model.Conversation;

import java.util.List;

import tv.zenlemex.core.util.AppUtils;

/**
 * 直播间私聊面板
 */
public class LiveRongConversationDialog extends DialogFragment {

    /**
     * Created once on first use and then kept, so its item click listener is attached only once.
     */
    private RongConversationListFragment listFragment;
    /**
     * Kept after being removed, so a later showConversation re-adds this same instance instead of
     * building a new one.
     */
    private RongConversationFragment conversationFragment;

    private LiveRoomModeratorBean moderatorBean;
    private String targetId;

    public static LiveRongConversationDialog newInstance() {
        LiveRongConversationDialog fragment = new LiveRongConversationDialog();

        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() has a window only after the dialog is created, so sizing is done here: full
        // width and 263dp high, pinned to the bottom edge.
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(263));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomDialogTheme);
        // Runs before onCreateView. Commits are asynchronous, so the add into fy_conversation is
        // only queued and runs once that container has been inflated.
        showConversationList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_live_rong_conversation, container, false);

        return view;
    }

    public void setModerator(LiveRoomModeratorBean bean) {
    }

    public void showConversationList() {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        if (this.conversationFragment != null) {
            // The conversation gets its back handling before it leaves the container.
            this.conversationFragment.onBackPressed();
            ft.remove(this.conversationFragment);
        }

        if (this.listFragment == null) {
            this.listFragment = new RongConversationListFragment();
            this.listFragment.setItemClickListener((view, model) -> {
                showConversation(model);
            });
        }

        // A list that was hidden by showConversation is still added, so it is shown again rather
        // than added a second time.
        if (this.listFragment.isAdded()) {
            ft.show(this.listFragment).commitAllowingStateLoss();
        } else {
            ft.add(R.id.fy_conversation, this.listFragment).commitAllowingStateLoss();
        }

        // refresh
        try {
            // Any exception from refresh is discarded. On the first call the add above is still
            // only queued.
            listFragment.refresh();
        } catch (Exception e) {
        }
    }

    private void showConversation(RongModel model) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();

        // The list is hidden only if it is visible, so repeated taps never queue a hide on an
        // already hidden list.
        if (this.listFragment != null && !this.listFragment.isHidden()) {
            ft.hide(this.listFragment);
        }

        if (this.conversationFragment == null) {
            this.conversationFragment = RongConversationFragment.newInstance(model);
            this.conversationFragment.setBackListener(() -> {
            });
        }

        if (this.conversationFragment.isAdded()) {
            ft.show(this.conversationFragment).commitAllowingStateLoss();
        } else {
            ft.add(R.id.fy_conversation, this.conversationFragment).commitAllowingStateLoss();
        }

        // Runs for both new and reused instances. A reused fragment therefore switches to the new
        // model, and a new one gets the same model it was built with.
        this.conversationFragment.setModel(model);
    }

    /**
     * Builds a PRIVATE conversation with targetId, using title as the nickname. It is then shown
     * in this dialog's own child container; the dialog shows itself in fragmentManager first.
     */
    public void startPrivateChat(String targetId, String title, FragmentManager fragmentManager) {
        // show() only queues the dialog, so executePendingTransactions runs it now. The dialog is
        // then added and its child manager can take the showConversation transaction queued behind
        // the list from onCreate.
        if (!isAdded()) {
            show(fragmentManager, "LiveRongConversationDialog");
            fragmentManager.executePendingTransactions();
        }
        IMUserInfo userInfo = new IMUserInfo();
        userInfo.userId = targetId;
        userInfo.nickname = title;

        io.rong.imlib.model.Conversation conversation = new io.rong.imlib.model.Conversation();
        conversation.setConversationType(Conversation.ConversationType.PRIVATE);
        conversation.setTargetId(targetId);

        RongModel rongModel = new RongModel(conversation, userInfo);
        showConversation(rongModel);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results reach this dialog, not its children, so each child fragment gets them
        // here. The null check covers getFragments returning null.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment fragment : fragments) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
