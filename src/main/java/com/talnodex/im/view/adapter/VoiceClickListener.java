/*
 * Each voice bubble has its own listener, but only one voice plays at a time. The static isPlaying
 * and currentPlayer, with the message id kept in VoicePlaybackState, record which listener is
 * playing. A tap first stops whatever is playing, then starts this listener's voice unless it was
 * the one just stopped. stopPlayVoice resets all three, whether called by the next tap or when
 * playback completes.
 */
package com.talnodex.im.view.adapter;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.hyphenate.chat.EMMessage;
import com.talnodex.im.message.model.media.VoiceMessageModel;
import com.talnodex.im.utils.VoicePlaybackState;
import com.talnodex.mgm.R;
import com.talnodex.util.ToastUtils;

import java.io.File;
import java.io.IOException;

/**
 * Plays a voice message when its icon is tapped, animating the icon while it plays; a tap on the
 * voice playing stops it, a tap on another one stops the one playing first. Playing a received
 * voice marks it heard.
 */
public class VoiceClickListener implements View.OnClickListener {

    /**
     * Shared by every listener; true only from a successful start in playVoice until
     * stopPlayVoice.
     */
    public static boolean isPlaying;
    /**
     * The listener playing now, or null; a tap on another bubble uses it to stop the playing
     * voice.
     */
    public static VoiceClickListener currentPlayer;

    private final EMMessage message;
    private final ImageView voiceIcon;
    private final ImageView readStatus;
    private final Activity activity;
    private MediaPlayer mediaPlayer;

    public VoiceClickListener(EMMessage message, ImageView voiceIcon, ImageView readStatus, Activity activity) {
        this.message = message;
        this.voiceIcon = voiceIcon;
        this.readStatus = readStatus;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (isPlaying && currentPlayer != null) {
            // Compared before stopping, because stopPlayVoice clears the stored id.
            boolean same = TextUtils.equals(VoicePlaybackState.getInstance().messageId, message.getMsgId());
            currentPlayer.stopPlayVoice();
            // A tap on the voice already playing only stops it; e.g. tapping the same bubble twice
            // plays it, then stops it.
            if (same) {
                return;
            }
        }
        playVoice();
    }

    private void playVoice() {
        String path = VoiceMessageModel.getInstance().getLocalPath(message);
        // With no local file there is nothing to play: a toast is shown and no shared state
        // changes.
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            ToastUtils.show(activity, activity.getString(R.string.un_support_message));
            return;
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (IOException e) {
            // On a failed prepare the player is released and dropped, so it is not kept open.
            mediaPlayer.release();
            mediaPlayer = null;
            ToastUtils.show(activity, activity.getString(R.string.un_support_message));
            return;
        }
        // A voice that ends by itself gets the same reset as one stopped by a tap.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                stopPlayVoice();
            }
        });
        // The shared state is set only after the player is prepared, so a failed start leaves
        // nothing marked as playing.
        isPlaying = true;
        currentPlayer = this;
        VoicePlaybackState.getInstance().messageId = message.getMsgId();
        // Only received voices are marked heard and have their unread mark hidden.
        if (message.direct() == EMMessage.Direct.RECEIVE) {
            message.setListened(true);
            if (readStatus != null) {
                readStatus.setVisibility(View.INVISIBLE);
            }
        }
        voiceIcon.setImageResource(R.anim.voice_to_icon);
        ((AnimationDrawable) voiceIcon.getDrawable()).start();
        mediaPlayer.start();
    }

    public void stopPlayVoice() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Puts back the still icon for the bubble's direction in place of the animation.
        voiceIcon.setImageResource(message.direct() == EMMessage.Direct.RECEIVE
                ? R.drawable.chatfrom_voice_playing : R.drawable.chatto_voice_playing);
        isPlaying = false;
        currentPlayer = null;
        VoicePlaybackState.getInstance().messageId = null;
    }
}
