package com.talnodex.im.send.core.sender;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.Spanned;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.PathUtil;
import com.talnodex.im.emoji.EmojiUtils;
import com.talnodex.im.emoji.ui.EmojiAdapter;
import com.talnodex.im.message.convert.MessageConverterRegistry;
import com.talnodex.im.send.message.MessageSendQueue;
import com.talnodex.im.view.widget.AtMentionSpan;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the chat's messages: builds the chat SDK's message for the receiver (a colleague's chat
 * login id, or a group's id), keeps the app's own description of it with the message, and hands
 * it to the chat client.
 */
public class MessageSender {

    /** The number of a group chat among the chat types the callers give. */
    private static final int GROUP_CHAT = 2;

    private static final MessageSender INSTANCE = new MessageSender();

    private final MessageConverterRegistry converters = new MessageConverterRegistry();

    private SendPipeline pipeline;

    public static MessageSender getInstance() {
        return INSTANCE;
    }

    /** The steps the messages go through; without one they go straight to the chat client. */
    public void setPipeline(SendPipeline pipeline) {
        this.pipeline = pipeline;
    }

    private void send(EMMessage message, boolean isGroup) {
        message.setChatType(isGroup ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
        converters.convert(message);
        dispatch(message);
    }

    private void dispatch(EMMessage message) {
        message.setMessageStatusCallback(new QueuedCallback(message));
        if (pipeline != null) {
            pipeline.send(message);
        } else {
            EMClient.getInstance().chatManager().sendMessage(message);
        }
    }

    /** Sends a message again (one that failed), as it is. */
    public void resend(EMMessage message) {
        message.setStatus(EMMessage.Status.CREATE);
        dispatch(message);
    }

    /** A notice shown in the chat as a tip line, not as a bubble; the converters have none for its kind ("6"). */
    public void sendTipMessage(String text, String to, boolean isGroup) {
        EMMessage message = EMMessage.createTxtSendMessage(text, to);
        message.setAttribute("is_tip", true);
        message.setChatType(isGroup ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
        dispatch(message);
    }

    /** A link card: the link's JSON (title, address, picture) travels in the "link" attribute. */
    public void sendLink(String json, String to, boolean isGroup) {
        EMMessage message = EMMessage.createTxtSendMessage(json, to);
        message.setAttribute("link", json);
        send(message, isGroup);
    }

    /** A text; the people its "@name " mentions stand in its "em_at_list" attribute. */
    public void sendText(CharSequence text, String to, boolean isGroup) {
        EMMessage message = EMMessage.createTxtSendMessage(text.toString(), to);
        if (text instanceof Spanned) {
            List<String> ids = new ArrayList<>();
            for (AtMentionSpan span : ((Spanned) text).getSpans(0, text.length(), AtMentionSpan.class)) {
                ids.add(span.getId());
            }
            if (!ids.isEmpty()) {
                message.setAttribute("em_at_list", new Gson().toJson(ids));
            }
        }
        send(message, isGroup);
    }

    /** One picture of the emoji set, by its number; the text is its description. */
    public void sendEmoji(String desc, String index, String to, boolean isGroup) {
        EMMessage message = EMMessage.createTxtSendMessage(desc, to);
        JsonObject emoji = new JsonObject();
        emoji.addProperty("type", EmojiUtils.TYPE_PNG);
        emoji.addProperty("name", EmojiAdapter.drawableName(Integer.parseInt(index)));
        message.setAttribute("emoji", emoji.toString());
        send(message, isGroup);
    }

    /** A card: the smart message's JSON in "content"; the label is the text the conversation list shows. */
    public void sendSmartMessage(String json, String label, String to, boolean isGroup) {
        EMMessage message = EMMessage.createTxtSendMessage(label, to);
        message.setAttribute("content", json);
        message.setAttribute("version", "6.0");
        send(message, isGroup);
    }

    /** A schedule's card, which also names the schedule. */
    public void sendSchedule(String json, String scheduleId, String label, String to, boolean isGroup) {
        EMMessage message = EMMessage.createTxtSendMessage(label, to);
        message.setAttribute("content", json);
        message.setAttribute("version", "6.0");
        message.setAttribute("scheduleId", scheduleId);
        send(message, isGroup);
    }

    /** Tells the other side that the user is typing. */
    public void sendTypingNotice(String to, boolean isGroup) {
        sendNotice("typing", to, isGroup);
    }

    /** Tells the other side that the user took a screenshot of the chat. */
    public void sendScreenShotNotice(String to, boolean isGroup) {
        sendNotice("screenshot", to, isGroup);
    }

    private void sendNotice(String action, String to, boolean isGroup) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.setTo(to);
        message.addBody(new EMCmdMessageBody(action));
        message.setChatType(isGroup ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    /** A voice of the given length in seconds. */
    public void sendVoice(String filePath, int seconds, String to, boolean isGroup) {
        send(EMMessage.createVoiceSendMessage(filePath, seconds, to), isGroup);
    }

    public void sendImage(String filePath, String to, int chatType) {
        sendImage(filePath, to, chatType == GROUP_CHAT);
    }

    public void sendImage(String filePath, String to, boolean isGroup) {
        send(EMMessage.createImageSendMessage(filePath, false, to), isGroup);
    }

    /** A video of the given length in seconds. */
    public void sendVideo(Context context, String filePath, int seconds, String to, boolean isGroup) {
        send(EMMessage.createVideoSendMessage(filePath, null, seconds, to), isGroup);
    }

    public void sendLocation(double longitude, double latitude, String address, String to, int chatType) {
        sendLocation(latitude, longitude, address, to, chatType == GROUP_CHAT);
    }

    public void sendLocation(double latitude, double longitude, String address, String to, boolean isGroup) {
        send(EMMessage.createLocationSendMessage(latitude, longitude, address, to), isGroup);
    }

    /**
     * A file the user picked (a content or file address). A content address is copied into the
     * chat's file folder under its own name first; a file that can't be read is not sent.
     */
    public void sendFile(Context context, Uri uri, String to, int chatType) {
        sendFile(context, uri, to, chatType == GROUP_CHAT);
    }

    public void sendFile(Context context, Uri uri, String to, boolean isGroup) {
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : copyToFiles(context, uri);
        if (path != null && new File(path).isFile()) {
            send(EMMessage.createFileSendMessage(path, to), isGroup);
        }
    }

    /** Tells the callback that a chat row keeps in the send queue for the message, if any. */
    private static class QueuedCallback implements EMCallBack {
        private final EMMessage message;

        QueuedCallback(EMMessage message) {
            this.message = message;
        }

        private EMCallBack queued() {
            return MessageSendQueue.getInstance().getSender().getCallback(message);
        }

        @Override
        public void onSuccess() {
            if (queued() != null) {
                queued().onSuccess();
            }
        }

        @Override
        public void onError(int code, String error) {
            if (queued() != null) {
                queued().onError(code, error);
            }
        }

        @Override
        public void onProgress(int progress, String status) {
            if (queued() != null) {
                queued().onProgress(progress, status);
            }
        }
    }

    private static String copyToFiles(Context context, Uri uri) {
        String name = uri.getLastPathSegment();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    name = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        File copy = new File(PathUtil.getInstance().getFilePath(), new File(name).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return copy.getAbsolutePath();
    }
}
