/*
 * Declares the callbacks a customer-selection screen exposes: showing a customer list with a
 * continue-mode flag, reloading data, reporting the chosen customer, showing a message and
 * closing.
 */
package com.talnodex.visit.activity;

import com.talnodex.visit.entity.VisitCustomer;

import java.util.List;

public interface CustomerSelectView {
    /**
     * 展示客户列表
     * @param customers 客户列表
     */
    void showCustomers(List<VisitCustomer> customers, boolean continueMode);
    /**
     * 重新加载数据
     */
    void reloadData();
    /**
     * 客户选中
     */
    void onCustomerChosen(VisitCustomer customer);
    /**
     * 显示消息
     */
    void showMessage(String message);
    /**
     * 关闭界面
     */
    void onCancel();

}
