/*
 * Mutable name/value pair backing CommodityNorm; both fields start null and the setters overwrite
 * them without checks.
 */
package com.talnodex.commodity.spec;

public class CommodityNormImpl implements CommodityNorm{
    String name,value;

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getValue() {
        return value;
    }

}
