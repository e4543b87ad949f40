/*
 * Describes a commodity entry with code, bar, a selection flag and attached norms rendered as
 * text.
 */
package com.talnodex.commodity.spec;

public interface CommodityItem {
    void setCode(String code);

    void setBar(String bar);

    String getCode();

    String getBar();

    void addNorm(CommodityNorm commodityNorm);

    String getNormText(String groupName);

    boolean isSelected();

    void setSelected(boolean check);
}
