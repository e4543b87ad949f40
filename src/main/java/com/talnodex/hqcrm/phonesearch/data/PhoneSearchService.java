/*
 * Forwards each search unchanged to a PhoneSearchApi built in the constructor and returns its page
 * of results, or null when the request fails.
 */
package com.talnodex.hqcrm.phonesearch.data;

import com.talnodex.hqcrm.phonesearch.entity.PhoneSearchResult;

public class PhoneSearchService {

    private LocalCache cache;
    private PhoneSearchApi api;

    public PhoneSearchService() {
        cache = new LocalCache();
        api = new PhoneSearchApi();
    }

    public PhoneSearchResult search(String phone, int page, int pageSize) {
        return api.fetchSearchResult(phone, page, pageSize);
    }
}
