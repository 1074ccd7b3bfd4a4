// Stand-in for RongCloud IMLib's Conversation (io.rong.imlib.model): one conversation as the
// stand-in RongIMClient lists it (type, target, latest message, unread count, draft). Parcelable,
// since the app passes it between screens inside its RongModel.
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Conversation implements Parcelable {
    private ConversationType conversationType;
    private String targetId;
    private String conversationTitle;
    private int unreadMessageCount;
    private String draft;
    private MessageContent latestMessage;
    private int latestMessageId;
    private long sentTime;
    private long receivedTime;
    private String senderUserId;
    private String senderUserName;

    public Conversation() {
    }

    public static Conversation obtain(ConversationType type, String targetId, String title) {
        Conversation conversation = new Conversation();
        conversation.conversationType = type;
        conversation.targetId = targetId;
        conversation.conversationTitle = title;
        return conversation;
    }

    public ConversationType getConversationType() {
        return conversationType;
    }

    public void setConversationType(ConversationType conversationType) {
        this.conversationType = conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setConversationTitle(String conversationTitle) {
        this.conversationTitle = conversationTitle;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public MessageContent getLatestMessage() {
        return latestMessage;
    }

    public void setLatestMessage(MessageContent latestMessage) {
        this.latestMessage = latestMessage;
    }

    public void setLatestMessageId(int latestMessageId) {
        this.latestMessageId = latestMessageId;
    }

    public long getSentTime() {
        return sentTime;
    }

    public void setSentTime(long sentTime) {
        this.sentTime = sentTime;
    }

    public void setReceivedTime(long receivedTime) {
        this.receivedTime = receivedTime;
    }

    public void setSenderUserId(String senderUserId) {
        this.senderUserId = senderUserId;
    }

    public void setSenderUserName(String senderUserName) {
        this.senderUserName = senderUserName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(conversationType == null ? -1 : conversationType.ordinal());
        dest.writeString(targetId);
        dest.writeString(conversationTitle);
        dest.writeInt(unreadMessageCount);
        dest.writeString(draft);
        dest.writeParcelable(latestMessage, flags);
        dest.writeInt(latestMessageId);
        dest.writeLong(sentTime);
        dest.writeLong(receivedTime);
        dest.writeString(senderUserId);
        dest.writeString(senderUserName);
    }

    public static final Creator<Conversation> CREATOR = new Creator<Conversation>() {
        @Override
        public Conversation createFromParcel(Parcel in) {
            Conversation c = new Conversation();
            int type = in.readInt();
            c.conversationType = type < 0 ? null : ConversationType.values()[type];
            c.targetId = in.readString();
            c.conversationTitle = in.readString();
            c.unreadMessageCount = in.readInt();
            c.draft = in.readString();
            c.latestMessage = in.readParcelable(Conversation.class.getClassLoader());
            c.latestMessageId = in.readInt();
            c.sentTime = in.readLong();
            c.receivedTime = in.readLong();
            c.senderUserId = in.readString();
            c.senderUserName = in.readString();
            return c;
        }

        @Override
        public Conversation[] newArray(int size) {
            return new Conversation[size];
        }
    };

    public enum ConversationType {
        /**
         * This stub has only these five types and no numeric value. RongCloud's ConversationType
         * has further types, such as customer service and public service, and gives each an int
         * through getValue(). In this stub, writeToParcel stores the ordinal, so the type that
         * comes back depends on the order of these constants.
         */
        PRIVATE, DISCUSSION, GROUP, CHATROOM, SYSTEM
    }
}
