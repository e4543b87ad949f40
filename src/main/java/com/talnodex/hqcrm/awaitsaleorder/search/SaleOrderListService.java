/*
 * List-query service that extends SettingsCache and forwards list requests to its own
 * SaleOrderListApi. Each instance creates its own config, holder and API objects.
 */
package com.talnodex.hqcrm.awaitsaleorder.search;

import com.talnodex.hqcrm.awaitsaleorder.config.AwaitSaleOrderConfig;
import com.talnodex.hqcrm.awaitsaleorder.model.SaleOrderPage;
import com.talnodex.hqcrm.awaitsaleorder.remote.SaleOrderListApi;
import com.talnodex.hqcrm.awaitsaleorder.state.EmptyHolder;
import com.talnodex.hqcrm.project.repo.entity.SortAndFilterParam;
import com.talnodex.hqcrm.settings.cache.SettingsCache;

/**
 * 待销售订单列表查询服务
 */
public class SaleOrderListService extends SettingsCache {

    private AwaitSaleOrderConfig sortOptions = new AwaitSaleOrderConfig();
    private EmptyHolder emptyHolder = new EmptyHolder();

    private SaleOrderListApi listApi = new SaleOrderListApi();

    /**
     * Passes the arguments through unchanged. The result is null on server failure, and
     * CrmServerException propagates when the filter cannot be built.
     */
    public SaleOrderPage list(SortAndFilterParam param, int pageNo, int pageSize) {
        return listApi.list(param, pageNo, pageSize);
    }

}
