/*
 * Sends price list edits to the CRM server with blocking requests and reads back either a page of
 * priced products or a success flag. Add and modify both serialize the whole PriceList with Gson
 * into the single userStr parameter, while delete sends only the id. The edit calls treat success
 * as data.status equal to "success" and ignore the top-level result code, whereas the product
 * listing checks result equal to "0". Failures, from no response text to missing JSON keys, become
 * false or null instead of an exception.
 */
package com.talnodex.hqcrm.price.facade.remote;

import com.google.gson.Gson;
import com.talnodex.fromcrm.remote.CrmCallResult;
import com.talnodex.fromcrm.remote.CrmSyncRequest;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.price.model.PriceList;
import com.talnodex.hqcrm.price.model.PriceProduct;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceEditRemote {

    private static final String addUrl() {
        return CrmUrls.crmBaseUrl() + "project/price/add.do";
    }

    private static final String modifyUrl() {
        return CrmUrls.crmBaseUrl() + "project/price/modify.do";
    }

    private static final String deleteUrl() {
        return CrmUrls.crmBaseUrl() + "project/price/delete.do";
    }

    private static final String productUrl() {
        return CrmUrls.crmBaseUrl() + "project/price/product.do";
    }


    /**
     * Hits the same endpoint as ProductPriceRemote.fetchProducts, but each row also keeps priceId
     * and its own id as priceProductId, so edits can address individual entries of the list.
     */
    public List<PriceProduct> fetchPriceProducts(String id, String pageIndex, String pageSize) {
        RequestParams params = RequestParamsBuilder.create()
                .put("id", id)
                .put("pageNo", pageIndex)
                .put("pageSize", pageSize)
                .build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(productUrl(), params,
                String.class);
        // Null marks a missing answer, while a successful response with zero records gives an
        // empty list.
        if (result.message == null) {
            return null;
        }

        try {
            JSONObject responseJson = new JSONObject(result.message);
            String statusCode = responseJson.optString("result");
            if ("0".equals(statusCode)) {
                List<PriceProduct> dtos = new ArrayList<>();
                JSONObject dataJson = responseJson.getJSONObject("data");
                JSONArray rows = dataJson.getJSONArray("records");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.getJSONObject(i);
                    PriceProduct dataSetDTO = new PriceProduct();
                    dataSetDTO.setProductCode(row.optString("productCode"));
                    dataSetDTO.setPrice(row.optString("price"));
                    dataSetDTO.setPriceId(row.optString("priceId"));
                    dataSetDTO.setPriceProductId(row.optString("id"));
                    dataSetDTO.setSpecificationCode(row.optString("specificationCode"));
                    // Server names differ from the model names here: productName maps to name and
                    // specificationName maps to standard.
                    dataSetDTO.setName(row.optString("productName"));
                    dataSetDTO.setEnable(row.optString("enable"));
                    dataSetDTO.setStandard(row.optString("specificationName"));
                    dtos.add(dataSetDTO);
                }
                return dtos;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean addPrice(PriceList priceList) {
        // A new Gson is built on each call, and the fields Gson serializes from priceList travel
        // as one JSON string under userStr rather than as separate form parameters.
        Gson gson = new Gson();
        RequestParams params = RequestParamsBuilder.create()
                .putString("userStr", gson.toJson(priceList));

        CrmCallResult result = CrmSyncRequest.syncRequestClass(addUrl(), params, String.class);
        if (result.message == null) {
            return false;
        }

        try {
            JSONObject responseJson = new JSONObject(result.message);
            // A missing data object or status key throws here and is caught, returning false; the
            // top-level result field is not consulted at all.
            JSONObject dataJson = responseJson.getJSONObject("data");
            String statusCode = dataJson.getString("status");
            // Only the exact lowercase "success" counts; any other status falls through to false.
            if ("success".equals(statusCode)) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Matches addPrice except for the endpoint, so the server tells add and modify apart by URL
     * rather than by payload.
     */
    public boolean modifyPrice(PriceList priceList) {
        Gson gson = new Gson();
        RequestParams params = RequestParamsBuilder.create()
                .putString("userStr", gson.toJson(priceList));

        CrmCallResult result = CrmSyncRequest.syncRequestClass(modifyUrl(), params, String.class);
        if (result.message == null) {
            return false;
        }

        try {
            JSONObject responseJson = new JSONObject(result.message);
            JSONObject dataJson = responseJson.getJSONObject("data");
            String statusCode = dataJson.getString("status");
            if ("success".equals(statusCode)) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Deletes by id alone; the result is true only when data.status is "success", so a failed
     * request and a server refusal both come back as false.
     */
    public boolean deletePrice(String id) {
        RequestParams params = RequestParamsBuilder.create()
                .put("id", id)
                .build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(deleteUrl(), params, String.class);
        if (result.message == null) {
            return false;
        }

        try {
            JSONObject responseJson = new JSONObject(result.message);
            JSONObject dataJson = responseJson.getJSONObject("data");
            String statusCode = dataJson.getString("status");
            if ("success".equals(statusCode)) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
