/*
 * Holds the options for a confirm dialog. The constructor fills the title and two default button
 * labels from resources, but it leaves content null, so the caller must supply it.
 */
package com.talnodex.plugin.jsbridge.param;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.mgm.R;

public class ParamConfirm extends ParamBase {
    private String title;
    private String image;
    private String content;

    private String[] buttonLabels;

    public ParamConfirm() {
        title = StringResolver.getString(R.string.tishi);
        image = null;
        content = null;
        // Default order is R.string.queding first, then R.string.quxiao.
        buttonLabels = new String[]{
                StringResolver.getString(R.string.queding),
                StringResolver.getString(R.string.quxiao)
        };
    }

    public String[] getButtonLabels() {
        return buttonLabels;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    @Override
    public boolean isValid() {
        // Needs non-empty content and one or two labels. For example, three labels or an empty
        // array fail.
        return !TextUtils.isEmpty(content) && buttonLabels != null && buttonLabels.length > 0 && buttonLabels.length <= 2;
    }
}
