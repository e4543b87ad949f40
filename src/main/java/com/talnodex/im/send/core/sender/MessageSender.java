package com.talnodex.im.send.core.sender;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.PathUtil;
import com.talnodex.im.message.convert.MessageConverterRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Sends the chat's messages: builds the chat SDK's message for the receiver (a colleague's chat
 * login id, or a group's id), keeps the app's own description of it with the message, and hands
 * it to the chat client.
 */
public class MessageSender {

    /** The number of a group chat among the chat types the callers give. */
    private static final int GROUP_CHAT = 2;

    private final MessageConverterRegistry converters = new MessageConverterRegistry();

    private void send(EMMessage message, boolean isGroup) {
        message.setChatType(isGroup ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.Chat);
        converters.convert(message);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    public void sendText(CharSequence text, String to, boolean isGroup) {
        send(EMMessage.createTxtSendMessage(text.toString(), to), isGroup);
    }

    /** A voice of the given length in seconds. */
    public void sendVoice(String filePath, int seconds, String to, boolean isGroup) {
        send(EMMessage.createVoiceSendMessage(filePath, seconds, to), isGroup);
    }

    public void sendImage(String filePath, String to, int chatType) {
        send(EMMessage.createImageSendMessage(filePath, false, to), chatType == GROUP_CHAT);
    }

    /** A video of the given length in seconds. */
    public void sendVideo(Context context, String filePath, int seconds, String to, boolean isGroup) {
        send(EMMessage.createVideoSendMessage(filePath, null, seconds, to), isGroup);
    }

    public void sendLocation(double longitude, double latitude, String address, String to, int chatType) {
        send(EMMessage.createLocationSendMessage(latitude, longitude, address, to), chatType == GROUP_CHAT);
    }

    /**
     * A file the user picked (a content or file address). A content address is copied into the
     * chat's file folder under its own name first; a file that can't be read is not sent.
     */
    public void sendFile(Context context, Uri uri, String to, int chatType) {
        String path = "file".equals(uri.getScheme()) ? uri.getPath() : copyToFiles(context, uri);
        if (path != null && new File(path).isFile()) {
            send(EMMessage.createFileSendMessage(path, to), chatType == GROUP_CHAT);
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
        File copy = new File(PathUtil.getInstance().getFilePath(), name);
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
