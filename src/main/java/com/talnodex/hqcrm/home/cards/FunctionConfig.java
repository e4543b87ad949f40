/*
 * Builds and reconciles the home page's three configurable lists as FunctionItem entries: Report
 * for data-overview charts, App for application shortcuts and Card for home cards. The constructor
 * fills each list with defaults, adding an item only for each module that WorkPermissions reports
 * enabled, and every default starts open with flag "1". merge reconciles a current config with an
 * incoming one, list by list. It matches items by functionCode through FunctionItem.equals, so
 * surviving entries keep their own names and open flags, and callers get the mutated current
 * instance back.
 */
package com.talnodex.hqcrm.home.cards;

import android.support.annotation.NonNull;

import com.talnodex.StringResolver;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.util.CollectionUtils;

import com.talnodex.mgm.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FunctionConfig implements Serializable {

    private List<FunctionItem> Report;//数据一览

    private List<FunctionItem> App;//应用

    private List<FunctionItem> Card;//卡片配置

    public List<FunctionItem> getReport() {
        return Report;
    }

    public List<FunctionItem> getApp() {
        return App;
    }

    public List<FunctionItem> getCard() {
        return Card;
    }

    /**
     * Each list is populated independently. A disabled module contributes no item, so after this
     * constructor runs a list can be empty but is not null.
     */
    public FunctionConfig() {
        if (Report == null) {
            Report = new ArrayList<>();
            // All six chart items depend on the single M_REPORT module, so they appear or vanish
            // together; four of them carry a tip string as the fourth argument.
            if (com.talnodex.work.permission.WorkPermissions.isModuleEnabled("M_REPORT")) {
                Report.add(new FunctionItem(HomeEntry.HOME_CHART, StringResolver.getString(R.string.showyebaobiao), "1"));
                Report.add(new FunctionItem(HomeEntry.CHART_ACHIEVEMENT, StringResolver.getString(R.string.zuixinyeji), "1", StringResolver.getString(R.string.zuixinyeji_tip)));
                Report.add(new FunctionItem(HomeEntry.CHART_ACHIEVEMENT_COMPARE, StringResolver.getString(R.string.yejiduibi), "1", StringResolver.getString(R.string.yejiduibi_tip)));
                Report.add(new FunctionItem(HomeEntry.CHART_SALESFUNNEL, StringResolver.getString(R.string.xiaoshouloudou), "1", StringResolver.getString(R.string.xiaoshouloudou_tip)));
                Report.add(new FunctionItem(HomeEntry.CHART_GOALACHIEVEMENT, StringResolver.getString(R.string.mubiaodacheng), "1", StringResolver.getString(R.string.mubiaodacheng_tip)));
                Report.add(new FunctionItem(HomeEntry.CHART_CONTACTFUNNEL, StringResolver.getString(R.string.lianxiqingkuang), "1"));

            }
        }
        if (App == null) {
            App = new ArrayList<>();
            // The order of these checks fixes the default order of the App list, which merge keeps
            // for surviving items; the opportunity label comes from ProjectNameLabels rather than
            // a string resource.
            if (com.talnodex.work.permission.WorkPermissions.isModuleEnabled("M_BUSS_OPPRO")) {
                App.add(new FunctionItem(HomeEntry.Opportunity, ProjectNameLabels.getProjectName(), "1"));
            }
            if (com.talnodex.work.permission.WorkPermissions.isModuleEnabled("M_CONTRACT")) {
                App.add(new FunctionItem(HomeEntry.CONTRACT, StringResolver.getString(R.string.hetong), "1"));
            }
            if (com.talnodex.work.permission.WorkPermissions.isModuleEnabled("M_ORDER")) {
                App.add(new FunctionItem(HomeEntry.Order, StringResolver.getString(R.string.dingdan), "1"));
            }
            if (com.talnodex.work.permission.WorkPermissions.isModuleEnabled("M_ARRANGE_ORDER")) {
                App.add(new FunctionItem(HomeEntry.SaleOrder, StringResolver.getString(R.string.lidan), "1"));
            }
            if (com.talnodex.work.permission.WorkPermissions.isModuleEnabled("M_GOAL")) {
                App.add(new FunctionItem(HomeEntry.Goal, StringResolver.getString(R.string.target), "1"));
            }
            if (com.talnodex.work.permission.WorkPermissions.isModuleEnabled("M_BIDA")) {
                App.add(new FunctionItem(HomeEntry.BIDA, StringResolver.getString(R.string.bida), "1"));
            }
            if (com.talnodex.work.permission.WorkPermissions.isModuleEnabled("M_REPORT")) {
                App.add(new FunctionItem(HomeEntry.Report, StringResolver.getString(R.string.baobiao), "1"));
            }
            if (com.talnodex.work.permission.WorkPermissions.isModuleEnabled("M_PROJECT")) {
                App.add(new FunctionItem(HomeEntry.Project, StringResolver.getString(R.string.xiangmu), "1"));
            }
            if (com.talnodex.work.permission.WorkPermissions.isModuleEnabled("M_PRODUCT")) {
                App.add(new FunctionItem(HomeEntry.Product, StringResolver.getString(R.string.chanpin), "1"));
            }

            if (com.talnodex.work.permission.WorkPermissions.isModuleEnabled("M_ANNOUNCEMENT")) {
                App.add(new FunctionItem(HomeEntry.Announcement, StringResolver.getString(R.string.gonggao), "1"));
            }
            if (com.talnodex.work.permission.WorkPermissions.isModuleEnabled("M_ATTENDANCE")) {
                App.add(new FunctionItem(HomeEntry.Attendance, StringResolver.getString(R.string.kaoqin), "1"));
            }
            if (com.talnodex.work.permission.WorkPermissions.isModuleEnabled("M_APPROVAL")) {
                App.add(new FunctionItem(HomeEntry.Approval, StringResolver.getString(R.string.shenpi), "1"));
            }
            if (com.talnodex.work.permission.WorkPermissions.isModuleEnabled("M_JOURNEL")) {
                App.add(new FunctionItem(HomeEntry.Journel, StringResolver.getString(R.string.rizhi), "1"));
            }
            if (com.talnodex.work.permission.WorkPermissions.isModuleEnabled("M_VISIT_ROUTE")) {
                App.add(new FunctionItem(HomeEntry.VisitRoute, StringResolver.getString(R.string.xianlubaifang), "1"));
            }
            if (com.talnodex.work.permission.WorkPermissions.isModuleEnabled("M_PRICE_LIST")) {
                App.add(new FunctionItem(HomeEntry.PRICE, StringResolver.getString(R.string.jiagebiao), "1"));
            }
        }
        if (Card == null) {
            Card = new ArrayList<>();
            // Each card is gated by its own module; the approval card uses M_APPROVAL, the same
            // flag as the Approval entry in the App list.
            if (com.talnodex.work.permission.WorkPermissions.isModuleEnabled("M_SCHEDULE")) {
                Card.add(new FunctionItem(HomeEntry.CARD_TODAY_SCHEDULE, StringResolver.getString(R.string.jinriricheng), "1"));
            }
            if (com.talnodex.work.permission.WorkPermissions.isModuleEnabled("M_CUSTOMER")) {
                Card.add(new FunctionItem(HomeEntry.CARD_IMPORTANT_ATTENTION, StringResolver.getString(R.string.zhongdianguanzhu_title), "1"));
            }
            if (com.talnodex.work.permission.WorkPermissions.isModuleEnabled("M_APPROVAL")) {
                Card.add(new FunctionItem(HomeEntry.CARD_AWAIT_APPROVE, StringResolver.getString(R.string.daishenpi), "1"));
            }
        }
    }

    /**
     * Mutates and returns current; incoming's lists are only read, except where current adopts one
     * of them wholesale. The Report, App and Card lists are handled independently by identical
     * code, so a change to one block usually belongs in all three.
     */
    public static FunctionConfig merge(@NonNull FunctionConfig current, @NonNull FunctionConfig incoming) {
        // report
        if (CollectionUtils.isEmpty(current.Report) && !CollectionUtils.isEmpty(incoming.Report)) {
            current.Report = incoming.Report;
        } else {
            // Otherwise the lists are reconciled in two passes: first drop current items whose
            // code incoming lacks, then append the incoming items that current lacks. Example:
            // current [A,B,C] and incoming [B,D]: pass one removes C and then A, giving [B]; pass
            // two appends D, giving [B,D]. B keeps current's name and open flag.
            if (!CollectionUtils.isEmpty(current.Report)) {
                // 从后往前遍历和删除
                for (int i = current.Report.size() - 1; i >= 0; i--) {
                    FunctionItem item = current.Report.get(i);
                    // If incoming's list is empty, every current item is removed here.
                    if (!incoming.Report.contains(item)) {
                        current.Report.remove(i);
                    }
                }
            }
            // New items go to the end in incoming's order, after the surviving current items.
            if (!CollectionUtils.isEmpty(incoming.Report)) {
                for (FunctionItem item : incoming.Report) {
                    // contains compares by functionCode, so a code repeated inside incoming is
                    // appended only once.
                    if (!current.Report.contains(item)) {
                        current.Report.add(item);
                    }
                }
            }
        }
        // App
        if (CollectionUtils.isEmpty(current.App) && !CollectionUtils.isEmpty(incoming.App)) {
            current.App = incoming.App;
        } else {
            if (!CollectionUtils.isEmpty(current.App)) {
                // 从后往前遍历和删除
                for (int i = current.App.size() - 1; i >= 0; i--) {
                    FunctionItem item = current.App.get(i);
                    if (!incoming.App.contains(item)) {
                        current.App.remove(i);
                    }
                }
            }
            if (!CollectionUtils.isEmpty(incoming.App)) {
                for (FunctionItem item : incoming.App) {
                    if (!current.App.contains(item)) {
                        current.App.add(item);
                    }
                }
            }
        }
        // Card
        if (CollectionUtils.isEmpty(current.Card) && !CollectionUtils.isEmpty(incoming.Card)) {
            current.Card = incoming.Card;
        } else {
            if (!CollectionUtils.isEmpty(current.Card)) {
                // 从后往前遍历和删除
                for (int i = current.Card.size() - 1; i >= 0; i--) {
                    FunctionItem item = current.Card.get(i);
                    if (!incoming.Card.contains(item)) {
                        current.Card.remove(i);
                    }
                }
            }
            if (!CollectionUtils.isEmpty(incoming.Card)) {
                for (FunctionItem item : incoming.Card) {
                    if (!current.Card.contains(item)) {
                        current.Card.add(item);
                    }
                }
            }
        }
        return current;
    }
}
