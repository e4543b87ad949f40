/*
 * Callback that receives the option the user picked in a choice dialog.
 */
package com.talnodex.hqcrm.crmcommon.dlg;

public interface SelectionListener<T extends ChoiceItem> {
    void onSelected(T item);
}
