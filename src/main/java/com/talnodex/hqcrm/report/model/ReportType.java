/*
 * Identifies a report entry by a type code plus an optional sub-type, and resolves the display
 * text and icon for each code from two static maps. The static initializer fills both maps when
 * the class loads, reading two local settings that can override the texts for 503 and 513;
 * typeTextOf refreshes those two entries from the settings on each lookup. Instances are mutable
 * beans whose equality and hash use only type and subType, so order and subTypeText do not affect
 * set or map membership.
 */
package com.talnodex.hqcrm.report.model;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.hqcrm.settings.local.LocalSettingsStore;
import com.talnodex.util.NoProguard;

import com.talnodex.mgm.R;

import java.util.HashMap;
import java.util.Map;

@NoProguard
public class ReportType {

    /**
     * Type codes are strings compared with equals and serve as keys of both static maps; each code
     * from 0 to 13 and from 500 to 513 has both a text entry and an icon entry.
     */
    public static final String TYPE_LOCATION = "0";
    public static final String TYPE_CUSTOMER_VISIT = "1";
    public static final String TYPE_NEW_CUSTOMER = "2";
    public static final String TYPE_TOTAL_CUSTOMER = "3";
    public static final String TYPE_WORK_ANALYSIS = "4";
    public static final String TYPE_PLUIGIN = "5";
    public static final String TYPE_WORK_TRAJECTORY = "6";
    public static final String TYPE_CUSTOMER_VISITED_ANALYSIS = "7";
    public static final String TYPE_VISIT_RANK = "8";
    public static final String TYPE_NEW_CUSTOMER_RANK = "9";
    public static final String TYPE_SIGN_MANAGE = "10"; // 考勤
    public static final String TYPE_PROJECT_REPORT_ANAYLSE = "11"; // 项目分析
    public static final String TYPE_ELECTRIC_FENCE = "12";
    public static final String TYPE_LOCATION_TRAJECTORY = "13";


    public static final String TYPE_SALE_FORECAST = "500"; // 销售预测
    public static final String TYPE_SALE_TARGET_GET = "501"; // 销售目标达成
    public static final String TYPE_SALE_LADDER = "502"; // 销售阶梯
    public static final String TYPE_SALE_FUNNEL = "503"; // 销售漏斗
    public static final String TYPE_SALE_COMPARE = "504"; // 销售业绩对比
    public static final String TYPE_SALE_AREA_SORT = "505"; // 销售区域排行
    public static final String TYPE_SALE_AVG_EXECUTE = "506"; // 人均销售执行
    public static final String TYPE_SALE_PRODUCT = "507"; // 产品销售业绩
    public static final String TYPE_ACCOMPANY_VISIT = "508";  // 陪访量
    public static final String TYPE_CLUE_CONVERT = "509";  // 线索转化率
    public static final String TYPE_REASONING_RATE = "510";  //  理单率
    public static final String TYPE_SALE_WORK_EXECUTE = "511";  // 销售工作执行
    public static final String TYPE_ORDER_ACHIEVE = "512";  // 订单业绩
    public static final String TYPE_CONTACT = "513";  // 联系


    /**
     * Java runs these null initializers before the static block below because of textual order;
     * moving the block above these declarations would let the nulls overwrite the filled maps.
     */
    private static Map<String, String> typeToTypeTextMap = null;
    private static Map<String, Integer> typeToIconMap = null;

    static {
        // Runs when the class loads, so the first use of ReportType already reads
        // LocalSettingsStore and StringResolver; both must be usable by then.
        initTypeTexts();
        initTypeIcons();
    }

    private String type;
    private String subType;
    private String subTypeText;
    private int order;

    /**
     * Leaves type null. equals and hashCode call methods on type, so type must be set before
     * either is used.
     */
    public ReportType() {

    }

    public ReportType(String type, String subType, String subTypeText) {
        this.type = type;
        this.subType = subType;
        this.subTypeText = subTypeText;
    }

    /**
     * order is stored but takes no part in equals, hashCode or any display text.
     */
    public ReportType(String type, String subType, String subTypeText, int order) {
        this.type = type;
        this.subType = subType;
        this.subTypeText = subTypeText;
        this.order = order;
    }

