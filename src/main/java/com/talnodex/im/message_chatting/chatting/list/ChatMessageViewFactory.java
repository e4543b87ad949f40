/*
 * Maps each chat message to a RecyclerView view type number, then builds the matching message
 * widget and holder for that number. getViewType tests the message against a fixed sequence of
 * type keys through MessageTypeResolver. It then picks the receive or send number from the message
 * direction. createViewHolder turns that number back into a new widget, wrapped in a holder class
 * of its own. The two methods share only the private constants, so a kind added to one must be
 * added to the other, and VIEW_TYPE_COUNT must stay above the largest number.
 */
package com.talnodex.im.message_chatting.chatting.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnodex.im.message_chatting.model.MessageItem;
import com.talnodex.im.message_chatting.view.widget.CardReceiveMessageView;
import com.talnodex.im.message_chatting.view.widget.CardSendMessageView;
import com.talnodex.im.message_chatting.view.widget.ChatHistoryReceiveMessageView;
import com.talnodex.im.message_chatting.view.widget.ChatHistorySendMessageView;
import com.talnodex.im.message_chatting.view.widget.EmojiReceiveMessageView;
import com.talnodex.im.message_chatting.view.widget.EmojiSendMessageView;
import com.talnodex.im.message_chatting.view.widget.FileReceiveMessageView;
import com.talnodex.im.message_chatting.view.widget.FileSendMessageView;
import com.talnodex.im.message_chatting.view.widget.ImageReceiveMessageView;
import com.talnodex.im.message_chatting.view.widget.ImageSendMessageView;
import com.talnodex.im.message_chatting.view.widget.LinkReceiveMessageView;
import com.talnodex.im.message_chatting.view.widget.LinkSendMessageView;
import com.talnodex.im.message_chatting.view.widget.LocationReceiveMessageView;
import com.talnodex.im.message_chatting.view.widget.LocationSendMessageView;
import com.talnodex.im.message_chatting.view.widget.NoticeMessageView;
import com.talnodex.im.message_chatting.view.widget.TextReceiveMessageView;
import com.talnodex.im.message_chatting.view.widget.TextSendMessageView;
import com.talnodex.im.message_chatting.view.widget.VideoReceiveMessageView;
import com.talnodex.im.message_chatting.view.widget.VideoSendMessageView;
import com.talnodex.im.message_chatting.view.widget.VoiceReceiveMessageView;
import com.talnodex.im.message_chatting.view.widget.VoiceSendMessageView;
import com.talnodex.im.send.message.MessageTypeResolver;
import com.hyphenate.chat.EMMessage;

/**
 * A single-constant enum gives one shared INSTANCE that keeps no mutable state, so calls from
 * different adapters do not affect each other.
 */
public enum ChatMessageViewFactory {
    INSTANCE;

    /********
     * 接收消息
     *******************/
    private static final int TXT_RECEIVE_MESSAGE_TYPE = 0;
    private static final int IMAGE_RECEIVE_MESSAGE_TYPE = 2;
    private static final int LOCATION_RECEIVE_MESSAGE_TYPE = 4;
    private static final int VOICE_RECEIVE_MESSAGE_TYPE = 6;
    private static final int VIDEO_RECEIVE_MESSAGE_TYPE = 8;
    private static final int FILE_RECEIVE_MESSAGE_TYPE = 10;
    /**
     * 12 is taken by the notice type, so from here on receive numbers are odd and send numbers
     * even. Direction cannot be told from parity: 13 is a card receive, but 1 is a text send.
     */
    private static final int CARD_RECEIVE_MESSAGE_TYPE = 13;
    private static final int LINK_RECEIVE_MESSAGE_TYPE = 15;
    private static final int EMOJI_RECEIVE_MESSAGE_TYPE = 17;
    private static final int CHAT_HISTORY_RECEIVE_MESSAGE_TYPE = 19;

    /********
     * 发送消息
     *******************/
    private static final int TXT_SEND_MESSAGE_TYPE = 1;
    private static final int IMAGE_SEND_MESSAGE_TYPE = 3;
    private static final int LOCATION_SEND_MESSAGE_TYPE = 5;
    private static final int VOICE_SEND_MESSAGE_TYPE = 7;
    private static final int VIDEO_SEND_MESSAGE_TYPE = 9;
    private static final int FILE_SEND_MESSAGE_TYPE = 11;
    private static final int CARD_SEND_MESSAGE_TYPE = 14;
    private static final int LINK_SEND_MESSAGE_TYPE = 16;
    private static final int EMOJI_SEND_MESSAGE_TYPE = 18;
    /**
     * A new type numbered above 20 has to come with a raised VIEW_TYPE_COUNT.
     */
    private static final int CHAT_HISTORY_SEND_MESSAGE_TYPE = 20;

