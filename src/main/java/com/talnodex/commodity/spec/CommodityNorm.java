/*
 * Contract for a named specification value with name and value accessors.
 */
package com.talnodex.commodity.spec;

public interface CommodityNorm {
    void setName(String name);

    void setValue(String value);

    String getName();

    String getValue();

}
