/*
 * Hosts a child LiveChatFragment inside the fy_live_chat frame and feeds it chat lines from three
 * sources: "onFirstSendFlower" messages from MessageCenter, system-message events from EventBus,
 * and direct calls to appendMessage. initWidgets creates or reuses the child and wires a
 * ChatMenuPresenter listener and a LiveMessagePresenter into it. initListeners then registers with
 * MessageCenter and EventBus, and onDestroy undoes both and destroys the presenter. Other EventBus
 * events toggle the chat menu, open a private IM chat, or raise the frame above the bottom panel.
 */
package com.lormedex.feizao.live.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lormedex.feizao.R;
import com.lormedex.feizao.android.util.FragmentUtils;
import com.lormedex.feizao.android.util.NavigationUtils;
import com.lormedex.feizao.base.BaseFragment;
import com.lormedex.feizao.live.api.ChatMenuPresenter;
import com.lormedex.feizao.live.model.OnSendFirstFlowerBean;
import com.lormedex.feizao.live.model.event.OnBottomFragmentHeightChangedEvent;
import com.lormedex.feizao.live.model.event.SocialHandleControlSuccessEvent;
import com.lormedex.feizao.live.model.event.StartChatIM;
import com.lormedex.feizao.live.model.event.SysMessageToChatEvent;
import com.lormedex.feizao.live.presenter.LiveMessagePresenter;
import com.lormedex.feizao.model.ResultBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.message.Message2;
import tv.zenlemex.core.message.MessageCenter;
import tv.zenlemex.core.message.MessageListener;
import tv.zenlemex.core.util.GsonHelper;

public class LiveBarrageChatFragment extends BaseFragment implements MessageListener {
    /**
     * Supplies the callback listener handed to the child chat fragment and takes menu-enable
     * toggles. It stays null until initWidgets runs, which is why onHandleControlEvent checks it.
     */
    private ChatMenuPresenter chatAdapter;
    /**
     * Set only in initWidgets. appendMessage, buildSpannableMessage and showFirstFlowerMessage use
     * it without a null check, so they must not be called before initWidgets.
     */
    private LiveChatFragment chatFragment;
    private LiveMessagePresenter messagePresenter;

    @BindView(R.id.fy_live_chat)
    FrameLayout mFrameLayout;

    /**
     * The room id goes into the arguments under EXTRA_RID; nothing in this class reads it back.
     */
    public static LiveBarrageChatFragment newInstance(String rid) {
        LiveBarrageChatFragment fragment = new LiveBarrageChatFragment();
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_RID", rid);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The same array is passed to register and unregister, so the two calls always cover the same
     * message types.
     */
    private final String[] messageNames = {
            "onFirstSendFlower",
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_barrage_chat;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initWidgets() {
        chatAdapter = new ChatMenuPresenter(activity, getChildFragmentManager());
        // The child manager may already hold a restored chat fragment after recreation, so it is
        // looked up first and a new one is added only when absent. A restored instance instead
        // gets the listener from this new presenter.
        chatFragment = (LiveChatFragment) getChildFragmentManager().findFragmentById(R.id.fy_live_chat);
        if (chatFragment == null) {
            chatFragment = LiveChatFragment.newInstance(chatAdapter.getListener());
            FragmentUtils.addFragment(getChildFragmentManager(), chatFragment, R.id.fy_live_chat);
        } else {
            chatFragment.setChatCallback(chatAdapter.getListener());
        }
        // the room's messages as lines of the chat; its release() registers it for them
        messagePresenter = new LiveMessagePresenter(chatFragment);
        chatFragment.setChatView(messagePresenter);
        messagePresenter.release();
    }

    @Override
    protected void initListeners() {
        MessageCenter.getInstance().register(messageNames, this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // messagePresenter is assigned only in initWidgets, so this assumes that step ran.
        messagePresenter.destroy();
        MessageCenter.getInstance().unregister(messageNames, this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMessage(Message2 message2) {
        if (message2 == null) {
            return;
        }
        // The body is cast unchecked to ResultBean<OnSendFirstFlowerBean>. This relies on
        // MessageCenter having parsed this type into that bean; a null body or null data throws a
        // NullPointerException here or in showFirstFlowerMessage.
        if ("onFirstSendFlower".equals(message2.type)) {
            // 送花的回调
            ResultBean<OnSendFirstFlowerBean> result = (ResultBean<OnSendFirstFlowerBean>) message2.body;
            showFirstFlowerMessage(result.data);
        }
    }

    public void startChat(String uid, String userName, String headPic) {
        NavigationUtils.startImChat(activity, uid, userName, headPic);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHandleControlEvent(SocialHandleControlSuccessEvent event) {
        if (chatAdapter != null) {
            chatAdapter.setMenuEnabled(event.isControl());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void startChatImEvent(StartChatIM im) {
        startChat(im.getUid(), im.getUserName(), im.getAvatar());
    }

    public void appendMessage(CharSequence sequence) {
        chatFragment.addMessage(sequence, 0);
    }

    public SpannableString buildSpannableMessage(String msg) {
        return chatFragment.formatSystemMessage(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sysMessageToChatEvent(SysMessageToChatEvent event) {
        // The raw text is first styled by the child's formatSystemMessage, then appended like any
        // other line.
        appendMessage(buildSpannableMessage(event.getContent()));
    }

    public void showFirstFlowerMessage(OnSendFirstFlowerBean bean) {
        // Builds one chat line from the sender's uid, nickname, type, level and guard type, plus
        // the medals serialized to JSON and the fixed text " 送了心". The remaining slots are null.
        chatFragment.appendMessage(chatFragment.buildChatMessage(bean.uid, bean.nickname, bean.type, bean.level, null, " 送了心", GsonHelper.getInstance().toJson(bean.medals), null, bean.guardType, null));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBottomFragmentHeightChangedEvent(final OnBottomFragmentHeightChangedEvent event) {
        // The cast requires the frame's parent to be a RelativeLayout. The bottom margin becomes
        // the reported height, so a 300px panel lifts the chat by 300px once requestLayout runs.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mFrameLayout.getLayoutParams();
        params.bottomMargin = event.getHeight();
        mFrameLayout.requestLayout();
    }
}
