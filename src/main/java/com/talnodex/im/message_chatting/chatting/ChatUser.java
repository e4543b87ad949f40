/*
 * Identifies a chat by id and type and can be passed between components as a Parcelable. Instances
 * come only from the static factories or from a parcel, and equality and hashing use the id alone.
 */
package com.talnodex.im.message_chatting.chatting;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnodex.im.message_chatting.model.MessageItem;
import com.talnodex.im.utils.MessageUtils;
import com.hyphenate.chat.EMMessage;

public class ChatUser implements Parcelable{
    String chatId;
    ChatType chatType;

    private ChatUser(){}

    public static ChatUser fromMessageItem(MessageItem messageItem) {
        return fromEMMessage(messageItem.getMessage());
    }

    public static ChatUser fromEMMessage(EMMessage emMessage) {
        // The single-chat SDK type maps to SINGLE; every other chat type becomes GROUP.
        return create(MessageUtils.getChatId(emMessage),
                emMessage.getChatType() == EMMessage.ChatType.Chat
                        ? ChatType.SINGLE
                        : ChatType.GROUP);
    }

    public static ChatUser create(String chatId, ChatType chatType) {
        ChatUser chatUser = new ChatUser();
        chatUser.chatId = chatId;
        chatUser.chatType = chatType;

        return chatUser;
    }

    public String getChatId() {
        return chatId;
    }

    /** The chat id; the same as getChatId. */
    public String getId() {
        return chatId;
    }

    public ChatType getChatType() {
        return chatType;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChatUser chatUser = (ChatUser) o;

        // Chat type is ignored here, so a SINGLE and a GROUP user with the same id compare equal
        // and share a hash code.
        return chatId != null ? chatId.equals(chatUser.chatId) : chatUser.chatId == null;
    }

    @Override
    public int hashCode() {
        return chatId != null ? chatId.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(chatId);
        // The type travels as its int value; the parcel constructor must read the string and then
        // the int in this same order.
        parcel.writeInt(chatType.getValue());
    }

    protected ChatUser(Parcel parcel) {
        this.chatId = parcel.readString();
        // fromValue turns the int written by writeToParcel back into a ChatType.
        this.chatType = ChatType.fromValue(parcel.readInt());
    }

    public static final Creator<ChatUser> CREATOR = new Creator<ChatUser>() {
        @Override
        public ChatUser createFromParcel(Parcel parcel) {
            return new ChatUser(parcel);
        }

        @Override
        public ChatUser[] newArray(int size) {
            return new ChatUser[size];
        }
    };
}
