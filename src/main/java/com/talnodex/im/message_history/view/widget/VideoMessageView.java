/*
 * Binds a video message in a chat record. refreshView loads the thumbnail from its local file when
 * that file exists, or else from the remote URL when there is one. It shows the duration formatted
 * by TimeFormatUtils. A tap hands the local video path to MediaOpener.
 */
package com.talnodex.im.message_history.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.im.message.model.media.VideoMessageModel;
import com.talnodex.im.utils.MediaOpener;
import com.talnodex.im.utils.TimeFormatUtils;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;

import java.io.File;

/**
 * A video message of a chat record: its still and length; a tap plays it.
 */
public class VideoMessageView extends BaseMessageView {

    private ImageView thumbnailView;
    private TextView lengthView;

    public VideoMessageView(@NonNull Context context) {
        this(context, null);
    }

    public VideoMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_history_message_video;
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        thumbnailView = (ImageView) findViewById(R.id.image);
        lengthView = (TextView) findViewById(R.id.content_text);
    }

    @Override
    public void refreshView() {
        super.refreshView();
        String localPath = VideoMessageModel.getInstance().getThumbnailLocalPath(getData());
        // A path can be set while its file is gone, so both checks are needed before the remote
        // URL is tried. With neither a file nor a URL, nothing is loaded and the view keeps its
        // current image.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            ImageLoader.with(getContext()).load(new File(localPath)).into(thumbnailView);
        } else if (!TextUtils.isEmpty(VideoMessageModel.getInstance().getThumbnailRemoteUrl(getData()))) {
            ImageLoader.with(getContext()).load(VideoMessageModel.getInstance().getThumbnailRemoteUrl(getData())).into(thumbnailView);
        }
        int length = VideoMessageModel.getInstance().getDuration(getData());
        // A duration of zero or less shows an empty text.
        lengthView.setText(length > 0 ? TimeFormatUtils.formatDuration(length) : "");
        thumbnailView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is read when tapped, not when bound, so a video saved after binding is
                // still found.
                MediaOpener.openVideo(VideoMessageModel.getInstance().getLocalPath(getData()), getContext());
            }
        });
    }
}
