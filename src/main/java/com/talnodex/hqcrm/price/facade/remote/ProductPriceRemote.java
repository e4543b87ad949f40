/*
 * Reads price list contents from the CRM server with blocking requests: one page of products in a
 * list, the detail of one list, and the receipt products for a customer against a list. The
 * product page is parsed field by field with org.json, the detail is handed whole to Gson, and the
 * receipt products come from the request's own conversion to ProductWrapper. Each method returns
 * null when there is no response text, and the first two also return null when the result code is
 * not "0" or the JSON is malformed.
 */
package com.talnodex.hqcrm.price.facade.remote;

import com.google.gson.Gson;
import com.talnodex.fromcrm.remote.CrmCallResult;
import com.talnodex.fromcrm.remote.CrmSyncRequest;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.price.model.PriceList;
import com.talnodex.hqcrm.price.model.PriceProduct;
import com.talnodex.hqcrm.saleorder.model.ProductWrapper;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductPriceRemote {

    private static final String productUrl() {
        return CrmUrls.crmBaseUrl() + "project/price/product.do";
    }

    private static final String detailUrl() {
        return CrmUrls.crmBaseUrl() + "project/price/detail.do";
    }

    private static String receiptProductUrl() {
        return CrmUrls.crmBaseUrl() + "contract/v2/receipts/product.do";
    }


    /**
     * Shares product.do with PriceEditRemote.fetchPriceProducts but drops priceId and the row id,
     * keeping only display fields such as code, price, name, enable flag and specification.
     */
    public List<PriceProduct> fetchProducts(String id, String pageIndex, String pageSize) {
        RequestParams params = RequestParamsBuilder.create()
                .put("id", id)
                .put("pageNo", pageIndex)
                .put("pageSize", pageSize)
                .build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(productUrl(), params,
                String.class);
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
                    dataSetDTO.setSpecificationCode(row.optString("specificationCode"));
                    // productName becomes name and specificationName becomes standard, and missing
                    // keys become empty strings.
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

    public PriceList fetchDetail(String id) {
        RequestParams params = RequestParamsBuilder.create()
                .put("id", id)
                .build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(detailUrl(), params, String.class);
        if (result.message == null) {
            return null;
        }

        try {
            JSONObject responseJson = new JSONObject(result.message);
            String statusCode = responseJson.optString("result");
            // Only the data object is passed to Gson, so PriceList field names must match that
            // object's keys; unmatched keys are skipped and unmatched fields keep their defaults.
            if ("0".equals(statusCode)) {
                JSONObject dataJson = responseJson.getJSONObject("data");
                Gson gson = new Gson();
                return gson.fromJson(dataJson.toString(), PriceList.class);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The customer argument is sent under the key id, together with type and priceListId, and the
     * request asks for ProductWrapper conversion instead of a plain String.
     */
    public ProductWrapper fetchReceiptProducts(String customer, String type, String priceListId) {
        RequestParams params = RequestParamsBuilder.create()
                .put("id", customer)
                .put("priceListId", priceListId)
                .put("type", type)
                .build();

        CrmCallResult result = CrmSyncRequest.syncRequestClass(receiptProductUrl(), params, ProductWrapper.class);
        // A null message returns null; otherwise the converted data from response is cast to
        // ProductWrapper and returned, and this method checks no result code.
        if (result.message == null) {
            return null;
        }

        return (ProductWrapper) result.response.getConvertedData();
    }
}
