package com.talnodex.im.share;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Reads what another app shared (the extras the share screen was started with): null unless they
 * name the share's action and mime type.
 */
public class ThirdPartyBundleParser {

    public static Bundle parse(Bundle extras) {
        if (extras == null || TextUtils.isEmpty(extras.getString("thirdshareactivity_action"))
                || TextUtils.isEmpty(extras.getString("thirdshareactivity_mimetype"))) {
            return null;
        }
        return new Bundle(extras);
    }
}
