package com.talnodex.userdefined.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.settings.presenter.CrmSettingsAdapter;
import com.talnodex.plugin.PluginActivity;
import com.talnodex.product.provider.ProductProvider;
import com.talnodex.userdefined.setting.presenter.IEntSettingPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;
import stubserver.CrmServer;

/**
 * The enterprise settings list their groups; only an administrator opens the department page.
 * Until the product's modules build (SettingsModule), the test gives the screen its presenter as
 * that module does.
 */
@RunWith(RobolectricTestRunner.class)
public class EntSettingActivityTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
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

    @After
    public void tearDown() {
        UserInfo.getUserInfo().setIsSysAdmin(null);
    }

    @Test
    public void onlyAnAdministratorOpensTheDepartmentPage() throws Exception {
        UserInfo.getUserInfo().setIsSysAdmin("2");
        driver.step("open com.talnodex.userdefined.setting.EntSettingActivity");
        assertTrue(driver.lastTexts.contains("yuangongguanli"));
        driver.step("click \"bumenguanli\"");
        assertEquals("jinqiyeguanliyuankeyichakan", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.top() instanceof EntSettingActivity);

        UserInfo.getUserInfo().setIsSysAdmin("0");
        driver.step("click \"bumenguanli\"");
        assertTrue(driver.top() instanceof PluginActivity);
        assertTrue(driver.top().getIntent().getStringExtra("url").endsWith("enterprise/department/dp-index.html"));
    }

    public static final class Module {
    }

    public static final class Module$$ModuleAdapter extends ModuleAdapter<Module> {

        private static final String PRESENTER = IEntSettingPresenter.class.getName();

        public Module$$ModuleAdapter() {
            super(Module.class, new String[]{"members/" + EntSettingActivity.class.getName()},
                    new Class<?>[0], false, new Class<?>[0], false, true);
        }

        @Override
        protected Module newModule() {
            return new Module();
        }

        @Override
        public void getBindings(BindingsGroup bindings, Module module) {
            bindings.contributeProvidesBinding(PRESENTER,
                    new ProvidesBinding<IEntSettingPresenter>(PRESENTER, false, Module.class.getName(), "presenter") {
                        @Override
                        public IEntSettingPresenter get() {
                            return new CrmSettingsAdapter();
                        }
                    });
        }
    }
}
