/*
 * Builds the entry lists for three work menus, each filtered by permission codes checked against
 * AuthorityManager. Every call makes a new ArrayList in the order of its checks and sets on each
 * entry an id, a display string resolved through StringResolver and a drawable, so the result
 * follows the permissions held at the time of the call. The provider keeps no state besides its
 * lazily created single instance. Most ids repeat the permission code, but getHomeItems gives
 * three entries the ids "20012", "20013" and "20014" instead.
 */
package com.talnodex.work.sync;

import com.talnodex.StringResolver;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.mgm.R;
import com.talnodex.work.entity.WorkItem;

import java.util.ArrayList;
import java.util.List;

public class WorkItemProvider {

    /**
     * Stays null until the first getInstance call creates it.
     */
    private static WorkItemProvider instance = null;

    private WorkItemProvider() {}

    /**
     * Synchronized so two threads making the first call cannot each create an instance; later
     * calls just return the same object.
     */
    public synchronized static WorkItemProvider getInstance() {
        if (instance == null) {
            instance = new WorkItemProvider();
        }
        return instance;
    }

    /**
     * Returns up to seven entries in this order: project, product, announcement, attendance,
     * approval, journal, visit route. A user holding only M_PRODUCT and M_APPROVAL gets exactly
     * [M_PRODUCT, M_APPROVAL]; with none of the codes the list is empty.
     */
    public List<WorkItem> getMainItems() {
        List<WorkItem> workItems = new ArrayList<>();
        // Created before the permission check; when M_PROJECT is not held it is simply never
        // added.
        WorkItem workItem1 = new WorkItem();

        // 项目
        if (AuthorityManager.getInstance().hasAuthority("M_PROJECT")) {
            workItem1.setId("M_PROJECT");
            workItem1.setName(StringResolver.resolve(R.string.xiangmu));
            workItem1.setIcon(R.drawable.new_work_project_btn);
            workItems.add(workItem1);
        }

        // 产品
        if (AuthorityManager.getInstance().hasAuthority("M_PRODUCT")) {
            WorkItem workItem11 = new WorkItem();
            workItem11.setId("M_PRODUCT");
            workItem11.setName(StringResolver.resolve(R.string.chanpin));
            workItem11.setIcon(R.drawable.new_work_my_product_icon);
            workItems.add(workItem11);
        }

        // 公告
        if (AuthorityManager.getInstance().hasAuthority("M_ANNOUNCEMENT")) {
            WorkItem workItem13 = new WorkItem();
            workItem13.setId("M_ANNOUNCEMENT");
            workItem13.setName(StringResolver.resolve(R.string.gonggao));
            workItem13.setIcon(R.drawable.new_work_new_notice_btn);
            workItems.add(workItem13);
        }

        // 考勤
        if (AuthorityManager.getInstance().hasAuthority("M_ATTENDANCE")) {
            WorkItem workItem15 = new WorkItem();
            // This is the entry that receives the attendance data and is added to the list.
            WorkItem workItem151 = new WorkItem();
            workItem151.setId("M_ATTENDANCE");
            workItem151.setName(StringResolver.resolve(R.string.kaoqin));
            workItem151.setIcon(R.drawable.new_work_new_attendance_btn);
            workItems.add(workItem151);
        }

        // 审批
        if (AuthorityManager.getInstance().hasAuthority("M_APPROVAL")) {
            WorkItem workItem16 = new WorkItem();
            workItem16.setId("M_APPROVAL");
            workItem16.setName(StringResolver.resolve(R.string.shenpi));
            workItem16.setIcon(R.drawable.new_work_new_approve_btn);
            workItems.add(workItem16);
        }

        // 日志
        if (AuthorityManager.getInstance().hasAuthority("M_JOURNEL")) {
            WorkItem workItem17 = new WorkItem();
            workItem17.setId("M_JOURNEL");
            workItem17.setName(StringResolver.resolve(R.string.rizhi));
            workItem17.setIcon(R.drawable.new_work_new_work_daily_btn);
            workItems.add(workItem17);
        }

        // 拜访线路
        if (AuthorityManager.getInstance().hasAuthority("M_VISIT_ROUTE")) {
            WorkItem workItem18 = new WorkItem();
            workItem18.setId("M_VISIT_ROUTE");
            workItem18.setName(StringResolver.resolve(R.string.baifangxianlu));
            workItem18.setIcon(R.drawable.new_work_new_visit_route_btn);
            workItems.add(workItem18);
        }

        return workItems;
    }

