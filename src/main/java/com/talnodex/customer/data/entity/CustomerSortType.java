/*
 * Defines a fixed set of customer list sort orders as shared instances. Each pairs a local code
 * with the sortType value returned by getSortType and with a flag for showing a count. getSortName
 * and getSearchingHint map the code to label and hint text through StringResolver, and toLabels
 * turns a list of sort types into their labels in order. The constructor is private, so only the
 * seven constants exist.
 */
package com.talnodex.customer.data.entity;

import com.talnodex.StringResolver;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerSortType {

    /**
     * Local codes used by the switch statements below; they are not the values getSortType
     * returns.
     */
    public static final int SORT_TYPE_NAME = 0;

    public static final int SORT_TYPE_LAST_ACTIVITY = 1;

    public static final int SORT_TYPE_CREATE_TIME = 2;

    public static final int SORT_TYPE_NO_FOLLOW = 3;

    public static final int SORT_TYPE_PROTECTION = 4;

    public static final int SORT_TYPE_RECENTLY_VIEW = 14;

    public static final int SORT_TYPE_DISTANCE = 15;

    /**
     * Arguments run code, isShowCount, sortType, which differs from the field order. The first
     * five map code n to sortType n + 1, so CREATE_TIME pairs 2 with 3. RECENTLY_VIEW and DISTANCE
     * pair 14 with 15 and 15 with 16 and turn the count flag off.
     */
    public static final CustomerSortType NAME = new CustomerSortType(SORT_TYPE_NAME, true, 1);

    public static final CustomerSortType ACTIVITY = new CustomerSortType(SORT_TYPE_LAST_ACTIVITY, true, 2);

    public static final CustomerSortType CREATE_TIME = new CustomerSortType(SORT_TYPE_CREATE_TIME, true, 3);

    public static final CustomerSortType NO_FOLLOW = new CustomerSortType(SORT_TYPE_NO_FOLLOW, true, 4);

    public static final CustomerSortType PROTECTION = new CustomerSortType(SORT_TYPE_PROTECTION, true, 5);

    public static final CustomerSortType RECENTLY_VIEW = new CustomerSortType(SORT_TYPE_RECENTLY_VIEW, false, 15);

    public static final CustomerSortType DISTANCE = new CustomerSortType(SORT_TYPE_DISTANCE, false, 16);

    private int code;
    private int sortType;
    private boolean isShowCount;

    private CustomerSortType(int code, boolean isShowCount, int sortType) {
        this.code = code;
        this.isShowCount = isShowCount;
        this.sortType = sortType;
    }

    public int getCode() {
        return code;
    }

    public int getSortType() {
        return sortType;
    }

    @Override
    public String toString() {
        return "CustomerSortType{" +
                "code=" + code +
                ", sortType='" + sortType + '\'' +
                '}';
    }

    /**
     * Starts from the empty string, which is returned for any code outside the seven cases.
     */
    public String getSortName() {
        String name = "";
        switch (code) {
            case SORT_TYPE_NAME:
                name = StringResolver.getString(R.string.mingchengpaixu);
                break;
            case SORT_TYPE_LAST_ACTIVITY:
                name = StringResolver.getString(R.string.zuixindongtai);
                break;
            case SORT_TYPE_CREATE_TIME:
                name = StringResolver.getString(R.string.zuixinchuangjian);
                break;
            case SORT_TYPE_NO_FOLLOW:
                name = StringResolver.getString(R.string.changqiweigenjin);
                break;
            case SORT_TYPE_PROTECTION:
                name = StringResolver.getString(R.string.baohuqidaoqishijian);
                break;
            case SORT_TYPE_RECENTLY_VIEW:
                name = StringResolver.getString(R.string.zuijinchakan);
                break;
            case SORT_TYPE_DISTANCE:
                name = StringResolver.getString(R.string.fujinkehu);
                break;
        }
        return name;
    }

    /**
     * Covers the same codes as getSortName except SORT_TYPE_PROTECTION, which has no case here and
     * so yields the empty string.
     */
    public String getSearchingHint() {
        String name = "";
        switch (code) {
            case SORT_TYPE_NAME:
                name = StringResolver.getString(R.string.zhengzaianzhaomingchengpaixu);
                break;
            case SORT_TYPE_LAST_ACTIVITY:
                name = StringResolver.getString(R.string.zhengzaianzhaodongtaishijianpaixu);
                break;
            case SORT_TYPE_CREATE_TIME:
                name = StringResolver.getString(R.string.zhengzaianzhaochuangjianshijianpaixu);
                break;
            case SORT_TYPE_NO_FOLLOW:
                name = StringResolver.getString(R.string.zhengzaianzhaochangqiweigenjinpaixu);
                break;
            case SORT_TYPE_RECENTLY_VIEW:
                name = StringResolver.getString(R.string.zhengzaianzhaozuijinchakanjinxingpaixu);
                break;
            case SORT_TYPE_DISTANCE:
                name = StringResolver.getString(R.string.zhengzaisousuofujindekehu);
                break;
        }
        return name;
    }

    /**
     * Keeps positions aligned with the input: a null entry becomes an empty label instead of being
     * skipped, so three types with a null in the middle give three labels. A null or empty input
     * gives an empty list, never null.
     */
    public static List<String> toLabels(List<CustomerSortType> sortTypes) {
        List<String> customerSortTypeList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(sortTypes)) {
            for (CustomerSortType sortType : sortTypes) {
                customerSortTypeList.add(sortType != null ? sortType.getSortName() : "");
            }
        }
        return customerSortTypeList;
    }
}
