/*
 * Shows download progress for a video message and then hands the video file to an external player.
 * The activity attaches itself to a VideoDetailPresenter as its VideoDetailView, passes it the
 * message in loadData, and updates the loading layout, preview image and progress view through the
 * view methods. It detaches from the presenter in onDestroy.
 */
package com.talnodex.im.view.activity;

import android.os.Bundle;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.im.presenter.VideoDetailPresenter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.VideoDetailView;
import com.talnodex.im.view.widget.RotateOutlineProgressView;
import com.talnodex.lib.image.ImageLoader;
import com.hyphenate.chat.EMMessage;

import com.talnodex.mgm.R;

import java.io.File;

public class VideoMessageDetailActivity extends BaseActivity implements VideoDetailView {


    public static void start(Context context, EMMessage message) {
        Intent intent = new Intent(context, VideoMessageDetailActivity.class);
        intent.putExtra("extra_message", message);
        context.startActivity(intent);
    }

    /**
     * Attached in initData and detached in onDestroy; the view methods update this activity while
     * it is attached.
     */
    private VideoDetailPresenter presenter;
    private EMMessage message;

    @BindView(R.id.person_info)
    View loadingLayout;
    @BindView(R.id.rl_notice_time)
    ImageView previewImage;
    @BindView(R.id.cus_week)
    RotateOutlineProgressView progressView;

    @Override
    public void initData(Bundle savedInstanceState) {
        message = (EMMessage) getIntent().getParcelableExtra("extra_message");
        presenter = new VideoDetailPresenter(getApplicationContext());
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        // Window features must be requested before setContentView, so these calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_video_detail);
        // Binding must follow setContentView so the annotated views can be found; each view method
        // checks for null before using them.
        ButterKnife.bind(this);
    }

    @Override
    public void loadData() {
        presenter.loadVideo(message);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void showLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showVideo(String videoPath) {
        // A finishing activity does not launch the player. Otherwise the file is opened through
        // ACTION_VIEW as video/mp4 and this screen closes.
        if (!isFinishing()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(videoPath)), "video/mp4");
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void showPreview(File file) {
        if (previewImage != null) {
            // Loads the image into previewImage through ImageLoader using the activity's context
            // field.
            ImageLoader.with(context).load(file).into(previewImage);
        }
    }

    @Override
    public void showPreviewUrl(String url) {
        if (progressView != null) {
            ImageLoader.with(context).load(url).into(previewImage);
        }
    }

    @Override
    public void showProgress(int progress) {
        if (progressView != null) {
            progressView.setProgress(progress);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching drops the presenter's link to this view, so the view methods are not used
        // after destroy.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
