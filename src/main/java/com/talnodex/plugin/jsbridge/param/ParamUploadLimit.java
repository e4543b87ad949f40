/*
 * Holds the URLs and the ratio used to limit upload size, nested under params.
 */
package com.talnodex.plugin.jsbridge.param;

import com.talnodex.util.CollectionUtils;

import java.util.List;

/**
 * 上传文件的大小限制.
 */

public class ParamUploadLimit extends ParamBase {

    public LimitParams params;

    @Override
    public boolean isValid() {
        // Requires a non-empty url list by CollectionUtils.isEmpty, and a ratio above 0 and at
        // most 1. For example, 0.5 passes while 0 and 1.5 fail.
        return params != null &&
                !CollectionUtils.isEmpty(params.url) &&
                !(params.ratio > 1) &&
                !(params.ratio <= 0);
    }

    public static class LimitParams {
        public List<String> url;
        public float ratio;
    }
}
