package com.talnodex.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.talnodex.lib.image.ImageLoader;

import com.talnodex.mgm.R;

/**
 * Shows one picture, from a URL or a file URI, on the whole screen; the given drawable stands in
 * until it loads or when it fails. A tap closes the screen.
 */
public class ImageActivity extends UserTrackActivity {

    private static final String EXTRA_URL = "image_url";
    private static final String EXTRA_DEFAULT_RES = "default_res";

    public static void start(Context context, String url, int defaultResId) {
        Intent intent = new Intent(context, ImageActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_DEFAULT_RES, defaultResId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        ImageView imageView = (ImageView) findViewById(R.id.iv_image);
        int defaultRes = getIntent().getIntExtra(EXTRA_DEFAULT_RES, 0);
        ImageLoader.with(this).load(getIntent().getStringExtra(EXTRA_URL))
                .placeholder(defaultRes)
                .error(defaultRes)
                .into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
