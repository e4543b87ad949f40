/*
 * An option for the choice dialogs: a display label plus an identifying code.
 */
package com.talnodex.hqcrm.crmcommon.dlg;

public interface ChoiceItem {
    String getLabel();
    String getCode();
}
