package com.talnodex.bizphone.listener;

/**
 * Told when a person is taken off the list of a meeting call being made.
 */
public interface BizPhonePersonListener {

    void onDelete(int position);
}
