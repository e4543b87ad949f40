/*
 * Holds one goal row for an object over a year, season or month, with target, assessment and
 * completed figures for both money amount and order count, and any of them may be null. The
 * getters turn null figures into 0 for arithmetic, while the colour, percent and text methods test
 * the raw target field so that a missing target shows a placeholder. getBackgroundColorRes picks a
 * cycling colour from the date index. equals and hashCode identify a row by date type, date,
 * object type and object id. The row moves between components as a Parcelable, with matching read
 * and write order.
 */
package com.talnodex.hqcrm.goal.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.ColorRes;

import cn.common.format.MoneyFormatter;

import com.talnodex.mgm.R;

import java.text.DecimalFormat;

public class GoalItem implements Parcelable {
    /**
     * Money targets at or above one million use the goal_item_amount_wan_content form in
     * getMoneyText; 999999.99 still takes the plain format.
     */
    private static final int GOAL_LIST_AMOUNT_CONVERT_LIMIT = 1000000;

    private int objectType;
    private String objectId;
    private String objectName;
    /**
     * 目标日期类型 年0,季度1,月份2
     */
    private int goalDateType;
    /**
     * 目标时间 2017、201704
     */
    private String goalDate;

    //目标时间
    private int year;
    /**
     * This is the period index used by getBackgroundColorRes; month and season rows need it to be
     * at least 1, because it is decremented before indexing.
     */
    private int date;

    //下单金额
    private Double targetMoneyAmount;//目标
    private Double assessmentMoneyAmount;//考核的
    private Double comPletedMoneyAmount;//已完成

    //最小金额(订单数)
    private Double targetOrdersAmount;//目标
    private Double assessmentOrdersAmount;//考核的
    private Double comPletedOrdersAmount;//已完成

