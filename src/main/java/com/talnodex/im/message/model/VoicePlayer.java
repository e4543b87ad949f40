package com.talnodex.im.message.model;

import android.content.Context;
import android.widget.ImageView;

import com.hyphenate.chat.EMMessage;
import com.talnodex.im.message.model.media.BaseMessageModel;
import com.talnodex.im.message.model.media.VoiceMessageModel;
import com.talnodex.mgm.R;

import java.io.File;

/**
 * The voice bubble of a chat row: its still icon by direction, and the voice's file state (a
 * voice whose file is on this device counts as downloaded).
 */
public class VoicePlayer {

    public void setupIcon(Context context, ImageView icon, EMMessage message) {
        icon.setImageResource(message.direct() == EMMessage.Direct.RECEIVE
                ? R.drawable.chatfrom_voice_playing : R.drawable.chatto_voice_playing);
    }

    public void bindVoice(Context context, EMMessage message) {
        String path = VoiceMessageModel.getInstance().getLocalPath(message);
        if (path != null && new File(path).exists() && !VoiceMessageModel.getInstance().isResourceDownloaded(message)) {
            BaseMessageModel.setResourceDownloaded(message, true);
        }
    }
}
