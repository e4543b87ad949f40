/*
 * Pages of CRM items, fetched either by a numeric order type or by search text, each delivered as
 * one Single.
 */
package com.talnodex.customer.fromcrm.repository;

import com.talnodex.homepage.data.entity.CrmItem;

import io.reactivex.Single;

import java.util.List;

public interface CrmCustomerRepository {
    Single<List<CrmItem>> listByOrderType(int orderType, int pageNo, int pageSize);

    Single<List<CrmItem>> searchByText(String condition, int pageNo, int pageSize);
}
