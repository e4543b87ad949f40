/*
 * A serializable product record with code, name, specification, price, amount and total money. All
 * fields except price are read-only from outside, and no accessor reads the enable field.
 */
package com.talnodex.hqcrm.saleorder.model;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 商品信息描述
 */
public class ProductInfo implements Serializable{

    private String code;
    private String name;
    private String specCode;
    private String specName;
    private BigDecimal price;

    private BigDecimal totalMoney;
    private int amount;

    private int enable;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getSpecCode() {
        return specCode;
    }

    public String getSpecName() {
        return specName;
    }

    public BigDecimal getPrice() {
        return price;
    }

    /**
     * This is the only setter, so the price can be adjusted after the other fields are filled.
     */
    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public int getAmount() {
        return amount;
    }

    public BigDecimal getTotalMoney() {
        return totalMoney;
    }
}
