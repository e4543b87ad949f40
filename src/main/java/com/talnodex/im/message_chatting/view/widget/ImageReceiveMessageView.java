/*
 * Binds the row of a received image message. initView finds the image view and creates one
 * ImageDisplayLoader for the row. bindData uses both to size the view for the message and the
 * screen density, then load the picture into it. A tap starts the full-screen image screen for the
 * message. A long press tags the view with the row data and hands it to the callback.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.talnodex.im.message.model.display.ImageDisplayLoader;
import com.talnodex.im.message_detail.image.view.impl.ImageMessageDetailActivity;
import com.talnodex.mgm.R;

/**
 * Chat row of a received image message: the picture in its bubble; a tap shows it on the whole
 * screen, a long press hands the message to the row callback.
 */
public class ImageReceiveMessageView extends AbsReceiveMessageView {

    private ImageView imageView;
    private ImageDisplayLoader imageLoader;

    public ImageReceiveMessageView(@NonNull Context context) {
        this(context, null, 0);
    }

    public ImageReceiveMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageReceiveMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_receive_image;
    }

    @Override
    protected void initView() {
        super.initView();
        imageView = (ImageView) findViewById(R.id.image);
        imageLoader = new ImageDisplayLoader();
    }

    @Override
    public void bindData() {
        super.bindData();
        // The loader sizes the view from the message together with the density in dots per inch.
        int screenDensity = getResources().getDisplayMetrics().densityDpi;
        imageLoader.setImageSize(imageView, getData().getMessage(), screenDensity);
        imageLoader.loadImage(context, getData().getMessage(), R.drawable.default_message_image, 0, imageView);
        // The listeners call getData() when tapped, so they act on the message the row holds at
        // that moment, even after the row is reused.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageMessageDetailActivity.start(context, getData().getMessage());
            }
        });
        imageView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                v.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onMessageLongClick(v);
                }
                // Consumes the long press so the click listener does not also start the image
                // screen.
                return true;
            }
        });
    }
}
