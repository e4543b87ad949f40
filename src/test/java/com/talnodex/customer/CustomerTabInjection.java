package com.talnodex.customer;

import com.talnodex.customer.data.source.CustomerRemoteDataSource;
import com.talnodex.customer.page.list.CustomerListAdapter;
import com.talnodex.deprecated._customer.presenter.CustomerListPresenterImpl;
import com.talnodex.deprecated._customer.presenter.ICustomerPresenter;
import com.talnodex.deprecated._customernew.fragment.CustomerFragment;
import com.talnodex.hqcrm.customer.datasource.CustomerProjectBinder;
import com.talnodex.template.Config;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

/**
 * Test fixture: until the product's modules build (ProductApp lists the customer module), the
 * tests' application (InterimApplication) takes the bindings of the customer tab from here: the
 * tab's add-menu presenter, the list rows' project renderer, and the detail and delete URLs that
 * CustomerRemoteDataSource is injected with.
 */
public final class CustomerTabInjection {

    private CustomerTabInjection() {
    }

    public static final class Module {
    }

    public static final class Module$$ModuleAdapter extends ModuleAdapter<Module> {

        private static final String DETAIL = "@javax.inject.Named(value=detail)/java.lang.String";
        private static final String DEL = "@javax.inject.Named(value=del)/java.lang.String";
        private static final String PRESENTER = ICustomerPresenter.class.getName();
        private static final String RENDERER = CustomerListAdapter.CRMCustomerListItemRenderer.class.getName();

        public Module$$ModuleAdapter() {
            super(Module.class, new String[]{"members/" + CustomerFragment.class.getName(),
                            "members/" + CustomerListAdapter.class.getName(),
                            "members/" + CustomerRemoteDataSource.class.getName()},
                    new Class<?>[0], false, new Class<?>[0], false, true);
        }

        @Override
        protected Module newModule() {
            return new Module();
        }

        @Override
        public void getBindings(BindingsGroup bindings, Module module) {
            bindings.contributeProvidesBinding(DETAIL,
                    new ProvidesBinding<String>(DETAIL, false, Module.class.getName(), "detail") {
                        @Override
                        public String get() {
                            return Config.getQueryCustomerDetailInfoPzUrl();
                        }
                    });
            bindings.contributeProvidesBinding(DEL,
                    new ProvidesBinding<String>(DEL, false, Module.class.getName(), "del") {
                        @Override
                        public String get() {
                            return Config.getDeleteCustomerUrl();
                        }
                    });
            bindings.contributeProvidesBinding(PRESENTER,
                    new ProvidesBinding<ICustomerPresenter>(PRESENTER, false, Module.class.getName(), "presenter") {
                        @Override
                        public ICustomerPresenter get() {
                            return new CustomerListPresenterImpl();
                        }
                    });
            bindings.contributeProvidesBinding(RENDERER,
                    new ProvidesBinding<CustomerListAdapter.CRMCustomerListItemRenderer>(RENDERER, false, Module.class.getName(), "renderer") {
                        @Override
                        public CustomerListAdapter.CRMCustomerListItemRenderer get() {
                            return new CustomerProjectBinder();
                        }
                    });
        }
    }
}
