/*
 * Filter view that can be deselected; MutexListener reports a selection so the group can deselect
 * the others.
 */
package com.talnodex.commonfilters.entity;

/**
 * 相互排斥的过滤项
 */
public interface ExclusiveFilterView extends FilterView {

    void deselect();

    interface MutexListener {
        void onMutexSelected(ExclusiveFilterView filterDataSetter, MutexItemData filterData);
    }
}
