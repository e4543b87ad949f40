/*
 * Sends each PartnerService operation to the CRM server as an HTTP request built with
 * RequestParamsBuilder and run through CrmRequests. Reads are requested as PartnerPage,
 * PartnerList or PartnerConfig; writes become Completables. Project and customer variants share
 * one helper or URL each, passing null for the code that does not apply. Partner lists and config
 * items are packed into JSON arrays before sending. The two config methods share one key, so a
 * load returns what a save stored.
 */
package com.talnodex.hqcrm.partner.api.impl;

import com.talnodex.data.UserInfo;
import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.partner.api.PartnerService;
import com.talnodex.hqcrm.partner.entity.Partner;
import com.talnodex.hqcrm.partner.entity.PartnerConfig;
import com.talnodex.hqcrm.partner.entity.PartnerList;
import com.talnodex.hqcrm.partner.entity.PartnerPage;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.loopj.android.http.RequestParams;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PartnerHttpService implements PartnerService {

    /**
     * Each URL is concatenated from CrmUrls.crmBaseUrl() and a relative path on every call rather
     * than stored in a field.
     */
    public static final String projectPartnerRefUrl() {
        return CrmUrls.crmBaseUrl() + "project/partner/getRef.do";
    }

    public static final String customerPartnerListUrl() {
        return CrmUrls.crmBaseUrl() + "customer/partner/list.do";
    }

    /**
     * Used by both project and customer removals through postPartnerRemoval.
     */
    public static final String deleteRefUrl() {
        return CrmUrls.crmBaseUrl() + "project/partner/delRef.do";
    }

    /**
     * Shared by both candidate searches; only the parameters tell the project and customer cases
     * apart.
     */
    public static final String selectCustomerListUrl() {
        return CrmUrls.crmBaseUrl() + "project/partner/selectCustomerListByPage.do";
    }

    /**
     * Used by both project and customer additions through postPartnerList.
     */
    public static final String addRefUrl() {
        return CrmUrls.crmBaseUrl() + "project/partner/addRef.do";
    }

    static final String setPartnerConfigUrl() {
        return CrmUrls.crmBaseUrl() + "config/setPartner.do";
    }

    static final String getPartnerConfigUrl() {
        return CrmUrls.crmBaseUrl() + "config/getPartner.do";
    }

    static final String setPartnerRoleUrl() {
        return CrmUrls.crmBaseUrl() + "project/partner/setPartner.do";
    }

    @Override
    public Single<PartnerPage> loadProjectPartners(String projectId, String pageNo, String pageSize) {
        // Passes an empty string as search text, while loadCustomerPartners below passes null.
        return searchProjectPartners("", pageNo, pageSize, projectId);
    }

    @Override
    public Single<PartnerPage> loadCustomerPartners(String customerCode, String pageNo, String pageSize) {
        return searchCustomerPartners(null, pageNo, pageSize, customerCode);
    }

    @Override
    public Completable removeProjectPartner(String projectCode, Partner removedObj) {
        // Project removal sends a null customer code; customer removal below does the reverse.
        return postPartnerRemoval(projectCode, null, removedObj);
    }

    @Override
    public Completable removeCustomerPartner(String customerCode, Partner removedObj) {
        return postPartnerRemoval(null, customerCode, removedObj);
    }

    /**
     * Sends the removed partner's type and code twice: as top-level type and code fields and as a
     * one-element JSON array under partner, for example [{"type":1,"code":"A"}].
     */
    private Completable postPartnerRemoval(String projectCode, String customerCode, Partner removedObj) {
        JSONArray partnerArray = null;
        // An exception while building the JSON is printed and not rethrown, and the request is
        // still built.
        try {
            JSONObject partnerObj = new JSONObject();
            partnerObj.put("type", removedObj.getType());
            partnerObj.put("code", removedObj.getCode());
            partnerArray = new JSONArray();
            partnerArray.put(partnerObj);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // removedObj must not be null, because its getters are also called here, outside the try
        // block.
        RequestParams params = RequestParamsBuilder.create()
                .put("projectId", projectCode)
                .put("customerCode", customerCode)
                .put("type", removedObj.getType())
                .put("code", removedObj.getCode())
                .put("partner", partnerArray)
                .build();
        return CrmRequests.executeCompletable(deleteRefUrl(), params);
    }

    @Override
    public Single<PartnerPage> searchProjectPartners(String searchText, String pageIndex, String pageSize, String projectCode) {
        // The page number is sent as pageNo here, whereas the candidate searches send pageIndex.
        RequestParamsBuilder builder = RequestParamsBuilder.create()
                .put("searchText", searchText)
                .put("pageSize", pageSize)
                .put("pageNo", pageIndex)
                .put("projectId", projectCode);
        return CrmRequests.observeClass(projectPartnerRefUrl(), builder.build(), PartnerPage.class);
    }

    @Override
    public Single<PartnerPage> searchCustomerPartners(String searchText, String pageIndex, String pageSize, String customerCode) {
        RequestParams params = RequestParamsBuilder.create()
                .put("customerCode", customerCode)
                .put("pageNo", pageIndex)
                .put("pageSize", pageSize)
                .put("searchText", searchText)
                .build();
        return CrmRequests.observeClass(customerPartnerListUrl(), params, PartnerPage.class);
    }

    @Override
    public Single<PartnerList> searchProjectCandidates(String projectCode, String searchText, int pageIndex, String pageSize) {
        RequestParams params = RequestParamsBuilder.create()
                .put("projectId", projectCode)
                .put("pageIndex", Integer.toString(pageIndex))
                .put("pageSize", pageSize)
                .put("searchText", searchText)
                .build();
        return CrmRequests.observeClass(selectCustomerListUrl(), params, PartnerList.class);
    }

    @Override
    public Completable addProjectPartners(String projectCode, List<Partner> partnerList) {
        return postPartnerList(projectCode, null, partnerList);
    }

    /**
     * Turns each Partner into an object with type and code, and adds roleCode only when the
     * partner has a role. Two partners, one with role code r1, give
     * [{"type":1,"code":"A","roleCode":"r1"},{"type":2,"code":"B"}].
     */
    private Completable postPartnerList(String projectCode, String customerCode, List<Partner> partnerList) {
        JSONArray partnerArray = new JSONArray();
        // A null list throws inside this try, so it is caught and an empty array is sent; if an
        // item fails partway, the items already added stay in the array.
        try {
            for (Partner item : partnerList) {
                JSONObject ref = new JSONObject();
                ref.put("type", item.getType());
                ref.put("code", item.getCode());
                Partner.PartnerRole role = item.getRole();
                if (role != null) {
                    ref.put("roleCode", role.getRoleCode());
                }
                partnerArray.put(ref);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        RequestParams params = RequestParamsBuilder.create()
                .put("projectId", projectCode)
                .put("customerCode", customerCode)
                .put("partner", partnerArray)
                .build();
        return CrmRequests.executeCompletable(addRefUrl(), params);
    }

    @Override
    public Single<PartnerList> searchCustomerCandidates(String customerCode, String searchText, int pageIndex, String pageSize) {
        RequestParams params = RequestParamsBuilder.create()
                .put("customerCode", customerCode)
                .put("pageIndex", Integer.toString(pageIndex))
                .put("pageSize", pageSize)
                .put("searchText", searchText)
                .build();
        return CrmRequests.observeClass(selectCustomerListUrl(), params, PartnerList.class);
    }

    @Override
    public Completable addCustomerPartners(String customerCode, List<Partner> partnerList) {
        return postPartnerList(null, customerCode, partnerList);
    }

    @Override
    public Completable savePartnerConfig(List<ConfigItem> keyValues) {
        // The same key that loadPartnerConfig reads and that PartnerConfig maps through
        // SerializedName.
        final String key = "hqcrm_projectpartner";
        JSONObject values = new JSONObject();
        try {
            JSONArray array = new JSONArray();
            for (ConfigItem kv : keyValues) {
                // Null entries are skipped, so the array can be shorter than keyValues.
                if (kv != null) {
                    JSONObject obj = new JSONObject();
                    obj.put("key", kv.getKey());
                    obj.put("value", kv.getValue());
                    obj.put("isDeleted", kv.getDeletedFlag());
                    obj.put("index", kv.getIndex());
                    array.put(obj);
                }
            }
            // The payload is an object whose one field, named by the key, holds the array of key,
            // value, isDeleted and index objects.
            values.put(key, array);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        RequestParams params = RequestParamsBuilder.create()
                .put("tenantScope", UserInfo.getUserInfo().getEntCode())
                .put("key", key)
                .put("values", values)
                .build();
        return CrmRequests.executeCompletable(setPartnerConfigUrl(), params);
    }

    @Override
    public Single<PartnerConfig> loadPartnerConfig() {
        final String key = "hqcrm_projectpartner";
        RequestParams params = RequestParamsBuilder.create()
                .put("tenantScope", UserInfo.getUserInfo().getEntCode())
                .put("key", key)
                .build();
        return CrmRequests.observeClass(getPartnerConfigUrl(), params, PartnerConfig.class);
    }

    @Override
    public Completable setPartnerRole(String projectCode, String referenceCode, String partnerCode, String roleCode, int partnerType) {
        // referenceCode is sent as customerCode and partnerCode as code, beside the project id,
        // role code and int type.
        RequestParams params = RequestParamsBuilder.create()
                .put("projectId", projectCode)
                .put("customerCode", referenceCode)
                .put("code", partnerCode)
                .put("roleCode", roleCode)
                .put("type", partnerType)
                .build();
        return CrmRequests.executeCompletable(setPartnerRoleUrl(), params);

    }
}
