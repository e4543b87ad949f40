/*
 * Contract for a screen that can show a text message.
 */
package com.talnodex.hqcrm.publicsea.ui;

public interface MessageView {
    public void showMessage(CharSequence msg);
}
