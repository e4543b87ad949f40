/*
 * Lets callers look up an item by position without knowing which adapter holds it.
 */
package com.talnodex.hqcrm.crmcommon.widget;

public interface ItemProvider {

    Object getItem(int pos);
}