    /**
     * The only number with no send or receive split: getViewType returns it for key "6" whatever
     * the message direction.
     */
    private static final int NOTICE_MESSAGE_TYPE = 12;

    /** One more than the highest type number above. */
    public static final int VIEW_TYPE_COUNT = 21;


    /**
     * Unwraps the item and classifies its message. The adapter returns this from getItemViewType,
     * and RecyclerView later passes the same number to createViewHolder.
     */
    public int getItemViewType(MessageItem item) {
        return getViewType(item.getMessage());
    }

    /**
     * Tests the keys in the order "0", "2", "5", "3", "4", "1", "6", "10", "8", "9", "7" and stops
     * at the first one the resolver accepts, so for a message matching two keys the earlier one
     * decides. Direction then chooses within the pair: a message matching "3" whose direct() is
     * RECEIVE gives 6, and any other direction gives 7.
     */
    public int getViewType(EMMessage message) {
        // This start value covers received messages that match no key, which therefore use the
        // received text widget.
        int viewType = TXT_RECEIVE_MESSAGE_TYPE;

        if(MessageTypeResolver.getInstance().isType(message, "0")) {
            // Only RECEIVE counts as incoming; every other direction value takes the send number
            // of the pair.
            viewType = (message.direct() == EMMessage.Direct.RECEIVE ? TXT_RECEIVE_MESSAGE_TYPE : TXT_SEND_MESSAGE_TYPE);

        } else if(MessageTypeResolver.getInstance().isType(message, "2")) {
            viewType = (message.direct() == EMMessage.Direct.RECEIVE ? IMAGE_RECEIVE_MESSAGE_TYPE : IMAGE_SEND_MESSAGE_TYPE);

        } else if(MessageTypeResolver.getInstance().isType(message, "5")) {
            viewType = (message.direct() == EMMessage.Direct.RECEIVE ? LOCATION_RECEIVE_MESSAGE_TYPE : LOCATION_SEND_MESSAGE_TYPE);

        } else if(MessageTypeResolver.getInstance().isType(message, "3")) {
            viewType = (message.direct() == EMMessage.Direct.RECEIVE ? VOICE_RECEIVE_MESSAGE_TYPE : VOICE_SEND_MESSAGE_TYPE);

        } else if(MessageTypeResolver.getInstance().isType(message, "4")) {
            viewType = (message.direct() == EMMessage.Direct.RECEIVE ? VIDEO_RECEIVE_MESSAGE_TYPE : VIDEO_SEND_MESSAGE_TYPE);

        } else if(MessageTypeResolver.getInstance().isType(message, "1")) {
            viewType = (message.direct() == EMMessage.Direct.RECEIVE ? FILE_RECEIVE_MESSAGE_TYPE : FILE_SEND_MESSAGE_TYPE);

        } else if(MessageTypeResolver.getInstance().isType(message, "6")) {
            viewType = NOTICE_MESSAGE_TYPE;

        } else if(MessageTypeResolver.getInstance().isType(message, "10")) {
            viewType = (message.direct() == EMMessage.Direct.RECEIVE ? CARD_RECEIVE_MESSAGE_TYPE : CARD_SEND_MESSAGE_TYPE);

        } else if (MessageTypeResolver.getInstance().isType(message, "8")) {
            viewType = (message.direct() == EMMessage.Direct.RECEIVE ? LINK_RECEIVE_MESSAGE_TYPE : LINK_SEND_MESSAGE_TYPE);
        }else if (MessageTypeResolver.getInstance().isType(message, "9")) {
            viewType = (message.direct() == EMMessage.Direct.RECEIVE ? EMOJI_RECEIVE_MESSAGE_TYPE : EMOJI_SEND_MESSAGE_TYPE);
        }else if (MessageTypeResolver.getInstance().isType(message, "7")) {
            viewType = (message.direct() == EMMessage.Direct.RECEIVE ? CHAT_HISTORY_RECEIVE_MESSAGE_TYPE : CHAT_HISTORY_SEND_MESSAGE_TYPE);
        } else {
            // No key matched: messages not marked RECEIVE get 1, the text send number, so
            // unrecognised kinds still show as text on the send side.
            if (message.direct() != EMMessage.Direct.RECEIVE) {
                viewType = 1;
            }
        }

        return viewType;
    }

