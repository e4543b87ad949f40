package com.talnodex.bizphone.data;

/**
 * Hands out the business phone's data source.
 */
public class BizPhoneFactory {

    public static BizPhoneRepository create() {
        return BizPhoneRepository.getInstance();
    }
}
