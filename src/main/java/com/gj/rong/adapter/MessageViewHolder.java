/*
 * Renders one chat message in a RecyclerView row and turns taps on it into ClickMessage events
 * posted on RxBus. bind stores the message and then does three things: it loads the avatar,
 * decides whether to show a timestamp by comparing with the previous entry of the list given to
 * setMessages, and fills either the text view or the image view according to the content type. It
 * then sets the bubble background from createBackground, which a subclass may override. The click
 * and long-click listeners set in the constructor read the message field, so they act on whatever
 * message was bound last.
 */
package com.gj.rong.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.gj.rong.R;
import com.gj.rong.RongCloudDelegate;
import com.gj.rong.bean.ClickMessage;
import com.gj.rong.bean.IMUserInfo;
import com.gj.rong.message.CustomerMessage;
import com.gj.rong.sync.AndroidUtils;
import com.gj.rong.sync.DateFormatter;
import com.gj.rong.sync.EmojiInputWatcher;
import com.gj.rong.sync.EmojiSpanBuilder;
import com.gj.rong.sync.RxBus;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import tv.zenlemex.core.image.ImageRequestBuilder;
import tv.zenlemex.core.util.AppUtils;

public class MessageViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set by bind and read by the listeners and by getTextColor; it is null until the first bind,
     * and showLongClickMenu checks for that.
     */
    protected Message message;
    private Context context;
    private ImageView avatarView;
    private TextView messageText;
    private ImageView imageView;
    private TextView timeText;
    private ViewGroup contentContainer;

    /**
     * 3 * 60 * 1000 = 180000, passed to DateFormatter.isTimeGapExceeded with the two sent times to
     * decide whether a row gets its own timestamp.
     */
    private static final int TIME_INTERVAL = 3 * 60 * 1000;

    /**
     * The adapter's message list, indexed by adapter position; updateTime reads the entry just
     * before this row's position.
     */
    private List<Message> messages;

    /**
     * Needs to be called before bind for any row other than position 0; otherwise updateTime
     * throws inside its try and hides the time.
     */
    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public MessageViewHolder(View itemView, MessageMenuListener messageMenuListener) {
        super(itemView);
        this.context = itemView.getContext();
        avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
        messageText = (TextView) itemView.findViewById(R.id.tv_message);
        imageView = (ImageView) itemView.findViewById(R.id.iv_image);
        timeText = (TextView) itemView.findViewById(R.id.tv_time);
        contentContainer = (ViewGroup) itemView.findViewById(R.id.group_content);

        // Only private conversations react. The id comes from the UserInfo attached to the message
        // content, and nothing is posted when it is absent.
        avatarView.setOnClickListener(v -> {
            if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                UserInfo userInfo = message.getContent().getUserInfo();
                String userId = userInfo == null ? null : userInfo.getUserId();
                if (userId != null) {
                    ClickMessage clickMessage = new ClickMessage("user", null, userId, false);
                    RxBus.getInstance().postMessage(clickMessage);
                }
            }
        });

        // The routing JSON is taken from the message's own extra or, when that is empty, from the
        // extra of a TextMessage or CustomerMessage content.
        messageText.setOnClickListener(v -> {
            String msg = message.getExtra();
            try {
                MessageContent content = message.getContent();
                if (TextUtils.isEmpty(msg)) {
                    if (content instanceof TextMessage) {
                        msg = ((TextMessage) content).getExtra();
                    } else if (content instanceof CustomerMessage) {
                        msg = ((CustomerMessage) content).getExtra();
                    }
                }
                // A missing or malformed extra, or JSON without a jumpKey (JSONObject.get throws
                // for a missing key), ends in the catch below and posts nothing.
                JSONObject jsonObject = new JSONObject(msg);
                Object jumpKey = jsonObject.get("jumpKey");
                ClickMessage clickMessage = null;
                // For example, {"jumpKey":"room","rid":"12","private":true} posts a "room" event
                // with roomId "12" and isPrivate true. Any jumpKey not matched here leaves
                // clickMessage null.
                if ("room".equals(jumpKey)) {
                    boolean aPrivate = jsonObject.optBoolean("private", false);
                    clickMessage = new ClickMessage("room", null, null, aPrivate);
                    clickMessage.roomId = jsonObject.optString("rid");
                } else if ("url".equals(jumpKey)) {
                    clickMessage = new ClickMessage("url", jsonObject.optString("url"), null, false);
                } else if ("user".equals(jumpKey)) {
                    clickMessage = new ClickMessage("user", null, jsonObject.optString("uid"), false);
                } else if ("uploadUserHeaderPic".equals(jumpKey)) {//去完善资料
                    clickMessage = new ClickMessage("uploadUserHeaderPic", null, null, false);
                }
                if (clickMessage != null) {
                    RxBus.getInstance().postMessage(clickMessage);
                }

            } catch (Exception ignored) {

            }
        });

        // The local URI is used when present, otherwise the remote one; its string form travels in
        // imgMessageUrl of an "image" event.
        imageView.setOnClickListener(v -> {
            if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
                ImageMessage imageMessage = (ImageMessage) message.getContent();
                String localUrl = imageMessage.getLocalUri() != null ? imageMessage.getLocalUri().toString() : imageMessage.getRemoteUri().toString();
                ClickMessage clickMessage = new ClickMessage("image");
                clickMessage.imgMessageUrl = localUrl;
                RxBus.getInstance().postMessage(clickMessage);
            }
        });

        // One listener shared by the text, image and bubble views, so a long press on any of them
        // opens the same menu.
        View.OnLongClickListener longClickListener = v -> showLongClickMenu(messageMenuListener);

        messageText.setOnLongClickListener(longClickListener);
        imageView.setOnLongClickListener(longClickListener);
        contentContainer.setOnLongClickListener(longClickListener);
    }

    /**
     * Returns false without showing anything for a null message or a non-private conversation,
     * leaving the long click unconsumed. Otherwise it builds the item labels, with copy first when
     * the content is not an image and delete after it, and returns true even when no listener is
     * set.
     */
    private boolean showLongClickMenu(MessageMenuListener messageMenuListener) {
        boolean allShow = false;
        boolean canBeCopied = false;
        if (message != null && message.getConversationType() == Conversation.ConversationType.PRIVATE) {
            allShow = true;
            if (!(message.getContent() instanceof ImageMessage)) {
                canBeCopied = true;
            }
        } else {
            return allShow;
        }
        List<String> items = new ArrayList<>();
        if (canBeCopied) {
            items.add(AppUtils.getString(R.string.im_copy));
        }
        items.add(AppUtils.getString(R.string.im_delete));
        if (messageMenuListener != null) {
            // The bubble container is the menu anchor, and the trimmed displayed text is what a
            // copy action receives.
            messageMenuListener.onShowMenu(contentContainer, items, canBeCopied, message, messageText.getText().toString().trim());
        }
        return allShow;
    }

    /**
     * The message is stored first because getTextColor and the listeners read the field rather
     * than the parameter.
     */
    public void bind(Message message, IMUserInfo userInfo) {
        this.message = message;
        MessageContent messageContent = message.getContent();
        loadAvatar(userInfo);
        updateTime(message);
        if (messageContent instanceof TextMessage) {
            showTextMessage((TextMessage) messageContent, message.getMessageId());
        } else if (messageContent instanceof ImageMessage) {
            loadImage((ImageMessage) messageContent);
        } else if (messageContent instanceof CustomerMessage) {
            showCustomerMessage((CustomerMessage) messageContent, message.getMessageDirection());
        }

        // Image contents get a transparent background; all other contents get the bubble drawable
        // from createBackground.
        contentContainer.setBackgroundDrawable(createBackground(messageContent instanceof ImageMessage));
    }


    /**
     * Image messages get no bubble, others use bg_news_talk_other; SelfMessageViewHolder returns
     * bg_news_talk_me instead.
     */
    protected Drawable createBackground(boolean isImg) {
        if (isImg) {
            return new ColorDrawable(Color.TRANSPARENT);
        } else {
            return AppUtils.getResources().getDrawable(R.drawable.bg_news_talk_other);
        }
    }

    /**
     * Row 0 always shows its time. Any other row shows it only when DateFormatter reports that the
     * gap to the previous message's sent time exceeds TIME_INTERVAL.
     */
    private void updateTime(Message message) {
        try {
            Message previousMessage = null;
            // getAdapterPosition returns -1 for a detached holder, so get(-2) throws and the catch
            // hides the time; the same happens when messages was never set.
            if (getAdapterPosition() != 0) {
                previousMessage = messages.get(getAdapterPosition() - 1);
            }
            if (previousMessage != null) {

                if (DateFormatter.isTimeGapExceeded(message.getSentTime(), previousMessage.getSentTime(), TIME_INTERVAL)) {
                    timeText.setVisibility(View.VISIBLE);
                    timeText.setText(DateFormatter.formatTimestampWithTime(message.getSentTime(), AppUtils.getContext()));
                } else {
                    timeText.setVisibility(View.GONE);
                }
            } else {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(DateFormatter.formatTimestampWithTime(message.getSentTime(), AppUtils.getContext()));
            }
        } catch (Exception e) {
            timeText.setVisibility(View.GONE);
        }
    }

    /**
     * The self holder uses the portrait of RongCloudDelegate's current user; other holders use
     * headPic of the passed user info. A null user info or current user throws inside the try, and
     * the method falls through to the default avatar.
     */
    private void loadAvatar(IMUserInfo userInfo) {
        Object headUrl = null;
        try {
            if (this instanceof SelfMessageViewHolder) {
                headUrl = RongCloudDelegate.getInstance().getCurrentUser().getPortraitUri();
            } else {
                headUrl = userInfo.headPic;
            }
        } catch (Exception ignored) {
        }
        if (headUrl != null) {
            avatarView.setVisibility(View.VISIBLE);
            ImageRequestBuilder.getInstance().newRequest().placeholder(R.drawable.im_avatar_default).error(R.drawable.im_avatar_default).load(headUrl).transformations(new int[]{2}).into(context, avatarView);
        } else {
            // The avatar's visibility is left as it was on this branch.
            avatarView.setImageResource(R.drawable.im_avatar_default);
        }
    }

    /**
     * The local URI wins over the remote one. With neither, the image view is hidden and the text
     * view's visibility is not touched.
     */
    private void loadImage(ImageMessage imageMessage) {

        Uri uri = imageMessage.getLocalUri() != null ? imageMessage.getLocalUri() : imageMessage.getRemoteUri();
        if (uri != null) {

            imageView.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.GONE);

            ImageRequestBuilder.getInstance().newRequest()
                    .load(uri)
                    .placeholder(R.drawable.icon_loading)
                    .into(context, imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the text view, hides the image view and hands the body to showText for emoji spans and
     * the direction colour.
     */
    private void showTextMessage(TextMessage textMessage, int messageId) {
        messageText.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        showText(textMessage.getContent());
    }

    /**
     * formatType from the JSON extra picks the rendering. "plain" shows emoji text, coloured
     * rong_text_color_0eb8f6 and underlined when a non-empty url is present. "privateInvite" and
     * "privateEnd" colour the whole content by direction and append a space and a 21dp icon span.
     * A missing formatType (optString gives ""), any other value, an empty extra or a parse
     * failure all fall back to showText.
     */
    private void showCustomerMessage(CustomerMessage customerMessage, Message.MessageDirection messageDirection) {
        messageText.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.GONE);
        String extra = customerMessage.getExtra();
        String content = customerMessage.getContent();
        Logger.d((Object) ("系统消息：" + content + " , extra: " + extra));
        if (!TextUtils.isEmpty(extra)) {
            try {
                JSONObject jsonObject = new JSONObject(extra);
                String formatType = jsonObject.optString("formatType");
                Object url = jsonObject.opt("url");
                switch (formatType) {
                    case "plain":
                        SpannableString spannableString = EmojiSpanBuilder.build(context, content, new EmojiInputWatcher(messageText, AppUtils.dpToPx(120)), null);
                        if (url == null || TextUtils.isEmpty(url + "")) {
                            messageText.setTextColor(getTextColor());
                        } else {
                            messageText.setTextColor(AppUtils.getColor(R.color.rong_text_color_0eb8f6));
                            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        messageText.setText(spannableString);
                        break;
                    case "privateInvite": {
                        SpannableString spannableString1 = new SpannableString(content);
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        // For example, a sent invite gets rong_text_color_ffffff and
                        // icon_talk_smlive_3, while a received one gets rong_text_color_0eb8f6 and
                        // icon_talk_smlive_1.
                        int color = messageDirection == Message.MessageDirection.SEND ? AppUtils.getColor(R.color.rong_text_color_ffffff) : AppUtils.getColor(R.color.rong_text_color_0eb8f6);
                        int icon = messageDirection == Message.MessageDirection.SEND ? R.drawable.icon_talk_smlive_3 : R.drawable.icon_talk_smlive_1;
                        spannableString1.setSpan(new ForegroundColorSpan(color), 0, content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        builder.append(spannableString1).append(" ").append(AndroidUtils.createResourceImageSpan(icon, AppUtils.dpToPx(21)));
                        messageText.setText(builder);
                    }
                    break;
                    case "privateEnd": {
                        SpannableString spannableString2 = new SpannableString(content);
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        // Differs from privateInvite only on the received side, which uses
                        // rong_text_color_999999 and icon_talk_smlive_2.
                        int color = messageDirection == Message.MessageDirection.SEND ? AppUtils.getColor(R.color.rong_text_color_ffffff) : AppUtils.getColor(R.color.rong_text_color_999999);
                        int icon = messageDirection == Message.MessageDirection.SEND ? R.drawable.icon_talk_smlive_3 : R.drawable.icon_talk_smlive_2;
                        spannableString2.setSpan(new ForegroundColorSpan(color), 0, content.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                        builder.append(spannableString2).append(" ").append(AndroidUtils.createResourceImageSpan(icon, AppUtils.dpToPx(21)));
                        messageText.setText(builder);
                    }
                    break;
                    default:
                        showText(content);
                }
            } catch (Exception e) {
                Logger.e(e, e.getMessage() == null ? "null" : e.getMessage());
                showText(content);
            }
        } else {
            showText(content);
        }
    }

    /**
     * Common renderer for plain bodies. It sets the text colour on every call, which replaces the
     * link colour a recycled holder may keep from an earlier "plain" message with a url.
     */
    private void showText(String content) {
        SpannableString spannableString = EmojiSpanBuilder.build(context, content, new EmojiInputWatcher(messageText, AppUtils.dpToPx(120)), null);
        messageText.setText(spannableString);
        messageText.setTextColor(getTextColor());
    }


    /**
     * Sent messages use rong_text_color_ffffff and all others rong_text_color_333333; it reads the
     * message field, so bind must have run.
     */
    private int getTextColor() {
        int textColor = message.getMessageDirection() == Message.MessageDirection.SEND ? AppUtils.getColor(R.color.rong_text_color_ffffff) : AppUtils.getColor(R.color.rong_text_color_333333);
        return textColor;
    }

    /**
     * Receives the bubble as anchor, the item labels in display order, whether copy is offered,
     * the message and its trimmed displayed text.
     */
    public interface MessageMenuListener {
        void onShowMenu(View view, List<String> items, boolean copyEnable, Message message, String msg);
    }
}
