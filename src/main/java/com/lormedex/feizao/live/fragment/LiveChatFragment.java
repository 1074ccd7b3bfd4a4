package com.lormedex.feizao.live.fragment;

import android.annotation.SuppressLint;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lormedex.feizao.FeizaoApp;
import com.lormedex.feizao.R;
import com.lormedex.feizao.base.BaseFragment;
import com.lormedex.feizao.live.contract.ChatContract;
import com.lormedex.feizao.live.model.OnLoginBean;
import com.lormedex.feizao.live.model.OnSendGifBean;
import com.lormedex.feizao.live.model.OnSendMsgBean;
import com.lormedex.feizao.ui.ChatLinkSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's chat: one line per message, oldest on top, the list kept at the newest. Names in
 * a line are tappable (the user's card, through the ChatCallback), as are links (a web page). As a
 * ChatContract.ChatPresenter it builds and shows the lines of the room's messages for its ChatView
 * (a social room's LiveMessagePresenter).
 */
public class LiveChatFragment extends BaseFragment implements ChatContract.ChatPresenter {

    /** What a tap in a chat line asks for. */
    public interface ChatCallback {
        /** A user's name was tapped: the name, the user's id, what else the line knew, the user's special type. */
        void onChatMessage(String nickName, String userId, String extra, String emblem);

        /** A link in a line was tapped. */
        void onChatCommand(String url);
    }

    public interface ChatTouchCallback {
        boolean onChatTouch(View v, MotionEvent event);
    }

    private final List<CharSequence> messages = new ArrayList<>();
    private ChatCallback listener;
    private ChatTouchCallback touchCallback;
    private ChatContract.ChatView chatView;
    private RecyclerView chatList;
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View line = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_chat, parent, false);
            ((TextView) line).setMovementMethod(LinkMovementMethod.getInstance());
            return new RecyclerView.ViewHolder(line) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(messages.get(position));
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    };

    public LiveChatFragment() {
    }

    public LiveChatFragment(ChatCallback listener) {
        this.listener = listener;
    }

    public static LiveChatFragment newInstance(ChatCallback listener) {
        return new LiveChatFragment(listener);
    }

    public void setChatCallback(ChatCallback listener) {
        this.listener = listener;
    }

    public void setChatView(ChatContract.ChatView chatView) {
        this.chatView = chatView;
    }

    @Override
    public void setPresenter(ChatContract.ChatView chatView) {
        setChatView(chatView);
    }

    @Override
    public LifecycleOwner getLifecycleOwner() {
        return this;
    }

    public void setChatTouchCallback(ChatTouchCallback touchCallback) {
        this.touchCallback = touchCallback;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_chat;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews() {
        chatList = rootView.findViewById(R.id.chat_list);
        chatList.setLayoutManager(new LinearLayoutManager(getContext()));
        chatList.setAdapter(adapter);
        chatList.setOnTouchListener((v, event) -> touchCallback != null && touchCallback.onChatTouch(v, event));
        scrollToNewest();
    }

    /** Adds a line at the end. */
    public void addMessage(CharSequence message) {
        messages.add(message);
        adapter.notifyItemInserted(messages.size() - 1);
        scrollToNewest();
    }

    /** Adds a line at the given place (0: on top), or at the end when the list is shorter. */
    public void addMessage(CharSequence message, int position) {
        int at = Math.min(Math.max(position, 0), messages.size());
        messages.add(at, message);
        adapter.notifyItemInserted(at);
        scrollToNewest();
    }

    public void appendMessage(CharSequence message) {
        addMessage(message);
    }

    public void appendMessage(CharSequence message, int position) {
        addMessage(message, position);
    }

    /** A notice of the room (as the network's state) in the system colour. */
    public void addTipMessage(String tip) {
        addMessage(buildSpannable(tip));
    }

    public void clearChat() {
        messages.clear();
        adapter.notifyDataSetChanged();
    }

    private void scrollToNewest() {
        if (chatList != null && !messages.isEmpty()) {
            chatList.scrollToPosition(messages.size() - 1);
        }
    }

    /** A line as it is, with no colour of its own. */
    public SpannableString buildPlainText(String text) {
        return new SpannableString(text == null ? "" : text);
    }

    /** A line of the room or the system, in the system colour. */
    public SpannableString buildSpannable(String text) {
        SpannableString string = buildPlainText(text);
        string.setSpan(new ForegroundColorSpan(color(R.color.live_chat_system)), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return string;
    }

    public SpannableString formatSystemMessage(String text) {
        return buildSpannable(text);
    }

    /** A line the server wrote in HTML. */
    public SpannableString buildHtmlText(String html) {
        return new SpannableString(Html.fromHtml(html == null ? "" : html));
    }

    /** The line, then its link: a tap on the link opens it. */
    public SpannableStringBuilder appendLink(SpannableString text, String url) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int start = builder.length();
        builder.append(context().getString(R.string.live_chat_link));
        builder.setSpan(new ChatLinkSpan(listener, url), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(color(R.color.live_chat_link)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /** "name came": a user entered. */
    public SpannableStringBuilder buildEnterMessage(OnLoginBean info, String action) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendName(builder, info.uId, info.nickName, String.valueOf(info.type));
        return appendText(builder, action);
    }

    /**
     * "name: message", or "name 对 name: message" for a line to someone; a sender of a high
     * level (highLevel) has the name in the high-level colour.
     */
    public SpannableStringBuilder buildChatMessage(boolean highLevel, OnSendMsgBean info) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendName(builder, info.fromUid, info.fromNickname, String.valueOf(info.fromType));
        if (highLevel) {
            builder.setSpan(new ForegroundColorSpan(color(R.color.live_chat_high_level)), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(info.toUid) && !TextUtils.isEmpty(info.toNickName)) {
            appendText(builder, context().getString(R.string.live_chat_to));
            appendName(builder, info.toUid, info.toNickName, String.valueOf(info.toType));
        }
        appendText(builder, "：");
        return appendText(builder, info.msg);
    }

    /** "name" and what the user did (text); the other values tell the user's rank and badges. */
    public SpannableStringBuilder buildChatMessage(String userId, String nickName, String level, String type,
                                                  String official, String text, String medal, String extra,
                                                  String guard, String emblem) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendName(builder, userId, nickName, type);
        return appendText(builder, text);
    }

    public SpannableStringBuilder buildUserActionMessage(String userId, String nickName, String level, String type,
                                                         String official, String action, String guard, String extra,
                                                         String medal, String emblem) {
        return buildChatMessage(userId, nickName, level, type, official, action, medal, extra, guard, emblem);
    }

    /** "name 送了 3个 gift". */
    public SpannableStringBuilder buildGiftMessage(OnSendGifBean info) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendName(builder, info.fromUid, info.fromNickName, String.valueOf(info.fromType));
        return appendText(builder, context().getString(R.string.live_chat_gift, info.num, info.pName == null ? "" : info.pName));
    }

    /** "name 升到了 n 级": a user's new level. */
    public SpannableStringBuilder buildNoticeMessage(String userId, String nickName, String type, String level) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendName(builder, userId, nickName, type);
        return appendText(builder, context().getString(R.string.live_chat_level_up, level));
    }

    /** "name" and what happened to the user. */
    public SpannableStringBuilder buildNoticeMessage(String userId, String nickName, String type, String level, String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendName(builder, userId, nickName, type);
        return appendText(builder, text);
    }

    /** "name" + by + "operator" + what the operator did to the user (as a ban by a room admin). */
    public SpannableStringBuilder buildNoticeMessage(String userId, String nickName, String type, String level,
                                                     String by, String operatorName, String text) {
        SpannableStringBuilder builder = buildNoticeMessage(userId, nickName, type, level, by);
        int start = builder.length();
        builder.append(operatorName == null ? "" : operatorName);
        builder.setSpan(new ForegroundColorSpan(color(R.color.live_chat_name)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return appendText(builder, text);
    }

    @Override
    public SpannableString buildTextSpan(String text) {
        return buildSpannable(text);
    }

    @Override
    public SpannableStringBuilder buildLoginMessage(OnLoginBean info, String isSuper) {
        return buildEnterMessage(info, " 来了");
    }

    @Override
    public SpannableStringBuilder buildMessageWithName(CharSequence name, String nick) {
        return appendText(new SpannableStringBuilder(name), nick);
    }

    @Override
    public SpannableStringBuilder buildFormattedMessage4(String userId, String nickName, String type, String level) {
        return buildNoticeMessage(userId, nickName, type, level);
    }

    @Override
    public SpannableStringBuilder buildFormattedMessage5(String userId, String nickName, String type, String level, String text) {
        return buildNoticeMessage(userId, nickName, type, level, text);
    }

    @Override
    public SpannableStringBuilder buildFormattedMessage7(String userId, String nickName, String type, String level,
                                                        String by, String operatorName, String text) {
        return buildNoticeMessage(userId, nickName, type, level, by, operatorName, text);
    }

    /** The user's id, name, type, level, family medal, what the user did, medals, anchor level, guard, fans medal. */
    @Override
    public SpannableStringBuilder buildFormattedMessage10(String userId, String nickName, String type, String level, String official,
                                                         String text, String medal, String extra, String guard, String emblem) {
        return buildChatMessage(userId, nickName, level, type, official, text, medal, extra, guard, emblem);
    }

    @Override
    public SpannableStringBuilder buildSendMessage(boolean highLevel, OnSendMsgBean info) {
        return buildChatMessage(highLevel, info);
    }

    @Override
    public SpannableString buildEmojiText(String text) {
        return buildPlainText(text);
    }

    @Override
    public void showMessage(CharSequence message) {
        addMessage(message);
    }

    @Override
    public void showMessageAt(CharSequence message, int position) {
        addMessage(message, position);
    }

    @Override
    public void showNotice(String notice) {
        addTipMessage(notice);
    }

    @Override
    public void showWarning(String content) {
        addTipMessage(content);
    }

    private void appendName(SpannableStringBuilder builder, String userId, String nickName, String type) {
        int start = builder.length();
        builder.append(nickName == null ? "" : nickName);
        builder.setSpan(new ChatLinkSpan(listener, userId, type, nickName, color(R.color.live_chat_name)),
                start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private SpannableStringBuilder appendText(SpannableStringBuilder builder, String text) {
        int start = builder.length();
        builder.append(text == null ? "" : text);
        builder.setSpan(new ForegroundColorSpan(color(R.color.live_chat_text)), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    private int color(int id) {
        return ContextCompat.getColor(context(), id);
    }

    /** Lines may be built before the fragment is attached. */
    private Context context() {
        return activity != null ? activity : FeizaoApp.appContext;
    }
}