    /**
     * There is no setter in this class; apart from the default false, it gets a value only from
     * the Parcel constructor.
     */
    private boolean isNew;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GoalItem)) return false;

        GoalItem goalItem = (GoalItem) o;

        if (getGoalDateType() != goalItem.getGoalDateType()) return false;
        if (getObjectType() != goalItem.getObjectType()) return false;
        if (getGoalDate() != null ? !getGoalDate().equals(goalItem.getGoalDate()) : goalItem.getGoalDate() != null)
            return false;
        return getObjectId() != null ? getObjectId().equals(goalItem.getObjectId()) : goalItem.getObjectId() == null;

    }

    @Override
    public int hashCode() {
        // Mixes the same four fields that equals compares, using the usual 31 multiplier, so equal
        // rows hash alike.
        int result = getGoalDateType();
        result = 31 * result + (getGoalDate() != null ? getGoalDate().hashCode() : 0);
        result = 31 * result + getObjectType();
        result = 31 * result + (getObjectId() != null ? getObjectId().hashCode() : 0);
        return result;
    }

    public GoalItem() {
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getGoalDate() {
        return goalDate;
    }

    public void setGoalDate(String goalDate) {
        this.goalDate = goalDate;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String orgCode) {
        this.objectId = orgCode;
    }

    /**
     * Returns a string resource id for date types 0 to 2 and -1 for any other type, so callers
     * must check the result before resolving it.
     */
    public int getGoalDateTypeName() {
        int date;
        switch (goalDateType) {
            case 0:
                date = R.string.year;
                break;
            case 1:
                date = R.string.season;
                break;
            case 2:
                date = R.string.month;
                break;
            default:
                date = -1;
                break;
        }
        return date;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getGoalDateType() {
        return goalDateType;
    }

    public void setGoalDateType(int goalDateType) {
        this.goalDateType = goalDateType;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    /**
     * Null figures read as 0 here, but the status and percent methods first test the target field
     * for null themselves.
     */
    public double getCompletedOrdersAmount() {
        return comPletedOrdersAmount == null ? 0 : comPletedOrdersAmount;
    }

    public double getCompletedMoneyAmount() {
        return comPletedMoneyAmount == null ? 0 : comPletedMoneyAmount;
    }

    public double getTargetOrdersAmount() {
        return targetOrdersAmount == null ? 0 : targetOrdersAmount;
    }

    public double getTargetMoneyAmount() {
        return targetMoneyAmount == null ? 0 : targetMoneyAmount;
    }

    public double getAssessmentOrdersAmount() {
        return assessmentOrdersAmount == null ? 0 : assessmentOrdersAmount;
    }

    public double getAssessmentMoneyAmount() {
        return assessmentMoneyAmount == null ? 0 : assessmentMoneyAmount;
    }

    /**
     * 交错变换的背景色
     */
    private static final int[] GOAL_MONTH = {
            R.color.c_d3d1d1,
            R.color.c_d2d2ab,
            R.color.c_dfdf80,
            R.color.c_c6da5a,
            R.color.c_abd354,
            R.color.c_d1cf47,

            R.color.c_f7b453,
            R.color.c_ff9f7e,
            R.color.c_ffb895,
            R.color.c_f9d385,
            R.color.c_9be5de,
            R.color.c_7ae5ff
    };

    /**
     * Four entries, indexed by the season number; month rows use the twelve-entry GOAL_MONTH.
     */
    private static final int[] GOAL_SEASON = {
            R.color.c_9acdff,
            R.color.c_83c1ff,
            R.color.c_56aafd,
            R.color.c_3a9cfc
    };

    @ColorRes
    public int getBackgroundColorRes() {
        // Month rows index GOAL_MONTH and season rows index GOAL_SEASON at (date - 1) modulo the
        // array length: month date 3 gives index 2, and date 13 wraps to index 0. Year rows and
        // unknown types get transparent.
        int colorRes;
        switch (getGoalDateType()) {
            case 2:
                colorRes = GOAL_MONTH[(getDate() - 1) % GOAL_MONTH.length];
                break;
            case 1:
                colorRes = GOAL_SEASON[(getDate() - 1) % GOAL_SEASON.length];
                break;
            default:
                colorRes = R.color.transparent;
                break;
        }
        return colorRes;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * 订单状态
     */
    @ColorRes
    public int getOrdersStatusColor() {
        // The checks run in order: a null target gives c_bdbdbd; otherwise completed below
        // assessment, then completed below target, otherwise reached. For example, target 100,
        // assessment 80 and completed 90 give goal_under_target. A null assessment reads as 0, so
        // the first test fails for any non-negative completed value.
        int colorRes;
        if (this.targetOrdersAmount == null) {
            colorRes = R.color.c_bdbdbd;
        } else if (getCompletedOrdersAmount() < getAssessmentOrdersAmount()) {
            colorRes = R.color.goal_under_assess;
        } else if (getCompletedOrdersAmount() < getTargetOrdersAmount()) {
            colorRes = R.color.goal_under_target;
        } else {
            colorRes = R.color.goal_up_target;
        }
        return colorRes;
    }

    /**
     * 下单金额状态
     */
    @ColorRes
    public int getMoneyStatusColor() {
        // The same ladder as getOrdersStatusColor, applied to the money figures.
        int colorRes;
        if (this.targetMoneyAmount == null) {
            colorRes = R.color.c_bdbdbd;
        } else if (getCompletedMoneyAmount() < getAssessmentMoneyAmount()) {
            colorRes = R.color.goal_under_assess;
        } else if (getCompletedMoneyAmount() < getTargetMoneyAmount()) {
            colorRes = R.color.goal_under_target;
        } else {
            colorRes = R.color.goal_up_target;
        }
        return colorRes;
    }

    /**
     * percent shows one decimal, so 0.75 becomes 75.0%. format drops trailing zero decimals, so
     * 1234.50 becomes 1,234.5. format1 always shows two decimals, so 1234.5 becomes 1,234.50.
     */
    private static final DecimalFormat percent = new DecimalFormat("#0.0%");
    private static final DecimalFormat format = new DecimalFormat("#,###,###,###.##");
    private static final DecimalFormat format1 = new DecimalFormat("#,###,###,##0.00");

    /**
     * 订单百分比
     */
    public String getOrdersPercentText() {
        String text;
        // A null target shows a dash placeholder. A zero target counts as fully met and shows
        // 100.0% instead of dividing by zero. Otherwise the result is completed over target, so 45
        // of 60 gives 75.0%.
        if (targetOrdersAmount == null) {
            text = "———";
        } else if (targetOrdersAmount == 0d) {
            text = percent.format(1);
        } else {
            text = percent.format(getCompletedOrdersAmount() * 1d / targetOrdersAmount);
        }
        return text;
    }

    /**
     * 下单金额百分比
     */
    public String getMoneyPercentText() {
        String text;
        // The rules match getOrdersPercentText; a null completed amount counts as 0, which gives
        // 0.0%.
        if (targetMoneyAmount == null) {
            text = "———";
        } else if (targetMoneyAmount == 0d) {
            text = percent.format(1);
        } else {
            text = percent.format(getCompletedMoneyAmount() / targetMoneyAmount);
        }
        return text;
    }

    /**
     * 最小金额
     */
    public String getOrdersText(Context context) {
        String text;
        if (targetOrdersAmount == null) {
            text = context.getString(R.string.wu);
        } else {
            // The target count is cut to an int before formatting, so 12.7 shows as 12.
            text = context.getString(R.string.goal_item_order_content, format.format(targetOrdersAmount.intValue()));
        }
        return text;
    }

    /**
     * 下单金额
     */
    public String getMoneyText(Context context) {
        String text;
        if (targetMoneyAmount == null) {
            text = context.getString(R.string.wu);
        } else if (targetMoneyAmount >= GOAL_LIST_AMOUNT_CONVERT_LIMIT) {
            text = context.getString(R.string.goal_item_amount_wan_content, format1.format(MoneyFormatter.toTenThousand(targetMoneyAmount)));
        } else {
            text = context.getString(R.string.goal_item_amount_content, format.format(targetMoneyAmount));
        }
        return text;
    }

    /*
    == 通用 Parcel
     */

    protected GoalItem(Parcel in) {
        // The field order must mirror writeToParcel. The six amounts use readValue, so a null that
        // was written comes back as null, and the null-target placeholders still work after a
        // Parcel copy.
        year = in.readInt();
        date = in.readInt();
        goalDateType = in.readInt();
        goalDate = in.readString();

        objectType = in.readInt();
        objectId = in.readString();
        objectName = in.readString();

        targetMoneyAmount = (Double) in.readValue(Double.class.getClassLoader());
        assessmentMoneyAmount = (Double) in.readValue(Double.class.getClassLoader());
        comPletedMoneyAmount = (Double) in.readValue(Double.class.getClassLoader());
        targetOrdersAmount = (Double) in.readValue(Double.class.getClassLoader());
        assessmentOrdersAmount = (Double) in.readValue(Double.class.getClassLoader());
        comPletedOrdersAmount = (Double) in.readValue(Double.class.getClassLoader());

        isNew = in.readByte() != 0;
    }

    public static final Creator<GoalItem> CREATOR = new Creator<GoalItem>() {
        @Override
        public GoalItem createFromParcel(Parcel parcel) {
            return new GoalItem(parcel);
        }

        @Override
        public GoalItem[] newArray(int i) {
            return new GoalItem[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(year);
        parcel.writeInt(date);
        parcel.writeInt(goalDateType);
        parcel.writeString(goalDate);

        parcel.writeInt(objectType);
        parcel.writeString(objectId);
        parcel.writeString(objectName);

        parcel.writeValue(targetMoneyAmount);
        parcel.writeValue(assessmentMoneyAmount);
        parcel.writeValue(comPletedMoneyAmount);
        parcel.writeValue(targetOrdersAmount);
        parcel.writeValue(assessmentOrdersAmount);
        parcel.writeValue(comPletedOrdersAmount);

        parcel.writeByte((byte) (isNew ? 1 : 0));
    }
}
