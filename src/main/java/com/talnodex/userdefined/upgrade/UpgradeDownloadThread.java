/*
 * Downloads the update package on its own thread, continuing from a stored byte count when the
 * partial file is still on disk. It reports the outcome to the service through ThreadCallback as
 * STATE_TO_INSTALL_UPDATE or STATE_DOWNLOAD_ERROR. After every read it saves "version:bytes"
 * through UpgradeService.setDownloadedSize. While a DownloadCallback is set, it also sends
 * progress in percent. setDownloadCallback can replace or clear that callback while the thread is
 * running.
 */
package com.talnodex.userdefined.upgrade;

import android.content.Context;

import com.talnodex.log.AppLogger;
import com.talnodex.util.SettingsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update package into the temporary file, going on from the bytes an earlier
 * download left (start). It keeps the progress as "server version:bytes" for the next start,
 * reports it in percent to the download callback, and ends in the state "to install" or
 * "download error", which it hands to the service.
 */
public class UpgradeDownloadThread {

    private static final String TAG = "UpgradeDownloadThread";
    private static final int BUFFER_SIZE = 8192;

    /** Receives the state the download ended in. */
    public interface ThreadCallback {

        void threadCallbacksetState(int stateKey);
    }

    /**
     * volatile because setDownloadCallback is called from another thread while the download thread
     * reads this field.
     */
    private volatile UpgradeService.DownloadCallback downloadCallback;
    private final ThreadCallback threadCallback;
    private final Context context;
    private final String url;
    private final File file;
    /**
     * Bytes already on disk from an earlier run; download uses them only when the file still
     * exists.
     */
    private final long start;
    /**
     * Expected size of the package; 0 or less means unknown, which turns off progress reports and
     * the completeness check.
     */
    private final long totalLength;

    public UpgradeDownloadThread(UpgradeService.DownloadCallback downloadCallback, ThreadCallback threadCallback,
                                 Context context, String url, String dir, String fileName, long start, long totalLength) {
        this.downloadCallback = downloadCallback;
        this.threadCallback = threadCallback;
        this.context = context;
        this.url = url;
        this.file = new File(dir, fileName);
        this.start = start;
        this.totalLength = totalLength;
    }

    public void setDownloadCallback(UpgradeService.DownloadCallback callback) {
        this.downloadCallback = callback;
    }

    public void startDownload() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The result of download() picks the state, and download catches its own
                // exceptions, so the callback is called exactly once per run.
                threadCallback.threadCallbacksetState(download()
                        ? UpgradeService.STATE_TO_INSTALL_UPDATE : UpgradeService.STATE_DOWNLOAD_ERROR);
            }
        }, TAG).start();
    }

    private boolean download() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Example: start 4096 with the file present sends "bytes=4096-"; when the file is
            // gone, the download starts from 0.
            long offset = start > 0 && file.exists() ? start : 0;
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            // A server that ignores Range answers 200 with the whole body, so the file is
            // rewritten from the beginning; any status other than 200 or 206 counts as a failure.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                offset = 0; // the server sends the whole file
            } else if (connection.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                return false;
            }
            // Read once, so every saved progress entry names the same server version.
            String version = SettingsUtil.getString(UpgradeService.KEY_UPGRADE_SERVER_VERSION, "0");
            long done = offset;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(file, offset > 0)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    UpgradeService.setDownloadedSize(context, version + ":" + done);
                    // Copied into a local, so a concurrent setDownloadCallback(null) between the
                    // null check and the call has no effect.
                    UpgradeService.DownloadCallback callback = downloadCallback;
                    if (callback != null && totalLength > 0) {
                        // Example: 250000 of 1000000 bytes gives 25.0.
                        callback.onProgress(done * 100f / totalLength);
                    }
                }
            }
            // When the size is known, success needs at least totalLength bytes; a stream that ends
            // early gives an error, while the saved byte count lets a later run continue.
            return totalLength <= 0 || done >= totalLength;
        } catch (Exception e) {
            AppLogger.error(TAG, "download failed: " + e);
            return false;
        } finally {
            if (connection != null) {
                // Runs on success and failure alike.
                connection.disconnect();
            }
        }
    }
}
