/*
 * Declares what the customer feature receives through Dagger 1. Each @Provides method binds one
 * interface, or one @Named String, to a concrete class or URL. The injects list names the classes
 * whose @Inject members the graph may fill. No method is scoped, so every injection gets a new
 * object or a fresh URL read. CustomerModule$$ModuleAdapter mirrors this class key by key, so
 * adding, renaming or removing a provider or an injects entry has to be matched there.
 */
package com.talnodex.hqcrm.customer.di;

import com.talnodex.activity.NetDataListSelectActivity;
import com.talnodex.customer.contact.createorupdate.CustomerContactCreateOrUpdateActivity;
import com.talnodex.customer.contacts.callback.ContactOperation;
import com.talnodex.customer.data.source.CustomerDataSource;
import com.talnodex.customer.data.source.CustomerRemoteDataSource;
import com.talnodex.customer.detail.CustomerDetailDelegate;
import com.talnodex.customer.detail.CustomerDetailEntrance;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.customer.page.detail.relatedwork.CustomerRelatedWorkFragment;
import com.talnodex.customer.page.list.CustomerListAdapter;
import com.talnodex.customer.utils.CustomerRestoreBizInterpolater;
import com.talnodex.deprecated._customer.presenter.ICustomerPresenter;
import com.talnodex.deprecated._customernew.activity.CustomerRefEmployeeActivity;
import com.talnodex.deprecated._customernew.callback.MenuCallback;
import com.talnodex.deprecated._customernew.fragment.CustomerFragment;
import com.talnodex.deprecated._customernew.presenter2.ICustomerDetailPresenter;
import com.talnodex.deprecated._customernew.presenter2.TitleProvider;
import com.talnodex.hqcrm.customer.datasource.CustomerHttpDataSource;
import com.talnodex.hqcrm.customer.datasource.CustomerUrls;
import com.talnodex.hqcrm.customer.presenter.ContactPhoneChecker;
import com.talnodex.hqcrm.customer.presenter.CustomerMenuPresenter;
import com.talnodex.hqcrm.customer.presenter.ProjectTitlePresenter;
import com.talnodex.hqcrm.customer.bizhelper.CustomerAddFollowerBizInterpolater;
import com.talnodex.hqcrm.customer.bizhelper.CustomerAssignBizHelper;
import com.talnodex.hqcrm.customer.bizhelper.CustomerSearchBizHelper;
import com.talnodex.hqcrm.customer.datasource.CustomerProjectBinder;
import com.talnodex.hqcrm.publicsea.ui.PublicSeaCustomerDetailActivity;
import com.talnodex.storage.NetDataHandler;
import com.talnodex.treesift.datapicker.bizhelperimpl.CustomerDetailClueBizHelper;
import com.talnodex.treesift.datapicker.contract.PickerDelegate;

import dagger.Provides;

import javax.inject.Named;

/**
 * library = true allows bindings that no entry point uses. Overrides stays false, so a key bound
 * here must not also be bound by another module in the same graph.
 */
@dagger.Module(injects = { CustomerFragment.class, CustomerDetailActivity.class, PublicSeaCustomerDetailActivity.class,
        CustomerRemoteDataSource.class, CustomerRefEmployeeActivity.class, CustomerDetailClueBizHelper.class,
        CustomerRelatedWorkFragment.class, NetDataListSelectActivity.class, CustomerListAdapter.class,
        CustomerContactCreateOrUpdateActivity.class,CustomerDetailDelegate.class,CustomerAddFollowerBizInterpolater.class,
        CustomerRestoreBizInterpolater.class}, library = true)
public class CustomerModule {
    @Provides
    ICustomerPresenter provideICustomerListPresenter() {
        // With no @Singleton, two injection points never share one CustomerMenuPresenter.
        return new CustomerMenuPresenter();
    }

    @Provides
    ICustomerDetailPresenter provideCustomerDetailPresenter() {
        return null;
    }

    @Provides
    CustomerDetailEntrance provideCustomerDetailEntrance() {
        // Callers of CustomerDetailEntrance reach CustomerDetailEntranceImpl, which opens the
        // hqcrm.customer.ui detail screen, through this binding.
        return new CustomerDetailEntranceImpl();
    }

    @Provides
    @Named("detail")
    String provideQueryCustomerDetailInfoUrl() {
        // Requested as @Named("detail") String and read from CustomerUrls at injection time; the
        // qualifier keeps it apart from the "del" String.
        return CustomerUrls.getDetailUrl();
    }

    @Provides
    @Named("del")
    String provideQueryCustomerDelUrl() {
        return CustomerUrls.getDeleteUrl();
    }

    @Provides
    CustomerDataSource provideCustomerDataSource() {
        // Every CustomerDataSource request gets a new CustomerHttpDataSource.
        return new CustomerHttpDataSource();
    }

    @Provides
    MenuCallback provideCustomerDetailBizHelperDelegate(){
        return new CustomerAssignBizHelper();
    }

    @Provides
    TitleProvider provideCustomerRelatedWorkPresenter(){
        return new ProjectTitlePresenter();
    }
    @Provides
    NetDataHandler provideNetDataHandler(){
        // NetDataHandler is bound to CustomerSearchBizHelper for every class this graph injects.
        return new CustomerSearchBizHelper();
    }
    @Provides
    CustomerListAdapter.CRMCustomerListItemRenderer provideVusinessNameProvider(){
        return new CustomerProjectBinder();
    }
   @Provides
   ContactOperation provideCustomerContactCreateOrUpdatePresenter() {
       // An injected ContactOperation is a new ContactPhoneChecker.
       return new ContactPhoneChecker();
   }
    @Provides
    @Named("customer")
    PickerDelegate provideCustomerAddFollowerBizInterpolater(){
        // Bound only under @Named("customer"); an unqualified PickerDelegate is not provided here.
        return new CustomerAddFollowerBizInterpolater();
    }
}
