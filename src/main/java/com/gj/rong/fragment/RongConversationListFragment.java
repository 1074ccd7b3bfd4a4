/*
 * Shows the IM conversation list in a RecyclerView and keeps it in step with local IM storage, a
 * server chat-permission check and app events. onCreate pulls a system message list from the
 * server and inserts each item into the IM client as an incoming message, then loads the local
 * conversation list. Each load asks canChat, attaches cached or freshly fetched user info, and
 * hands the models to the adapter. EventBus events for new messages, read status and connection
 * changes edit the adapter's models in place and move conversations to the top, while a pending
 * conversation set from outside is kept first. Two flags stop overlapping loads, and every view
 * field exists only between onCreateView and onDestroyView, so UI updates from callbacks check it
 * first.
 */
package com.gj.rong.fragment;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormedex.feizao.ui.ConfirmDialog;
import com.gj.rong.R;
import com.gj.rong.ConversationTypes;
import com.gj.rong.RongCloudDelegate;
import com.gj.rong.activity.RongConversationActivity;
import com.gj.rong.adapter.ConversationListAdapter;
import com.gj.rong.api.MessageApi;
import com.gj.rong.bean.CanChatResult;
import com.gj.rong.bean.ClickMessage;
import com.gj.rong.bean.IMUserInfo;
import com.gj.rong.bean.MessageList;
import com.gj.rong.bean.RongModel;
import com.gj.rong.event.ConnectStatusEvent;
import com.gj.rong.event.MessageEvent;
import com.gj.rong.event.ReadStatusEvent;
import com.gj.rong.message.CustomerMessage;
import com.sytadex.lib.network.ApiObserver;
import com.gj.rong.sync.AndroidUtils;
import com.gj.rong.sync.RxBus;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Predicate;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.zenlemex.core.network.exception.ApiException;
import tv.zenlemex.core.network.exception.NetworkException;
import tv.zenlemex.core.util.AppUtils;
import tv.zenlemex.core.util.GsonHelper;

/**
 * 会话列表Fragment
 */
public class RongConversationListFragment extends Fragment implements RongIMClient.ConnectionStatusListener {
    private static final String TAG = "ConversationListFrag";
    /**
     * Passed to RongConversationActivity when a row is opened; onActivityResult reacts only to
     * results carrying this code.
     */
    private static final int REQUEST_CODE_CONVERSATION = 1;

    /**
     * All view fields are set in onCreateView and nulled in onDestroyView, so any callback or
     * event handler that may run without a view must null-check before touching them.
     */
    @Nullable
    private View ignoreUnreadView;
    @Nullable
    private TextView connectStatusView;
    @Nullable
    private RecyclerView recyclerView;
    @Nullable
    private View emptyView;
    @Nullable
    private View loadingView;
    @Nullable
    private View loadFailedView;

    /**
     * True while getConversationList is in flight; loadConversations returns early while it is
     * set, and updateEmptyViews uses it to show the loading view instead of the empty view.
     */
    private boolean loadingConversations;
    /**
     * Guards fetchSystemMessages against overlapping requests; cleared on onNext, on error, or on
     * completion when the filter drops the response.
     */
    private volatile boolean loadingSystemMessages;
    private ConversationListAdapter adapter;
    private ItemClickListener itemClickListener;
    /**
     * Set through setPendingConversation; bringPendingToTop puts it at row 0 after each full load,
     * and addConversationToTop then inserts new rows at index 1 below it.
     */
    private RongModel pendingConversation;

