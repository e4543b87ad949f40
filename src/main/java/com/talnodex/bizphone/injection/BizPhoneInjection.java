package com.talnodex.bizphone.injection;

import com.talnodex.bizphone.data.BizPhoneRepository;

/**
 * Provides the business phone's data source to its screens.
 */
public class BizPhoneInjection {

    public static BizPhoneRepository provideRepository() {
        return BizPhoneRepository.getInstance();
    }
}
