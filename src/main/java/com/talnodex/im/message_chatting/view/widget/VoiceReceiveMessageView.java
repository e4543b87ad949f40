/*
 * Renders an incoming voice message as a speaker icon that plays the clip, a length label and an
 * unread marker. initView creates the VoicePlayer, which bindData uses to set up the icon and bind
 * the audio. bindData passes clicks to a VoiceClickListener that also receives the unread marker,
 * and forwards long presses to the callback. It restarts the playing animation when the shared
 * playback state points at this message, and shows the marker until the message has been listened
 * to.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.talnodex.im.message.model.VoicePlayer;
import com.talnodex.im.message.model.media.VoiceMessageModel;
import com.talnodex.im.utils.VoicePlaybackState;
import com.talnodex.im.view.adapter.VoiceClickListener;

import com.talnodex.mgm.R;

public class VoiceReceiveMessageView extends AbsReceiveMessageView {

    @BindView(R.id.iv_voice)
    ImageView iv;
    @BindView(R.id.iv_unread_voice)
    ImageView iv_read_status;
    @BindView(R.id.tv_length)
    TextView tv;
    VoicePlayer voicePlayer;

    public VoiceReceiveMessageView(@NonNull Context context) {
        this(context, null);
    }

    public VoiceReceiveMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceReceiveMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_receive_voice;
    }

    @Override
    protected void initView() {
        super.initView();
        voicePlayer = new VoicePlayer();
    }

    @Override
    public void bindData() {
        super.bindData();
        voicePlayer.setupIcon(context, iv, getData().getMessage());
        // A double quote is appended to the duration, so a value of 12 is shown as 12".
        tv.setText(VoiceMessageModel.getInstance().getDuration(getData().getMessage()) + "\"");
        // The context is cast to Activity, so this view must be created with an Activity context
        // or binding throws ClassCastException.
        iv.setOnClickListener(new VoiceClickListener(getData().getMessage(), iv, iv_read_status, (Activity) context));
        iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Stores the bound item on the view so the long-press handler knows which message
                // it refers to; returning true keeps the click from also starting playback.
                v.setTag(R.id.data, getData());
                if (null != getCallback())
                    getCallback().onItemLongClick(v);
                return true;
            }
        });
        // Keep the playing animation if this message is the one currently playing
        if (VoicePlaybackState.getInstance().messageId != null &&
                VoicePlaybackState.getInstance().messageId.equals(getData().getMsgId()) &&
                VoiceClickListener.isPlaying) {
            // Reached only when a message id is stored, it matches this item, and the listener
            // reports playback, so a recycled view animates only for the clip that is actually
            // playing. The drawable is cast to AnimationDrawable and started by hand, so
            // voice_to_icon must be a frame animation.
            iv.setImageResource(R.anim.voice_to_icon);
            AnimationDrawable frameAnim = (AnimationDrawable) iv.getDrawable();
            frameAnim.start();
        } else {
            // The static incoming icon replaces any animation left from a previously bound item.
            iv.setImageResource(R.drawable.chatfrom_voice_playing);
        }

        if (getData().isListened()) {
            // INVISIBLE rather than GONE keeps the marker's space, so the bubble does not shift
            // once the message has been heard.
            iv_read_status.setVisibility(View.INVISIBLE);
        } else {
            iv_read_status.setVisibility(View.VISIBLE);
        }

        // Unlike the send view, the audio is bound here for every message, whatever its state.
        voicePlayer.bindVoice(context, getData().getMessage());
    }
}
