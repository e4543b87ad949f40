/*
 * Holds paging parameters for a log detail: template type, detail id, and a one-step offset.
 */
package com.talnodex.plugin.jsbridge.param;

import android.text.TextUtils;

/**
 * 工作日志分页
 */

public class ParamLogPaging extends ParamBase {
    public String templateType;
    public String detailId;
    public String offset;

    public boolean isNextPage() {
        // Plain string comparison: "1" means next, and other values such as "+1" or "2" do not
        // match.
        return "1".equals(offset);
    }

    public boolean isPrevPage() {
        return "-1".equals(offset);
    }

    @Override
    public boolean isValid() {
        // templateType must be exactly "log", detailId non-empty, and offset "1" or "-1". An
        // offset of "0" fails.
        return "log".equals(templateType) &&
                !TextUtils.isEmpty(detailId) &&
                (isNextPage() || isPrevPage());
    }
}
