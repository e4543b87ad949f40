/*
 * A whole sale order: the chosen price list, a product-to-price map, the order lines, an overall
 * discount and the order totals. Instances come only from create(). reset() restores the same
 * defaults that create() gives, except that both totals become "0.00" where a fresh order leaves
 * them null. equals and hashCode use only the overall discount, the price list id and the line
 * list, so orders that differ only in names, price map or totals compare equal.
 */
package com.talnodex.hqcrm.saleorder.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 整体销售订单
 */
public class SaleOrder implements Serializable {

    /**
     * The overall discount is kept as a percentage string, so "100" means no discount.
     */
    public static final String DEFAULTDISCOUNT = "100";
    public static final String DEFAULTPRICE = "0.00";

    private String priceListId = "";               //价格体系
    private String priceListName = "";             //价格体系
    private HashMap<String, String> productPriceMap = new HashMap<>(); //产品价格
    private List<SaleOrderProduct> products = new ArrayList<>(); //销售订单
    private String wholeDiscount = DEFAULTDISCOUNT;  //全局折扣
    private String totalPrice;                         //总价
    private String salesPrice;                         //优惠后的价格

    public static SaleOrder create() {
        return new SaleOrder();
    }

    /**
     * Private so that instances can be made only through create().
     */
    private SaleOrder() {
    }

    /**
     * Clears the existing map and list in place, so callers holding references from the getters
     * see them emptied.
     */
    public void reset() {
        priceListId = "";
        priceListName = "";
        productPriceMap.clear();
        products.clear();
        wholeDiscount = DEFAULTDISCOUNT;
        salesPrice = DEFAULTPRICE;
        totalPrice = DEFAULTPRICE;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getSalesPrice() {
        return salesPrice;
    }

    public void setSalesPrice(String salesPrice) {
        this.salesPrice = salesPrice;
    }

    public String getWholeDiscount() {
        return wholeDiscount;
    }

    public void setWholeDiscount(String wholeDiscount) {
        this.wholeDiscount = wholeDiscount;
    }

    public String getPriceListId() {
        return priceListId;
    }

    public void setPriceListId(String priceListId) {
        this.priceListId = priceListId;
    }

    public String getPriceListName() {
        return priceListName;
    }

    public void setPriceListName(String priceListName) {
        this.priceListName = priceListName;
    }

    /**
     * Returns the live map, not a copy, so changes made through it change this order.
     * getProductList behaves the same way.
     */
    public HashMap<String, String> getProductPriceMap() {
        return productPriceMap;
    }

    public void setProductPriceMap(HashMap<String, String> productPriceMap) {
        this.productPriceMap = productPriceMap;
    }

    public List<SaleOrderProduct> getProductList() {
        return products;
    }

    public void setProductList(List<SaleOrderProduct> products) {
        this.products = products;
    }

    @Override public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        SaleOrder saleOrder = (SaleOrder) obj;

        // Comparing the lines delegates to SaleOrderProduct.equals element by element, in list
        // order.
        if (wholeDiscount != null ? !wholeDiscount.equals(saleOrder.wholeDiscount) : saleOrder.wholeDiscount != null)
            return false;
        if (priceListId != null ? !priceListId.equals(saleOrder.priceListId) : saleOrder.priceListId != null)
            return false;
        if (products != null ? !products.equals(saleOrder.products) : saleOrder.products != null)
            return false;

        return true;
    }

    @Override public int hashCode() {
        // Uses the same three fields as equals, so equal orders always hash equally.
        int result = wholeDiscount != null ? wholeDiscount.hashCode() : 0;
        result = 31 * result + (priceListId != null ? priceListId.hashCode() : 0);
        result = 31 * result + (products != null ? products.hashCode() : 0);
        return result;
    }
}