    /**
     * Builds a fresh widget from ctx for the given number and wraps it in the holder class for
     * that kind. Every case assigns holder, and the default case uses the received text widget, so
     * an unknown number such as 21 still yields a holder and null is never returned.
     * MessageListAdapter casts itemView to BaseMessageView on every bind, so each widget created
     * here has to be one.
     */
    public RecyclerView.ViewHolder createViewHolder(Context ctx, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            // Also serves received messages that matched no key, since getViewType starts from 0.
            case TXT_RECEIVE_MESSAGE_TYPE: {
                TextReceiveMessageView messageView = new TextReceiveMessageView(ctx);
                holder = new TextReceiveViewHolder(messageView);
                break;
            }
            // Also serves non-RECEIVE messages that matched no key, through the fallback branch of
            // getViewType.
            case TXT_SEND_MESSAGE_TYPE: {
                TextSendMessageView messageView = new TextSendMessageView(ctx);
                holder = new TextSendViewHolder(messageView);

                break;
            }
            // Type 2 comes from key "2" with RECEIVE direction; its partner 3 below takes the same
            // key in every other direction.
            case IMAGE_RECEIVE_MESSAGE_TYPE: {
                ImageReceiveMessageView messageView = new ImageReceiveMessageView(ctx);
                holder = new ImageReceiveViewHolder(messageView);

                break;
            }
            case IMAGE_SEND_MESSAGE_TYPE: {
                ImageSendMessageView messageView = new ImageSendMessageView(ctx);
                holder = new ImageSendViewHolder(messageView);

                break;
            }
            case LOCATION_RECEIVE_MESSAGE_TYPE: {
                LocationReceiveMessageView messageView = new LocationReceiveMessageView(ctx);
                holder = new LocationReceiveViewHolder(messageView);

                break;
            }
            case LOCATION_SEND_MESSAGE_TYPE: {
                LocationSendMessageView messageView = new LocationSendMessageView(ctx);
                holder = new LocationSendViewHolder(messageView);

                break;
            }

            case VOICE_RECEIVE_MESSAGE_TYPE: {
                VoiceReceiveMessageView messageView = new VoiceReceiveMessageView(ctx);
                holder = new VoiceReceiveViewHolder(messageView);

                break;
            }
            case VOICE_SEND_MESSAGE_TYPE: {
                VoiceSendMessageView messageView = new VoiceSendMessageView(ctx);
                holder = new VoiceSendViewHolder(messageView);

                break;
            }
            case VIDEO_RECEIVE_MESSAGE_TYPE: {
                VideoReceiveMessageView messageView = new VideoReceiveMessageView(ctx);
                holder = new VideoReceiveViewHolder(messageView);

                break;
            }
            case VIDEO_SEND_MESSAGE_TYPE: {
                VideoSendMessageView messageView = new VideoSendMessageView(ctx);
                holder = new VideoSendViewHolder(messageView);

                break;
            }
            case FILE_RECEIVE_MESSAGE_TYPE: {
                FileReceiveMessageView messageView = new FileReceiveMessageView(ctx);
                holder = new FileReceiveViewHolder(messageView);

                break;
            }
            case FILE_SEND_MESSAGE_TYPE: {
                FileSendMessageView messageView = new FileSendMessageView(ctx);
                holder = new FileSendViewHolder(messageView);

                break;
            }
            // One notice widget serves both directions, as type 12 carries no direction.
            case NOTICE_MESSAGE_TYPE: {
                NoticeMessageView messageView = new NoticeMessageView(ctx);
                holder = new NoticeViewHolder(messageView);

                break;
            }
            case CARD_RECEIVE_MESSAGE_TYPE: {
                CardReceiveMessageView messageView = new CardReceiveMessageView(ctx);
                holder = new CardReceiveViewHolder(messageView);

                break;
            }
            case CARD_SEND_MESSAGE_TYPE: {
                CardSendMessageView messageView = new CardSendMessageView(ctx);
                holder = new CardSendViewHolder(messageView);

                break;
            }
            case CHAT_HISTORY_RECEIVE_MESSAGE_TYPE: {
                ChatHistoryReceiveMessageView messageView = new ChatHistoryReceiveMessageView(ctx);
                holder = new ChatHistoryReceiveViewHolder(messageView);

                break;
            }
            case CHAT_HISTORY_SEND_MESSAGE_TYPE: {
                ChatHistorySendMessageView messageView = new ChatHistorySendMessageView(ctx);
                holder = new ChatHistorySendViewHolder(messageView);

                break;
            }
            case EMOJI_RECEIVE_MESSAGE_TYPE: {
                EmojiReceiveMessageView messageView = new EmojiReceiveMessageView(ctx);
                holder = new EmojiReceiveViewHolder(messageView);

                break;
            }
            case EMOJI_SEND_MESSAGE_TYPE: {
                EmojiSendMessageView messageView = new EmojiSendMessageView(ctx);
                holder = new EmojiSendViewHolder(messageView);

                break;
            }
            case LINK_RECEIVE_MESSAGE_TYPE: {
                LinkReceiveMessageView messageView = new LinkReceiveMessageView(ctx);
                holder = new LinkReceiveViewHolder(messageView);

                break;
            }
            case LINK_SEND_MESSAGE_TYPE: {
                LinkSendMessageView messageView = new LinkSendMessageView(ctx);
                holder = new LinkSendViewHolder(messageView);

                break;
            }
            // Any number not listed above gets the received text widget rather than failing.
            default: {
                TextReceiveMessageView messageView = new TextReceiveMessageView(ctx);
                holder = new TextReceiveViewHolder(messageView);
                break;
            }
        }
        return holder;
    }

    /**
     * Holder classes add no fields or behaviour to RecyclerView.ViewHolder; each kind has its own
     * class only so that holders of different kinds are distinct types. As non-static inner
     * classes of the enum, each also keeps a reference to INSTANCE.
     */
    class TextReceiveViewHolder extends RecyclerView.ViewHolder {
        TextReceiveViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Type 1: key "0", or no key at all, in a non-RECEIVE direction.
     */
    class TextSendViewHolder extends RecyclerView.ViewHolder {
        TextSendViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Type 2: key "2" with RECEIVE direction.
     */
    class ImageReceiveViewHolder extends RecyclerView.ViewHolder {
        ImageReceiveViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Type 3: key "2" in any other direction.
     */
    class ImageSendViewHolder extends RecyclerView.ViewHolder {
        ImageSendViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Type 4: key "5" with RECEIVE direction.
     */
    class LocationReceiveViewHolder extends RecyclerView.ViewHolder {
        LocationReceiveViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Type 5: key "5" in any other direction.
     */
    class LocationSendViewHolder extends RecyclerView.ViewHolder {
        LocationSendViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Type 6: key "3" with RECEIVE direction.
     */
    class VoiceReceiveViewHolder extends RecyclerView.ViewHolder {
        VoiceReceiveViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Type 7: key "3" in any other direction.
     */
    class VoiceSendViewHolder extends RecyclerView.ViewHolder {
        VoiceSendViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Type 8: key "4" with RECEIVE direction.
     */
    class VideoReceiveViewHolder extends RecyclerView.ViewHolder {
        VideoReceiveViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Type 9: key "4" in any other direction.
     */
    class VideoSendViewHolder extends RecyclerView.ViewHolder {
        VideoSendViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Type 10: key "1" with RECEIVE direction.
     */
    class FileReceiveViewHolder extends RecyclerView.ViewHolder {
        FileReceiveViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Type 11: key "1" in any other direction.
     */
    class FileSendViewHolder extends RecyclerView.ViewHolder {
        FileSendViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Type 12: key "6", whatever the direction.
     */
    class NoticeViewHolder extends RecyclerView.ViewHolder {
        NoticeViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Type 13: key "10" with RECEIVE direction.
     */
    class CardReceiveViewHolder extends RecyclerView.ViewHolder {
        CardReceiveViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Type 14: key "10" in any other direction.
     */
    class CardSendViewHolder extends RecyclerView.ViewHolder {
        CardSendViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Type 19: key "7" with RECEIVE direction.
     */
    class ChatHistoryReceiveViewHolder extends RecyclerView.ViewHolder {
        ChatHistoryReceiveViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Type 20: key "7" in any other direction.
     */
    class ChatHistorySendViewHolder extends RecyclerView.ViewHolder {
        ChatHistorySendViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Type 17: key "9" with RECEIVE direction.
     */
    class EmojiReceiveViewHolder extends RecyclerView.ViewHolder {
        EmojiReceiveViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Type 18: key "9" in any other direction.
     */
    class EmojiSendViewHolder extends RecyclerView.ViewHolder {
        EmojiSendViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Type 15: key "8" with RECEIVE direction.
     */
    class LinkReceiveViewHolder extends RecyclerView.ViewHolder {
        LinkReceiveViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Type 16: key "8" in any other direction.
     */
    class LinkSendViewHolder extends RecyclerView.ViewHolder {
        LinkSendViewHolder(View itemView) {
            super(itemView);
        }
    }
}
