/*
 * Binds a voice message in a chat record. refreshView shows the duration followed by a double
 * quote mark, next to a playing icon. A tap plays the local file with a new MediaPlayer, but only
 * when that file exists.
 */
package com.talnodex.im.message_history.view.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.talnodex.im.message.model.media.VoiceMessageModel;
import com.talnodex.mgm.R;

import java.io.File;
import java.io.IOException;

/**
 * A voice message of a chat record: its length; a tap plays it once its file is on this device.
 */
public class VoiceMessageView extends BaseMessageView {

    private TextView lengthView;

    public VoiceMessageView(@NonNull Context context) {
        this(context, null);
    }

    public VoiceMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_history_message_voice;
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        lengthView = (TextView) findViewById(R.id.content_text);
    }

    @Override
    public void refreshView() {
        super.refreshView();
        // For example, a duration of 5 shows as 5" with the quote mark as the unit sign.
        lengthView.setText(VoiceMessageModel.getInstance().getDuration(getData()) + "\"");
        lengthView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.chatfrom_voice_playing, 0, 0, 0);
        lengthView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = VoiceMessageModel.getInstance().getLocalPath(getData());
                // A missing path or file ends the tap silently; nothing is fetched here.
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    return;
                }
                MediaPlayer player = new MediaPlayer();
                try {
                    player.setDataSource(path);
                    // prepare() is synchronous, so the file is loaded on the UI thread before
                    // playback starts.
                    player.prepare();
                } catch (IOException e) {
                    // If the source cannot be set or prepared, the player is released and the tap
                    // ends without feedback.
                    player.release();
                    return;
                }
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        // The player releases itself when playback ends. Each tap creates its own
                        // player, independent of any earlier one.
                        mediaPlayer.release();
                    }
                });
                player.start();
            }
        });
    }
}
