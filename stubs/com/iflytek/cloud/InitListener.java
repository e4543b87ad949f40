/*
 * Stand-in for the iFlytek speech SDK (not served).
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
