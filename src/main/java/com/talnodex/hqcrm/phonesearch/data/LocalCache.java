/*
 * An empty class with no fields and a constructor that does nothing.
 */
package com.talnodex.hqcrm.phonesearch.data;

public class LocalCache {

    public LocalCache() {
    }
}
