/*
 * Selector settings: single choice by default, with a title resolved from resources at
 * construction. isValid fails only when the title is null.
 */
package com.talnodex.plugin.jsbridge.param;

import com.talnodex.StringResolver;
import com.talnodex.mgm.R;

/**
 * 类描述：选择器
 * 功能详细描述:Select参数实体类
 */
public class SelectParams extends ParamBase {

    private boolean multiple = false;
    private String title = StringResolver.getString(R.string.qingxuanze);

    public String getTitle() {
        return title;
    }

    public boolean isMultiple() {
        return multiple;
    }

    @Override
    public boolean isValid() {
        return title != null;
    }
}
