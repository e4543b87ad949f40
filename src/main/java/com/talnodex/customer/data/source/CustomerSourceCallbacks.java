/*
 * Declares the callback that a customer list query reports to: a page result on success, or an
 * error code and message.
 */
package com.talnodex.customer.data.source;

import android.support.annotation.NonNull;

import com.talnodex.customer.data.entity.PageResult;

/**
 * Callbacks of the customer list queries.
 */
public interface CustomerSourceCallbacks {

    interface ListCallback {
        void onSuccess(@NonNull PageResult result);

        void onFailure(int errorCode, String message);
    }
}
