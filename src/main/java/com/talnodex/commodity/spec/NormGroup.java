/*
 * Contract for a named group of string items addressed by index.
 */
package com.talnodex.commodity.spec;

public interface NormGroup {
    String getGroupName();

    int getCount();

    void appendEmptyItem();

    void removeItem(int index);

    String getItem(int index);
}
