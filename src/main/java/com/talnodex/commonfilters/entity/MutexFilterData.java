/*
 * Groups mutually exclusive filter items into one filter that is hidden only when every item is
 * hidden or there are none, and that takes its index from the first item, or -1 when the list is
 * empty.
 */
package com.talnodex.commonfilters.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MutexFilterData implements FilterData, Serializable {

    List<MutexItemData> filterDatas = new ArrayList<MutexItemData>();

    @Override
    public boolean isHidden() {
        if (filterDatas != null) {
            for (MutexItemData mItemData : filterDatas) {
                if (!mItemData.isHidden()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public int getIndex() {
        return filterDatas.size() > 0 ? filterDatas.get(0).getIndex() : -1;
    }

    public List<MutexItemData> getFilterDatas() {
        return filterDatas;
    }
}
