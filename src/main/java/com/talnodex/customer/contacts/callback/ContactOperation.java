/*
 * Declares one method taking an activity, a title, a message and an operation to run.
 */
package com.talnodex.customer.contacts.callback;

import android.support.v4.app.FragmentActivity;

public interface ContactOperation {
    void runWithConfirm(FragmentActivity activity, String title, String message, Runnable operation);
}
