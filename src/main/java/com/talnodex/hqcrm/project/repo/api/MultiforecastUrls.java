/*
 * Builds the multiforecast get endpoint by appending a fixed path to the CRM base URL on each
 * call.
 */
package com.talnodex.hqcrm.project.repo.api;

import com.talnodex.hqcrm.crmcommon.url.CrmUrls;

public class MultiforecastUrls {

    private static String path = "project/multiforecast/get.do";

    public static String getUrl() {
        return CrmUrls.crmBaseUrl() + path;
    }


}
