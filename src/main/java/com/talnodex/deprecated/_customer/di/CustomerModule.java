/*
 * Tells Dagger 1 how to build the customer presenters, the customer data source and two qualified
 * URL strings. Each @Provides method is called for every injection and returns a new object or a
 * value from Config. The generated ModuleAdapter turns these methods into bindings.
 */
package com.talnodex.deprecated._customer.di;

import com.talnodex.customer.data.source.CustomerDataSource;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.customer.data.source.CustomerRemoteDataSource;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.deprecated._customer.presenter.CustomerListPresenterImpl;
import com.talnodex.deprecated._customer.presenter.ICustomerPresenter;
import com.talnodex.deprecated._customernew.activity.CustomerRefEmployeeActivity;
import com.talnodex.deprecated._customernew.fragment.CustomerFragment;
import com.talnodex.deprecated._customernew.presenter2.CustomerDetailPresenter;
import com.talnodex.deprecated._customernew.presenter2.ICustomerDetailPresenter;
import com.talnodex.template.Config;
import com.talnodex.treesift.datapicker.bizhelperimpl.CustomerDetailClueBizHelper;

import dagger.Provides;

import javax.inject.Named;

@dagger.Module(
        injects = {
                CustomerFragment.class,
                CustomerDetailActivity.class,
                CustomerRemoteDataSource.class,
                CustomerRefEmployeeActivity.class,
                CustomerDetailClueBizHelper.class
        },
        complete = false,
        library = true
        )
public class CustomerModule {

    @Provides
    ICustomerPresenter provideICustomerListPresenter() {
        return new CustomerListPresenterImpl();
    }

    @Provides
    ICustomerDetailPresenter provideCustomerDetailPresenter() {
        return new CustomerDetailPresenter();
    }

    // The "detail" qualifier separates this String from the "del" one below; an injection point
    // must use the same name.
    @Named("detail")
    @Provides
    String provideQueryCustomerDetailInfoUrl() {
        return Config.getQueryCustomerDetailInfoPzUrl();
    }

    @Named("del")
    @Provides
    String provideQueryCustomerDelUrl() {
        return Config.getDeleteCustomerUrl();
    }

    @Provides
    CustomerDataSource provideCustomerDataSource() {
        return new CustomerRepository();
    }

}
