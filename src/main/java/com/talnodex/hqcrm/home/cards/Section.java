/*
 * Common contract of the home card sections: a title and the count shown with it.
 */
package com.talnodex.hqcrm.home.cards;

public interface Section {
    String getTitle();
    int getCount();
}
