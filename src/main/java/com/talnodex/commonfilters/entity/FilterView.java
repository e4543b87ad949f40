package com.talnodex.commonfilters.entity;

import android.widget.LinearLayout;

import java.util.Map;

/**
 * Description : 抽象出一个视图，用于描述筛选项
 */
public interface FilterView {

    /**
     * 将自己的视图增加到parent中显示
     */
    void renderTo(LinearLayout viewContainer);

    /**
     * 将筛选视图重置为筛选数据中默认的状态
     */
    void reset();

    /**
     * 收集筛选项产生的筛选值
     */
    Map collectValues();

    /**
     * 选项是否可以作为提交
     *
     * @return true 是选择项是可以提交的
     * false 表示选择项还处于未准备提交的状态
     */
    boolean isSubmittable();

    /**
     * 保存筛选项目的数据
     */
    void save();
}
