/*
 * A test screen that, on creation, uses Glide to load one image into ivImg from the verify-code
 * URL that Config provides. initView must run before loadImage so that ivImg is bound.
 */
package com.talnodex.debugsetting.pages;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.R;
import com.talnodex.template.Config;

public class ImgTestActivity extends UserTrackActivity {
    @BindView(R.id.iv_img)
    ImageView ivImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

        loadImage();
    }

    private void initView() {
        setContentView(R.layout.activity_img_test);
        ButterKnife.bind(this);
    }

    private void loadImage() {
        // The URL gets a userStr query parameter holding a small JSON object with a single env
        // field.
        Glide.with(this).load(Config.getVerifyCodeImgUrl() + "?userStr={\"env\":\"" + 800937722 + "\"}").into(ivImg);
    }
}
