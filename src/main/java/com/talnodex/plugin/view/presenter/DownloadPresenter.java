/*
 * Drives an attachment screen through its DownloadView. checkFileState tells whether the file is
 * already in the cache, download fetches it on a worker thread into a ".part" file that is renamed
 * to the cached name only on success, and openFile hands the cached file to another app. Progress
 * and the outcome are posted back to the main thread, and reach the view only while it is attached
 * and the download has not been cancelled. attachView must come before checkFileState, which uses
 * the view without a null check.
 */
package com.talnodex.plugin.view.presenter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.talnodex.log.AppLogger;
import com.talnodex.plugin.jsbridge.param.ParamDownload;
import com.talnodex.plugin.view.DownloadView;
import com.talnodex.plugin.view.manager.AttachFileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads an attachment into its folder of the attachment cache and opens it. The file counts as
 * on the device once its download has completed; an unfinished download leaves no file.
 */
public class DownloadPresenter {

    private static final String TAG = "DownloadPresenter";
    private static final int BUFFER_SIZE = 8192;

    /**
     * Carries progress and results from the download thread to the main thread, the only thread
     * that touches the view.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DownloadView view;
    /**
     * True from the start of a download until its result is handled on the main thread; any
     * download call in that time is ignored.
     */
    private volatile boolean downloading;
    /**
     * Set on the main thread by cancelDownload or detachView and read by the download thread
     * between buffers, hence volatile.
     */
    private volatile boolean cancelled;

    public void attachView(DownloadView view) {
        this.view = view;
    }

    public void detachView() {
        cancelled = true;
        view = null;
    }

    static File fileOf(ParamDownload entity) {
        ParamDownload.FileInfo info = entity.getFileInfo();
        return new File(AttachFileManager.getInstance().buildFilePath(info.getDirName(), info.getFileName()));
    }

    /** Shows whether the file can be opened (it was downloaded before) or must be downloaded. */
    public void checkFileState(ParamDownload entity) {
        boolean exists = fileOf(entity).exists();
        view.setOpenable(exists);
        if (exists) {
            view.showOpenLabel(entity.getFileInfo().getFileName());
        }
    }

    public void download(final ParamDownload entity) {
        if (downloading) {
            return;
        }
        downloading = true;
        // Cleared here so that a cancel of an earlier download does not stop this one.
        cancelled = false;
        final File target = fileOf(entity);
        // Writing to a separate file means target exists only after a complete download, which is
        // what checkFileState tests.
        final File partial = new File(target.getPath() + ".part");
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The rename runs only if fetch succeeded; a failed fetch or a failed rename leads
                // to the partial file being deleted.
                final boolean done = fetch(entity.getFileInfo().getFileUrl(), partial, entity.getFileInfo().getFileSize())
                        && partial.renameTo(target);
                if (!done) {
                    partial.delete();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Reset before the view check, so a detached or cancelled screen still
                        // lets a later download start.
                        downloading = false;
                        if (view == null || cancelled) {
                            return;
                        }
                        if (done) {
                            view.setOpenable(true);
                            view.showOpenLabel(target.getName());
                        } else {
                            view.onDownloadFailed();
                        }
                    }
                });
            }
        }, TAG).start();
    }

    private boolean fetch(String url, File file, long size) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // The size from the file info comes first, then the Content-Length header; that is -1
            // when unknown, and then no progress is posted.
            long total = size > 0 ? size : connection.getContentLength();
            long done = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    // Checked after each read; returning here closes both streams and leaves the
                    // partial file for the caller to delete.
                    if (cancelled) {
                        return false;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        // Example: 3,000 of 12,000 bytes gives 25. The long product avoids
                        // overflow, and min keeps the value at 100 when more bytes arrive than the
                        // stated size.
                        final int progress = (int) Math.min(100, done * 100 / total);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // A progress post that arrives after the result or after a cancel
                                // is dropped.
                                if (view != null && downloading && !cancelled) {
                                    view.showProgress(progress);
                                }
                            }
                        });
                    }
                }
            }
            return true;
        } catch (Exception e) {
            AppLogger.error(TAG, "download failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public void cancelDownload() {
        cancelled = true;
    }

    /** Opens the downloaded file in an app that shows its kind of file. */
    public void openFile(Activity activity, ParamDownload entity) {
        File file = fileOf(entity);
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLogger.error(TAG, "no app opens " + file.getName());
        }
    }

    /** Back during a download asks first; otherwise the screen closes with its result. */
    public void onBackPressed() {
        if (view == null) {
            return;
        }
        if (downloading) {
            view.confirmCancelDownload();
        } else {
            view.finishWithResult();
        }
    }
}
