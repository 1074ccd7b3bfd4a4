/*
 * Chat screen for one conversation. It reads a RongModel from its arguments, hands the
 * conversation to a ChatContract presenter and renders the presenter's message lists through a
 * multi-type RecyclerView adapter with a diff. User actions go out to the presenter: send text,
 * send image paths, resend, delete, and recallMessage on back. The presenter calls back through
 * the ChatView methods to show messages, scroll and toggle the refresh spinner. The model,
 * presenter and binders are shared state, so initData works only after the earlier init hooks of
 * onCreateView have run.
 */
package com.gj.rong.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.gj.rong.R;
import com.gj.rong.adapter.InformationMessageAdapter;
import com.gj.rong.adapter.ReceivedMessageAdapter;
import com.gj.rong.adapter.SentMessageAdapter;
import com.gj.rong.album.cropimage.CropImageUtils;
import com.gj.rong.bean.ClickMessage;
import com.gj.rong.bean.IMUserInfo;
import com.gj.rong.bean.RongModel;
import com.gj.rong.chat.ChatContract;
import com.lormedex.feizao.ui.ActionSheetDialog;
import com.gj.rong.emoji.EmojiPanel;
import com.gj.rong.presenter.RongConversationPresenter;
import com.gj.rong.sync.AndroidUtils;
import com.gj.rong.sync.EmojiInputWatcher;
import com.gj.rong.sync.EmojiSpanBuilder;
import com.gj.rong.sync.ImageChooser;
import com.gj.rong.sync.RxBus;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.InformationNotificationMessage;

import java.io.File;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import tv.zenlemex.core.util.AppUtils;

/**
 * 融云会话界面
 */
public class RongConversationFragment extends BaseFragment implements ChatContract.ChatView {

    /**
     * Key for the RongModel in both the fragment arguments and the result intent; newInstance,
     * setModel, initData and setResultData all use it.
     */
    public static final String EXTRA_CONVERSATION = "extra_conversation";
    private TextView tvTitle;
    private ImageView ivBack;//返回按钮
    private RecyclerView recyclerView;
    private ImageView ivEmoji;
    private TextView btnSend;//发送按钮
    private ImageView ivChooseImg;
    private EditText etInput;
    private SwipeRefreshLayout refreshLayout;
    private MultiTypeAdapter adapter;
    /**
     * 底部布局
     */
    private ViewGroup rlBottom;
    /**
     * 可切换键盘 和 自定义键盘的 根布局
     */
    private KPSwitchPanelLinearLayout panelRoot;
    /**
     * 自定义键盘视图
     */
    private ViewGroup panelEmoji;
    /**
     * Conversation and peer user read from the arguments in initData, and returned to the host
     * activity as the result on back.
     */
    private RongModel model;
    private EmojiPanel emojiPanel;
    /**
     * Output file of the last camera launch, kept until onActivityResult sends it and clears it.
     */
    private File cameraImageFile;
    /**
     * Set only through setPresenter; initPresenter constructs a presenter without storing it here.
     */
    private ChatContract.ChatPresenter presenter;
    /**
     * Receives the peer's user info in initData, and the full message list in showMessages as the
     * sent-message binder does.
     */
    private ReceivedMessageAdapter receiveBinder;
    private SentMessageAdapter sendBinder;
    /**
     * When set, it replaces the back icon's default action; exitConversation runs otherwise.
     */
    private BackListener backListener;

    private ImageButton btnHome;

    /**
     * Puts the model in the arguments so initData can read it when the view is first created.
     */
    public static RongConversationFragment newInstance(RongModel model) {
        RongConversationFragment fragment = new RongConversationFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(EXTRA_CONVERSATION, model);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_rong_conversation;
    }

    /**
     * Replaces the arguments and reloads the screen for another model. This needs the views and
     * presenter to exist already, and any exception from either step is caught and discarded.
     */
    public void setModel(RongModel model) {
        try {
            Bundle bundle = new Bundle();
            bundle.putParcelable(EXTRA_CONVERSATION, model);
            setArguments(bundle);
            initData(bundle);
        } catch (Exception e) {
        }
    }

