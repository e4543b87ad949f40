/*
 * Carries the detailId of a visit. It does not extend ParamBase, so it has no isValid check.
 */
package com.talnodex.plugin.jsbridge.param;

import java.io.Serializable;

/**
 * 操作签到时传过来的参数对象.
 */

public class ParamCloseVisit implements Serializable{
    /**
     * Has no setter and stays 0 unless set by reflection.
     */
    private long detailId;

    public long getDetailId() {
        return detailId;
    }

    @Override
    public String toString() {
        return "ParamCloseVisit{" +
                "detailId=" + detailId +
                '}';
    }
}
