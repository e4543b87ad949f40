/*
 * Holds dialog parameters with defaults: an empty message, a title resolved from resources, and
 * two resolved button labels. isValid accepts the object only when a message is present and one or
 * two button labels remain.
 */
package com.talnodex.plugin.jsbridge.param;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.mgm.R;

/**
 * 类描述：警告框,确认框
 * 功能详细描述:Aler,Prompt,confirm所使用的参数
 */
public class ConfirmParams extends ParamBase{

    private String message = "";
    private String title = StringResolver.getString(R.string.tishi);
    /**
     * These two default labels are resolved when the object is constructed. A null array, an empty
     * one, or one with three or more labels fails isValid.
     */
    private String[] buttonLabels ={StringResolver.getString(R.string.queding),StringResolver.getString(R.string.quxiao)};
    private String placeholder;
    private Checkbox[] checkbox;

    public Checkbox[] getCheckbox() {
        return checkbox;
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public String getMessage() {
        return message;
    }
    public String getTitle() {
        return title;
    }

    public String[] getButtonLabels() {
        return buttonLabels;
    }

    @Override
    public boolean isValid() {
        return !TextUtils.isEmpty(message) && buttonLabels != null
                && buttonLabels.length > 0 && buttonLabels.length <= 2;
    }

    public static class Checkbox {
        private String display;

        public String getDisplay() {
            return display;
        }
    }
}
