/*
 * Fetches price lists for a given scope in two ways: a blocking paged list parsed by hand with
 * org.json, and a keyword search handed to CrmRequests.observeClass for conversion into a
 * PageResult. The list parse builds each PriceList together with its nested scope items. The list
 * path reports any failure as null, while the search path returns the Single without inspecting
 * the response here.
 */
package com.talnodex.hqcrm.price.facade.remote;

import com.talnodex.fromcrm.remote.CrmCallResult;
import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.fromcrm.remote.CrmSyncRequest;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.price.model.PageResult;
import com.talnodex.hqcrm.price.model.PriceList;
import com.talnodex.hqcrm.price.model.ScopeItem;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.loopj.android.http.RequestParams;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceListRemote {

    private static final String listUrl() {
        return CrmUrls.crmBaseUrl() + "project/price/list.do";
    }

    private static final String searchUrl() {
        return CrmUrls.crmBaseUrl() + "project/price/search.do";
    }


    /**
     * Unlike CustomerPriceRemote, rows here carry no product count but do carry a scopeList array,
     * which is copied into ScopeItem objects.
     */
    public List<PriceList> fetchPriceList(String pageIndex, String pageSize, String scope) {
        RequestParams params = RequestParamsBuilder.create()
                .put("pageNo", pageIndex)
                .put("pageSize", pageSize)
                .put("scope", scope)
                .build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(listUrl(), params,
                String.class);
        if (result.message == null) {
            return null;
        }

        try {
            JSONObject responseJson = new JSONObject(result.message);
            String statusCode = responseJson.optString("result");
            if ("0".equals(statusCode)) {
                List<PriceList> dtos = new ArrayList<>();
                JSONObject dataJson = responseJson.getJSONObject("data");
                JSONArray rows = dataJson.getJSONArray("records");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    PriceList priceList = new PriceList();
                    priceList.setId(row.optString("id"));
                    priceList.setName(row.optString("name"));
                    priceList.setEnable(row.optString("enable"));
                    List<ScopeItem> scopeItemList = new ArrayList<>();
                    // getJSONArray throws if a row lacks scopeList, and the catch below then
                    // returns null for the whole page, dropping rows already parsed; an empty
                    // scopeList gives an empty list instead.
                    JSONArray jsonArray = row.getJSONArray("scopeList");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        ScopeItem scopeItem = new ScopeItem();
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        // Each scope entry keeps id, name, code and type, and missing keys become
                        // empty strings through optString.
                        scopeItem.setId(jsonObject.optString("id"));
                        scopeItem.setName(jsonObject.optString("name"));
                        scopeItem.setCode(jsonObject.optString("code"));
                        scopeItem.setType(jsonObject.optString("type"));
                        scopeItemList.add(scopeItem);
                    }
                    priceList.setScopeList(scopeItemList);
                    dtos.add(priceList);
                }
                return dtos;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The page size is fixed at "20" here, while fetchPriceList takes it from the caller; keyword
     * goes out as query and pageIndex as pageNo.
     */
    public Single<PageResult> searchPrices(String keyword, String pageIndex, String scope) {
        RequestParamsBuilder builder = RequestParamsBuilder.create()
                .put("query", keyword)
                .put("pageSize", "20")
                .put("pageNo", pageIndex)
                .put("scope", scope);

        // The response is mapped to PageResult by observeClass rather than parsed here, so none of
        // the null-on-failure handling above applies to search.
        return CrmRequests.observeClass(searchUrl(), builder.build(), PageResult.class);
    }
}
