/*
 * Models one goal for an object over a period, with nested per-product goals, and turns its
 * amounts into text, a completion percentage, a styled amount span and a colour band. Target and
 * assessment amounts are nullable; the value and text getters map null to 0 and to an empty
 * string. Setters for period, date, amounts and product fields mark an entry edited only when the
 * value changes, and a goal counts as edited when it or any detail is. Both classes round-trip
 * through Parcel, reading fields in the order they are written.
 */
package com.talnodex.hqcrm.goal.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import com.talnodex.lib.common.utils.StringUtils;

import cn.common.format.MoneyFormatter;
import com.talnodex.StringResolver;
import com.talnodex.util.DensityUtils;

import com.talnodex.mgm.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SingleGoal implements Parcelable, AmountGoal {

    public static final int TYPE_ORG = 0;
    public static final int TYPE_PERSON = 1;

    public static final int TYPE_DATE_YEAR = 0;
    public static final int TYPE_DATE_SEASON = 1;
    public static final int TYPE_DATE_MONTH = 2;

    public static final int TYPE_GOAL_AMOUNT = 0;
    public static final int TYPE_GOAL_ORDER = 1;

    /**
     * Multiplies by 100 and keeps one decimal, so a ratio of 0.756 formats as 75.6%.
     */
    private static final DecimalFormat percent = new DecimalFormat("#0.0%");
    /**
     * Always shows two decimals with thousands grouping: 1234.5 becomes 1,234.50. It is used only
     * for amounts that get the R.string.wan suffix.
     */
    private static final DecimalFormat format1 = new DecimalFormat("#,###,###,##0.00");
    /**
     * Drops trailing zeros and keeps at most two decimals: 1234.5 becomes 1,234.5 and 2000 becomes
     * 2,000.
     */
    private static final DecimalFormat format2 = new DecimalFormat("#,###,###,###.##");

    /**
     * Reads in exactly the order writeToParcel writes. Boxed fields go through readValue, so a
     * null id or amount comes back as null rather than 0. Totals and the edit flag are not
     * parcelled, so a restored goal starts unedited with null totals.
     */
    protected SingleGoal(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        goalType = in.readInt();
        goalDateType = in.readInt();
        goalDate = in.readString();
        objectType = in.readInt();
        objectId = in.readString();
        objectName = in.readString();
        targetAmount = (Double) in.readValue(Double.class.getClassLoader());
        assessmentAmount = (Double) in.readValue(Double.class.getClassLoader());
        completedAmount = in.readDouble();
        goalDetails = in.createTypedArrayList(ProductGoal.CREATOR);
    }

    public SingleGoal() {
    }

    /**
     * Formats with format2, so 2000.5 gives 2,000.5; parseAmount reverses this by stripping the
     * commas.
     */
    public static String formatAmount(double d) {
        return format2.format(d);
    }

    /**
     * Builds a new goal for the same object and period with goalType flipped: 0 becomes 1, and any
     * other value becomes 0. The id, amounts, completed amount and details are not copied, so the
     * copy has null amounts and hasGoal() false.
     */
    public SingleGoal copyWithOppositeType() {
        SingleGoal singleGoal = new SingleGoal();
        singleGoal.goalType = this.goalType == TYPE_ORG ? TYPE_PERSON : TYPE_ORG;
        singleGoal.goalDateType = this.goalDateType;
        singleGoal.goalDate = this.goalDate;
        singleGoal.objectType = this.objectType;
        singleGoal.objectId = this.objectId;
        singleGoal.objectName = this.objectName;
        return singleGoal;
    }

    /**
     * id
     */
    private Long id;

    /**
     * 目标类型（=0为金额目标，=1为订单目标）
     */
    private int goalType;
    @Override
    public Double getTargetTotalAmount() {
        return targetTotalAmount;
    }

    @Override
    public Double getAssessmentTotalAmount() {
        return assessmentTotalAmount;
    }

    /**
     * 达标额度
     */
    private Double targetTotalAmount;

    /**
     * 考核额度
     */
    private Double assessmentTotalAmount;

    /**
     * 对象姓名
     */
    private String objectName;

    /**
     * 目标达成
     */
    private double completedAmount;

    public double getCompletedAmount() {
        return completedAmount;
    }

    /**
     * 目标类型（=0为金额目标，=1为订单目标）
     *
     * @return The goalType
     */
    @Override
    public int getGoalType() {
        return goalType;
    }

    /**
     * 目标类型（=0为金额目标，=1为订单目标）
     *
     * @param goalType The goalType
     */
    public void setGoalType(int goalType) {
        this.goalType = goalType;
    }

    /**
     * 周期（=0为年，=1为季度，=2为月）
     */
    private int goalDateType;

    /**
     * 周期
     *
     * @return The goalDateType
     */
    public int getGoalDateType() {
        return goalDateType;
    }

    /**
     * 周期
     *
     * @param goalDateType The goalDateType
     */
    public void setGoalDateType(int goalDateType) {
        // Only an actual change sets the flag. Assigning the same value never clears a flag that
        // is already set.
        if (goalDateType != this.goalDateType) {
            setEdited(true);
        }
        this.goalDateType = goalDateType;
    }

    /**
     * 日期
     */
    private String goalDate;

    /**
     * 日期
     *
     * @return The goalDate
     */
    public String getGoalDate() {
        return goalDate;
    }

    /**
     * 日期
     *
     * @param goalDate The goalDate
     */
    public void setGoalDate(String goalDate) {
        // Only a change detected by StringUtils.isEqual marks the goal edited.
        if (!StringUtils.isEqual(goalDate, this.goalDate)) {
            setEdited(true);
        }
        this.goalDate = goalDate;
    }

    /**
     * 目标额度
     */
    private Double targetAmount;

    /**
     * 目标额度
     *
     * @return The targetAmount
     */
    @Override
    public Double getTargetAmount() {
        return targetAmount;
    }

    /**
     * 目标额度
     *
     * @param targetAmount The targetAmount
     */
    @Override
    public void setTargetAmount(Double targetAmount) {
        // A new target also changes getTargetValue, and with it the completion rate, the colour
        // band and the amount span.
        if (!StringUtils.isEqual(targetAmount, this.targetAmount)) {
            setEdited(true);
        }
        this.targetAmount = targetAmount;
    }

    /**
     * 考核额度
     */
    private Double assessmentAmount;

    /**
     * 考核额度
     *
     * @return The assessmentAmount
     */
    @Override
    public Double getAssessmentAmount() {
        return assessmentAmount;
    }

    /**
     * 考核额度
     *
     * @param assessmentAmount The assessmentAmount
     */
    @Override
    public void setAssessmentAmount(Double assessmentAmount) {
        // The assessment amount is the lower threshold in getColorRes, so changing it can move the
        // goal between colour bands.
        if (!StringUtils.isEqual(assessmentAmount, this.assessmentAmount)) {
            setEdited(true);
        }
        this.assessmentAmount = assessmentAmount;
    }

    /**
     * A goalType of 0 yields the goal_resolve_total_amount text; any other value yields
     * goal_resolve_total_order. Both strings come from StringResolver, without a Context.
     */
    @Override
    public String getTitle() {
        return goalType == TYPE_ORG ? StringResolver.getString(R.string.goal_resolve_total_amount) : StringResolver.getString(R.string.goal_resolve_total_order);
    }

    /**
     * 对象类型（=0为机构，=1为人员）
     */
    private int objectType;

    /**
     * 对象类型（=0为机构，=1为人员）
     *
     * @param objectType The objectType
     */
    public void setObjectType(int objectType) {
        // The object setters do not mark the goal edited, unlike the period, date and amount
        // setters.
        this.objectType = objectType;
    }

    /**
     * 对象id
     */
    private String objectId;

    /**
     * 对象id
     *
     * @return The objectId
     */
    public String getObjectId() {
        return objectId;
    }

    /**
     * 对象id
     *
     * @param objectId The objectId
     */
    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    /**
     * 分项详情
     */
    private List<ProductGoal> goalDetails;

    /**
     * Lazy creation lets hasEditedDetail and callers iterate without a null check. It also
     * restores an empty list after a parcel carried a null list.
     */
    public List<ProductGoal> getGoalDetails() {
        if (goalDetails == null) {
            goalDetails = new ArrayList<ProductGoal>();
        }
        return goalDetails;
    }

    /**
     * A zero target, including a missing one, reports 100.0% and avoids dividing by zero.
     * Otherwise the rate is completed divided by target: 750 of 1000 gives 75.0%.
     */
    public String getCompletionRate() {
        if (getTargetValue() == 0) {
            return percent.format(1);
        }
        return percent.format(completedAmount / getTargetValue());
    }

    @Override
    public String getTargetText() {
        // A null target shows as empty text rather than 0, so an unset field stays blank while
        // getTargetValue still counts it as 0.
        return targetAmount == null ? "" : format2.format(targetAmount);
    }

    @Override
    public String getAssessmentText() {
        return assessmentAmount == null ? "" : format2.format(assessmentAmount);
    }

    @Override
    public double getAssessmentValue() {
        return assessmentAmount == null ? 0D : assessmentAmount;
    }

    @Override
    public double getTargetValue() {
        return targetAmount == null ? 0D : targetAmount;
    }

    /**
     * Builds "completed unit / target unit" and sets each number to a size of 15 converted through
     * DensityUtils.dip2px. An amount of 10000 or more is passed through
     * MoneyFormatter.toTenThousandUnit, formatted with format1 and followed by R.string.wan. The
     * length-minus-one offsets keep that suffix outside the span.
     */
    public Spannable createAmountSpan(Context context) {
        int dot1 = 1, dot2;
        String completedString;
        String targetString;
        // dot2 marks where the completed number ends. dot1 counts the characters skipped after it
        // before the separator: the unit, plus the suffix when one is present, each taken as one
        // character.
        if (completedAmount >= 10000) {
            completedString = format1.format(MoneyFormatter.toTenThousandUnit(completedAmount)) + context.getString(R.string.wan);
            dot2 = completedString.length() - 1;
            dot1 = 2;
        } else {
            completedString = format2.format(completedAmount);
            dot2 = completedString.length();
        }

        int dot3, dot4;
        // The target follows the same rule; dot3 is the length of its number without the suffix.
        if (getTargetValue() >= 10000) {
            targetString = format1.format(MoneyFormatter.toTenThousandUnit(getTargetValue())) + context.getString(R.string.wan);
            dot3 = targetString.length() - 1;
        } else {
            targetString = format2.format(getTargetValue());
            dot3 = targetString.length();
        }

        // The unit follows goalType: TYPE_GOAL_AMOUNT picks R.string.yuan, and any other value
        // picks R.string.dan.
        String unit;
        if (goalType == TYPE_GOAL_AMOUNT) {
            unit = context.getString(R.string.yuan);
        } else {
            unit = context.getString(R.string.dan);
        }
        // Example with a one-character unit U: completed 500 and target 2000 give "500U / 2,000U".
        // Then dot2 = 3, dot4 = 4 and dot3 = 5, so the spans cover [0,3) "500" and [4,12) " /
        // 2,000", and both units keep the default size.
        Spannable span = new SpannableString(completedString + unit + " / " + targetString + unit);

        int size15 = DensityUtils.dip2px(context, 15);

        span.setSpan(new AbsoluteSizeSpan(size15), 0, dot2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        dot4 = dot1 + dot2;
        // The second span starts at the separator, so " / " is enlarged together with the target
        // number. Its length is the three separator characters plus dot3.
        span.setSpan(new AbsoluteSizeSpan(size15), dot4, dot3 + 3 + dot4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Three bands: below assessment, below target, or at or above target. With assessment 500 and
     * target 1000, completed amounts of 400, 700 and 1000 give goal_under_assess,
     * goal_under_target and goal_up_target. Null amounts count as 0.
     */
    public int getColorRes() {
        double assessment = getAssessmentValue();
        if (completedAmount < assessment) {
            return R.color.goal_under_assess;
        } else {
            if (completedAmount < getTargetValue()) {
                return R.color.goal_under_target;
            } else {
                return R.color.goal_up_target;
            }
        }
    }

    private transient boolean isEdited;

    /**
     * True when this goal or any product detail changed. resetEdited clears only this goal's own
     * flag, so an edited detail keeps this true until that detail is reset.
     */
    @Override
    public boolean isEdited() {
        return isEdited || hasEditedDetail();
    }

    @Override
    public void resetEdited() {
        setEdited(false);
    }

    private boolean hasEditedDetail() {
        for (ProductGoal d : getGoalDetails()) {
            if (d.isEdited()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True once the goal has been saved: the server gave it an id.
     */
    public boolean hasGoal() {
        return id != null;
    }

    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must match the Parcel constructor field for field. writeValue keeps a null id or amount
     * distinct from 0. Details are written with writeTypedList and read back through
     * ProductGoal.CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeInt(goalType);
        dest.writeInt(goalDateType);
        dest.writeString(goalDate);
        dest.writeInt(objectType);
        dest.writeString(objectId);
        dest.writeString(objectName);
        dest.writeValue(targetAmount);
        dest.writeValue(assessmentAmount);
        dest.writeDouble(completedAmount);
        dest.writeTypedList(goalDetails);
    }

    public static final Creator<SingleGoal> CREATOR = new Creator<SingleGoal>() {
        @Override
        public SingleGoal createFromParcel(Parcel in) {
            return new SingleGoal(in);
        }

        @Override
        public SingleGoal[] newArray(int size) {
            return new SingleGoal[size];
        }
    };

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    /**
     * Removes grouping commas before parsing, so "1,234.5" gives 1234.5. Any failure, including a
     * null string or non-numeric text, returns null instead of throwing.
     */
    public static Double parseAmount(String s) {
        Double result = null;
        try {
            result = Double.parseDouble(s.replaceAll(",", ""));
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * A per-product line of a goal, with the same amount, formatting and colour logic as
     * SingleGoal. Its edit flag covers only its own code, name and amounts.
     */
    public static class ProductGoal implements Parcelable, AmountGoal {

        private Long id;

        private Long goalId;

        private String productCode;

        @Override
        public Double getTargetTotalAmount() {
            return targetTotalAmount;
        }

        @Override
        public Double getAssessmentTotalAmount() {
            return assessmentTotalAmount;
        }

        /**
         * 目标类型（=0为金额目标，=1为订单目标）
         */
        private transient int goalType;

        /**
         * 达标额度
         */
        private Double targetTotalAmount;

        /**
         * 考核额度
         */
        private Double assessmentTotalAmount;

        @Override
        public int getGoalType() {
            return goalType;
        }

        /**
         * goalType defaults to 0, so createAmountSpan uses R.string.yuan until a caller sets
         * another value. Setting it does not mark the detail edited.
         */
        public void setGoalType(int goalType) {
            this.goalType = goalType;
        }

        /**
         * 产品名称
         */
        private String productName;

        /**
         * 目标额度
         */
        private Double targetAmount;

        /**
         * 考核额度
         */
        private Double assessmentAmount;

        private double completedAmount;

        public ProductGoal() {
        }

        public Long getId() {
            return id;
        }

        public double getCompletedAmount() {
            return completedAmount;
        }

        public String getProductCode() {
            return productCode;
        }

        public void setProductCode(String productCode) {
            // A change here marks only this detail, and the owning SingleGoal sees it through
            // hasEditedDetail.
            if (!StringUtils.isEqual(productCode, this.productCode)) {
                setEdited(true);
            }
            this.productCode = productCode;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            if (!StringUtils.isEqual(productName, this.productName)) {
                setEdited(true);
            }
            this.productName = productName;
        }

        @Override
        public Double getTargetAmount() {
            return targetAmount;
        }

        @Override
        public void setTargetAmount(Double targetAmount) {
            if (!StringUtils.isEqual(targetAmount, this.targetAmount)) {
                setEdited(true);
            }
            this.targetAmount = targetAmount;
        }

        @Override
        public Double getAssessmentAmount() {
            return assessmentAmount;
        }

        @Override
        public void setAssessmentAmount(Double assessmentAmount) {
            if (!StringUtils.isEqual(assessmentAmount, this.assessmentAmount)) {
                setEdited(true);
            }
            this.assessmentAmount = assessmentAmount;
        }

        /**
         * Same three bands as SingleGoal.getColorRes, measured against this product's own
         * assessment and target.
         */
        public int getColorRes() {
            if (completedAmount < getAssessmentValue()) {
                return R.color.goal_under_assess;
            } else {
                if (completedAmount < getTargetValue()) {
                    return R.color.goal_under_target;
                } else {
                    return R.color.goal_up_target;
                }
            }
        }

        @Override
        public String getTitle() {
            return productName;
        }

        public String getCompletionRate() {
            if (getTargetValue() == 0) {
                return percent.format(1);
            }
            return percent.format(completedAmount / getTargetValue());
        }

        /**
         * Same text layout and offsets as SingleGoal.createAmountSpan; the unit depends on this
         * detail's goalType.
         */
        public Spannable createAmountSpan(Context context) {
            int dot1 = 1, dot2;
            String completedString;
            String targetString;
            if (completedAmount >= 10000) {
                completedString = format1.format(MoneyFormatter.toTenThousandUnit(completedAmount)) + context.getString(R.string.wan);
                dot2 = completedString.length() - 1;
                dot1 = 2;
            } else {
                completedString = format2.format(completedAmount);
                dot2 = completedString.length();
            }

            int dot3, dot4;
            if (getTargetValue() >= 10000) {
                targetString = format1.format(MoneyFormatter.toTenThousandUnit(getTargetValue())) + context.getString(R.string.wan);
                dot3 = targetString.length() - 1;
            } else {
                targetString = format2.format(getTargetValue());
                dot3 = targetString.length();
            }

            String unit;
            if (goalType == TYPE_GOAL_AMOUNT) {
                unit = context.getString(R.string.yuan);
            } else {
                unit = context.getString(R.string.dan);
            }
            Spannable span = new SpannableString(completedString + unit + " / " + targetString + unit);

            int size15 = DensityUtils.dip2px(context, 15);

            span.setSpan(new AbsoluteSizeSpan(size15), 0, dot2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            dot4 = dot1 + dot2;
            span.setSpan(new AbsoluteSizeSpan(size15), dot4, dot3 + 3 + dot4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return span;
        }

        @Override
        public String getAssessmentText() {
            return assessmentAmount == null ? "" : format2.format(assessmentAmount);
        }

        @Override
        public String getTargetText() {
            return targetAmount == null ? "" : format2.format(targetAmount);
        }

        @Override
        public double getTargetValue() {
            return targetAmount == null ? 0D : targetAmount;
        }

        @Override
        public double getAssessmentValue() {
            return assessmentAmount == null ? 0D : assessmentAmount;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order differs from SingleGoal: goalType is written last, and the Parcel constructor
         * reads it last.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(id);
            dest.writeValue(goalId);
            dest.writeString(productCode);
            dest.writeString(productName);
            dest.writeValue(targetAmount);
            dest.writeValue(assessmentAmount);
            dest.writeDouble(completedAmount);
            dest.writeInt(goalType);
        }

        /**
         * Mirrors writeToParcel. Totals and the edit flag are not restored, so an unparcelled
         * detail starts unedited.
         */
        protected ProductGoal(Parcel in) {
            id = (Long) in.readValue(Long.class.getClassLoader());
            goalId = (Long) in.readValue(Long.class.getClassLoader());
            productCode = in.readString();
            productName = in.readString();
            targetAmount = (Double) in.readValue(Double.class.getClassLoader());
            assessmentAmount = (Double) in.readValue(Double.class.getClassLoader());
            completedAmount = in.readDouble();
            goalType = in.readInt();
        }

        public static final Creator<ProductGoal> CREATOR = new Creator<ProductGoal>() {
            @Override
            public ProductGoal createFromParcel(Parcel in) {
                return new ProductGoal(in);
            }

            @Override
            public ProductGoal[] newArray(int size) {
                return new ProductGoal[size];
            }
        };

        private transient boolean isEdited;

        /**
         * Reports only its own flag, since a detail has no nested items.
         */
        @Override
        public boolean isEdited() {
            return isEdited;
        }

        @Override
        public void resetEdited() {
            setEdited(false);
        }

        public void setEdited(boolean isEdited) {
            this.isEdited = isEdited;
        }
    }
}