    @Override
    protected void initViews() {
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        ivBack = (ImageView) rootView.findViewById(R.id.iv_back);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        ivEmoji = (ImageView) rootView.findViewById(R.id.iv_emoji);
        ivChooseImg = (ImageView) rootView.findViewById(R.id.iv_choose_img);
        etInput = (EditText) rootView.findViewById(R.id.et_input);
        btnSend = (TextView) rootView.findViewById(R.id.btn_send);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refresh_layout);
        rlBottom = (ViewGroup) rootView.findViewById(R.id.rl_bottom);
        panelEmoji = (ViewGroup) rootView.findViewById(R.id.panel_emoji);
        panelRoot = (KPSwitchPanelLinearLayout) rootView.findViewById(R.id.panel_root);

        btnHome = (ImageButton) rootView.findViewById(R.id.ibtn_home);
        // The binders are created here, before initData, which calls setUserInfo on the receive
        // binder.
        initRecyclerView();

        // Created once per fragment instance and reused, as the root view is cached too.
        if (emojiPanel == null) {
            emojiPanel = new EmojiPanel(activity, panelEmoji);
        }
    }

    @Override
    protected void initListeners() {
        // Pull-to-refresh tells the presenter setLoading(false), whereas initData starts with
        // setLoading(true).
        refreshLayout.setOnRefreshListener(() -> {
            presenter.setLoading(false);
        });

        ivBack.setOnClickListener(view -> {
            if (backListener == null) {
                exitConversation();
            } else {
                backListener.onBack();
            }

        });

        btnSend.setOnClickListener(view -> {
            // The input is trimmed first, so whitespace-only text counts as empty and only raises
            // a toast; otherwise the trimmed text is sent and the field is cleared.
            if (TextUtils.isEmpty(getInputText())) {
                AppUtils.showToastRes(R.string.rong_empty_send_message);
            } else {
                presenter.sendPrivateText(getInputText(), true);
                clearInput();
            }
        });

        ivChooseImg.setOnClickListener(view -> showImageSourceDialog());

        // 邀请对方进入私密直播间
        rootView.findViewById(R.id.iv_invite_private).setOnClickListener(view -> presenter.release());

        btnHome.setOnClickListener(v -> {
            // Posts a "user" ClickMessage carrying the peer's id on the RxBus; nothing happens
            // when the model has no user info.
            if (model.userInfo != null) {
                ClickMessage clickMessage = new ClickMessage("user");
                clickMessage.uid = model.userInfo.userId;
                RxBus.getInstance().postMessage(clickMessage);
            }
        });

        // Whenever the soft keyboard opens, the list jumps to the last message so the newest one
        // stays in view above it.
        KeyboardUtil.attach(activity, panelRoot, showing -> {
            if (showing) {
                scrollToLastMessage();
            }
        });

        // Links the panel root, the input field and the emoji button so that the emoji panel and
        // the keyboard toggle against each other instead of both showing.
        KPSwitchConflictUtil.attach(panelRoot, etInput, new KPSwitchConflictUtil.SubPanelAndTrigger[]{new KPSwitchConflictUtil.SubPanelAndTrigger(panelEmoji, ivEmoji)});

        emojiPanel.setListener(new EmojiPanel.EmojiSelectListener() {
            @Override
            public void onEmojiSelected(SpannableString string) {
                // Inserts the emoji span at the cursor rather than appending it.
                etInput.getText().insert(etInput.getSelectionStart(), string);
            }

            @Override
            public void onDelete() {
                int index = etInput.getSelectionStart();
                // 光标位置对应未去除空格的原文本
                String str = etInput.getText().toString();
                // Example: text "ab[smile]" with the cursor at 9 has "]" before it; the nearest
                // "[" at or before index 8 is at 2, so delete(2, 9) removes "[smile]" in one step.
                // Without a "]" only one character is deleted, and at index 0 nothing happens.
                if (index > 0) {
                    String lastStr = str.substring(index - 1, index);

                    if ("]".equals(lastStr) && str.lastIndexOf("[", index - 1) >= 0) {
                        int lastIndex = str.lastIndexOf("[", index - 1);
                        etInput.getText().delete(lastIndex, index);
                    } else {
                        // 是删除光标之前的字符
                        etInput.getText().delete(index - 1, index);
                    }

                }
            }
        });

        // Starts with both the emoji panel and the keyboard hidden.
        KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
    }

    /**
     * Action sheet offering camera or gallery; each choice first asks for runtime permissions.
     */
    private void showImageSourceDialog() {
        new ActionSheetDialog(activity)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.rong_system_camera), ActionSheetDialog.SheetItemColor.BLACK,
                        which -> {
                            requestCameraPermission();
                        })
                .addSheetItem(getString(R.string.rong_system_gallery_select), ActionSheetDialog.SheetItemColor.BLACK,
                        which -> {
                            requestGalleryPermission();
                        }).show();
    }

    private void requestCameraPermission() {
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                .onGranted(permissions -> {
                    // The camera opens only if camera, read-storage and write-storage permissions
                    // all appear in the granted list; the returned file is kept for
                    // onActivityResult.
                    if (permissions.contains("android.permission.CAMERA")
                            && permissions.contains("android.permission.READ_EXTERNAL_STORAGE")
                            && permissions.contains("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        //已授权
                        cameraImageFile = ImageChooser.openCamera(activity);
                    }
                }).onDenied(permissions -> {
            //未授权
            if (permissions.contains("android.permission.CAMERA")) {
                AppUtils.showToast("");
            } else {
                AppUtils.showToast("");
            }
        }).rationale((context, permissions, request) -> {
            //申请权限
            request.execute();
        }).start();
    }


    private void requestGalleryPermission() {
        AndPermission.with(this)
                .runtime()
                .permission(Permission.Group.STORAGE)
                .onGranted(permissions -> {
                    ImageChooser.openGallery(this);
                }).onDenied(permissions -> {
            //未授权
            AppUtils.showToast("");
        }).start();
    }

    private void clearInput() {
        etInput.setText("");
    }

    private String getInputText() {
        return etInput.getText().toString().trim();
    }

    /**
     * Runs the back handling first so the result intent is set before the activity finishes.
     */
    private void exitConversation() {
        onBackPressed();
        activity.finish();
    }

    @Override
    public void showEmpty() {
        // Posted to the refresh layout's message queue so it runs on the UI thread; all it does is
        // stop the refresh spinner.
        refreshLayout.post(() -> {
            refreshLayout.setRefreshing(false);
        });
    }

    @Override
    public void scrollToBottom() {
        // Only turns the refresh spinner on, posted the same way as in showEmpty; it does not
        // scroll.
        refreshLayout.post(() -> {
            refreshLayout.setRefreshing(true);
        });
    }

    @Override
    protected void initData(Bundle bundle) {
        // Precondition: initPresenter and initViews have run, since this code uses the presenter,
        // receiveBinder, the title view and the input field; the model's conversation and userInfo
        // must be non-null.
        model = bundle.getParcelable(EXTRA_CONVERSATION);
        Conversation conversation = model.conversation;
        IMUserInfo user = model.userInfo;
        // The presenter is told which conversation to use before loading starts.
        presenter.openConversation(conversation);
        presenter.setLoading(true);

        setTitle(user.nickname);
        receiveBinder.setUserInfo(user);

        restoreDraft();

        updateToolbarVisibility(conversation);

        // Only private conversations send the peer's user card; the same test decides whether the
        // home button is visible.
        if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) {
            //发送用户卡片信息
            presenter.sendUserCard(user);
        }
    }

    private void updateToolbarVisibility(Conversation conversation) {
        if (conversation.getConversationType() != Conversation.ConversationType.PRIVATE) {
            btnHome.setVisibility(View.GONE);
        } else {
            btnHome.setVisibility(View.VISIBLE);
        }
    }


    private void restoreDraft() {
        // A stored draft is rebuilt with emoji spans, and the cursor is placed after its last
        // character.
        if (model.conversation.getDraft() != null) {
            SpannableString text = EmojiSpanBuilder.build(activity, model.conversation.getDraft(),
                    new EmojiInputWatcher(etInput, AppUtils.dpToPx(120)), null);
            etInput.setText(text);
            etInput.setSelection(text.length());
        }
    }

    /**
     * The host activity's caller gets RESULT_OK with the current model under EXTRA_CONVERSATION.
     */
    private void setResultData() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CONVERSATION, model);
        activity.setResult(Activity.RESULT_OK, intent);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    @Override
    protected void initPresenter() {
        // The presenter is constructed only while the field is still null; this method does not
        // assign the field.
        if (presenter == null) {
            new RongConversationPresenter(this);
        }
    }

    private void initRecyclerView() {
        // Both binders pass menu requests to showMoreMenu; the sent binder also has a callback
        // that resends a message through the presenter.
        receiveBinder = new ReceivedMessageAdapter((view, strings, isSend, message, content) -> {
            showMoreMenu(view, strings, isSend, message, content);
        });
        sendBinder = new SentMessageAdapter(message -> presenter.resendMessage(message),
                (view, strings, isSend, message, content) -> {
                    showMoreMenu(view, strings, isSend, message, content);
                });
        adapter = new MultiTypeAdapter();
        adapter.register(Message.class).to(receiveBinder, sendBinder, new InformationMessageAdapter())
                .withClassLinker((me.drakeet.multitype.ClassLinker<Message>) (index, message) -> {
                    if (message.getContent() instanceof InformationNotificationMessage) {
                        return InformationMessageAdapter.class;
                    }
                    return message.getMessageDirection() == Message.MessageDirection.RECEIVE ?
                            ReceivedMessageAdapter.class : SentMessageAdapter.class;
                });

        // With no item animator, diff updates are applied without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void showMoreMenu(View view, List<String> menus, boolean isSelf, io.rong.imlib.model.Message message, String text) {
        // A new popup is built each time and stored in the field so that dismissPopup can close it
        // on back.
        popupWindow = new ListPopupWindow(activity, null, -1, R.style.IMListPopWindow);
        popupWindow.setBackgroundDrawable(AppUtils.getResources().getDrawable(R.drawable.bg_im_pop_more_selector));
        ArrayAdapter<String> menuAdapter = new ArrayAdapter<>(activity, R.layout.item_message_more, menus);
        popupWindow.setAdapter(menuAdapter);
        popupWindow.setAnchorView(view);
        popupWindow.setContentWidth(AppUtils.dpToPx(115));
        popupWindow.setOnItemClickListener((AdapterView<?> adapterView, View view1, int i, long l) -> {
            popupWindow.dismiss();
            // For your own messages item 0 copies and any other item deletes; for the peer's
            // messages every item deletes.
            if (isSelf) {
                if (i == 0) {
                    //复制
                    copyText(text);
                } else {
                    //删除
                    deleteMessage(message);
                }
            } else {
                deleteMessage(message);
            }
        });
        popupWindow.show();
    }

    /**
     * 复制消息到剪贴板
     */
    private void copyText(String copy) {
        // The toast appears only when the clipboard copy reports success.
        boolean flag = AndroidUtils.copyToClipboard(AppUtils.getContext(), copy);
        if (flag) {
            AppUtils.showToastRes(R.string.im_copy_success);
        }
    }

    /**
     * 删除消息
     */
    private void deleteMessage(Message message) {
        presenter.deleteMessage(message);
    }

    @Override
    public void setPresenter(ChatContract.ChatPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public android.arch.lifecycle.LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Override
    public void scrollToLastMessage() {
        // Asks the presenter for its current list each time; with 10 messages it scrolls to
        // position 9.
        recyclerView.scrollToPosition(presenter.loadMessages().size() - 1);
    }

    @Override
    public void scrollToFirstMessage() {
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void showMessages(List<Message> messages) {
        // Both binders get the whole list before the diff runs.
        receiveBinder.setMessages(messages);
        sendBinder.setMessages(messages);
        // The old list is captured from the adapter before setItems replaces it, so the diff
        // compares the shown items with the new ones.
        List original = adapter.getItems();
        applyDiff(messages, new MessageDiffCallback(original, messages));
    }

    @Override
    public void showRefreshing(boolean show) {
        // Toggles the bottom input bar, not the refresh spinner.
        rlBottom.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void applyDiff(List<Message> messages, android.support.v7.util.DiffUtil.Callback callback) {
        // Move detection is off. The adapter must hold the new list before the updates are
        // dispatched, so that rebinding reads the new items.
        android.support.v7.util.DiffUtil.DiffResult result = android.support.v7.util.DiffUtil.calculateDiff(callback, false);
        adapter.setItems(messages);
        result.dispatchUpdatesTo(adapter);
    }

    private ListPopupWindow popupWindow;

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Always returns true after closing any popup, passing the trimmed input to
     * presenter.recallMessage and setting the activity result.
     */
    public boolean onBackPressed() {
        dismissPopup();
        presenter.recallMessage(getInputText());
        setResultData();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches hand a local file path to presenter.sendText.
        switch (requestCode) {
            //选择相册的时候
            case 4113: {
                // The returned URI is resolved to a file path; with a null intent nothing is sent.
                if (data != null) {
                    Uri uri = data.getData();
                    String path = CropImageUtils.getImagePath(activity, uri);
                    presenter.sendText(path);
                }
                break;
            }
            //选择照相机的时候
            case 4129: {
                // -1 equals Activity.RESULT_OK. The file is cleared after sending, so a repeated
                // result cannot send it twice.
                if (cameraImageFile != null && resultCode == -1) {
                    presenter.sendText(cameraImageFile.getPath());
                    cameraImageFile = null;
                }
            }
        }
    }

    public void setBackListener(BackListener listener) {
        this.backListener = listener;
    }

    /**
     * Compares the adapter's previous message list with the new one for DiffUtil.
     */
    private class MessageDiffCallback extends android.support.v7.util.DiffUtil.Callback {

        private List<Message> oldList;
        private List<Message> newList;

        public MessageDiffCallback(List<Message> oldList, List<Message> newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        // 旧列表大小
        @Override
        public int getOldListSize() {
            return oldList.size();
        }

        // 新列表大小
        @Override
        public int getNewListSize() {
            return newList.size();
        }

        // 是否为同一条消息
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // Messages are matched by message id; any exception while reading them makes them
            // count as different.
            try {
                Message oldMsg = oldList.get(oldItemPosition);
                Message newMsg = newList.get(newItemPosition);
                return oldMsg.getMessageId() == newMsg.getMessageId();
            } catch (Exception e) {
            }
            return false;
        }

        // 消息内容是否相同
        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            try {
                Message oldMsg = oldList.get(oldItemPosition);
                Message newMsg = newList.get(newItemPosition);

                // Content counts as unchanged only if conversation type, target id, received
                // status, direction, sent status and sent time all match; any exception yields
                // false, so the row is rebound.
                return oldMsg.getConversationType() == newMsg.getConversationType() &&
                        oldMsg.getTargetId().equals(newMsg.getTargetId()) &&
                        oldMsg.getReceivedStatus() == newMsg.getReceivedStatus() &&
                        oldMsg.getMessageDirection() == newMsg.getMessageDirection() &&
                        oldMsg.getSentStatus().equals(newMsg.getSentStatus()) &&
                        oldMsg.getSentTime() == newMsg.getSentTime();
            } catch (Exception e) {

            }
            return false;
        }
    }

    /**
     * Lets the host replace what the back icon does.
     */
    public interface BackListener {
        void onBack();
    }
}
