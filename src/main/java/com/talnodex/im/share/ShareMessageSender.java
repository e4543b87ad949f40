/*
 * Turns each share request into chat messages for every chosen receiver, then reports to the
 * listener, if any, at most once: onSuccess after the loop, or onFailure with -1 and the failed
 * id, text or address. Forwards go through MessageForwarder and are sent straight to the chat
 * client. Texts, pictures, videos and files go through a new MessageSender for each receiver,
 * whose pipeline is never set, so they skip any pipeline set on the shared instance. Shared
 * content addresses are first copied by filePath so the senders get a real path.
 */
package com.talnodex.im.share;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.talnodex.im.message.convert.MessageConverterRegistry;
import com.talnodex.im.send.core.sender.MessageSender;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.share.entity.ReceiverConversationInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Sends what the share screen shares into each chosen chat: forwarded messages (one by one or
 * merged into one), a file, a card, a link, a chat history, a text or a file another app shared,
 * and the sender's leave message. The listener hears once, when all was sent.
 */
public class ShareMessageSender {

    /** The chat type MessageSender takes for a group chat, and for a single chat. */
    private static final int GROUP_CHAT = 2;
    private static final int SINGLE_CHAT = 1;

    /**
     * Maps the receiver onto MessageSender's int chat type: a group gives 2, which MessageSender
     * compares with its own group value, and anything else gives 1.
     */
    private static int chatType(ReceiverConversationInfo receiver) {
        return receiver.isGroup() ? GROUP_CHAT : SINGLE_CHAT;
    }

    private static void done(ShareResultListener listener) {
        if (listener != null) {
            listener.onSuccess();
        }
    }

    /**
     * The code is always -1, and the message carries whatever identifies the failed input, which
     * may be null.
     */
    private static void failed(ShareResultListener listener, String message) {
        if (listener != null) {
            listener.onFailure(-1, message);
        }
    }

