/*
 * Adds a nested CustomerOnlineBean and a project money string to the base item. Its display hooks
 * show both: the subtitle is the customer's name, and the amount is the formatted money followed
 * by a resource string. In the parcel these two fields follow the base fields, customer first and
 * then money.
 */
package com.talnodex.hqcrm.bean;

import android.os.Parcel;
import android.os.Parcelable;

import cn.common.format.MoneyFormatter;

import com.talnodex.StringResolver;
import com.talnodex.mgm.R;

public class ProjectOnlineBean extends BaseOnlineBean implements Parcelable {

    public static final Creator<ProjectOnlineBean> CREATOR = new Creator<ProjectOnlineBean>() {
        public ProjectOnlineBean createFromParcel(Parcel source) {
            return new ProjectOnlineBean(source);
        }

        public ProjectOnlineBean[] newArray(int size) {
            return new ProjectOnlineBean[size];
        }
    };

    private CustomerOnlineBean customer;

    private String projectMoney;

    public ProjectOnlineBean() {
    }

    protected ProjectOnlineBean(Parcel in) {
        super(in);
        // Must come after super(in) so it reads from the point where the base fields end. The
        // class loader lets the nested CustomerOnlineBean be rebuilt through its own CREATOR.
        this.customer = in.readParcelable(CustomerOnlineBean.class.getClassLoader());
        this.projectMoney = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.customer, flags);
        dest.writeString(this.projectMoney);
    }

    @Override
    public boolean isMoneyVisible() {
        return true;
    }

    @Override
    public String getSubtitle() {
        // Dereferences customer directly, so a project with no customer set throws
        // NullPointerException here.
        return customer.getName();
    }

    @Override
    public boolean isCustomerVisible() {
        return true;
    }

    @Override
    public String getAmountText() {
        // Formats projectMoney with MoneyFormatter.formatLargeAmount and appends the text of
        // R.string.wanyuan, resolved at call time.
        return MoneyFormatter.formatLargeAmount(projectMoney) + StringResolver.resolve(R.string.wanyuan);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public CustomerOnlineBean getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerOnlineBean customer) {
        this.customer = customer;
    }

    public void setProjectMoney(String projectMoney) {
        this.projectMoney = projectMoney;
    }
}
