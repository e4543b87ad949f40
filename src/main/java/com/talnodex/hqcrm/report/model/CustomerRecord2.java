/*
 * Record row as read from a report page, which toCrmRecord converts into the ProjectInfo model,
 * copying the nested Customer and SalesStage into a CustomerRef and a ConfigItem. Amounts of 10000
 * or more count as large in the conversion and in both display helpers, so the three places must
 * keep the same threshold.
 */
package com.talnodex.hqcrm.report.model;

import android.text.TextUtils;

import com.talnodex.hqcrm.project.repo.entity.ProjectInfo;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.util.NumberFormatUtil;

import java.math.BigDecimal;

import cn.common.format.MoneyFormatter;

public class CustomerRecord2 {
    public static class Customer {
        public String code;
        public String name;
    }

    public static class SalesStage {
        public String key;
        public String value;
    }

    private String id;
    private String name;
    private String workRecordContent;
    private Customer customer;
    private SalesStage salesStage;
    private double money;
    private long createTime;

    public ProjectInfo toCrmRecord() {

        ProjectInfo record = new ProjectInfo();
        record.setNote("");
        try {
            BigDecimal m = new BigDecimal(10000);

            // new BigDecimal(double) throws NumberFormatException for NaN or infinity, which the
            // catch below turns into money "0" with a false flag.
            BigDecimal n = new BigDecimal(money);

            // compareTo puts the boundary on the large side: money 10000 gives 0, so it takes the
            // formatted path with the flag set, while 9999.99 takes the plain-string path.
            if (n.compareTo(m) >= 0) {
                String formatted = MoneyFormatter.formatLargeAmount(String.valueOf(money));
                record.setMoney(formatted);
                record.setBigThanWan(true);
            } else {
                if (TextUtils.isEmpty(String.valueOf(money))) {
                    record.setMoney("0");
                } else {
                    // String.valueOf on a double keeps the decimal point, so 5000 becomes
                    // "5000.0".
                    record.setMoney(String.valueOf(money));
                }
                record.setBigThanWan(false);
            }
        } catch (Exception e) {
            record.setMoney("0");
            record.setBigThanWan(false);
        }
        record.setName(name);

        if (TextUtils.isEmpty(workRecordContent)) {
            record.setDescMsg("");
        } else {
            record.setDescMsg(workRecordContent);
        }


        // A null stage or customer leaves that field of the record unset instead of building an
        // empty wrapper.
        if (salesStage != null) {

            ConfigItem stage = new ConfigItem();
            stage.setKey(salesStage.key);
            stage.setValue(salesStage.value);
            record.setSalesStage(stage);
        }

        if (customer != null) {
            ProjectInfo.CustomerRef crmCustomerRef = new ProjectInfo.CustomerRef();
            crmCustomerRef.setCode(customer.code);
            crmCustomerRef.setName(customer.name);
            record.setCustomer(crmCustomerRef);
        }
        record.setId(id);

        return record;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getWorkRecordContent() {
        return workRecordContent;
    }

    public Customer getCustomer() {
        return customer;
    }

    public SalesStage getSalesStage() {
        return salesStage;
    }

    // 用于更新前端显示的金额数字
    public String getMoneyText() {
        if (money >= 10000) {
            // Scales to units of ten thousand before formatting, e.g. 25000 passes 2.5; smaller
            // amounts are shown unscaled.
            return NumberFormatUtil.formatNumber(money / 10000.0);
        } else {
            return String.valueOf(money);
        }
    }

    // 是否是大金额数字
    public boolean isLargeAmount() {
        return money >= 10000;
    }


}
