package com.talnodex.customer;

import android.content.Intent;

import com.talnodex.application.SOSApplication;
import com.talnodex.customer.data.source.CustomerRemoteDataSource;
import com.talnodex.product.provider.ProductProvider;
import com.talnodex.template.Config;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

/**
 * Test fixture: until the product's modules build (ProductApp lists the customer module), the
 * tests' application graph is empty. install() restarts the shared application logic with the
 * customer bindings the customer module gives: the detail and delete URLs that
 * CustomerRemoteDataSource is injected with.
 */
public final class CustomerInjection {

    private CustomerInjection() {
    }

    public static void install() {
        new SOSApplication(RuntimeEnvironment.getApplication(), 0, false, 0, 0, (Intent) null) {
            @Override
            protected ProductProvider getProductProvider() {
                return null;
            }

            @Override
            protected List<?> getModules() {
                return Collections.singletonList(new Module());
            }

            @Override
            protected void initSecretaryCardFactory() {
            }
        }.onCreate();
    }

    public static final class Module {
    }

    public static final class Module$$ModuleAdapter extends ModuleAdapter<Module> {

        private static final String DETAIL = "@javax.inject.Named(value=detail)/java.lang.String";
        private static final String DEL = "@javax.inject.Named(value=del)/java.lang.String";

        public Module$$ModuleAdapter() {
            super(Module.class, new String[]{"members/" + CustomerRemoteDataSource.class.getName()},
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
        }
    }
}
