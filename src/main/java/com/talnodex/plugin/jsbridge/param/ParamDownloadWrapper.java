package com.talnodex.plugin.jsbridge.param;

/**
 * Wraps a ParamDownload under params, with no validation.
 */
public class ParamDownloadWrapper {

    private ParamDownload params;

    public ParamDownload getParams() {
        return params;
    }

    @Override
    public String toString() {
        // Printed under the label DownLoadEntityWrapper.
        return "DownLoadEntityWrapper{" +
                "params=" + params +
                '}';
    }
}
