/*
 * Pass-through CrmCustomerRepository that hands each call unchanged to the repository given at
 * construction and returns that repository's Single as is. Callers can depend on this type while
 * whoever constructs it chooses the real source.
 */
package com.talnodex.customer.fromcrm.repository;

import com.talnodex.homepage.data.entity.CrmItem;

import io.reactivex.Single;

import java.util.List;

public class CrmCustomerRepositoryProxy implements CrmCustomerRepository {
    private CrmCustomerRepository delegate;

    public CrmCustomerRepositoryProxy(CrmCustomerRepository crmCustomerRepository) {
        this.delegate = crmCustomerRepository;
    }

    @Override
    public Single<List<CrmItem>> listByOrderType(int orderBy, int page, int limit) {
        return delegate.listByOrderType(orderBy, page, limit);
    }

    @Override
    public Single<List<CrmItem>> searchByText(String condition, int page, int limit) {
        return delegate.searchByText(condition, page, limit);
    }
}
