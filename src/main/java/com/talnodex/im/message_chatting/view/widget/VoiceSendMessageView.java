/*
 * Renders an outgoing voice message as a speaker icon, a length label, an indeterminate sending
 * spinner and a status view that requests a resend. initView creates the VoicePlayer. bindData
 * sets the icon, wires clicks, restores the playing animation for the message that is currently
 * playing, and then sets the spinner and status view from the send status. The audio is bound to
 * the player only for messages already sent. For sends still under way, it registers an EMCallBack
 * with the send queue's sender under this message, and onDetachedFromWindow removes it again.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.im.message.model.VoicePlayer;
import com.talnodex.im.message.model.media.VoiceMessageModel;
import com.talnodex.im.send.message.MessageSendQueue;
import com.talnodex.im.utils.VoicePlaybackState;
import com.talnodex.im.view.adapter.VoiceClickListener;
import com.talnodex.util.StringUtils;
import com.hyphenate.EMCallBack;

import com.talnodex.mgm.R;

public class VoiceSendMessageView extends AbsSendMessageView {

    @BindView(R.id.iv_voice)
    ImageView iv;
    @BindView(R.id.tv_length)
    TextView tv;
    @BindView(R.id.pb_sending)
    ProgressBar pb;
    @BindView(R.id.msg_status)
    View statusView;
    VoicePlayer voicePlayer;

    public VoiceSendMessageView(@NonNull Context context) {
        this(context, null);
    }

    public VoiceSendMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceSendMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        super.initView();
        voicePlayer = new VoicePlayer();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_send_voice;
    }

    @Override
    public void bindData() {
        super.bindData();
        // Tags the clicked view with the bound item so the callback can find the message to
        // resend; without a callback, the click does nothing.
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                v.setTag(R.id.data, getData());
                if(null != getCallback()){
                    getCallback().onResendClick(v);
                }
            }
        });

        voicePlayer.setupIcon(context, iv, getData().getMessage());
        tv.setText(VoiceMessageModel.getInstance().getDuration(getData().getMessage()) + "\"");
        // No unread marker is passed for outgoing messages. The context must be an Activity, or
        // the cast throws.
        iv.setOnClickListener(new VoiceClickListener(getData().getMessage(), iv, null, (Activity) context));

        iv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Tags the view for the long-press handler; returning true consumes the press so
                // playback does not also start.
                v.setTag(R.id.data,getData());
                if(null != getCallback())
                    getCallback().onItemLongClick(v);
                return true;
            }
        });

        // Keep the playing animation if this message is the one currently playing
        if (VoicePlaybackState.getInstance().messageId != null &&
                VoicePlaybackState.getInstance().messageId.equals(getData().getMsgId()) &&
                VoiceClickListener.isPlaying) {
            // Reached only when a stored playing id matches this item and playback is active, so
            // recycled views do not keep a stale animation. The frame animation has to be started
            // by hand after the cast to AnimationDrawable.
            iv.setImageResource(R.anim.voice_to_icon);
            AnimationDrawable frameAnim = (AnimationDrawable) iv.getDrawable();
            frameAnim.start();
        } else {
            // The static outgoing icon replaces any animation left from an earlier item.
            iv.setImageResource(R.drawable.chatto_voice_playing);
        }

        // SUCCESS hides the spinner and the status view and is the only case that binds the audio.
        // CREATE and FAIL hide the spinner and show the status view so the message can be resent.
        // Any other status counts as in progress: the spinner is shown and a send callback is
        // registered.
        switch (getData().getStatus()) {
            case SUCCESS:
                pb.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                voicePlayer.bindVoice(context, getData().getMessage());
                break;
            case CREATE:
            case FAIL:
                pb.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                break;
            default:
                pb.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
                // Updates are applied only while this view still shows the same item
                EMCallBack sendCallback = new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Events that arrive after the view has been rebound to another
                                // position are ignored.
                                if(timestampView.getTag().equals(getPosition())) {
                                    pb.setVisibility(View.GONE);
                                    statusView.setVisibility(View.GONE);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int error, String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure the spinner gives way to the status view, and an
                                // error toast is shown.
                                if(timestampView.getTag().equals(getPosition())){
                                    pb.setVisibility(View.GONE);
                                    statusView.setVisibility(View.VISIBLE);
                                    StringUtils.showErrorToast(context);
                                }
                            }
                        });
                    }

                    @Override
                    public void onProgress(final int progress, String status) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The progress value is not used; each update only keeps the
                                // spinner visible and the status view hidden.
                                if(timestampView.getTag().equals(getPosition())) {
                                    pb.setVisibility(View.VISIBLE);
                                    statusView.setVisibility(View.GONE);
                                }
                            }
                        });
                    }
                };
                // The callback is stored in the sender under this message, so that message's send
                // events reach this view.
                MessageSendQueue.getInstance().getSender().putCallback(getData().getMessage(), sendCallback);
                break;

        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The view can detach before any item was bound, so the callback is removed only when data
        // is present.
        if(null != getData()){
            MessageSendQueue.getInstance().getSender().removeCallback(getData().getMessage());
        }
    }
}
