/*
 * Loads one page of price lists for a customer with a blocking request to the CRM server, choosing
 * the endpoint by whether a customer code is given. The response text is parsed with org.json into
 * PriceList objects carrying id, name, enable flag and product count. Null is returned for no
 * response, a non-zero result code or malformed JSON, so callers must tell null apart from an
 * empty list.
 */
package com.talnodex.hqcrm.price.facade.remote;

import android.text.TextUtils;

import com.talnodex.fromcrm.remote.CrmCallResult;
import com.talnodex.fromcrm.remote.CrmSyncRequest;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.price.model.PriceList;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerPriceRemote {

    private static final String reuseUrl() {
        return CrmUrls.crmBaseUrl() + "project/price/reuse.do";
    }

    private static final String relateUrl() {
        return CrmUrls.crmBaseUrl() + "project/price/relate.do";
    }


    /**
     * pageIndex and pageSize go out as pageNo and pageSize, and customer goes out as customerCode
     * even when empty; for example customer null or "" selects reuse.do, while "C01" selects
     * relate.do.
     */
    public List<PriceList> fetchPricesByCustomer(String pageIndex, String pageSize, String customer) {
        RequestParams params = RequestParamsBuilder.create()
                .put("pageNo", pageIndex)
                .put("pageSize", pageSize)
                .put("customerCode", customer)
                .build();

        // Without a customer code the reusable price lists are requested, otherwise the related ones
        CrmCallResult result = CrmSyncRequest.syncRequestClass(TextUtils.isEmpty(customer) ? reuseUrl() : relateUrl(), params,
                String.class);
        // No response text means there is nothing to parse, and this is reported as null rather
        // than as an empty list.
        if (result.message == null) {
            return null;
        }

        try {
            JSONObject responseJson = new JSONObject(result.message);
            String statusCode = responseJson.optString("result");
            // Result codes are compared as strings: optString turns a numeric 0 into "0" and a
            // missing key into an empty string, which fails the check.
            if ("0".equals(statusCode)) {
                List<PriceList> dtos = new ArrayList<>();
                // getJSONObject and getJSONArray throw when data or records is absent, which is
                // caught below and ends in null; fields inside a row use optString, so missing
                // ones become empty strings.
                JSONObject dataJson = responseJson.getJSONObject("data");
                JSONArray rows = dataJson.getJSONArray("records");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    PriceList priceList = new PriceList();
                    priceList.setId(row.optString("id"));
                    priceList.setName(row.optString("name"));
                    priceList.setEnable(row.optString("enable"));
                    priceList.setProductCount(row.optString("productCount"));
                    dtos.add(priceList);
                }
                return dtos;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