    /**
     * Returns up to seven entries: customer, schedule, photo info, then the same announcement,
     * attendance, approval and journal entries as getMainItems, with the same ids, strings and
     * icons. Project, product and visit route do not appear in this list.
     */
    public List<WorkItem> getCustomerItems() {
        List<WorkItem> workItems = new ArrayList<>();

        // 客户
        if (AuthorityManager.getInstance().hasAuthority("M_CUSTOMER")) {
            WorkItem workItem1 = new WorkItem();
            workItem1.setId("M_CUSTOMER");
            workItem1.setName(StringResolver.resolve(R.string.kehu));
            workItem1.setIcon(R.drawable.new_work_customer);
            workItems.add(workItem1);
        }

        // Schedule entry, checked right after the customer entry and only listed with M_SCHEDULE.
        if (AuthorityManager.getInstance().hasAuthority("M_SCHEDULE")) {
            WorkItem workItem9 = new WorkItem();
            workItem9.setId("M_SCHEDULE");
            workItem9.setName(StringResolver.resolve(R.string.baifangjihua));
            workItem9.setIcon(R.drawable.new_work_schedule);
            workItems.add(workItem9);
        }

        // 拍照信息
        if (AuthorityManager.getInstance().hasAuthority("M_PHOTO_INFO")) {
            WorkItem workItem8 = new WorkItem();
            workItem8.setId("M_PHOTO_INFO");
            workItem8.setName(StringResolver.resolve(R.string.paizhaoxinxi));
            workItem8.setIcon(R.drawable.new_my_jobs_photoinformation);
            workItems.add(workItem8);
        }

        // 公告
        if (AuthorityManager.getInstance().hasAuthority("M_ANNOUNCEMENT")) {
            WorkItem workItem13 = new WorkItem();
            workItem13.setName(StringResolver.resolve(R.string.gonggao));
            workItem13.setId("M_ANNOUNCEMENT");
            workItem13.setIcon(R.drawable.new_work_new_notice_btn);
            workItems.add(workItem13);
        }

        // 考勤
        if (AuthorityManager.getInstance().hasAuthority("M_ATTENDANCE")) {
            WorkItem workItem15 = new WorkItem();
            workItem15.setId("M_ATTENDANCE");
            workItem15.setName(StringResolver.resolve(R.string.kaoqin));
            workItem15.setIcon(R.drawable.new_work_new_attendance_btn);
            workItems.add(workItem15);
        }

        // 审批
        if (AuthorityManager.getInstance().hasAuthority("M_APPROVAL")) {
            WorkItem workItem16 = new WorkItem();
            workItem16.setId("M_APPROVAL");
            workItem16.setName(StringResolver.resolve(R.string.shenpi));
            workItem16.setIcon(R.drawable.new_work_new_approve_btn);
            workItems.add(workItem16);
        }

        // 日志
        if (AuthorityManager.getInstance().hasAuthority("M_JOURNEL")) {
            WorkItem workItem17 = new WorkItem();
            workItem17.setId("M_JOURNEL");
            workItem17.setName(StringResolver.resolve(R.string.rizhi));
            workItem17.setIcon(R.drawable.new_work_new_work_daily_btn);
            workItems.add(workItem17);
        }
        return workItems;
    }


