/*
 * Shows an image message. The image view is sized for the message using the screen density read
 * once in initLayout, then loaded through ImageDisplayLoader with a default placeholder. Tapping
 * the image opens ImageMessageDetailActivity.
 */
package com.talnodex.im.message_history.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.talnodex.im.message.model.display.ImageDisplayLoader;
import com.talnodex.im.message_detail.image.view.impl.ImageMessageDetailActivity;

import com.talnodex.mgm.R;

public class ImageMessageView extends BaseMessageView {

    @BindView(R.id.image)
    ImageView imageView;

    private int screenDensity;
    ImageDisplayLoader imageLoader;

    public ImageMessageView(@NonNull Context context) {
        this(context, null);
    }

    public ImageMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ImageMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_history_message_image;
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // Both fields are set from inside the base constructor and have no initializers, so they
        // keep these values.
        screenDensity = getResources().getDisplayMetrics().densityDpi;
        imageLoader = new ImageDisplayLoader();
    }

    @Override
    public void refreshView() {
        super.refreshView();
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageMessageDetailActivity.start(context, getData());
            }
        });
        // setImageSize runs first, so loadImage works with the view already sized for this
        // message.
        imageLoader.setImageSize(imageView, getData(), screenDensity);
        imageLoader.loadImage(context, getData(), R.drawable.default_message_image, 0, imageView);
    }
}
