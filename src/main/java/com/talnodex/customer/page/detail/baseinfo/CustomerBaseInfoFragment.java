/*
 * Shows a customer's name, joined address, industry and department from a detail passed in the
 * fragment arguments, and redraws when the activity hands in a reloaded detail. onCreate first
 * injects the industry list, then reads the arguments. onCreateView and setCustomer both go
 * through showCustomerDetail, which also records the shown address for getAddress. The restore and
 * authorized flags feed only canEdit.
 */
package com.talnodex.customer.page.detail.baseinfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.application.SOSApplication;
import com.talnodex.customer.data.entity.CustomerContact;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.R;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * The customer detail's base info page: the customer's name, address, industry and department,
 * from the detail the activity has already loaded.
 */
public class CustomerBaseInfoFragment extends BaseFragment {

    /**
     * Argument keys that newInstance writes and onCreate reads back.
     */
    private static final String PARAM_CUSTOMER_DETAIL = "customer_detail";
    private static final String PARAM_RESTORE = "restore";
    private static final String PARAM_IS_AUTHORIZED = "is_authorized";
    private static final String PARAM_WITH_WORK_RECORD = "with_work_record";

    // 所属行业
    @Inject
    public List<MenuItem> industrys;

    /**
     * Set from the arguments and replaced by setCustomer; while it is null nothing is filled in.
     */
    private CustomerDetail customerDetail;
    private boolean restore;
    private boolean isAuthorized;
    private boolean withWorkRecord;
    private boolean dataChanged;
    /**
     * Holds the last non-empty joined address; an empty join leaves it unchanged.
     */
    private String address = "";

    public static CustomerBaseInfoFragment newInstance(CustomerDetail customerDetail, boolean restore,
                                                       boolean isAuthorized, boolean withWorkRecord) {
        Bundle bundle = new Bundle();
        // Kept in the arguments, so the fragment system hands them back when the fragment is
        // recreated.
        bundle.putParcelable(PARAM_CUSTOMER_DETAIL, customerDetail);
        bundle.putBoolean(PARAM_RESTORE, restore);
        bundle.putBoolean(PARAM_IS_AUTHORIZED, isAuthorized);
        bundle.putBoolean(PARAM_WITH_WORK_RECORD, withWorkRecord);
        CustomerBaseInfoFragment fragment = new CustomerBaseInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills industrys before anything reads it; showCustomerDetail also accepts a null list.
        SOSApplication.getInstance().inject(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            customerDetail = bundle.getParcelable(PARAM_CUSTOMER_DETAIL);
            // A missing flag defaults to false, so without arguments canEdit is false.
            restore = bundle.getBoolean(PARAM_RESTORE, false);
            isAuthorized = bundle.getBoolean(PARAM_IS_AUTHORIZED, false);
            withWorkRecord = bundle.getBoolean(PARAM_WITH_WORK_RECORD, false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.customer_detail_info, container, false);
        showCustomerDetail(view, customerDetail);
        return view;
    }

    private void showCustomerDetail(View view, CustomerDetail customerDetail) {
        // A null detail leaves the inflated layout's defaults in place.
        if (customerDetail == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.tv_cus_name)).setText(customerDetail.getName());

        // The parts are joined with no separator, in province, city, district, street order.
        // Empty parts are skipped.
        String address = "";
        // For example, province "P", city "C", an empty district and address "A1" give "PCA1".
        if (!TextUtils.isEmpty(customerDetail.getProvince())) {
            address = address + customerDetail.getProvince();
        }
        if (!TextUtils.isEmpty(customerDetail.getCity())) {
            address = address + customerDetail.getCity();
        }
        if (!TextUtils.isEmpty(customerDetail.getDistrict())) {
            address = address + customerDetail.getDistrict();
        }
        if (!TextUtils.isEmpty(customerDetail.getAddress())) {
            address = address + customerDetail.getAddress();
        }
        if (!TextUtils.isEmpty(address)) {
            // The field and the label change only for a non-empty result, so a reload with no
            // address parts keeps the earlier text.
            this.address = address;
            ((TextView) view.findViewById(R.id.tv_cus_address)).setText(address);
        }

        // The industry's name when the code is known, else the code itself, else "wu".
        TextView industryView = (TextView) view.findViewById(R.id.customer_industry);
        String industry = customerDetail.getIndustry();
        if (industrys != null) {
            // The first item whose code equals the detail's industry wins. For example, code "A"
            // with an item ("A", "Retail") shows Retail, while an unmatched code is shown as is.
            for (MenuItem item : industrys) {
                if (item.getCode() != null && item.getCode().equals(industry)) {
                    industry = item.getName();
                    break;
                }
            }
        }
        if (TextUtils.isEmpty(industry)) {
            industryView.setText(R.string.wu);
        } else {
            industryView.setText(industry);
        }

        ((TextView) view.findViewById(R.id.tv_department)).setText(customerDetail.getDeptName());
    }

    /** Shows a reloaded detail of the customer. */
    public void setCustomer(CustomerDetail customerDetail) {
        this.customerDetail = customerDetail;
        // Before onCreateView the view is null, so only the field is set and onCreateView shows it
        // later.
        if (getView() != null) {
            showCustomerDetail(getView(), customerDetail);
        }
    }

    /** The customer's contacts, which the card scanner counts. */
    public List<CustomerContact> getSelectedItems() {
        // Never returns null: no detail, or a detail without contacts, gives a new empty list.
        if (customerDetail == null || customerDetail.getContacts() == null) {
            return new ArrayList<>();
        }
        return customerDetail.getContacts();
    }

    public boolean isDataChanged() {
        return dataChanged;
    }

    /** The customer's full address as shown, or "" before a detail with an address. */
    public String getAddress() {
        return address;
    }

    /** A customer being restored is read only; otherwise the user must be authorized for it. */
    public boolean canEdit() {
        // For example, authorized and not restoring gives true; restoring gives false whatever the
        // authorization.
        return isAuthorized && !restore;
    }
}
