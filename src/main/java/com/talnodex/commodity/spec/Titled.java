/*
 * Contract for an object exposing a readable and writable title.
 */
package com.talnodex.commodity.spec;

public interface Titled {
    String getTitle();

    void setTitle(String title);
}