    /**
     * Builds the forward copy for this receiver from the app-side info and sends it directly,
     * without MessageSender's converters or send-queue callback.
     */
    private static void sendInfo(MessageInfo info, ReceiverConversationInfo receiver) {
        EMMessage message = MessageForwarder.getInstance().sendForwardMessage(info, receiver.getConversationId(), receiver.isGroup());
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /** All the messages merged into one chat-history message in each chat. */
    public static void combineForward(Context context, List<String> messageIds, List<ReceiverConversationInfo> receivers, ShareResultListener listener) {
        for (ReceiverConversationInfo receiver : receivers) {
            // One merged chat-history message is built for each receiver because it is addressed
            // to that receiver's conversation id, and success is reported without waiting for
            // delivery.
            EMMessage message = MessageForwarder.getInstance().buildForwardMessage(messageIds, receiver.getConversationId(), receiver.isGroup());
            EMClient.getInstance().chatManager().sendMessage(message);
        }
        done(listener);
    }

    public static void forwardOneByOne(Context context, List<String> messageIds, boolean largeImageMode, List<ReceiverConversationInfo> receivers, ShareResultListener listener) {
        // Stops at the first message that can't be found or converted; messages and receivers
        // handled before it were already sent, so a failure can mean a partial forward.
        for (String messageId : messageIds) {
            if (!forward(messageId, receivers)) {
                failed(listener, messageId);
                return;
            }
        }
        done(listener);
    }

    public static void forwardMessage(Context context, String messageId, boolean largeImageMode, List<ReceiverConversationInfo> receivers, ShareResultListener listener) {
        if (forward(messageId, receivers)) {
            done(listener);
        } else {
            failed(listener, messageId);
        }
    }

    private static boolean forward(String messageId, List<ReceiverConversationInfo> receivers) {
        EMMessage message = EMClient.getInstance().chatManager().getMessage(messageId);
        if (message == null) {
            return false;
        }
        for (ReceiverConversationInfo receiver : receivers) {
            // The stored message is converted again for each receiver, and a null result ends the
            // loop, leaving earlier receivers with the message already sent.
            MessageInfo info = new MessageConverterRegistry().convert(message);
            if (info == null) {
                return false;
            }
            sendInfo(info, receiver);
        }
        return true;
    }

    /** A picture of this phone. */
    public static void shareLocalFile(Context context, String filePath, List<ReceiverConversationInfo> receivers, ShareResultListener listener) {
        for (ReceiverConversationInfo receiver : receivers) {
            // chatType gives 2 for a group, so a group receiver makes sendImage send the picture
            // as a group chat message.
            new MessageSender().sendImage(filePath, receiver.getConversationId(), chatType(receiver));
        }
        done(listener);
    }

    /** A card message (type "10") whose content is the card's JSON. */
    public static void shareCard(Context context, String imCard, List<String> scheduleCodes, List<ReceiverConversationInfo> receivers, ShareResultListener listener) {
        JsonElement card;
        try {
            // Malformed JSON throws here before any receiver gets a message, and the raw card text
            // is reported as the failure.
            card = new JsonParser().parse(imCard);
        } catch (RuntimeException e) {
            failed(listener, imCard);
            return;
        }
        for (ReceiverConversationInfo receiver : receivers) {
            // Each receiver gets its own info, whose extention maps content to the parsed card;
            // all of them share the same parsed element.
            MessageInfo info = new MessageInfo();
            info.setType("10");
            Map<String, JsonElement> extention = new HashMap<>();
            extention.put("content", card);
            info.setExtention(extention);
            sendInfo(info, receiver);
        }
        done(listener);
    }

    public static void shareUrl(String url, List<ReceiverConversationInfo> receivers, ShareResultListener listener) {
        // The link is sent as a plain text, not as a link card.
        sendText(url, receivers);
        done(listener);
    }

    public static void shareChatHistory(MessageInfo messageInfo, List<ReceiverConversationInfo> receivers, ShareResultListener listener) {
        // The same info object is forwarded to every receiver unchanged.
        for (ReceiverConversationInfo receiver : receivers) {
            sendInfo(messageInfo, receiver);
        }
        done(listener);
    }

    /** The text the sender wrote in the share dialog, after what was shared. */
    public static void sendLeaveMessage(Context context, String text, List<ReceiverConversationInfo> receivers, ShareResultListener listener) {
        sendText(text, receivers);
        done(listener);
    }

    private static void sendText(String text, List<ReceiverConversationInfo> receivers) {
        for (ReceiverConversationInfo receiver : receivers) {
            // A String has no mention spans, so these texts never carry an em_at_list attribute.
            new MessageSender().sendText(text, receiver.getConversationId(), receiver.isGroup());
        }
    }

    public static void shareText(Context context, Bundle bundle, List<ReceiverConversationInfo> receivers, ShareResultListener listener) {
        String text = bundle.getString(Intent.EXTRA_TEXT);
        // A missing extra (null) and an empty string both fail before anything is sent.
        if (TextUtils.isEmpty(text)) {
            failed(listener, text);
            return;
        }
        sendText(text, receivers);
        done(listener);
    }

    public static void shareImage(Context context, Uri uri, List<ReceiverConversationInfo> receivers, ShareResultListener listener) {
        if (uri == null) {
            failed(listener, null);
            return;
        }
        String path = filePath(context, uri);
        if (path == null) {
            failed(listener, uri.toString());
            return;
        }
        // The path is sent through shareLocalFile, which also reports success to the listener.
        shareLocalFile(context, path, receivers, listener);
    }

    /** A file path for the uri; a content uri is first copied into the cache. */
    private static String filePath(Context context, Uri uri) {
        // Any address that isn't a content address, such as a file address, is used by its path as
        // it is.
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(context.getContentResolver().getType(uri));
        // A random name keeps separate shares from writing over each other; with no known type the
        // name has no extension, for example share_ followed by the UUID.
        File file = new File(context.getCacheDir(), "share_" + UUID.randomUUID() + (extension == null ? "" : "." + extension));
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // The resolver may give no stream, and the caller then reports the address as failed.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
        return file.getAbsolutePath();
    }

    public static void shareVideo(Context context, Uri uri, List<ReceiverConversationInfo> receivers, ShareResultListener listener) {
        if (uri == null) {
            failed(listener, null);
            return;
        }
        String path = filePath(context, uri);
        if (path == null) {
            failed(listener, uri.toString());
            return;
        }
        for (ReceiverConversationInfo receiver : receivers) {
            // The length is passed as 0 seconds, since no duration is read from the shared video.
            new MessageSender().sendVideo(context, path, 0, receiver.getConversationId(), receiver.isGroup());
        }
        done(listener);
    }

    public static void shareApplicationFile(Context context, Uri uri, List<ReceiverConversationInfo> receivers, ShareResultListener listener) {
        if (uri == null) {
            failed(listener, null);
            return;
        }
        for (ReceiverConversationInfo receiver : receivers) {
            // MessageSender copies a content address itself, skips a file it can't read and
            // returns nothing, so success is reported either way.
            new MessageSender().sendFile(context, uri, receiver.getConversationId(), chatType(receiver));
        }
        done(listener);
    }

    public static void shareAudio(Context context, Uri uri, List<ReceiverConversationInfo> receivers, ShareResultListener listener) {
        // Audio is sent as an ordinary file message.
        shareApplicationFile(context, uri, receivers, listener);
    }
}
