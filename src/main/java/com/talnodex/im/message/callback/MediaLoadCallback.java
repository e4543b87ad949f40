package com.talnodex.im.message.callback;

import java.io.File;

/**
 * Told where a message's media can be had: a file on this device, or else its address.
 */
public interface MediaLoadCallback {

    void onLocalFile(File localFile);

    void onRemoteUrl(String remoteUrl);
}
