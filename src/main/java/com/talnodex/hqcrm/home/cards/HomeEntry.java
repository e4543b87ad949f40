/*
 * Describes one home-page entry (a code, a label, a drawable icon and a click callback). It also
 * defines the function codes that FunctionConfig uses to build its Report, App and Card lists.
 */
package com.talnodex.hqcrm.home.cards;

import android.content.Context;
import android.support.annotation.DrawableRes;

/**
 * 功能项item
 */
public class HomeEntry {

    /**
     * Codes of the chart items in the Report list; FunctionConfig gives each of them a tip string
     * except the contact-funnel one.
     */
    public static final String CHART_ACHIEVEMENT = "F_Report_Achievement";//最新业绩
    public static final String CHART_ACHIEVEMENT_COMPARE = "F_Report_AchievementCompare";//业绩对比
    public static final String CHART_CONTACTFUNNEL = "F_Report_ContactFunnel";//联系情况
    public static final String CHART_GOALACHIEVEMENT = "F_Report_GoalAchievement";//目标达成
    public static final String CHART_SALESFUNNEL = "F_Report_SalesFunnel";//销售漏斗

    /**
     * Code of the first Report item, which FunctionConfig adds without a tip.
     */
    public static final String HOME_CHART = "F_Report_Home";

    /**
     * Codes of the App list entries. FunctionItem equality compares these strings, so renaming one
     * stops it matching items that carry the old code.
     */
    public static final String CONTRACT = "F_Contract";
    public static final String Order = "F_Order";
    public static final String SaleOrder = "F_SalesOrder";
    public static final String Opportunity = "F_BUSS_OPPRO";
    public static final String Goal = "F_Goal";
    public static final String Announcement = "F_ANNOUNCEMENT";
    public static final String BIDA = "F_BIDA";
    public static final String Report = "F_Report";
    public static final String Attendance = "F_ATTENDANCE";
    public static final String Approval = "F_APPROVAL";

    /**
     * Codes of the three home cards; they are spelled the same as the field names in CardGroup.
     */
    public static final String CARD_AWAIT_APPROVE = "F_Card_AwaitApprove";
    public static final String CARD_TODAY_SCHEDULE = "F_Card_TodaySchedule";
    public static final String CARD_IMPORTANT_ATTENTION = "F_Card_ImportantAttention";
    public static final String Journel = "F_JOURNEL";
    public static final String VisitRoute = "F_VISIT_ROUTE";
    public static final String PRICE = "F_PRICE_LIST";
    public static final String Product = "F_PRODUCT_MGT";
    public static final String Project = "F_PROJECT_MGT";

    private String code;
    private String name;
    private int icon;
    private ClickListener listener;

    /**
     * icon must be a drawable resource id. listener may be null, in which case onClick does
     * nothing; otherwise onClick passes the context straight to the listener.
     */
    public HomeEntry(String code, String name, @DrawableRes int icon, ClickListener listener) {
        this.code = code;
        this.name = name;
        this.icon = icon;
        this.listener = listener;
    }

    public HomeEntry() {
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }

    public void onClick(Context context) {
        if (listener != null) {
            listener.onClick(context);
        }
    }

    public interface ClickListener {
        void onClick(Context context);
    }
}
