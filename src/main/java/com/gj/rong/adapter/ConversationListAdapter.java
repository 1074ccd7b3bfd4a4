/*
 * Shows one row per chat conversation in a RecyclerView, built from a list of RongModel entries
 * that the adapter holds. Each row gets an avatar, a nickname, a preview line, a time and an
 * unread badge. The RongModel list is the only shared state: setModels swaps it whole, and the
 * add, insert and remove methods change it in place. Each edit fires the matching RecyclerView
 * notify call, so rows and data stay in step. Clicks and long clicks go to listeners set from
 * outside, and nothing happens if no listener is set.
 */
package com.gj.rong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gj.basemodule.utils.LevelIconHelper;
import com.gj.rong.R;
import com.gj.rong.bean.IMUserInfo;
import com.gj.rong.bean.RongModel;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.sync.AndroidUtils;
import com.gj.rong.sync.DateFormatter;
import com.gj.rong.sync.EmojiInputWatcher;
import com.gj.rong.sync.EmojiSpanBuilder;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import tv.zenlemex.core.image.ImageRequestBuilder;
import tv.zenlemex.core.util.AppUtils;

/**
 * 聊天会话列表
 */

public class ConversationListAdapter extends RecyclerView.Adapter {
    /**
     * Null until setModels or the first addModel or insertModel. Every reader treats null as an
     * empty list.
     */
    @Nullable
    private List<RongModel> models;
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;

    public ConversationListAdapter() {
    }