    /**
     * Fills every text entry. 503 and 513 use the stored setting when it is non-empty and the
     * resource string otherwise, so an empty hqcrm_entsalesfunnelname gives the xiaoshouloudou
     * text.
     */
    private static void initTypeTexts() {
        LocalSettingsStore settingsStore = new LocalSettingsStore();
        String salesFunnelName = settingsStore.getSetting("hqcrm_entsalesfunnelname");
        String contactPeriodsName = settingsStore.getSetting("hqcrm_contactperiodsname");
        typeToTypeTextMap = new HashMap<String, String>();

        typeToTypeTextMap.put(TYPE_LOCATION, StringResolver.resolve(R.string.suishidingwei));
        typeToTypeTextMap.put(TYPE_CUSTOMER_VISIT, StringResolver.resolve(R.string.baifangtongji));
        typeToTypeTextMap.put(TYPE_NEW_CUSTOMER, StringResolver.resolve(R.string.xinzengkehutongji));
        typeToTypeTextMap.put(TYPE_TOTAL_CUSTOMER, StringResolver.resolve(R.string.kehuzongliangtongji));
        typeToTypeTextMap.put(TYPE_WORK_ANALYSIS, StringResolver.resolve(R.string.gongzuozhixingfenxi));
        typeToTypeTextMap.put(TYPE_PLUIGIN, StringResolver.resolve(R.string.baobiaochajian));
        typeToTypeTextMap.put(TYPE_WORK_TRAJECTORY, StringResolver.resolve(R.string.gongzuoguiji));
        typeToTypeTextMap.put(TYPE_CUSTOMER_VISITED_ANALYSIS, StringResolver.resolve(R.string.kehubeibaifang));
        typeToTypeTextMap.put(TYPE_VISIT_RANK, StringResolver.resolve(R.string.baifangpaixingbang));
        typeToTypeTextMap.put(TYPE_NEW_CUSTOMER_RANK, StringResolver.resolve(R.string.xinzengkehupaixingbang));
        typeToTypeTextMap.put(TYPE_PROJECT_REPORT_ANAYLSE, StringResolver.resolve(R.string.project_report_title));
        typeToTypeTextMap.put(TYPE_SIGN_MANAGE, StringResolver.resolve(R.string.kaoqintongji));
        typeToTypeTextMap.put(TYPE_ELECTRIC_FENCE, StringResolver.resolve(R.string.yuangongdianziweilan));
        typeToTypeTextMap.put(TYPE_LOCATION_TRAJECTORY, StringResolver.resolve(R.string.yuangongdingweiguiji));
        typeToTypeTextMap.put(TYPE_SALE_FORECAST, StringResolver.resolve(R.string.xiaoshouyuce));
        typeToTypeTextMap.put(TYPE_SALE_TARGET_GET, StringResolver.resolve(R.string.xiaoshoumubiaodacheng));
        typeToTypeTextMap.put(TYPE_SALE_LADDER, StringResolver.resolve(R.string.xiaoshoujieti));
        typeToTypeTextMap.put(TYPE_SALE_FUNNEL, TextUtils.isEmpty(salesFunnelName) ? StringResolver.resolve(R.string.xiaoshouloudou) : salesFunnelName);
        typeToTypeTextMap.put(TYPE_SALE_COMPARE, StringResolver.resolve(R.string.xiaoshouyejiduibi));
        typeToTypeTextMap.put(TYPE_SALE_AREA_SORT, StringResolver.resolve(R.string.xiaoshouquyupaihang));
        typeToTypeTextMap.put(TYPE_SALE_AVG_EXECUTE, StringResolver.resolve(R.string.renjunxiaoshouzhixing));
        typeToTypeTextMap.put(TYPE_SALE_PRODUCT, StringResolver.resolve(R.string.chanpinxiaoshouyeji));
        typeToTypeTextMap.put(ReportType.TYPE_ACCOMPANY_VISIT, StringResolver.resolve(R.string.peifangliang));
        typeToTypeTextMap.put(ReportType.TYPE_CLUE_CONVERT, StringResolver.resolve(R.string.xiansuozhuanhualv));
        typeToTypeTextMap.put(ReportType.TYPE_REASONING_RATE, StringResolver.resolve(R.string.lidanlv));
        typeToTypeTextMap.put(ReportType.TYPE_SALE_WORK_EXECUTE, StringResolver.resolve(R.string.xiaoshougongzuozhixing));
        typeToTypeTextMap.put(ReportType.TYPE_ORDER_ACHIEVE, StringResolver.resolve(R.string.dingdanyeji));
        typeToTypeTextMap.put(ReportType.TYPE_CONTACT, TextUtils.isEmpty(contactPeriodsName) ? StringResolver.resolve(R.string.lianxiqingkuang) : contactPeriodsName);
    }

