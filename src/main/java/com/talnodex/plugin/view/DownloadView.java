package com.talnodex.plugin.view;

/**
 * The screen of an attachment as the download presenter drives it.
 */
public interface DownloadView {

    /** The file is on the device (true: it can be opened) or not (false: it can be downloaded). */
    void setOpenable(boolean openable);

    /** The file with the name can be opened. */
    void showOpenLabel(String name);

    /** The download has come to the percentage. */
    void showProgress(int progress);

    void onDownloadFailed();

    /** Leaving during a download: the user is asked whether to stop it. */
    void confirmCancelDownload();

    /** Closes the screen, telling the opener whether the file is on the device. */
    void finishWithResult();
}
