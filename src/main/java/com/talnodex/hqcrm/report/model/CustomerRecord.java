/*
 * Carries one customer or order row of a report and turns its raw fields into display strings.
 * Timestamps arrive as millisecond strings, or as a long for the latest dynamic, and pass through
 * one shared ladder: negative gives a fixed text; on or after the start of the server day gives a
 * seconds, minutes or clock text from the device clock; older gives a day-based text or a date.
 * Labels are resolved through StringResolver on every call, nothing is cached, and no getter
 * changes state.
 */
package com.talnodex.hqcrm.report.model;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.NumberFormatUtil;
import com.talnodex.util.NumberParser;
import com.talnodex.util.TimeUtils;

import com.talnodex.mgm.R;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class CustomerRecord {
    public static final int STATUS_NORMAL = 0;
    public static final int STATUS_DELETE = 1;

    public static final int STATUS_NORMAL_20 = 20;
    public static final int STATUS_DELETE_21 = 21;


    /**
     * Starts at zero rather than null, so the receipts getters can compare and format it even when
     * no amount was supplied.
     */
    private BigDecimal receiptsValue = new BigDecimal(0);
    /**
     * 表单code
     */
    private String code;
    /**
     * 客户code
     */
    private String customerCode;
    /**
     * 客户姓名
     */
    private String customerName;
    /**
     * 商机名称
     */
    private String projectName;
    /**
     * 收货地址
     */
    private String address;
    /**
     * 表单名称
     */
    private String name;
    private int projectNum;
    /**
     * 表单状态
     */
    private int status;

    private String projectID;

    private List<Followup> followupList;
    private String addressType;

    /**
     * 最后一次跟进时间
     */
    private String latestFollowTime;
    /**
     * 表单创建时间
     */
    private String createon;
    /**
     * 客户创建人名称
     */
    private String customerCreateAuthor;
    /**
     * 客户创建时间
     */
    private String customerCreateTime;
    /**
     * 订单创建人名称
     */
    private String receiptsCreateAuthor;

    /**
     * 订单创建时间
     */
    private String receiptsCreateTime;

    /**
     * getLatestDynamicText reads these three together and treats a zero time, an empty type or an
     * empty author as having no activity.
     */
    private String latestDynamicAuthor;
    private long latestDynamicTime;
    private String latestDynamicType;

    public String getCustomerCreateAuthor() {
        return customerCreateAuthor;
    }

    public String getReceiptsCreateAuthor() {
        return receiptsCreateAuthor;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getAddress() {
        return address;
    }

    public String getCode() {
        return code;
    }

    public List<Followup> getFollowupList() {
        return followupList;
    }

    public String getName() {
        return name;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Counts whole calendar days between the last follow-up and today, using the device clock from
     * TimeUtils.now rather than server time. An empty or unparseable latestFollowTime, or a parsed
     * value of 0, falls through to the congweigenjin text.
     */
    public String getLatestFollowTimeText() {
        String text = StringResolver.resolve(R.string.congweigenjin);
        String today = StringResolver.resolve(R.string.jinriyigenjin);
        String extra = StringResolver.resolve(R.string.tianweigenjin);
        if (!TextUtils.isEmpty(latestFollowTime)) {
            long time = 0;
            try {
                // A parse failure is only logged, so time stays 0 and the default text is
                // returned.
                time = Long.parseLong(latestFollowTime);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (time != 0) {
                long startOfLastTime = TimeUtils.startOfDay(time);
                long today1 = TimeUtils.now();
                long startOfToday = TimeUtils.startOfDay(today1);
                // Both ends are day starts, so the quotient is normally whole. Rounding absorbs a
                // gap that is not exactly 24 hours: a 23-hour gap gives 0.958, which rounds to 1.
                long diffOfDay = Math.round((startOfToday - startOfLastTime) / (1000.0 * 3600 * 24));
                if (diffOfDay == 0) {
                    return today;
                } else if (diffOfDay > 0) {
                    // Example: a follow-up three day starts ago gives 3 followed by the
                    // tianweigenjin text.
                    return diffOfDay + extra;
                } else {
                    // A follow-up dated after today gets an empty string rather than any label.
                    return "";
                }
            }
        }
        return text;
    }

    /**
     * Formats createon relative to the start of the server's current day. parseLongOr is given 0
     * as its fallback, and a value of 0 lies more than seven days back, so it is printed as a
     * yyyy-MM-dd date.
     */
    public String getCreateonText() {
        long createonLong = NumberParser.parseLongOr(createon, 0);
        String createonTimeText;
        // A negative timestamp returns the weilai text before any clock is read.
        if (createonLong < 0) {
            createonTimeText = StringResolver.resolve(R.string.weilai);
        } else {
            long serverTime = TimeUtils.startOfDay(DensityUtils.serverTime());
            // A non-positive gap means the creation time falls on or after the start of the
            // server's current day, so the device clock is used instead.
            long extraTime = serverTime - createonLong;
            if (extraTime <= 0) {
                long curTime = new Date().getTime();
                // This value is in seconds: 125 gives 125 / 60 = 2 followed by the fenzhongqian
                // text. A creation time ahead of the device clock gives a negative value and takes
                // the ganggang branch.
                long minute = (curTime - createonLong) / 1000;
                if (minute < 60) {
                    createonTimeText = StringResolver.resolve(R.string.ganggang);
                } else if (minute >= 60 && minute < 3600) {
                    createonTimeText = minute / 60 + StringResolver.resolve(R.string.fenzhongqian);
                } else {
                    // From 3600 seconds on, while still within the server's current day, the
                    // result is a clock time.
                    createonTimeText = DensityUtils.formatTime(createonLong, "HH:mm");
                }
            } else {
                // Counts whole days before the start of the server day, truncated. A time 5 hours
                // before that start gives 0 and the zuotian text, 30 hours before gives 1 and a
                // relative date, and eight full days or more gives a full date.
                long day = extraTime / (1000 * 3600 * 24);
                if (day == 0) {
                    createonTimeText = StringResolver.resolve(R.string.zuotian);
                } else if (day <= 7) {
                    createonTimeText = DensityUtils.formatRelativeDate(createonLong);
                } else {
                    createonTimeText = DensityUtils.formatTime(createonLong, "yyyy-MM-dd");
                }
            }
        }
        return createonTimeText;
    }

    /**
     * Applies the same thresholds as getCreateonText to customerCreateTime; keep the three getters
     * and formatTimeAgo in step when a rule changes.
     */
    public String getCustomerCreateTimeText() {
        long customerCreateTimeLong = NumberParser.parseLongOr(customerCreateTime, 0);
        String customerCreateTimeText;
        if (customerCreateTimeLong < 0) {
            customerCreateTimeText = StringResolver.resolve(R.string.weilai);
        } else {
            long serverTime = TimeUtils.startOfDay(DensityUtils.serverTime());
            long extraTime = serverTime - customerCreateTimeLong;
            if (extraTime <= 0) {
                long curTime = new Date().getTime();
                long minute = (curTime - customerCreateTimeLong) / 1000;
                if (minute < 60) {
                    customerCreateTimeText = StringResolver.resolve(R.string.ganggang);
                } else if (minute >= 60 && minute < 3600) {
                    customerCreateTimeText = minute / 60 + StringResolver.resolve(R.string.fenzhongqian);
                } else {
                    customerCreateTimeText = DensityUtils.formatTime(customerCreateTimeLong, "HH:mm");
                }
            } else {
                long day = extraTime / (1000 * 3600 * 24);
                if (day == 0) {
                    customerCreateTimeText = StringResolver.resolve(R.string.zuotian);
                } else if (day <= 7) {
                    customerCreateTimeText = DensityUtils.formatRelativeDate(customerCreateTimeLong);
                } else {
                    customerCreateTimeText = DensityUtils.formatTime(customerCreateTimeLong, "yyyy-MM-dd");
                }
            }
        }
        return customerCreateTimeText;
    }

    /**
     * Same ladder again, applied to receiptsCreateTime.
     */
    public String getReceiptsCreateTimeText() {
        long receiptsCreateTimeLong = NumberParser.parseLongOr(receiptsCreateTime, 0);
        String receiptsCreateTimeText;
        if (receiptsCreateTimeLong < 0) {
            receiptsCreateTimeText = StringResolver.resolve(R.string.weilai);
        } else {
            long serverTime = TimeUtils.startOfDay(DensityUtils.serverTime());
            long extraTime = serverTime - receiptsCreateTimeLong;
            if (extraTime <= 0) {
                long curTime = new Date().getTime();
                long minute = (curTime - receiptsCreateTimeLong) / 1000;
                if (minute < 60) {
                    receiptsCreateTimeText = StringResolver.resolve(R.string.ganggang);
                } else if (minute >= 60 && minute < 3600) {
                    receiptsCreateTimeText = minute / 60 + StringResolver.resolve(R.string.fenzhongqian);
                } else {
                    receiptsCreateTimeText = DensityUtils.formatTime(receiptsCreateTimeLong, "HH:mm");
                }
            } else {
                long day = extraTime / (1000 * 3600 * 24);
                if (day == 0) {
                    receiptsCreateTimeText = StringResolver.resolve(R.string.zuotian);
                } else if (day <= 7) {
                    receiptsCreateTimeText = DensityUtils.formatRelativeDate(receiptsCreateTimeLong);
                } else {
                    receiptsCreateTimeText = DensityUtils.formatTime(receiptsCreateTimeLong, "yyyy-MM-dd");
                }
            }
        }
        return receiptsCreateTimeText;
    }

    /**
     * Builds a one-line activity summary: the time text from formatTimeAgo, a space, the author,
     * then a label chosen by latestDynamicType.
     */
    public String getLatestDynamicText() {
        if (latestDynamicTime == 0 || TextUtils.isEmpty(latestDynamicType) || TextUtils.isEmpty(latestDynamicAuthor)) {
            return StringResolver.resolve(R.string.wugongzuojilu);
        }

        String latestDynamicTimeText = formatTimeAgo(latestDynamicTime);
        if (latestDynamicTimeText == null || latestDynamicType == null) {
            return null;
        }

        // Only the type codes 201 to 205 have a label, and each picks its own resource string.
        if (latestDynamicType.equals("201")) {
            return latestDynamicTimeText + " " + latestDynamicAuthor + StringResolver.resolve(R.string.tijiaolebaifangjilu);
        } else if (latestDynamicType.equals("202")) {
            return latestDynamicTimeText + " " + latestDynamicAuthor + StringResolver.resolve(R.string.tijiaolerenwujilu);
        } else if (latestDynamicType.equals("203")) {
            return latestDynamicTimeText + " " + latestDynamicAuthor + StringResolver.resolve(R.string.tijiaolehuiyijilu);
        } else if (latestDynamicType.equals("204")) {
            return latestDynamicTimeText + " " + latestDynamicAuthor + StringResolver.resolve(R.string.tijiaolepeixunjilu);
        } else if (latestDynamicType.equals("205")) {
            return latestDynamicTimeText + " " + latestDynamicAuthor + StringResolver.resolve(R.string.tijiaolegenjinjilu);
        } else {
            // Any other type code yields an empty string, not the no-record text.
            return "";
        }
    }

    /**
     * Uses the same thresholds as getCreateonText, but on a raw millisecond value; being private,
     * it serves only getLatestDynamicText.
     */
    private String formatTimeAgo(long time) {
        String timeText;
        if (time < 0) {
            timeText = StringResolver.resolve(R.string.weilai);
        } else {
            long serverTime = TimeUtils.startOfDay(DensityUtils.serverTime());
            long extraTime = serverTime - time;
            if (extraTime <= 0) {
                long curTime = new Date().getTime();
                long minute = (curTime - time) / 1000;
                if (minute < 60) {
                    timeText = StringResolver.resolve(R.string.ganggang);
                } else if (minute >= 60 && minute < 3600) {
                    timeText = minute / 60 + StringResolver.resolve(R.string.fenzhongqian);
                } else {
                    timeText = DensityUtils.formatTime(time, "HH:mm");
                }
            } else {
                long day = extraTime / (1000 * 3600 * 24);
                if (day == 0) {
                    timeText = StringResolver.resolve(R.string.zuotian);
                } else if (day <= 7) {
                    timeText = DensityUtils.formatRelativeDate(time);
                } else {
                    timeText = DensityUtils.formatTime(time, "yyyy-MM-dd");
                }
            }
        }
        return timeText;
    }

    /**
     * At 10000 or above, the amount is divided by 10000 before formatting, so 25000 becomes 2.5
     * and goes to NumberFormatUtil.format; below that, 9999.5 is printed as-is. Division by 10000
     * always terminates, so divide without a rounding mode cannot throw here.
     */
    public String getReceiptsValueText() {
        if (new BigDecimal(10000.0).compareTo(receiptsValue) <= 0) {
            return NumberFormatUtil.format(receiptsValue.divide(new BigDecimal(10000)));
        }
        return String.valueOf(receiptsValue);
    }

    /**
     * Uses the same 10000 threshold as getReceiptsValueText, so it is true exactly when that
     * method returns the scaled form.
     */
    public boolean isLargeReceipts() {
        return new BigDecimal(10000.0).compareTo(receiptsValue) <= 0;
    }

    /**
     * Holds one entry of followupList, with employee code and name as public fields.
     */
    public static class Followup {
        public String employeeCode;
        public String employeeName;
    }

}
