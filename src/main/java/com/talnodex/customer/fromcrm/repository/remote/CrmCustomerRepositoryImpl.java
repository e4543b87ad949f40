/*
 * Remote CrmCustomerRepository that requests the focus-customer list URL from Config. Both methods
 * send the current user's org code as deptCode together with the page number and size, and add
 * either orderType or searchText. CrmRequests.observeType then turns the response into a
 * List<CrmItem> delivered as a Single.
 */
package com.talnodex.customer.fromcrm.repository.remote;

import com.google.gson.reflect.TypeToken;
import com.talnodex.customer.fromcrm.repository.CrmCustomerRepository;
import com.talnodex.data.UserInfo;
import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.homepage.data.entity.CrmItem;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.template.Config;
import com.loopj.android.http.RequestParams;

import io.reactivex.Single;

import java.util.List;

public class CrmCustomerRepositoryImpl implements CrmCustomerRepository {
    private final String tag = CrmCustomerRepositoryImpl.class.getSimpleName();

    @Override
    public Single<List<CrmItem>> listByOrderType(int orderType, int pageNo, int pageSize) {
        // All numbers are sent as strings, so pageNo 2, pageSize 20 and orderType 1 go out as "2",
        // "20" and "1".
        RequestParams params = RequestParamsBuilder.create()
                .put("deptCode", UserInfo.getUserInfo().getOrgCode())
                .put("pageNo", Integer.toString(pageNo))
                .put("pageSize", Integer.toString(pageSize))
                .put("orderType", Integer.toString(orderType))
                .build();
        // An anonymous TypeToken subclass keeps the full List<CrmItem> type for Gson, which a
        // plain class literal would lose to erasure.
        return CrmRequests.observeType(
                Config.getFocusCustomerListUrl(),
                params,
                new TypeToken<List<CrmItem>>() {}
        );
    }

    @Override
    public Single<List<CrmItem>> searchByText(String condition, int pageNo, int pageSize) {
        RequestParams params = RequestParamsBuilder.create()
                .put("deptCode", UserInfo.getUserInfo().getOrgCode())
                .put("pageNo", Integer.toString(pageNo))
                .put("pageSize", Integer.toString(pageSize))
                .put("searchText", condition)
                .build();
        // Same URL as listByOrderType; the request differs only in sending searchText instead of
        // orderType.
        return CrmRequests.observeType(
                Config.getFocusCustomerListUrl(),
                params,
                new TypeToken<List<CrmItem>>() {}
        );
    }
}
