/*
 * Holds a selection mode and preselected product ids.
 */
package com.talnodex.plugin.jsbridge.param;

import java.io.Serializable;

public class ParamProductSelect extends ParamBase implements Serializable {
    public String multiple = "0"; //1 多选 0 单选 （字符串）
    /**
     * May be null, since isValid always passes.
     */
    public String[] productIDs;

    @Override
    public boolean isValid() {
        return true;
    }
}
