/*
 * Shows a received video message as a bubble thumbnail with an optional duration label. initView
 * reads the screen density and creates the thumbnail fetcher and image loader once. bindData then
 * asks the fetcher where the thumbnail is and loads it from a local file or a remote URL at that
 * density. A tap opens the video through MediaOpener, and a long press hands the view to the
 * callback with the message tagged on it.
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
import com.talnodex.im.utils.MediaOpener;
import com.talnodex.im.utils.TimeFormatUtils;
import com.talnodex.im.view.widget.RoundStrokeProgressView;
import com.talnodex.mgm.R;
import com.talnodex.widget.BubbleImageView;

import java.io.File;

public class VideoReceiveMessageView extends AbsReceiveMessageView {


    @BindView(R.id.chatting_content_iv)
    BubbleImageView thumbnailImageView;
    @BindView(R.id.chatting_length_iv)
    TextView timeLengthView;

    @BindView(R.id.progress)
    RoundStrokeProgressView progressView;

    /**
     * Reports, through MediaLoadCallback, whether a message's thumbnail is a local file or a
     * remote URL.
     */
    ThumbnailFetcher videoMessageLoader;

    MessageLoader imageLoader;
    /**
     * Screen density read in initView and passed to every thumbnail load.
     */
    int densityDpi;

    public VideoReceiveMessageView(@NonNull Context context) {
        this(context, null);
    }

    public VideoReceiveMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoReceiveMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_receive_video;
    }

    @Override
    protected void initView() {
        super.initView();
        densityDpi = getResources().getDisplayMetrics().densityDpi;
        videoMessageLoader = new ThumbnailFetcher();
        imageLoader = new MessageLoader();
    }

    @Override
    public void bindData() {
        super.bindData();
        // The progress ring of a received video is always set full, at 100.
        progressView.setProgress(100);

        // Each callback sends its source to the matching MessageLoader method, with the same
        // thumbnail view as the target.
        videoMessageLoader.fetchThumbnail(getData().getMessage(), new MediaLoadCallback() {
            @Override
            public void onLocalFile(File localFile) {
                loadThumbnailFromFile(localFile, thumbnailImageView);
            }

            @Override
            public void onRemoteUrl(String remoteUrl) {
                loadThumbnailFromUrl(remoteUrl, thumbnailImageView);
            }
        });


        thumbnailImageView.setClickable(true);
        thumbnailImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The message is read when the tap happens, so the video of the currently bound
                // message opens.
                MediaOpener.openVideo(getData().getMessage(), context);
            }
        });

        thumbnailImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Tagging the view with the message lets the callback find which message was
                // pressed from the view alone.
                v.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onMessageLongClick(v);
                }
                return true;
            }
        });



        // A duration of zero or less hides the label. A positive value is shown as formatted by
        // TimeFormatUtils.
        int timeLength = VideoMessageModel.getInstance().getDuration(getData().getMessage());
        if (timeLength > 0) {
            timeLengthView.setVisibility(VISIBLE);
            String time = TimeFormatUtils.formatDuration(timeLength);
            timeLengthView.setText(time);
        } else {
            timeLengthView.setVisibility(GONE);
        }
    }


    private void loadThumbnailFromUrl(String thumbUrl, ImageView imageView) {
        // Both load paths pass densityDpi, so thumbnails are loaded for the screen density.
        imageLoader.loadFromUrl(context, thumbUrl, imageView, densityDpi);
    }

    private void loadThumbnailFromFile(File localFile, ImageView imageView) {
        imageLoader.loadFromFile(context, localFile, imageView, densityDpi);
    }



}
