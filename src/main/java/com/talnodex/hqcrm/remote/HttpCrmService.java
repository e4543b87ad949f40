/*
 * Calls the CRM HTTP endpoints through CrmRequests. Each instance carries a type string that is
 * sent as the "type" parameter on every request. The three calls fetch a customer's follow limit,
 * save apply-scope groups, and fetch those groups. Fetched groups have their summaries refreshed
 * before subscribers receive them.
 */
package com.talnodex.hqcrm.remote;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.hqcrm.customer.model.CustomerFollowLimit;
import com.talnodex.hqcrm.customer.datasource.CustomerUrls;
import com.talnodex.hqcrm.settings.model.ApplyScopeParam;
import com.talnodex.hqcrm.settings.model.PoolApplyScope;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.util.CollectionUtils;
import com.loopj.android.http.RequestParams;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HttpCrmService implements CustomerRemoteService {

    /**
     * Sent unchanged as "type" by fetchCustomers, saveGroups and fetchGroups.
     */
    private String type;

    public HttpCrmService(String type) {
        this.type = type;
    }

    public static HttpCrmService createZeroType() {
        return new HttpCrmService("0");
    }

    public static HttpCrmService createOneType() {
        return new HttpCrmService("1");
    }

    /**
     * Returns null for any code other than "0" or "1", including a null code, so callers must
     * check the result.
     */
    public static HttpCrmService fromTypeCode(String typeCode) {
        HttpCrmService crmService = null;
        if ("0".equals(typeCode)) {
            crmService = createZeroType();
        }
        else if ("1".equals(typeCode)) {
            crmService = createOneType();
        }
        return crmService;
    }

    /**
     * 获取客户是否允许编辑和跟进的信息
     */
    @Override
    public Single<CustomerFollowLimit> fetchCustomers(final String empCode, final String entCode) {
        // The response body is parsed into a CustomerFollowLimit by CrmRequests.observeClass.
        final String apiUrl = CustomerUrls.getIsExceedUrl();
        RequestParams params = RequestParamsBuilder
                .builder()
                .put("type", type)
                .put("empCode", empCode)
                .put("entCode", entCode)
                .build();
        return CrmRequests.observeClass(apiUrl, params, CustomerFollowLimit.class);
    }


    /**
     * 保存申请范围
     */
    public io.reactivex.Completable saveGroups(List<ApplyScopeParam> groups) {
        final String apiUrl = CustomerUrls.getSetTakenLimitUrl();
        RequestParams params = null;
        try {
            params = RequestParamsBuilder
                    .builder()
                    .put("type", type)
                    .put("groupData", new JSONArray(new Gson().toJson(groups)))
                    .build();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return CrmRequests.executeCompletable(apiUrl, params);
    }


    /**
     * 直接获取申请范围服务器配置
     */
    public Single<List<PoolApplyScope>> fetchGroups() {
        final String apiUrl = CustomerUrls.getTakenLimitUrl();
        RequestParams params = RequestParamsBuilder
                .builder()
                .put("type", type)
                .build();
        // The anonymous TypeToken keeps the generic element type, so the body parses into
        // List<PoolApplyScope>.
        return CrmRequests.observeType(apiUrl, params, new TypeToken<List<PoolApplyScope>>() {
        }).map(new Function<List<PoolApplyScope>, List<PoolApplyScope>>() {
            @Override
            public List<PoolApplyScope> apply(@NonNull List<PoolApplyScope> poolApplyScopes)
                    throws Exception {

                // A null or empty list passes through as is. Null entries are skipped, and every
                // other scope recomputes its summary in place.
                if (!CollectionUtils.isEmpty(poolApplyScopes)) {
                    for (PoolApplyScope scope : poolApplyScopes) {
                        if (null != scope) {
                            scope.refreshSummary();
                        }
                    }
                }
                return poolApplyScopes;
            }
        });
    }

}
