package com.talnodex.activity;

import android.content.Intent;

import com.talnodex.application.SOSApplication;
import com.talnodex.hqcrm.settings.presenter.CrmSettingsAdapter;
import com.talnodex.product.provider.ProductProvider;
import com.talnodex.schedule.add.AddOrEditScheduleActivity;
import com.talnodex.userdefined.setting.presenter.IEntSettingPresenter;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

/**
 * Test fixture: until the product's modules build (ProductApp lists the settings module), the
 * tests' application graph is empty. install() restarts the shared application logic with the
 * binding the schedule form is injected with: the enterprise's labels, as the settings module
 * gives them.
 */
public final class VisitInjection {

    private VisitInjection() {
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

        private static final String LABELS = IEntSettingPresenter.class.getName();

        public Module$$ModuleAdapter() {
            super(Module.class, new String[]{"members/" + AddVisitActivity.class.getName(),
                            "members/" + AddOrEditScheduleActivity.class.getName()},
                    new Class<?>[0], false, new Class<?>[0], false, true);
        }

        @Override
        protected Module newModule() {
            return new Module();
        }

        @Override
        public void getBindings(BindingsGroup bindings, Module module) {
            bindings.contributeProvidesBinding(LABELS,
                    new ProvidesBinding<IEntSettingPresenter>(LABELS, false, Module.class.getName(), "labels") {
                        @Override
                        public IEntSettingPresenter get() {
                            return new CrmSettingsAdapter();
                        }
                    });
        }
    }
}
