package com.talnodex.commonfilters.processer;

import android.content.Intent;
import android.widget.TextView;

import com.talnodex.commonfilters.entity.FilterData;

/**
 * 对选择器结果进行筛选和处理
 */
public interface FilterProcessor<T, E extends FilterData>
{
    /**
     * 对筛选结果进行处理
     * @param data 选择器返回数据
     * @param desc 选择结果对应的显示文本
     * @param filterData 筛选器数据 用来封装筛选器返回的值以及所携带的filter参数
     */
    T applyFilter(Intent data, E filterData, TextView desc);


    /**
     * 重置某个筛选器
     */
    void resetFilter(E filterData, TextView tvDesc);


}
