/*
 * Runs paged customer searches for the shared search screen, 30 records per page. queryItems asks
 * the repository for one page, copies its records into a new list and passes the response's record
 * count to setPageSize. The list is filled inside the subscriber callback, so a null response or
 * null records leave it empty. Errors go to the shared handler from ErrorHandlers and never reach
 * the returned list.
 */
package com.talnodex.hqcrm.customer.presenter;

import com.talnodex.hqcrm.crmcommon.presenter.SearchTypePresenter;
import com.talnodex.hqcrm.customer.model.VipListResponse;
import com.talnodex.hqcrm.customer.datasource.CustomerApiWrapper;
import com.talnodex.hqcrm.factory.CrmFactory;
import com.talnodex.util.rx.ErrorHandlers;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CustomerSearchPresenter extends SearchTypePresenter<VipListResponse.Record> {
    private CustomerApiWrapper repository = CrmFactory.createCustomerApi();

    @Override
    public String getKeyword() {
        // Fixed key string this search type hands back to SearchTypePresenter through getKeyword.
        return "vip_search_key";
    }

    @Override
    public List<VipListResponse.Record> queryItems(String query, int page) {
        final List<VipListResponse.Record> result = new ArrayList<VipListResponse.Record>();
        repository.getCustomerPage(query, page, 30)
                .subscribe(new Consumer<VipListResponse>() {
                    @Override
                    public void accept(VipListResponse vipListResponse) throws Exception {
                      if (vipListResponse != null) {
                          setPageSize(vipListResponse.getRecordCount());

                          List<VipListResponse.Record> records = vipListResponse.getRecords();
                          if (records != null) {
                                result.addAll(records);
                          }
                      }
                    }
                }, ErrorHandlers.getErrorHandler());

        return result;
    }
}
