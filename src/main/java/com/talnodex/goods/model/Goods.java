/*
 * Mutable value object for one goods item: name, code, price and image URL, each with a plain
 * getter and setter. Every field starts null or zero until set, and nothing checks the values.
 */
package com.talnodex.goods.model;

public class Goods {

    /**
     * 货名
     */
    private String name;

    /**
     * 货号
     */
    private String code;

    /**
     * 售价
     */
    private float price;

    /**
     * 图片连接
     */
    private String iconUrl;

    public Goods() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    @Override
    public String toString() {
        // Builds a debug string of all four fields; null fields print as the text null inside the
        // quotes.
        return "Goods{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", price=" + price +
                ", iconUrl='" + iconUrl + '\'' +
                '}';
    }
}
