/*
 * Tells whether an operation without result data succeeded, or gives its error code and message.
 */
package com.talnodex.base.callback;

public interface OperationCallback {

    void onSuccess();

    void onFailure(int errorCode, String errorMessage);
}
