/*
 * Builds its view in code: a selectable 22 sp TextView inside a ScrollView, with smileys converted
 * by EmojiUtils. A click on either view finishes the activity.
 */
package com.talnodex.im.view.impl;

import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talnodex.im.emoji.EmojiUtils;
import com.talnodex.im.view.BaseActivity;

/**
 * Shows a text message alone on the whole screen (the "content" extra); a tap closes it.
 */
public class FullScreenContentActivity extends BaseActivity {

    @Override
    public void initView() {
        TextView contentView = new TextView(this);
        contentView.setTextSize(22);
        // 24 dp in pixels, for example 72 px at density 3.0.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        contentView.setPadding(padding, padding, padding, padding);
        contentView.setText(EmojiUtils.getSmiledText(this, getIntent().getStringExtra("content")));
        contentView.setTextIsSelectable(true);
        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(contentView);
        View.OnClickListener closeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        // The listener goes on both views because the text view handles its own clicks once it has
        // a listener, so taps on the text do not reach the scroll view.
        scrollView.setOnClickListener(closeListener);
        contentView.setOnClickListener(closeListener);
        setContentView(scrollView);
        contentView.requestFocus();
    }
}
