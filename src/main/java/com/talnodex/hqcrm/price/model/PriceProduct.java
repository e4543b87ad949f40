/*
 * One product line in a price list: product and spec names, the price as a String, the product and
 * specification codes, and an enabled flag. The fields use snake_case while the accessors are
 * camelCase, and the two id fields have setters only.
 */
package com.talnodex.hqcrm.price.model;

import java.io.Serializable;

public class PriceProduct implements Serializable{
    private String price_product_id;
    private String price_id;
    private String name;// 产品名称
    private String standard; // 规格
    private String price; // 价格
    /**
     * Same rule as PriceList: "1" means enabled, and it defaults to "1".
     */
    private String enable = "1";

    private String product_code; // 产品code
    private String specification_code; // 规格code

    public void setPriceProductId(String price_product_id) {
        this.price_product_id = price_product_id;
    }

    public void setPriceId(String price_id) {
        this.price_id = price_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }


    public String getProductCode() {
        return product_code;
    }

    public void setProductCode(String product_code) {
        this.product_code = product_code;
    }

    public String getSpecificationCode() {
        return specification_code;
    }

    public void setSpecificationCode(String specification_code) {
        this.specification_code = specification_code;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    /**
     * True only when enable equals "1"; null or any other string gives false.
     */
    public boolean isEnable() {
        return "1".equals(enable);
    }

    /**
     * Maps true to "1" and false to "0".
     */
    public void setEnable(boolean enable) {
        this.enable = enable ? "1" : "0";
    }
}
