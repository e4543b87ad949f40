/*
 * Shows one picture full screen on black, fitted to the center, and closes on a tap. Both start
 * overloads turn the message into a display path through ImageMessageModel. Only that string
 * travels in the intent.
 */
package com.talnodex.im.message_detail.image.view.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.hyphenate.chat.EMMessage;
import com.talnodex.im.message.model.media.ImageMessageModel;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.image.ImageLoader;

import java.io.File;

/**
 * Shows the picture of an image message on the whole screen; a tap closes it.
 */
public class ImageMessageDetailActivity extends BaseActivity {

    private static final String EXTRA_PATH = "image_path";

    public static void start(Context context, EMMessage message) {
        open(context, ImageMessageModel.getInstance().getDisplayPath(message));
    }

    public static void start(Context context, MessageInfo message) {
        open(context, ImageMessageModel.getInstance().getDisplayPath(message));
    }

    /**
     * Passing a path instead of the message lets both message types share one intent with a single
     * string extra.
     */
    private static void open(Context context, String path) {
        Intent intent = new Intent(context, ImageMessageDetailActivity.class);
        intent.putExtra(EXTRA_PATH, path);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        ImageView imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String path = getIntent().getStringExtra(EXTRA_PATH);
        // With no path in the intent the screen stays black but still closes on a tap.
        if (path != null) {
            ImageLoader.with(this).load(new File(path)).into(imageView);
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setContentView(imageView);
    }
}