    /**
     * User info keyed by IMUserInfo.userId and read with a conversation's target id; entries are
     * only added or overwritten, and each fill stamps extraFlagOne and extraFlagTwo from the
     * latest canChat result.
     */
    private Map<String, IMUserInfo> userInfoMap = new HashMap<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new ConversationListAdapter();
        // The adapter and its handlers exist before any view, so the loads started below can fill
        // it before onCreateView attaches it.
        adapter.setOnItemClickListener((view, model) -> {
            // 针对连续点击也能进入会话进行防抖
            if (!AndroidUtils.isDoubleClick(500L)) {
                // Only non-private conversations skip the server check; private ones, and models
                // with a null conversation, go through checkChatPermission on every tap.
                if (model.conversation != null && model.conversation.getConversationType() != Conversation.ConversationType.PRIVATE) {
                    // 非私聊直接进入
                    openConversation(view, model);
                } else {
                    checkChatPermission(view, model);
                }
            }
        });
        adapter.setOnItemLongClickListener((view, model, position) -> {
            showDeleteDialog(model);
            // Returning true consumes the long press so no normal click follows it.
            return true;
        });
        fetchSystemMessages();
        loadConversations(false);
        // The sticky ConnectStatusEvent is delivered right at registration; its reload is dropped
        // by the loading flags if the loads above are still running.
        EventBus.getDefault().register(this);
    }

    private void showDeleteDialog(final RongModel model) {
        // The dialog needs an attached activity; when detached the long press does nothing, and
        // deletion only starts from the positive button.
        if (getActivity() != null) {
            final ConfirmDialog.Builder dialog = new ConfirmDialog.Builder(getActivity());
            dialog.setMessage(R.string.im_delete_conversation_confirm)
                    .setNegativeText(R.string.cancel)
                    .setPositiveText(R.string.im_delete)
                    .setPositiveListener(view -> deleteConversation(model)).build().show();
        }
    }

    private void openConversation(View view, RongModel model) {
        // A host listener replaces the default launch; only the default path starts the activity
        // for a result, so onActivityResult refreshes the row only for opens made here.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, model);
        } else {
            RongConversationActivity.startConversation(this, model, REQUEST_CODE_CONVERSATION);
        }
    }

    private void checkChatPermission(@Nullable final View view, @Nullable final RongModel model) {

        // 每次进入会话 都要请求接口确定是不是能进入会话
        MessageApi.getInstance().canChat(null)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(RongConversationListFragment.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<CanChatResult>() {
                    @Override
                    public void onNext(CanChatResult result) {
                        // 该接口判断是否可以聊天
                        applyChatPermission(result);
                        if (model != null) {
                            // A model without user info is never opened, whatever the server says.
                            if (model.userInfo == null) {
                                return;
                            }
                            if (!result.canChat) {
                                //不能聊天 则不进入IM
                                ClickMessage clickMessage = new ClickMessage("noChatPermission");
                                // Reported on RxBus for another subscriber to handle; the
                                // conversation stays closed.
                                RxBus.getInstance().postMessage(clickMessage);
                            } else {
                                model.userInfo.extraFlagOne = true;
                                model.userInfo.extraFlagTwo = result.extraFlagTwo;
                                openConversation(view, model);
                            }
                        }
                    }
                });

    }


    /**
     * Stamps the latest canChat and extraFlagTwo onto every row's user info in place; an empty or
     * null list is left alone, otherwise the whole list is redrawn because any row may change.
     */
    private void applyChatPermission(CanChatResult result) {
        List<RongModel> models = adapter.getModels();
        if (models == null || models.size() == 0) return;
        for (RongModel model1 : models) {
            if (model1.userInfo != null) {
                model1.userInfo.extraFlagTwo = result.extraFlagTwo;
                model1.userInfo.extraFlagOne = result.canChat;
            }
        }
        //  通知RecyclerView刷新
        adapter.notifyDataSetChanged();
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_rong_conversation_list, container, false);
        ignoreUnreadView = view.findViewById(R.id.tv_ignore_unread);
        // The mark-all-read button acts on the adapter's current models; markAllRead disables it
        // afterwards.
        ignoreUnreadView.setOnClickListener(v -> markAllRead(v));
        connectStatusView = (TextView) view.findViewById(R.id.tv_server_connect_status);
        loadingView = view.findViewById(R.id.layout_loading);
        loadFailedView = view.findViewById(R.id.view_load_failed);
        emptyView = view.findViewById(R.id.empty_view);
        // Tapping the empty view reloads without clearing; since loadConversations sets the
        // loading flag first, the following updateEmptyViews swaps the empty view for the loading
        // view.
        emptyView.setOnClickListener(v -> {
            loadConversations(false);
            updateEmptyViews();
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // With no item animator, notifyItemChanged redraws a row in place with no change
        // animation.
        recyclerView.setItemAnimator(null);
        if (getActivity() != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        }
        recyclerView.setAdapter(adapter);
        // The banner is seeded from the current status before registering for changes; a CONNECTED
        // status also starts fetchSystemMessages, which its flag stops if a fetch is already
        // running.
        updateConnectionStatus(RongIMClient.getInstance().getCurrentConnectionStatus());
        RongCloudDelegate.getInstance().addConnectionStatusListener(this);
        // Models may already be loaded from onCreate, so the empty views and unread button are set
        // from them now.
        updateEmptyViews();
        updateUnreadButton();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RongIMClient.setConnectionStatusListener(null);
        // Dropping views here makes late callbacks take their null-check exits instead of touching
        // a destroyed layout.
        ignoreUnreadView = null;
        connectStatusView = null;
        recyclerView = null;
        emptyView = null;
        loadingView = null;
        loadFailedView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in onCreate; status changes that reach the
        // fragment after onDestroyView stop at updateConnectionStatus's null check.
        EventBus.getDefault().unregister(this);
        RongCloudDelegate.getInstance().removeConnectionStatusListener(this);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replaces the returned conversation's row with a fresh copy from the IM client so its
        // unread count and latest message match the closed screen, keeping the draft from the
        // returned model.
        if (requestCode == REQUEST_CODE_CONVERSATION) {
            // 关闭会话界面，返回会话列表的更新会话界面的变化（消息已读状态、草稿）
            if (data == null) {
                return;
            }
            RongModel model = data.getParcelableExtra("extra_conversation");
            if (model == null) {
                return;
            }
            final Conversation c = model.conversation;
            // Type and target id are both needed to look the conversation up and to match a row.
            if (c == null || c.getConversationType() == null || c.getTargetId() == null) {
                return;
            }
            // Read before the refresh because the fresh Conversation replaces the row's object,
            // and this draft is copied onto it.
            final String draft = c.getDraft();
            final List<RongModel> models = adapter.getModels();
            if (models == null || models.isEmpty()) {
                return;
            }
            RongIMClient.getInstance().getConversation(c.getConversationType(), c.getTargetId(), new RongIMClient.ResultCallback<Conversation>() {
                @Override
                public void onSuccess(Conversation newC) {
                    if (newC == null || newC.getConversationType() == null
                            || newC.getTargetId() == null) {
                        return;
                    }
                    // Read again inside the callback because the list may have been replaced while
                    // the IM client answered.
                    final List<RongModel> models = adapter.getModels();
                    if (models == null || models.isEmpty()) {
                        return;
                    }
                    final int size = models.size();
                    // Matches on type and target id and stops at the first match; e.g. a private
                    // chat with id 42 replaces only the row for private chat 42.
                    for (int i = 0; i < size; i++) {
                        RongModel model = models.get(i);
                        if (model == null) {
                            return;
                        }
                        Conversation conversation = model.conversation;
                        if (conversation == null) {
                            continue;
                        }
                        if (newC.getConversationType() == conversation.getConversationType()
                                && newC.getTargetId().equals(conversation.getTargetId())) {
                            newC.setDraft(draft);
                            model.conversation = newC;
                            adapter.notifyItemChanged(i);
                            // The refreshed unread count may now be zero, so the button state is
                            // recomputed.
                            updateUnreadButton();
                            return;
                        }
                    }
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }
    }

    /**
     * Empties the adapter; onConversationsLoaded passes false because it sets the views itself
     * once new models are in.
     */
    public void clearList(boolean updateEmpty) {
        adapter.setModels(null);
        updateUnreadButton();
        if (updateEmpty) {
            updateEmptyViews();
        }
    }

    /**
     * 刷新view
     */
    public void refresh() {
        // reset makes onConversationsLoaded clear the list when the permission reply arrives; if a
        // load is already running, this call does nothing and nothing is cleared.
        loadConversations(true);
        fetchSystemMessages();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConnectStatusEvent cse) {
        Logger.d("im server connect status change -> " + cse, new Object[0]);
        if (adapter.getItemCount() <= 0) {
            loadConversations(false);
            fetchSystemMessages();
            updateEmptyViews();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReadStatusEvent event) {
        if (adapter == null || adapter.getModels() == null) {
            return;
        }
        for (RongModel model : adapter.getModels()) {
            final Conversation c = model.conversation;
            if (c == null || c.getTargetId() == null) {
                continue;
            }
            if (c.getTargetId().equals(event.targetId) && c.getConversationType() == event.conversationType) {
                c.setUnreadMessageCount(0);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent me) {
        Logger.d("接收到新消息 -> " + me, new Object[0]);
        if (me == null || me.message == null) {
            return;
        }
        Message message = me.message;
        if (message.getConversationType() == null || message.getTargetId() == null) {
            return;
        }
        //  收到新消息后,未读消息的一健全部已读(设置按钮可用)
        if (ignoreUnreadView != null) {
            ignoreUnreadView.setEnabled(true);
        }
        List<RongModel> models = adapter.getModels();
        if (models != null) {
            final int size = models.size();
            //  若本地存在新消息的会话列表,更新会话列表后+置顶
            for (int i = 0; i < size; i++) {
                RongModel model = models.get(i);
                if (model == null) {
                    continue;
                }
                Conversation conversation = model.conversation;
                if (conversation == null) {
                    continue;
                }
                if (message.getConversationType() == conversation.getConversationType()
                        && message.getTargetId().equals(conversation.getTargetId())) {
                    Logger.d("本地会话列表发现了 -> " + i, new Object[0]);
                    // Only a message with a received status that is not read adds one; a null
                    // status leaves the count as is.
                    if (message.getReceivedStatus() != null && !message.getReceivedStatus().isRead()) {
                        conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
                    }
                    conversation.setLatestMessage(message.getContent());
                    conversation.setSentTime(message.getSentTime());
                    conversation.setReceivedTime(message.getReceivedTime());
                    // Row 0 is redrawn in place; any other row is removed and reinserted, e.g. a
                    // message for row 3 lands at index 1 when a pending conversation is set, else
                    // at 0.
                    if (i == 0) {
                        adapter.notifyItemChanged(0);
                    } else {
                        adapter.removeModelAt(i);
                        addConversationToTop(model);
                    }
                    return;
                }
            }
        }
        //  若本地不存在会话列表-->手动构造会话列表-->添加置顶
        Logger.d("本地会话列表没有 手动构造会话 -> ", new Object[0]);
        // The built conversation has a null title; its unread count is the value obtain gives plus
        // one.
        Conversation c = Conversation.obtain(message.getConversationType(),
                message.getTargetId(), null);
        c.setSentTime(message.getSentTime());
        c.setReceivedTime(message.getReceivedTime());
        c.setLatestMessage(message.getContent());
        c.setUnreadMessageCount(c.getUnreadMessageCount() + 1);
        // Wrapped in a one-element list so isUserInfoCached and getTargetIds can be reused.
        List<Conversation> cs = new ArrayList<>(1);
        cs.add(c);
        if (isUserInfoCached(cs)) {
            Logger.d("本地已有用户信息 直接添加到顶部 -> ", new Object[0]);
            IMUserInfo userInfo = userInfoMap.get(message.getTargetId());
            addConversationToTop(new RongModel(c, userInfo));
        } else {
            loadUserInfoThenAdd(message, c, cs);
        }
        Logger.d("接收到新消息 END -> ", new Object[0]);
    }

    /**
     * Inserts at index 1 when a pending conversation is set and the list has rows, leaving row 0
     * to the one bringPendingToTop placed there; otherwise at index 0.
     */
    private void addConversationToTop(RongModel model) {
        if (pendingConversation != null && adapter.getModels() != null && adapter.getModels().size() != 0) {
            adapter.insertModel(1, model);
        } else {
            adapter.insertModel(0, model);
        }
        updateEmptyViews();
    }

    private void loadUserInfoThenAdd(final Message message, final Conversation conversation, final List<Conversation> cs) {
        // Fetches user info for the single target id; the result is delivered on the main thread
        // before insertNewConversation touches the adapter.
        MessageApi.getInstance().getUserInfos(getTargetIds(cs)).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<List<IMUserInfo>>() {
            @Override
            public void onNext(List<IMUserInfo> userInfos) {
                insertNewConversation(userInfos, message, conversation);
            }

            @Override
            protected boolean onApiFailed(ApiException e) {
                return false;
            }

            @Override
            protected boolean onNetworkError(NetworkException e) {
                return false;
            }
        });
    }

    private void insertNewConversation(final List<IMUserInfo> userInfos, final Message message, final Conversation conversation) {
        // Runs after the user-info reply, so the list is searched again: a reload or another
        // message may have added this conversation meanwhile.
        MessageApi.getInstance().canChat(null)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(RongConversationListFragment.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<CanChatResult>() {
                    @Override
                    public void onNext(CanChatResult result) {
                        // 该接口判断是否可以聊天
                        if (userInfos != null && !userInfos.isEmpty()) {
                            for (IMUserInfo userInfo : userInfos) {
                                userInfo.extraFlagOne = result.canChat;
                                userInfo.extraFlagTwo = result.extraFlagTwo;
                                // Cached by userId so later messages from these users skip the
                                // fetch in onEventMainThread(MessageEvent).
                                userInfoMap.put(userInfo.userId, userInfo);
                            }
                        }
                        Logger.d("获取用户信息后  添加新的到顶部 -> ", new Object[0]);
                        final List<RongModel> models = adapter.getModels();
                        if (models != null) {
                            final int size = models.size();
                            //  若本地存在新消息的会话列表,更新会话列表后+置顶
                            for (int i = 0; i < size; i++) {
                                RongModel model = models.get(i);
                                if (model == null) {
                                    continue;
                                }
                                Conversation conversation = model.conversation;
                                if (conversation == null) {
                                    continue;
                                }
                                if (message.getConversationType() == conversation.getConversationType()
                                        && message.getTargetId().equals(conversation.getTargetId())) {
                                    Logger.d("获取用户信息后 本地会话列表发现了 -> " + i, new Object[0]);
                                    // This path does not check the received status; the unread
                                    // count always rises by one.
                                    conversation.setUnreadMessageCount(conversation.getUnreadMessageCount() + 1);
                                    conversation.setLatestMessage(message.getContent());
                                    conversation.setSentTime(message.getSentTime());
                                    conversation.setReceivedTime(message.getReceivedTime());
                                    adapter.removeModelAt(i);
                                    addConversationToTop(model);
                                    return;
                                }
                            }
                        }
                        Logger.d("获取用户信息后 本地会话列表仍没有 -> ", new Object[0]);
                        // If the server returned no info for this id the row is added with null
                        // user info.
                        IMUserInfo userInfo = userInfoMap.get(conversation.getTargetId());
                        addConversationToTop(new RongModel(conversation, userInfo));
                        // 本地会话列表仍没有，手动构造会话添加置顶
                        updateEmptyViews();
                        if (ignoreUnreadView != null) {
                            //  拉取会话列表后若新消息列表存在新消息,显现对应按钮
                            ignoreUnreadView.setEnabled(true);
                        }
                    }
                });
    }

    private void fetchSystemMessages() {
        // Only one system message fetch runs at a time; calls made while one is in flight are
        // dropped.
        if (loadingSystemMessages) {
            return;
        }
        loadingSystemMessages = true;
        // Responses that are null or have no sender are filtered out; they emit no onNext, so
        // doOnComplete is what clears the loading flag for them.
        MessageApi.getInstance().getMessageList().doOnDispose(this::onDestroy).filter((Predicate<MessageList>) t -> (t != null && t.sender != null)).doOnComplete(() -> loadingSystemMessages = false).subscribe(new ApiObserver<MessageList>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                loadingSystemMessages = false;
            }

            @Override
            public void onNext(MessageList messageList) {
                loadingSystemMessages = false;
                Logger.d("获取系统消息成功 -> " + (messageList.messages == null ? 0 : messageList.messages.size()), new Object[0]);
                final MessageList.Sender sender = messageList.sender;
                final String userId = sender.userId;
                final String nickname = sender.nickname;
                String avatar = sender.avatar;
                final List<MessageList.Item> items = messageList.messages;
                // One UserInfo built from the sender is shared by every inserted message; a null
                // avatar yields a null Uri.
                final UserInfo user = new UserInfo(userId, nickname, avatar == null ? null : Uri.parse(avatar));
                // With no items nothing is inserted and no reload is started.
                if (items == null || items.isEmpty()) {
                    return;
                }
                for (final MessageList.Item item : items) {
                    CustomerMessage message = CustomerMessage.obtain(item.content);
                    message.setUserInfo(user);
                    // item.extra is stored on the message as its JSON form.
                    message.setExtra(GsonHelper.getInstance().toJson(item.extra));
                    // Each item goes into a DISCUSSION conversation whose target id and sender id
                    // are both the sender's user id, so all items collect in one conversation.
                    RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.DISCUSSION, userId, userId, new Message.ReceivedStatus(0), message, new RongIMClient.ResultCallback<Message>() {
                        @Override
                        public void onSuccess(Message m) {
                            Logger.d("插入系统消息成功 -> " + item.content, new Object[0]);
                            // item.time is scaled by 1000, e.g. 12 becomes 12000, and set on the
                            // returned Message.
                            m.setSentTime(item.time * 1000L);
                            m.setReceivedTime(item.time * 1000L);
                            // Each successful insert asks for a reload; calls that arrive while a
                            // load is running are dropped by loadingConversations.
                            loadConversations(false);
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e) {
                            Logger.d("插入系统消息失败 -> " + e, new Object[0]);
                        }
                    });
                }

            }
        });
    }

    private void loadConversations(final boolean reset) {
        // Restricts the local query to the types in ConversationTypes.TYPES; on failure the flag
        // is cleared so the empty view and later loads are not blocked.
        Logger.d("加载会话列表 -> " + loadingConversations, new Object[0]);
        if (loadingConversations) {
            return;
        }
        loadingConversations = true;
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                // Cleared before the permission request, so another load can start while
                // onConversationsLoaded still waits for canChat.
                loadingConversations = false;
                onConversationsLoaded(conversations, reset);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                Logger.d("加载会话列表失败 -> " + e, new Object[0]);
                loadingConversations = false;
                updateEmptyViews();
            }
        }, ConversationTypes.TYPES);
    }

    private void onConversationsLoaded(final List<Conversation> conversations, final boolean reset) {
        // Models are built only after canChat answers so every row's user info carries the current
        // flags; a canChat failure leaves the adapter as it was and only updates the empty views.
        MessageApi.getInstance().canChat(null)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(RongConversationListFragment.this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(new ApiObserver<CanChatResult>() {
                    @Override
                    public void onNext(CanChatResult result) {
                        RongCloudDelegate.getInstance().refreshUnreadCount();
                        // Clearing here, after the reply, keeps the old rows visible during the
                        // request.
                        if (reset) {
                            clearList(false);
                        }
                        Logger.d("加载会话列表成功 -> " + (conversations == null ? 0 : conversations.size()), new Object[0]);
                        // A null or empty result counts as cached: null sets the adapter's models
                        // to null and an empty list sets an empty list, so both clear the rows.
                        if (isUserInfoCached(conversations)) {
                            List<RongModel> models = null;
                            if (conversations != null) {
                                models = new ArrayList<>(conversations.size());
                                for (Conversation conversation : conversations) {
                                    IMUserInfo userInfo = userInfoMap.get(conversation.getTargetId());
                                    userInfo.extraFlagOne = result.canChat;
                                    userInfo.extraFlagTwo = result.extraFlagTwo;
                                    models.add(new RongModel(conversation, userInfoMap == null ? null : userInfo));
                                }
                            }
                            loadingConversations = false;
                            adapter.setModels(models);
                            // Runs after every full replacement so the pending conversation stays
                            // at row 0.
                            bringPendingToTop();
                            updateEmptyViews();
                            updateUnreadButton();
                        } else {
                            loadUserInfosForConversations(conversations, result);
                        }
                    }

                    @Override
                    protected boolean onApiFailed(ApiException e) {
                        updateEmptyViews();
                        return super.onApiFailed(e);
                    }

                    @Override
                    protected boolean onNetworkError(NetworkException e) {
                        updateEmptyViews();
                        return super.onNetworkError(e);
                    }
                });

    }

    /**
     * Returns true for a null or empty list, false when the cache is empty, and otherwise false as
     * soon as one non-null target id is missing; conversations or ids that are null are skipped.
     * E.g. ids A and B with only A cached return false.
     */
    private boolean isUserInfoCached(List<Conversation> conversations) {
        if (conversations == null || conversations.isEmpty()) {
            return true;
        }
        if (userInfoMap == null || userInfoMap.isEmpty()) {
            return false;
        }
        for (Conversation conversation : conversations) {
            if (conversation == null || conversation.getTargetId() == null) {
                continue;
            }
            if (!userInfoMap.containsKey(conversation.getTargetId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Requests info for every target id, not just the missing ones, then rebuilds the whole list;
     * conversations the server returns nothing for get null user info.
     */
    private void loadUserInfosForConversations(final List<Conversation> conversations, final CanChatResult result) {
        if (conversations == null || conversations.isEmpty()) {
            return;
        }
        MessageApi.getInstance().getUserInfos(getTargetIds(conversations)).observeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver<List<IMUserInfo>>() {
            @Override
            protected boolean onApiFailed(ApiException e) {
                // On failure the flag is cleared and the empty views refreshed, while the adapter
                // keeps its previous models.
                loadingConversations = false;
                updateEmptyViews();
                return false;
            }

            @Override
            protected boolean onNetworkError(NetworkException e) {
                loadingConversations = false;
                updateEmptyViews();
                return false;
            }

            @Override
            public void onNext(final List<IMUserInfo> infos) {
                if (infos != null && !infos.isEmpty()) {
                    for (IMUserInfo userInfo : infos) {
                        userInfo.extraFlagTwo = result.extraFlagTwo;
                        userInfo.extraFlagOne = result.canChat;
                        userInfoMap.put(userInfo.userId, userInfo);
                    }
                }
                List<RongModel> models = new ArrayList<>(conversations.size());
                for (Conversation conversation : conversations) {
                    models.add(new RongModel(conversation, userInfoMap == null ? null : userInfoMap.get(conversation.getTargetId())));
                }
                loadingConversations = false;
                adapter.setModels(models);
                bringPendingToTop();
                updateEmptyViews();
                updateUnreadButton();
            }
        });
    }

    @NonNull
    private List<String> getTargetIds(List<Conversation> conversations) {
        List<String> targetIds;
        if (conversations != null && !conversations.isEmpty()) {
            targetIds = new ArrayList<>(conversations.size());
            for (Conversation c : conversations) {
                if (c == null || c.getTargetId() == null) {
                    continue;
                }
                targetIds.add(c.getTargetId());
            }
        } else {
            targetIds = new ArrayList<>();
        }
        return targetIds;
    }

    private void updateConnectionStatus(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        // Logged before the null check, so statuses are logged even when there is no view.
        Logger.d("更新IM服务器连接状态 -> " + status.getMessage(), new Object[0]);
        if (connectStatusView == null) {
            return;
        }
        switch (status) {
            // Reaching CONNECTED also fetches system messages, so each reconnect pulls the server
            // list again unless a fetch is running.
            case CONNECTED: // 连接成功。
                connectStatusView.setVisibility(View.GONE);
                fetchSystemMessages();
                break;
            case DISCONNECTED: // 断开连接。
            case NETWORK_UNAVAILABLE: // 网络不可用。
            case TOKEN_INCORRECT: // Token不正确
            case SERVER_INVALID: // 服务器不可用。
            case CONN_USER_BLOCKED: // 用户被封禁
                // Each of these failure statuses shows the same connect-failed text.
                connectStatusView.setVisibility(View.VISIBLE);
                connectStatusView.setText(R.string.im_server_connect_failed);
                break;
            case CONNECTING:// 连接中。
                connectStatusView.setVisibility(View.VISIBLE);
                connectStatusView.setText(R.string.im_server_connecting);
                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT: // 用户账户在其他设备登录，本机会被踢掉线
                Logger.d("异常登录导致掉线 -> ", new Object[0]);
                connectStatusView.setVisibility(View.GONE);
                connectStatusView.setText(R.string.im_kicked_offline);
                break;
        }
    }

    /**
     * 一键已读：清除所有会话的未读状态，并恢复按钮不可点击
     *
     * @param v 一健全部已读按钮
     */
    private void markAllRead(View v) {
        // Clears each conversation's unread state in the IM client with no callback, so failures
        // go unseen, and zeroes the local counts so the list redraws at once.
        List<RongModel> models = adapter.getModels();
        if (models == null || models.isEmpty()) return;
        for (RongModel model : models) {
            Conversation c = model.conversation;
            if (c != null) {
                RongIMClient.getInstance().clearMessagesUnreadStatus(c.getConversationType(), c.getTargetId(), null);
                c.setUnreadMessageCount(0);
            }
        }
        // 会话列表已读
        RongCloudDelegate.getInstance().refreshUnreadCount();
        adapter.notifyDataSetChanged();
        v.setEnabled(false);
    }

    private void updateUnreadButton() {
        if (ignoreUnreadView == null || adapter == null) {
            return;
        }
        final List<RongModel> models = adapter.getModels();
        // Disabled first, then enabled at the first conversation with unread messages; e.g. counts
        // 0, 0, 3 enable it at the third row and stop the loop.
        ignoreUnreadView.setEnabled(false);
        if (models == null) {
            return;
        }
        for (RongModel model : models) {
            if (model == null) {
                continue;
            }
            Conversation c = model.conversation;
            if (c == null) {
                continue;
            }
            if (c.getUnreadMessageCount() > 0) {
                ignoreUnreadView.setEnabled(true);
                break;
            }
        }
    }

    /**
     * 根据list的数量来确定recyclerview的展示与隐藏
     */
    private void updateEmptyViews() {
        // Does nothing unless all four views exist.
        if (recyclerView == null || emptyView == null) {
            return;
        }
        if (loadingView == null || loadFailedView == null) {
            return;
        }
        // With no rows, the loading view shows while a conversation load is in flight and the
        // empty view otherwise; the load-failed view is always hidden here.
        if (adapter.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
            loadingView.setVisibility(loadingConversations ? View.VISIBLE : View.GONE);
            loadFailedView.setVisibility(View.GONE);
            emptyView.setVisibility(loadingConversations ? View.GONE : View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            loadFailedView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * 删除会话
     *
     * @param model RongModel
     */
    private void deleteConversation(final RongModel model) {
        if (model == null || model.conversation == null) {
            return;
        }
        final Conversation c = model.conversation;
        // Removes the conversation from the IM client first; the local row is removed only after
        // that succeeds.
        RongIMClient.getInstance().removeConversation(c.getConversationType(), c.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean isRemoved) {
                // The unread count is zeroed before the global refresh so the removed conversation
                // no longer counts.
                c.setUnreadMessageCount(0);
                RongCloudDelegate.getInstance().refreshUnreadCount();
                // The toast follows whether the adapter held the model; the Boolean from the IM
                // client is not read.
                if (adapter.removeModel(model)) {
                    AppUtils.showToastRes(R.string.im_delete_success);
                    updateUnreadButton();
                    updateEmptyViews();
                } else {
                    AppUtils.showToastRes(R.string.im_delete_failed);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                AppUtils.showToastRes(R.string.im_delete_failed);
            }
        });
    }

    @Override
    public void onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
        // The delegate calls this on each connection status change; it only updates the banner
        // and, on CONNECTED, fetches system messages.
        updateConnectionStatus(status);
    }

    private void bringPendingToTop() {
        // Runs after each full load; without a pending conversation the list order is left as
        // loaded.
        if (pendingConversation == null || pendingConversation.conversation == null) {
            return;
        }
        List<RongModel> models = adapter.getModels();
        if (models == null || models.size() == 0) {
            // An empty list gets the pending conversation as its only row.
            adapter.addModel(pendingConversation);
            return;
        } else {
            int pendingIndex = -1;
            for (int i = 0; i < models.size(); i++) {
                Conversation conversation = models.get(i).conversation;
                // Matched on target id and type, so a loaded row for the same conversation is
                // reused instead of adding a second row.
                if (conversation != null && conversation.getTargetId().equals(pendingConversation.conversation.getTargetId()) && conversation.getConversationType() == pendingConversation.conversation.getConversationType()) {
                    pendingIndex = i;
                    break;
                }
            }

            if (pendingIndex == -1) {
                // Not found, so the pending model is inserted straight into the adapter's list at
                // index 0 and announced with notifyItemInserted.
                adapter.getModels().add(0, pendingConversation);
                adapter.notifyItemInserted(0);
                return;
            }
            // 会话已存在，会话置顶。
            RongModel model = adapter.getModel(pendingIndex);
            adapter.removeModelAt(pendingIndex);
            adapter.insertModel(0, model);
        }

    }

    public void setPendingConversation(RongModel conversation) {
        // 会话的用户是当前用户时不设置pendingConversation
        try {
            // A conversation whose user is the current user is not stored; if the comparison
            // throws, such as on a null current user or null userInfo, the exception is swallowed
            // and the conversation is stored anyway.
            if (RongCloudDelegate.getInstance().getCurrentUser().getUserId().equals(conversation.userInfo.userId)) {
                return;
            }
        } catch (Exception e) {
            //ignore
        }
        // Takes effect at the next bringPendingToTop, which runs after a full load, and shifts
        // where addConversationToTop inserts.
        this.pendingConversation = conversation;
    }

    /**
     * When set through setItemClickListener, openConversation calls it instead of starting
     * RongConversationActivity.
     */
    public interface ItemClickListener {
        /**
         * 消息会话列表点击事件
         *
         * @param view  View
         * @param model RongModel
         */
        void onItemClick(View view, RongModel model);
    }
}
