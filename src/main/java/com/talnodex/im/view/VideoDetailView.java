package com.talnodex.im.view;

import java.io.File;

/**
 * The screen that opens a video message: loading, the preview picture while the video comes, the
 * download's progress and the video itself.
 */
public interface VideoDetailView {

    void showLoading();

    void hideLoading();

    void showVideo(String videoPath);

    void showPreview(File file);

    void showPreviewUrl(String url);

    void showProgress(int progress);
}
