package com.talnodex.commonfilters.entity;

/**
 * 互斥类型的筛选项
 */
public interface MutexItemData extends FilterData {
}