    @Override
    public ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rong_conversation_list, parent, false);
        return new ConversationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindConversation((ConversationViewHolder) holder, position);
    }

    /**
     * Does nothing if the model at this position, its conversation or its user info is null. In
     * that case the recycled row's views are left as they were.
     */
    public void bindConversation(final ConversationViewHolder holder, int position) {
        final
        RongModel model = getModel(position);
        if (model == null) {
            return;
        }
        final Conversation conversation = model.conversation;
        if (conversation == null) {
            return;
        }
        final IMUserInfo userInfo = model.userInfo;
        if (userInfo == null) {
            return;
        }

        // Avatar placeholder and error image are the same default drawable, so a missing or
        // failing headPic URL still shows an avatar.
        ImageRequestBuilder.getInstance()
                .newRequest()
                .load(userInfo.headPic)
                .placeholder(R.drawable.im_avatar_default)//占位符
                .error(R.drawable.im_avatar_default)
                .transformations(new int[]{2})
                .into(holder.avatar.getContext(), holder.avatar);

        //私聊时在昵称后显示主播等级、用户等级和VIP标记，其他会话只显示昵称
        if (conversation.getConversationType() != Conversation.ConversationType.PRIVATE) {
            holder.nickname.setText(model.userInfo.nickname);
        } else {
            SpannableStringBuilder nicknameBuilder = new SpannableStringBuilder();
            nicknameBuilder.append(model.userInfo.nickname);
            // Shared pixel size for every badge image added after the nickname.
            int drawableSize = AppUtils.dpToPx(17);

            if (!TextUtils.isEmpty(userInfo.moderatorLevel)) {
                // The level string is parsed to an int and back, so a value such as "05" becomes
                // "5" before the icon URI is resolved.
                String url = LevelIconHelper.resolveLevelIconUri("user_anchor_", "" + Integer.parseInt(userInfo.moderatorLevel));
                CharSequence span = AndroidUtils.createImageSpan(holder.nickname, url, drawableSize);
                // Each badge is preceded by a space, so a user with both levels and VIP reads as
                // nickname, space, anchor icon, space, level icon, space, VIP icon.
                nicknameBuilder.append(" ").append(span);
            }

            if (!TextUtils.isEmpty(userInfo.level)) {
                String url = LevelIconHelper.resolveLevelIconUri("userlevel_", "" + Integer.parseInt(userInfo.level));
                CharSequence span = AndroidUtils.createImageSpan(holder.nickname, url, drawableSize);
                nicknameBuilder.append(" ").append(span);
            }

            // Only isVip equal to 1 shows the badge. Any other value hides it.
            if (userInfo.isVip == 1) {
                CharSequence span = AndroidUtils.createImageSpan(holder.nickname, userInfo.vipIcon, drawableSize);
                nicknameBuilder.append(" ").append(span);
            }

            holder.nickname.setText(nicknameBuilder);
        }

        MessageContent latestMessage = conversation.getLatestMessage();

        //私聊且未设置该标记时只显示未读条数；否则有草稿的时候，显示草稿箱内容，没草稿的时候，显示最后一条消息内容
        if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE && !userInfo.extraFlagOne && conversation.getLatestMessage() != null) {
            // A count of zero or less shows the fixed "zero unread" string. Any positive count is
            // formatted into the other string, for example 3 gives that string with 3 filled in.
            if (conversation.getUnreadMessageCount() <= 0) {
                holder.content.setText(AppUtils.getString(R.string.im_conversation_unnread_zero));
            } else
                holder.content.setText(AppUtils.getFormattedString(R.string.im_conversation_unnread, new Object[]{conversation.getUnreadMessageCount()}));
            // This branch and the two below each set their own text colour. A recycled row must
            // not keep the red of an earlier private row.
            holder.content.setTextColor(AppUtils.getColor(R.color.rong_text_color_ff4b4b));
        } else if (conversation.getDraft() != null && !conversation.getDraft().isEmpty()) {
            holder.content.setTextColor(AppUtils.getColor(R.color.rong_text_color_aaaaaa));
            // The draft preview is built with a wider value (120dp) than the last-message preview
            // (80dp).
            EmojiInputWatcher emojiWatcher = new EmojiInputWatcher(holder.content, AppUtils.dpToPx(120));
            CharSequence draft = EmojiSpanBuilder.build(holder.content.getContext(), conversation.getDraft(), emojiWatcher, null);
            CharSequence content = prefixDraft(holder.itemView.getContext(), draft);
            holder.content.setText(content);
        } else {
            String content = null;
            // Text messages show their own text, and images show a fixed description. Any other
            // message type, including null, leaves content null.
            if (latestMessage instanceof TextMessage) {
                content = ((TextMessage) latestMessage).getContent();
            } else if (latestMessage instanceof ImageMessage) {
                content = holder.content.getContext().getString(R.string.im_image_desc);
            } else if (latestMessage instanceof CustomerMessage) {
                String extra = ((CustomerMessage) latestMessage).getExtra();

                boolean isPrivateMsg = false;
                try {
                    // Custom messages carry JSON in extra. The formatType values "privateInvite"
                    // and "privateEnd" swap the preview for fixed start and end strings.
                    JSONObject jsonObject = new JSONObject(extra);
                    String formatType = jsonObject.optString("formatType");
                    if ("privateInvite".equals(formatType)) {
                        content = holder.content.getContext().getString(R.string.im_private_live_start);
                        isPrivateMsg = true;
                    } else if ("privateEnd".equals(formatType)) {
                        content = holder.content.getContext().getString(R.string.im_private_live_end);
                        isPrivateMsg = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Covers both a parse failure and an unknown formatType.
                if (!isPrivateMsg) {
                    content = ((CustomerMessage) latestMessage).getContent();
                }
            }
            holder.content.setTextColor(AppUtils.getColor(R.color.rong_text_color_aaaaaa));
            EmojiInputWatcher emojiWatcher = new EmojiInputWatcher(holder.content, AppUtils.dpToPx(80));
            holder.content.setText(EmojiSpanBuilder.build(holder.content.getContext(), content, emojiWatcher, null));
        }

        holder.time.setText(DateFormatter.formatTimestamp(conversation.getSentTime(), holder.time.getContext()));
        int unreadCount = conversation.getUnreadMessageCount();
        // INVISIBLE rather than GONE keeps the badge's space in the layout when there are no
        // unread messages.
        holder.unreadCount.setVisibility(unreadCount > 0 ? View.VISIBLE : View.INVISIBLE);
        // Counts above 99 are capped in the text, for example 150 shows "99+".
        holder.unreadCount.setText(unreadCount > 99 ? "99+" : String.valueOf(unreadCount));

        // The lambda captures this bind's model, so a click reports the conversation shown at bind
        // time. The listener field is read at click time, so a listener set later still works.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null)
                itemClickListener.onItemClick(v, model);
        });

        holder.itemView.setOnLongClickListener(v -> {
            if (itemLongClickListener == null)
                return false;
            // getAdapterPosition is read when the long click happens, not at bind time, so the
            // position is still correct after inserts or removals above this row. Returning false
            // when no listener is set lets the event go on.
            return itemLongClickListener.onItemLongClick(v, model, holder.getAdapterPosition());
        });
    }

    /**
     * Holds direct view references found once per inflated row, so binding does no lookups.
     */
    static class ConversationViewHolder extends RecyclerView.ViewHolder {

        final ImageView avatar;
        final TextView nickname;
        final TextView content;
        final TextView time;
        final TextView unreadCount;

        ConversationViewHolder(View itemView) {
            super(itemView);
            avatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            nickname = (TextView) itemView.findViewById(R.id.tv_nickname);
            content = (TextView) itemView.findViewById(R.id.tv_content);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            unreadCount = (TextView) itemView.findViewById(R.id.tv_unread_count);
        }
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    @Nullable
    public RongModel getModel(@IntRange(from = 0) int position) {
        if (models != null && position >= 0 && position < models.size()) {
            return models.get(position);
        }
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    /**
     * Keeps the caller's list object itself, not a copy, so getModels returns that same list.
     * Changes made to it outside this adapter are not announced to the RecyclerView.
     */
    public void setModels(@Nullable List<RongModel> models) {
        this.models = models;
        notifyDataSetChanged();
    }

    @Nullable
    public List<RongModel> getModels() {
        return models;
    }

    /**
     * Creates the list on first use. The new row goes at the end, so the inserted index is size
     * minus 1 after the add.
     */
    public void addModel(RongModel model) {
        if (models == null) {
            models = new ArrayList<>();
        }
        models.add(model);
        notifyItemInserted(models.size() - 1);
    }

    /**
     * The position must lie from 0 to the current size. List.add throws IndexOutOfBoundsException
     * outside that range.
     */
    public void insertModel(@IntRange(from = 0) int position, RongModel model) {
        if (models == null) {
            models = new ArrayList<>();
        }
        models.add(position, model);
        notifyItemInserted(position);
    }

    /**
     * Finds the model with indexOf, which compares with equals and removes only the first match.
     * The result is false if the list is null or the model is absent.
     */
    public boolean removeModel(RongModel model) {
        if (models == null) {
            return false;
        }
        int index = models.indexOf(model);
        if (index != -1) {
            models.remove(index);
            notifyItemRemoved(index);
            return true;
        }
        return false;
    }

    /**
     * Unlike insertModel, an out-of-range position returns false here instead of throwing.
     */
    public boolean removeModelAt(@IntRange(from = 0) int position) {
        if (models == null) {
            return false;
        }
        if (position >= 0 && position < models.size()) {
            models.remove(position);
            notifyItemRemoved(position);
            return true;
        }
        return false;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, RongModel model);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, RongModel model, int position);
    }

    @Nullable
    private CharSequence prefixDraft(Context context, CharSequence content) {
        if (content == null || content.length() == 0) {
            return content;
        }
        String prefix = context.getString(R.string.im_draft_prefix);
        SpannableStringBuilder spannable = new SpannableStringBuilder(prefix);
        // INCLUSIVE_EXCLUSIVE makes the red span stop at the end of the prefix, so the draft
        // appended after it keeps the TextView's own colour.
        spannable.setSpan(new ForegroundColorSpan(Color.RED), 0, prefix.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable.append(content);
    }

}
