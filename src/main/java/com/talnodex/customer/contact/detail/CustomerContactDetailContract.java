/*
 * Pairs the presenter and view of the contact detail screen. The activity implements View2 and
 * forwards clicks, back presses and event refreshes to Presenter. The presenter pushes names, the
 * business card, loading state, menus and the loaded or updated detail back through View2.
 */
package com.talnodex.customer.contact.detail;

import com.talnodex.customer.data.entity.CustomerContactDetail;

/**
 * 联系人详情页的契约(基本信息、工作记录、日程计划)
 */
public interface CustomerContactDetailContract {
    /**
     * The activity treats a null from getContact as no contact loaded and then returns no summary.
     */
    interface Presenter {
        /**
         * 开始加载数据
         */
        void start();

        /**
         * 点击联系人的名片
         */
        void onBusinessCardClick();

        /**
         * 点击按钮了编辑
         */
        void onEditClick();

        /**
         * 确定删除了联系人
         */
        void onDeleteConfirmed();

        /**
         * 刷新
         */
        void refresh();

        /**
         * 创建新日程
         */
        void createSchedule();

        /**
         * 拿到当前联系人
         */
        CustomerContactDetail getContact();
    }

    /**
     * The activity implements this; it passes loaded details on to the three tab presenters and
     * lets its canEdit flag override setMoreVisible.
     */
    interface View2 {

        /**
         * 显示新建菜单
         */
        void showAddMenu(CustomerContactDetail contact);

        /**
         * 显示联系人名称
         */
        void showContactName(String contactName);

        /**
         * 显示客户名称
         */
        void showCustomerName(String customerName);

        /**
         * 显示名片
         */
        void showBusinessCard(String url);

        /**
         * 隐藏名片
         */
        void hideBusinessCard();

        /**
         * 当联系人的详情被加载时
         */
        void onContactLoaded(CustomerContactDetail contact);

        /**
         * 当联系人被更新
         */
        void onContactUpdated(CustomerContactDetail contact);

        /**
         * 设定更多按钮是否可见
         */
        void setMoreVisible(boolean visible);

        /**
         * 显示加载中的状态
         */
        void showLoading();

        /**
         * 隐藏加载中的状态
         */
        void hideLoading();

        /**
         * 显示toast
         */
        void showToast(String toast);

        /**
         * 打开图片
         */
        void openImage(String url);

        /**
         * 关闭界面
         */
        void close();

        /**
         * 打开联系人的编辑
         */
        void openEditContact(String contactId, String customerCode, String customerName);

        /**
         * 设定底部操作条是否可见
         */
        void setBottomBarVisible(boolean visible);

        /**
         * 设置是否为U8联系人
         */
        void setU8Mode(boolean isU8Mode);

    }

}
