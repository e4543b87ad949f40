/*
 * Shows a video message: when the video file is already on the device it plays straight away, and
 * otherwise a preview is shown while the file is fetched into the app's cache. The fetch runs on
 * its own thread, and progress(), finished() and failed() post back to the main thread through
 * mainHandler. Each of them checks view first, so results that arrive after detachView go nowhere.
 * attachView must come before loadVideo, or loadVideo does nothing.
 */
package com.talnodex.im.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.talnodex.im.view.VideoDetailView;
import com.talnodex.log.AppLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens a video message: a video already on the device plays at once; else its preview shows
 * while the video is downloaded (with its progress) into the app's cache, and then it plays.
 */
public class VideoDetailPresenter {

    private static final String TAG = "VideoDetailPresenter";

    private final Context context;
    /**
     * Bound to the main looper so every view call happens on the UI thread, whichever thread the
     * download runs on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private VideoDetailView view;

    public VideoDetailPresenter(Context context) {
        this.context = context;
    }

    public void attachView(VideoDetailView view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }

    public void loadVideo(EMMessage message) {
        // Returns without showing anything when no view is attached, the message is null, or its
        // body is not a video.
        if (view == null || message == null || !(message.getBody() instanceof EMVideoMessageBody)) {
            return;
        }
        EMVideoMessageBody body = (EMVideoMessageBody) message.getBody();
        String localPath = body.getLocalUrl();
        // A set local path is not enough; the file must exist on disk.
        if (!TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
            view.showVideo(localPath);
            return;
        }
        view.showLoading();
        String thumb = body.getLocalThumb();
        // The local thumbnail is preferred and must exist on disk; otherwise the view is given the
        // thumbnail's remote URL.
        if (!TextUtils.isEmpty(thumb) && new File(thumb).exists()) {
            view.showPreview(new File(thumb));
        } else {
            view.showPreviewUrl(body.getThumbnailUrl());
        }
        // The cache file is named after the message id plus ".mp4"; FileOutputStream replaces any
        // file of that name.
        download(body.getRemoteUrl(), new File(context.getCacheDir(), message.getMsgId() + ".mp4"));
    }

    private void download(final String url, final File target) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // getContentLength gives -1 when the server sends no length; in that case no
                    // progress is reported.
                    long length = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    OutputStream out;
                    try {
                        // If the target file cannot be opened, the input is closed first and the
                        // exception goes on to the outer catch.
                        out = new FileOutputStream(target);
                    } catch (Exception e) {
                        in.close();
                        throw e;
                    }
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            if (length > 0) {
                                // The long arithmetic keeps done * 100 from overflowing on large
                                // files; for example, 4096 of 16384 bytes gives 25.
                                progress((int) (done * 100 / length));
                            }
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                    // Called only after both streams are closed, so the file handed to the view is
                    // complete.
                    finished(target.getPath());
                } catch (Exception e) {
                    AppLogger.error(TAG, "video download failed: " + e.getMessage());
                    // A failure only ends the loading state, so the preview stays on screen.
                    failed();
                }
            }
        }).start();
    }

    /**
     * Posted once for each buffer read.
     */
    private void progress(final int progress) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.showProgress(progress);
                }
            }
        });
    }

    private void finished(final String path) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.hideLoading();
                    view.showVideo(path);
                }
            }
        });
    }

    private void failed() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.hideLoading();
                }
            }
        });
    }
}
