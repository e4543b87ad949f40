/*
 * Creates the shared application inside the Robolectric runtime with a one-module object graph, so
 * screens that ask the graph to inject ProcessorCache can run in tests. The anonymous application
 * subclass supplies that module, returns no product provider and does nothing in
 * initSecretaryCardFactory. The hand-written adapter declares ProcessorCache's members injection
 * and contributes the module's single binding.
 */
package com.talnodex.commonfilters;

import android.content.Intent;

import com.talnodex.application.SOSApplication;
import com.talnodex.commonfilters.processer.ProcessorCache;
import com.talnodex.hqcrm.report.ui.ClueSelectActivity;
import com.talnodex.product.provider.ProductProvider;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

/**
 * Test fixture: until the product's modules build (ProductApp lists the CRM project module, which
 * injects ProcessorCache), the tests' application graph is empty. install() restarts the shared
 * application logic with the binding that module gives ProcessorCache: the clue select screen.
 */
public final class FiltersInjection {

    private FiltersInjection() {
    }

    public static void install() {
        // Calling onCreate on a fresh instance is what replaces the shared application state;
        // install() must run before the screen under test is built.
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

    /**
     * The nested binary name is the module's binary name plus "$$ModuleAdapter", which is where
     * Dagger 1 looks up a module's adapter by reflection.
     */
    public static final class Module$$ModuleAdapter extends ModuleAdapter<Module> {

        public Module$$ModuleAdapter() {
            // Arguments: the injectable keys (only ProcessorCache's members), no static
            // injections, no overrides, no includes, not complete, and library mode.
            super(Module.class, new String[]{"members/" + ProcessorCache.class.getName()},
                    new Class<?>[0], false, new Class<?>[0], false, true);
        }

        @Override
        protected Module newModule() {
            return new Module();
        }

        @Override
        public void getBindings(BindingsGroup bindings, Module module) {
            // Binds the unqualified Class key under the provider method name "clueSelectActivity",
            // unscoped, so each request gets ClueSelectActivity.class.
            bindings.contributeProvidesBinding("java.lang.Class",
                    new ProvidesBinding<Class>("java.lang.Class", false, Module.class.getName(), "clueSelectActivity") {
                        @Override
                        public Class get() {
                            return ClueSelectActivity.class;
                        }
                    });
        }
    }
}