    /**
     * Returns up to twelve entries in this order: arrange order, contract, order, goal, journal,
     * approval, announcement, project, visit route, attendance, product, price list. These use the
     * home_* drawables, and the project entry takes the string R.string.neibuxiangmu rather than
     * the R.string.xiangmu used in getMainItems.
     */
    public List<WorkItem> getHomeItems() {
        List<WorkItem> workItems = new ArrayList<>();

        // 理单
        if (AuthorityManager.getInstance().hasAuthority("M_ARRANGE_ORDER")) {
            WorkItem workItem1 = new WorkItem();
            // This entry's id is "20012", not its permission code, so code that reacts to a chosen
            // item must match on that value; the order and price-list entries below do the same
            // with "20013" and "20014".
            workItem1.setId("20012");
            workItem1.setName(StringResolver.resolve(R.string.lidan));
            workItem1.setIcon(R.drawable.home_richard);
            workItems.add(workItem1);
        }

        // 合同
        if (AuthorityManager.getInstance().hasAuthority("M_CONTRACT")) {
            WorkItem workItem8 = new WorkItem();
            workItem8.setId("M_CONTRACT");
            workItem8.setName(StringResolver.resolve(R.string.agreement));
            workItem8.setIcon(R.drawable.home_contract);
            workItems.add(workItem8);
        }

        // 订单
        if (AuthorityManager.getInstance().hasAuthority("M_ORDER")) {
            WorkItem workItem9 = new WorkItem();
            // Id "20013", although the check is on M_ORDER.
            workItem9.setId("20013");
            workItem9.setName(StringResolver.resolve(R.string.dingdan));
            workItem9.setIcon(R.drawable.home_order);
            workItems.add(workItem9);
        }

        // 目标
        if (AuthorityManager.getInstance().hasAuthority("M_GOAL")) {
            WorkItem workItem10 = new WorkItem();
            workItem10.setId("M_GOAL");
            workItem10.setName(StringResolver.resolve(R.string.target));
            workItem10.setIcon(R.drawable.home_goal);
            workItems.add(workItem10);
        }

        // 日志
        if (AuthorityManager.getInstance().hasAuthority("M_JOURNEL")) {
            WorkItem workItem11 = new WorkItem();
            workItem11.setId("M_JOURNEL");
            workItem11.setName(StringResolver.resolve(R.string.rizhi));
            workItem11.setIcon(R.drawable.home_log);
            workItems.add(workItem11);
        }

        // 审批
        if (AuthorityManager.getInstance().hasAuthority("M_APPROVAL")) {
            WorkItem workItem13 = new WorkItem();
            workItem13.setId("M_APPROVAL");
            workItem13.setName(StringResolver.resolve(R.string.shenpi));
            workItem13.setIcon(R.drawable.home_approval);
            workItems.add(workItem13);
        }

        // 公告
        if (AuthorityManager.getInstance().hasAuthority("M_ANNOUNCEMENT")) {
            WorkItem workItem14 = new WorkItem();
            workItem14.setName(StringResolver.resolve(R.string.gonggao));
            workItem14.setId("M_ANNOUNCEMENT");
            workItem14.setIcon(R.drawable.home_notice);
            workItems.add(workItem14);
        }

        // 项目
        if (AuthorityManager.getInstance().hasAuthority("M_PROJECT")) {
            // Same id as the project entry in getMainItems but a different display string and
            // icon.
            WorkItem workItem16 = new WorkItem();
            workItem16.setId("M_PROJECT");
            workItem16.setName(StringResolver.resolve(R.string.neibuxiangmu));
            workItem16.setIcon(R.drawable.home_project);
            workItems.add(workItem16);
        }

        // 拜访路线
        if (AuthorityManager.getInstance().hasAuthority("M_VISIT_ROUTE")) {
            WorkItem workItem20 = new WorkItem();
            workItem20.setId("M_VISIT_ROUTE");
            workItem20.setName(StringResolver.resolve(R.string.baifangxianlu));
            workItem20.setIcon(R.drawable.home_road);
            workItems.add(workItem20);
        }

        // 考勤
        if (AuthorityManager.getInstance().hasAuthority("M_ATTENDANCE")) {
            WorkItem workItem2 = new WorkItem();
            workItem2.setId("M_ATTENDANCE");
            workItem2.setName(StringResolver.resolve(R.string.kaoqin));
            workItem2.setIcon(R.drawable.home_attendance);
            workItems.add(workItem2);
        }

        // 产品
        if (AuthorityManager.getInstance().hasAuthority("M_PRODUCT")) {
            WorkItem workItem5 = new WorkItem();
            workItem5.setId("M_PRODUCT");
            workItem5.setName(StringResolver.resolve(R.string.chanpin));
            workItem5.setIcon(R.drawable.home_product);
            workItems.add(workItem5);
        }

        // 价格表
        if (AuthorityManager.getInstance().hasAuthority("M_PRICE_LIST") && AuthorityManager.getInstance().hasAuthority("M_PRODUCT")) {
            WorkItem workItem3 = new WorkItem();
            workItem3.setId("20014");
            workItem3.setName(StringResolver.resolve(R.string.jiagebiao));
            workItem3.setIcon(R.drawable.home_price);
            workItems.add(workItem3);
        }

        return workItems;
    }

}
