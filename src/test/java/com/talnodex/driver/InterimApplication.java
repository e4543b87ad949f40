package com.talnodex.driver;

import android.app.Application;

import com.talnodex.application.SOSApplication;
import com.talnodex.customer.CustomerTabInjection;
import com.talnodex.product.provider.ProductProvider;

import java.util.Collections;
import java.util.List;

/**
 * Until the manifest's CRMApp can load ProductApp (it does not compile yet), the tests run under
 * this application: it starts the shared application logic, SOSApplication, with no product
 * modules (only the customer tab's bindings, CustomerTabInjection), so the application context, the
 * HTTP client and the session work as in the app.
 */
public class InterimApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        new SOSApplication(this, 0, false, 0, 0, null) {
            @Override
            protected ProductProvider getProductProvider() {
                return null;
            }

            @Override
            protected List<?> getModules() {
                return Collections.singletonList(new CustomerTabInjection.Module());
            }

            @Override
            protected void initSecretaryCardFactory() {
            }
        }.onCreate();
    }
}
