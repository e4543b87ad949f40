/*
 * Supplies a title string through a single getTitle method.
 */
package com.talnodex.deprecated._customernew.presenter2;

public interface TitleProvider {
    String getTitle();
}
