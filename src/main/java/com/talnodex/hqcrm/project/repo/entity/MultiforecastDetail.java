/*
 * Carries a list of forecast entries, each with a pay time in epoch milliseconds, money strings
 * and product lines, plus a total money string and an int, and passes them between Android
 * components as a Parcel. Before display, buildWrapperList or markTopInChangeDetail sorts the
 * entries in place by pay time, nulls last, and walks them once. Each walk calls fillDateParts on
 * every entry to derive its year, month and month color. Consecutive entries that share a year
 * form one group: the first method inserts a year row before each group, and the second flags the
 * first entry of each group. The derived values are transient and never parceled, so they must be
 * rebuilt after unparceling.
 */
package com.talnodex.hqcrm.project.repo.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.talnodex.util.CollectionUtils;
import com.talnodex.util.NumberParser;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class MultiforecastDetail implements Parcelable {

    /**
     * Kept as a string as received; nothing in this class parses it or sums it from the entries.
     */
    private String multiforecastTotalMoney;
    private int sumSelection;
    private List<Multiforecast> multiforecastData;

    /*
     * 每个月份（1-12）对应的颜色
     * */
    private static int[] COLORS = {-8722945, -6560290, -404603, -18283, -24706, -543661, -3027129, -5516460, -3745190,
            -2105472, -2960725, -2895407};

    /**
     * Orders entries by ascending payTime and places null entries after every non-null one, so the
     * loops below meet nulls only at the tail. Example: pay times 300, null, 100 sort to 100, 300,
     * null.
     */
    private static final Comparator<Multiforecast> PAY_TIME_NULLS_LAST = new Comparator<Multiforecast>() {
        @Override
        public int compare(Multiforecast a, Multiforecast b) {
            if (a == null) {
                return b == null ? 0 : 1;
            }
            if (b == null) {
                return -1;
            }
            return a.comparePayTime(b);
        }
    };

    public static final Creator<MultiforecastDetail> CREATOR = new Creator<MultiforecastDetail>() {
        @Override
        public MultiforecastDetail createFromParcel(Parcel source) {
            return new MultiforecastDetail(source);
        }

        @Override
        public MultiforecastDetail[] newArray(int size) {
            return new MultiforecastDetail[size];
        }
    };

    public String getMultiforecastTotalMoney() {
        return multiforecastTotalMoney;
    }

    public void setMultiforecastTotalMoney(String multiforecastTotalMoney) {
        this.multiforecastTotalMoney = multiforecastTotalMoney;
    }

    public int getSumSelection() {
        return sumSelection;
    }

    public void setSumSelection(int sumSelection) {
        this.sumSelection = sumSelection;
    }

    public List<Multiforecast> getMultiforecastData() {
        return multiforecastData;
    }

    public void setMultiforecastData(List<Multiforecast> multiforecastData) {
        this.multiforecastData = multiforecastData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (string, typed list, int) must match the read order in the Parcel
        // constructor exactly, because a Parcel carries no field names.
        dest.writeString(this.multiforecastTotalMoney);
        dest.writeTypedList(multiforecastData);
        dest.writeInt(this.sumSelection);
    }

    public MultiforecastDetail() {
    }

    protected MultiforecastDetail(Parcel in) {
        this.multiforecastTotalMoney = in.readString();
        this.multiforecastData = in.createTypedArrayList(Multiforecast.CREATOR);
        this.sumSelection = in.readInt();
    }

    /**
     * Transient and not parceled, so it is null until buildWrapperList runs on a non-empty list,
     * and null again in any copy rebuilt from a Parcel.
     */
    private transient List<ForecastRow> wrapperList;

    public List<ForecastRow> getWrapperList() {
        return wrapperList;
    }

    /**
     * Rebuilds wrapperList from scratch as year rows interleaved with entry rows. Example: three
     * entries, two paid in one year and one in the next, give five rows: year, entry, entry, year,
     * entry. On a null or empty list it returns at once and leaves any earlier wrapperList in
     * place.
     */
    public void buildWrapperList() {
        if (CollectionUtils.isEmpty(multiforecastData)) {
            return;
        }

        wrapperList = new ArrayList<ForecastRow>();
        // Sorting changes the same list that getMultiforecastData returns. The grouping below
        // relies on entries of one year being adjacent.
        Collections.sort(multiforecastData, PAY_TIME_NULLS_LAST);
        String previousYear = null;
        for (Multiforecast multiforecast : multiforecastData) {
            if (multiforecast == null) {
                continue;
            }
            // Must run before getYear, which stays null until fillDateParts sets it.
            multiforecast.fillDateParts();
            String year = multiforecast.getYear();
            if (previousYear == null || !year.equals(previousYear)) {
                wrapperList.add(ForecastRow.ofYear(year));
                previousYear = year;
            }
            wrapperList.add(ForecastRow.ofItem(multiforecast));
        }
    }


    /**
     * Uses the same sort and grouping as buildWrapperList, but builds no rows. It sets the flag
     * true on the earliest entry of each year and false on the rest, overwriting any earlier
     * flags.
     */
    public void markTopInChangeDetail() {
        if (CollectionUtils.isEmpty(multiforecastData)) {
            return;
        }

        Collections.sort(multiforecastData, PAY_TIME_NULLS_LAST);
        String previousYear = null;
        for (Multiforecast multiforecast : multiforecastData) {
            if (multiforecast == null) {
                continue;
            }
            multiforecast.fillDateParts();
            String year = multiforecast.getYear();
            if (previousYear == null || !year.equals(previousYear)) {
                multiforecast.setTopInChangeDetail(true);
                previousYear = year;
            } else {
                multiforecast.setTopInChangeDetail(false);
            }
        }
    }

    /**
     * One forecast entry. Only id, projectId, payTime, the two money strings and the product lines
     * travel through a Parcel. The transient year, month, color and flag are skipped by both
     * Parcel and Java serialization, so they start empty in any copy.
     */
    public static class Multiforecast implements Parcelable, Serializable,Comparable{
        private String id;
        private String projectId;
        private long payTime;
        private String totalMoney;
        private String productMoney;
        private List<MultiforecastPd> multiforecastDetailVos;

        private transient boolean isTopInChangeDetail;

        private transient String year;
        private transient String month;
        private transient int color;

        /**
         * Casts the argument, so comparing with anything other than a Multiforecast throws
         * ClassCastException.
         */
        @Override
        public int compareTo(@NonNull Object o) {
            return comparePayTime((Multiforecast)o);
        }

        /**
         * Formats payTime as year-month in the device's default time zone, so an entry near a
         * month boundary can land in a different month or year in another zone. The month string
         * has two digits; for example "03" maps to COLORS index 2. If parsing gives -1 or the
         * index falls outside the array, color keeps its previous value, which is 0 for a fresh
         * object.
         */
        public void fillDateParts() {
            // 将时间分开
            String payTimeStr = new SimpleDateFormat("yyyy-MM").format(new Date(payTime));
            String[] split = payTimeStr.split("-");
            year = split[0];
            month = split[1];
            int monthInt = NumberParser.parseInt(month,-1);
            if (monthInt == -1) {
                return;
            }
            --monthInt;

            if (monthInt < 0 || monthInt >= COLORS.length) {
                return;
            }

            color = COLORS[monthInt];
        }

        public boolean isTopInChangeDetail() {
            return isTopInChangeDetail;
        }

        public void setTopInChangeDetail(boolean topInChangeDetail) {
            isTopInChangeDetail = topInChangeDetail;
        }

        public String getYear() {
            return year;
        }

        public String getMonth() {
            return month;
        }

        public int getColor() {
            return color;
        }


        public long getPayTime() {
            return payTime;
        }

        public void setPayTime(long payTime) {
            this.payTime = payTime;
        }

        public String getTotalMoney() {
            return totalMoney;
        }

        public void setTotalMoney(String totalMoney) {
            this.totalMoney = totalMoney;
        }

        public String getProductMoney() {
            return productMoney;
        }

        public void setProductMoney(String productMoney) {
            this.productMoney = productMoney;
        }

        public List<MultiforecastPd> getMultiforecastDetailVos() {
            return multiforecastDetailVos;
        }

        public void setMultiforecastDetailVos(List<MultiforecastPd> multiforecastDetailVos) {
            this.multiforecastDetailVos = multiforecastDetailVos;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.projectId);
            dest.writeLong(this.payTime);
            dest.writeString(this.totalMoney);
            dest.writeString(this.productMoney);
            dest.writeTypedList(multiforecastDetailVos);
        }

        public Multiforecast() {
        }

        protected Multiforecast(Parcel in) {
            this.id = in.readString();
            this.projectId = in.readString();
            this.payTime = in.readLong();
            this.totalMoney = in.readString();
            this.productMoney = in.readString();
            this.multiforecastDetailVos = in.createTypedArrayList(MultiforecastPd.CREATOR);
        }

        public static final Creator<Multiforecast> CREATOR = new Creator<Multiforecast>() {
            @Override
            public Multiforecast createFromParcel(Parcel source) {
                return new Multiforecast(source);
            }

            @Override
            public Multiforecast[] newArray(int size) {
                return new Multiforecast[size];
            }
        };

        /**
         * Compares with explicit branches rather than by subtraction, since the difference of two
         * long timestamps cannot safely be narrowed to an int result.
         */
        public int comparePayTime(@NonNull Multiforecast another) {
            return payTime > another.payTime ? 1 : payTime < another.payTime ? -1 : 0;
        }
    }
}
