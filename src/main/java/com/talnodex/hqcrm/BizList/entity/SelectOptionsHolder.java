/*
 * Wraps a list of CustomOption2 select options, which this class itself never assigns, so the
 * getter may return null.
 */
package com.talnodex.hqcrm.BizList.entity;

import com.talnodex.customer.data.entity.CustomOption2;

import java.util.List;

public class SelectOptionsHolder {
    private List<CustomOption2> selectOptions;

    public List<CustomOption2> getSelectOptions() {
        return selectOptions;
    }

}
