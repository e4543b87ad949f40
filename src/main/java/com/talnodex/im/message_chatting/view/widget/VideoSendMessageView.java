/*
 * Renders an outgoing video message as a bubble thumbnail that opens the video, a duration label,
 * a status view that requests a resend, and a circular progress ring. initView creates the
 * thumbnail fetcher, the image loader and the screen density, and bindData uses all three, so
 * initView must run first. bindData wires the click handlers, loads the thumbnail from a local
 * file or a remote URL, and then picks the progress and status display from the message's send
 * status. While a send is still under way, it registers an EMCallBack with the send queue's sender
 * under this message. onDetachedFromWindow removes that entry again.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.im.message.callback.MediaLoadCallback;
import com.talnodex.im.message.loader.MessageLoader;
import com.talnodex.im.message.model.ThumbnailFetcher;
import com.talnodex.im.message.model.media.VideoMessageModel;
import com.talnodex.im.send.message.MessageSendQueue;
import com.talnodex.im.utils.MediaOpener;
import com.talnodex.im.utils.TimeFormatUtils;
import com.talnodex.im.view.widget.RoundStrokeProgressView;
import com.talnodex.util.StringUtils;
import com.talnodex.widget.BubbleImageView;
import com.hyphenate.EMCallBack;

import com.talnodex.mgm.R;

import java.io.File;

public class VideoSendMessageView extends AbsSendMessageView {

    @BindView(R.style.goal_add_sub_text)
    BubbleImageView thumbnailImageView;
    @BindView(R.id.msg_status)
    View statusView;
    @BindView(R.id.progress)
    RoundStrokeProgressView progressView;
    @BindView(R.style.goal_detail_text)
    TextView timeLengthView;

    /**
     * Created once in initView and reused on every bind; the fetcher decides whether a thumbnail
     * comes from a file or a URL.
     */
    ThumbnailFetcher thumbnailFetcher;
    MessageLoader thumbnailLoader;
    /**
     * Screen density in dpi, passed to the loader with every thumbnail request.
     */
    int screenDensity;

    public VideoSendMessageView(@NonNull Context context) {
        this(context, null);
    }

    public VideoSendMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoSendMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_send_video;
    }

    @Override
    protected void initView() {
        super.initView();
        // Read once here so each bind does not query the display metrics again.
        screenDensity = getResources().getDisplayMetrics().densityDpi;
        thumbnailFetcher = new ThumbnailFetcher();
        thumbnailLoader = new MessageLoader();
    }

    @Override
    public void bindData() {
        super.bindData();
        // The bound item is stored on the clicked view under R.id.data so the callback receiver
        // can tell which message to resend; with no callback set, the click does nothing.
        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                v.setTag(R.id.data, getData());
                if(null != getCallback())
                    getCallback().onResendClick(v);
            }
        });
        thumbnailImageView.setClickable(true);
        thumbnailImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MediaOpener.openVideo(getData().getMessage(), context);
            }
        });

        // Returning true consumes the long press, so the ordinary click that opens the video does
        // not fire as well.
        thumbnailImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                v.setTag(R.id.data, getData());
                if (null != getCallback())
                    getCallback().onItemLongClick(v);
                return true;
            }
        });

        // The fetcher answers through one of two methods, and each forwards to the loadThumbnail
        // overload that matches its argument type.
        thumbnailFetcher.fetchThumbnail(getData().getMessage(), new MediaLoadCallback() {
            @Override
            public void onLocalFile(File file) {
                loadThumbnail(file, thumbnailImageView);
            }

            @Override
            public void onRemoteUrl(String url) {
                loadThumbnail(url, thumbnailImageView);
            }
        });

        // Only a positive duration shows the label. A value of 0 or below hides it with GONE, so
        // the label takes no space in the bubble.
        int duration = VideoMessageModel.getInstance().getDuration(getData().getMessage());
        if (duration > 0) {
            timeLengthView.setVisibility(View.VISIBLE);
            final String time = TimeFormatUtils.formatDuration(duration);
            timeLengthView.setText(time);
        } else {
            timeLengthView.setVisibility(View.GONE);
        }

        // SUCCESS hides the status view and fills the ring to 100. FAIL and CREATE also show 100,
        // but they make the status view visible so it can be tapped to resend. Every other status
        // shows the progress stored on the item and listens for further send events.
        switch (getData().getStatus()) {
            case SUCCESS:
                statusView.setVisibility(View.GONE);
                progressView.setProgress(100);
                break;
            case FAIL:
            case CREATE:
                statusView.setVisibility(View.VISIBLE);
                progressView.setProgress(100);
                break;
            default: {
                statusView.setVisibility(View.GONE);
                progressView.setProgress(getData().getProgress());
                // Updates are applied only while this view still shows the same item
                EMCallBack sendCallback = new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        // View changes are posted through runOnUiThread instead of being made on
                        // the callback's own thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Compares the tag on timestampView with the current position; if
                                // the view has been rebound to another item, the late success is
                                // dropped.
                                if (timestampView.getTag().equals(getPosition())) {
                                    progressView.setProgress(100);
                                }
                            }
                        });
                    }

                    @Override
                    public void onError(int error, String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure the status view reappears so a resend can be offered,
                                // and an error toast is shown, but only while the same item is
                                // still bound.
                                if(timestampView.getTag().equals(getPosition())) {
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
                                if(timestampView.getTag().equals(getPosition())) {
                                    // The sender's progress value goes straight to the ring,
                                    // without the 100 override used for finished states.
                                    progressView.setProgress(progress);
                                }
                            }
                        });
                    }

                };
                // The callback is stored in the sender under this message, so send events for that
                // message reach this view until it is removed on detach.
                MessageSendQueue.getInstance().getSender().putCallback(getData().getMessage(), sendCallback);
                break;
            }
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // getData() can be null when the view detaches before any item was bound, so the callback
        // is removed only when there is a message to key it by.
        if (null != getData()) {
            MessageSendQueue.getInstance().getSender().removeCallback(getData().getMessage());
        }
    }

    /**
     * Both overloads scale the image with screenDensity and differ only in whether the source is a
     * URL or a file.
     */
    private void loadThumbnail(String url, ImageView thumbnail) {
        thumbnailLoader.loadFromUrl(context, url, thumbnail, screenDensity);
    }

    private void loadThumbnail(File file, ImageView thumbnail) {
        thumbnailLoader.loadFromFile(context, file, thumbnail, screenDensity);
    }

}