    /**
     * Several codes share one drawable: 0, 4, 5 and 6 all map to gongzuoguiji.
     */
    private static void initTypeIcons() {
        typeToIconMap = new HashMap<String, Integer>();

        typeToIconMap.put(TYPE_LOCATION, R.drawable.gongzuoguiji);
        typeToIconMap.put(TYPE_CUSTOMER_VISIT, R.drawable.baifangtongji);
        typeToIconMap.put(TYPE_NEW_CUSTOMER, R.drawable.xinzengkehutongji);
        typeToIconMap.put(TYPE_TOTAL_CUSTOMER, R.drawable.kehuzongliangtongji);
        typeToIconMap.put(TYPE_WORK_ANALYSIS, R.drawable.gongzuoguiji);
        typeToIconMap.put(TYPE_PLUIGIN, R.drawable.gongzuoguiji);
        typeToIconMap.put(TYPE_WORK_TRAJECTORY, R.drawable.gongzuoguiji);
        typeToIconMap.put(TYPE_CUSTOMER_VISITED_ANALYSIS, R.drawable.kehubeibaifang);
        typeToIconMap.put(TYPE_VISIT_RANK, R.drawable.baifangpaihangbang);
        typeToIconMap.put(TYPE_NEW_CUSTOMER_RANK, R.drawable.xinzengkehupaihangbang);
        typeToIconMap.put(TYPE_PROJECT_REPORT_ANAYLSE, R.drawable.xiashugongzuo);
        typeToIconMap.put(TYPE_SIGN_MANAGE, R.drawable.kaoqintongji);
        typeToIconMap.put(TYPE_ELECTRIC_FENCE, R.drawable.yuangongdianziweilan);
        typeToIconMap.put(TYPE_LOCATION_TRAJECTORY, R.drawable.yuangongdingweiguiji);
        typeToIconMap.put(TYPE_SALE_FORECAST, R.drawable.xiaoshouyuce);
        typeToIconMap.put(TYPE_SALE_TARGET_GET, R.drawable.xiaoshoumubiaodacheng);
        typeToIconMap.put(TYPE_SALE_LADDER, R.drawable.xiaoshoujieti);
        typeToIconMap.put(TYPE_SALE_FUNNEL, R.drawable.xiaoshouloudou);
        typeToIconMap.put(TYPE_SALE_COMPARE, R.drawable.xiaoshouyejiduibi);
        typeToIconMap.put(TYPE_SALE_AREA_SORT, R.drawable.xiaoshouquyupaihang);
        typeToIconMap.put(TYPE_SALE_AVG_EXECUTE, R.drawable.renjunxiaoshouzhixing);
        typeToIconMap.put(TYPE_SALE_PRODUCT, R.drawable.chanpinxiaoshouyeji);
        typeToIconMap.put(ReportType.TYPE_ACCOMPANY_VISIT, R.drawable.peifangliang);
        typeToIconMap.put(ReportType.TYPE_CLUE_CONVERT, R.drawable.xiansuozhuanhualv);
        typeToIconMap.put(ReportType.TYPE_REASONING_RATE, R.drawable.lidanlv);
        typeToIconMap.put(ReportType.TYPE_SALE_WORK_EXECUTE, R.drawable.xiaoshougongzuozhixing);
        typeToIconMap.put(ReportType.TYPE_ORDER_ACHIEVE, R.drawable.dingdanyeji);
        typeToIconMap.put(ReportType.TYPE_CONTACT, R.drawable.contact_funnel_icon);
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getType() {
        return type;
    }

    private String currentTypeText() {
        return typeTextOf(this.type);
    }

    public String getSubType() {
        return subType;
    }

    public String getSubTypeText() {
        return subTypeText;
    }

    public void setSubTypeText(String subTypeText) {
        this.subTypeText = subTypeText;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * Chooses among three forms. With no subType, it returns the type text alone. For plugin type
     * 5, it returns subTypeText alone. For any other type, it returns the type text followed by
     * subTypeText in parentheses, so type 1 with subTypeText A gives the type-1 text followed by
     * (A). In that last form, a null subTypeText is concatenated as the word null.
     */
    public String getDisplayText() {
        if (subType == null) {
            return currentTypeText();
        }
        return TYPE_PLUIGIN.equals(type) ? getSubTypeText()
                : (currentTypeText() + "(" + getSubTypeText() + ")");
    }

    /**
     * For 503 and 513, reads the setting again and overwrites the shared map entry before
     * returning it, so a changed setting shows up without reloading the class. Other codes return
     * the text stored at class load, or null for an unknown code.
     */
    public static String typeTextOf(String type) {
        if (TYPE_SALE_FUNNEL.equals(type)) {
            LocalSettingsStore settingsStore = new LocalSettingsStore();
            String salesFunnelName = settingsStore.getSetting("hqcrm_entsalesfunnelname");
            typeToTypeTextMap.put(TYPE_SALE_FUNNEL, TextUtils.isEmpty(salesFunnelName) ? StringResolver.resolve(R.string.xiaoshouloudou) : salesFunnelName);
        } else if (TYPE_CONTACT.equals(type)) {
            LocalSettingsStore settingsStore = new LocalSettingsStore();
            String contactPeriodsName = settingsStore.getSetting("hqcrm_contactperiodsname");
            typeToTypeTextMap.put(TYPE_CONTACT, TextUtils.isEmpty(contactPeriodsName) ? StringResolver.resolve(R.string.lianxiqingkuang) : contactPeriodsName);
        }
        return typeToTypeTextMap.get(type);
    }

    /**
     * The map holds Integer values and the result is unboxed to int, so type must be a registered
     * code; an unknown code gives null and unboxing it throws NullPointerException.
     */
    public static int getTypeIcon(String type) {
        return typeToIconMap.get(type);
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ReportType that = (ReportType) object;
        if (!type.equals(that.type)) {
            return false;
        }
        // A null subType matches only a null subType; otherwise the two must be equal by equals.
        return subType != null ? subType.equals(that.subType) : that.subType == null;
    }

    @Override
    public int hashCode() {
        int result = type.hashCode();
        // Mirrors equals: 31 times the type hash plus the subType hash, with 0 for a null subType,
        // so equal objects hash alike.
        result = 31 * result + (subType != null ? subType.hashCode() : 0);
        return result;
    }
}
