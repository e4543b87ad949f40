/*
 * A serializable price list holding its id, name, product count, enabled flag, scope, customer
 * types, customer areas and products. It also carries an isSelect flag that PriceListCopyAdapter
 * uses to mark the chosen list. The enabled state is kept as the string "1" or "0"; setEnable has
 * a String and a boolean form, and isEnable reads the string back.
 */
package com.talnodex.hqcrm.price.model;

import java.io.Serializable;
import java.util.List;

public class PriceList implements Serializable{

    private String id;
    private String name;
    /**
     * A String, shown as it is by PriceListCopyAdapter.
     */
    private String productCount;
    /**
     * Defaults to "1", so a new price list starts enabled.
     */
    private String enable = "1";
    private List<ScopeItem> scopeList;
    private List<CustomerType> customerTypeList;
    private List<CustomerArea> customerAreaList;
    private List<PriceProduct> products;
    /**
     * UI selection state set by PriceListCopyAdapter; it is serialized along with the data.
     */
    private boolean isSelect;


    public PriceList() {

    }

    public List<CustomerType> getCustomerTypeList() {
        return customerTypeList;
    }

    public void setCustomerTypeList(List<CustomerType> customerTypeList) {
        this.customerTypeList = customerTypeList;
    }

    public List<CustomerArea> getCustomerAreaList() {
        return customerAreaList;
    }

    public void setCustomerAreaList(List<CustomerArea> customerAreaList) {
        this.customerAreaList = customerAreaList;
    }

    public String getProductCount() {
        return productCount;
    }

    public void setProductCount(String productCount) {
        this.productCount = productCount;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ScopeItem> getScopeList() {
        return scopeList;
    }

    public void setScopeList(List<ScopeItem> scopeList) {
        this.scopeList = scopeList;
    }

    /**
     * Stores the raw string; any value other than "1", null included, makes isEnable return false.
     */
    public void setEnable(String enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return "1".equals(enable);
    }

    /**
     * Maps true to "1" and false to "0", the values isEnable tests against.
     */
    public void setEnable(boolean enable) {
        this.enable = enable ? "1" : "0";
    }

    public List<PriceProduct> getProducts() {
        return products;
    }

    public void setProducts(List<PriceProduct> products) {
        this.products = products;
    }
}
