/* Stand-in for the Hyphenate (Easemob) chat SDK, which is not served: an in-process chat of the
 * users of this machine. Conversations are kept in memory per user, and a sent message is put
 * into the conversation of its receiver (or of every user of a group chat) at once. */
package com.hyphenate.util;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * Records a voice message. This machine has no microphone: the recording is an empty file whose
 * length is the time between start and stop. The handler hears the sound level (always 0).
 */
public class VoiceRecorder {

    private final Handler handler;
    private boolean recording;
    private long startTime;
    private File file;

    public VoiceRecorder(Handler handler) {
        this.handler = handler;
    }

    public String startRecording(String appKey, String chatId, Context context) {
        discardRecording();
        file = new File(PathUtil.getInstance().getVoicePath(), chatId + System.currentTimeMillis() + ".amr");
        try {
            file.createNewFile();
        } catch (IOException e) {
            file = null;
            return null;
        }
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
        return file.getAbsolutePath();
    }

    /** The recorded length in seconds; 0 when less than a second was recorded. */
    public int stopRecoding() {
        if (!recording) {
            return 0;
        }
        recording = false;
        int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
        if (seconds == 0) {
            file.delete();
        }
        return seconds;
    }

    public void discardRecording() {
        if (recording) {
            recording = false;
            if (file != null) {
                file.delete();
            }
        }
    }

    public boolean isRecording() {
        return recording;
    }

    public String getVoiceFilePath() {
        return file == null ? null : file.getAbsolutePath();
    }
}
