/*
 * install() runs onCreate on a throwaway SOSApplication subclass built on the Robolectric
 * application. That subclass has no product provider, a module list of Module alone and an empty
 * secretary-card step. Dagger 1 finds a module's adapter by appending $$ModuleAdapter to the
 * module's binary name. For CustomerInjection$Module that is exactly the nested
 * Module$$ModuleAdapter. The adapter contributes five bindings, each under a string key that must
 * match the key of the field asking for it.
 */
package com.talnodex.customer;

import android.content.Intent;

import com.talnodex.application.SOSApplication;
import com.talnodex.customer.contact.createorupdate.CustomerContactCreateOrUpdateActivity;
import com.talnodex.customer.contacts.callback.ContactOperation;
import com.talnodex.customer.data.source.CustomerRemoteDataSource;
import com.talnodex.customer.page.detail.baseinfo.CustomerBaseInfoFragment;
import com.talnodex.customer.page.detail.relatedwork.CustomerRelatedWorkFragment;
import com.talnodex.deprecated._customernew.presenter2.TitleProvider;
import com.talnodex.hqcrm.customer.presenter.ProjectTitlePresenter;
import com.talnodex.product.provider.ProductProvider;
import com.talnodex.template.Config;
import com.talnodex.widget.popMenu.entity.MenuItem;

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
 * CustomerRemoteDataSource is injected with, the related-work tab's title provider, and no phone
 * check for the contact form.
 */
public final class CustomerInjection {

    /**
     * No instances: the class carries only the static install() and its nested types.
     */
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
                // The graph gets this one module, so only the bindings below are available for
                // injection.
                return Collections.singletonList(new Module());
            }

            @Override
            protected void initSecretaryCardFactory() {
            }
        }.onCreate();
    }

    /**
     * Has no members: every binding is written out in the adapter's getBindings.
     */
    public static final class Module {
    }

    public static final class Module$$ModuleAdapter extends ModuleAdapter<Module> {

        /**
         * Dagger 1 keys are an annotation string, a slash and the type. An unqualified key is the
         * type's name, with its type arguments for a generic type. A key that differs by one
         * character finds no binding.
         */
        private static final String DETAIL = "@javax.inject.Named(value=detail)/java.lang.String";
        private static final String DEL = "@javax.inject.Named(value=del)/java.lang.String";
        private static final String TITLE = TitleProvider.class.getName();
        private static final String CONTACT_OPERATION = ContactOperation.class.getName();
        private static final String INDUSTRYS = "java.util.List<" + MenuItem.class.getName() + ">";

        public Module$$ModuleAdapter() {
            // The members/ entries name the four classes whose fields this module may inject. The
            // trailing arguments give no static injections, no overriding and no included modules.
            // They also mark the module as not complete and as a library, so bindings missing from
            // it or unused by the graph are not reported.
            super(Module.class, new String[]{"members/" + CustomerRemoteDataSource.class.getName(),
                            "members/" + CustomerRelatedWorkFragment.class.getName(),
                            "members/" + CustomerBaseInfoFragment.class.getName(),
                            "members/" + CustomerContactCreateOrUpdateActivity.class.getName()},
                    new Class<?>[0], false, new Class<?>[0], false, true);
        }

        @Override
        protected Module newModule() {
            // Dagger takes the instance from here and passes it back to getBindings.
            return new Module();
        }

        @Override
        public void getBindings(BindingsGroup bindings, Module module) {
            // Each binding is made with singleton false, so get() runs on every injection; the
            // URLs are read from Config at that moment, not at install().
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
            bindings.contributeProvidesBinding(TITLE,
                    new ProvidesBinding<TitleProvider>(TITLE, false, Module.class.getName(), "title") {
                        @Override
                        public TitleProvider get() {
                            // Each injection gets its own ProjectTitlePresenter.
                            return new ProjectTitlePresenter();
                        }
                    });
            // No industry types are cached in a fresh install: the module then gives null.
            bindings.contributeProvidesBinding(INDUSTRYS,
                    new ProvidesBinding<List<MenuItem>>(INDUSTRYS, false, Module.class.getName(), "industrys") {
                        @Override
                        public List<MenuItem> get() {
                            return null;
                        }
                    });
            // The phone check before saving a contact is not built yet: the form saves directly.
            bindings.contributeProvidesBinding(CONTACT_OPERATION,
                    new ProvidesBinding<ContactOperation>(CONTACT_OPERATION, false, Module.class.getName(), "contactOperation") {
                        @Override
                        public ContactOperation get() {
                            return null;
                        }
                    });
        }
    }
}
