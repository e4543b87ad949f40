package com.talnodex.sync.model;

import android.content.Intent;
import android.os.Looper;

import com.hyphenate.chat.EMClient;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.customer.CustomerTabInjection;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.product.provider.ProductProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;
import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A login starts the main data sync: the user's authorities and the organization are fetched and
 * kept before the user needs them, and the user is logged into the chat; a refused login syncs
 * nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSyncTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        resetEmployeeManager();
        installSyncBindings();
    }

    @After
    public void tearDown() throws Exception {
        EMClient.getInstance().logout(true);
        resetEmployeeManager();
    }

    @Test
    public void aLoginSyncsAuthoritiesAndOrganization() throws Exception {
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");

        long deadline = System.currentTimeMillis() + 10000;
        while (!EmployeeManager.getInstance().hasEmployee(EmployeeField.USER_CODE, "e3")
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals("Support", EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE, "e3").getOrg().getName());
        assertTrue(AuthorityManager.getInstance().hasModule("M_ANNOUNCEMENT"));
        assertEquals(UserInfo.getUserInfo().getImLoginId(), EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void aRefusedLoginSyncsNothing() throws Exception {
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password wrong-password");
        driver.step("click bt_login");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(EmployeeManager.getInstance().hasEmployee(EmployeeField.USER_CODE, "e3"));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
    }

    private static void resetEmployeeManager() throws Exception {
        Field instance = EmployeeManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** The tests' application graph is empty until ProductApp builds; the sync needs its injection. */
    private static void installSyncBindings() {
        new SOSApplication(RuntimeEnvironment.getApplication(), 0, false, 0, 0, (Intent) null) {
            @Override
            protected ProductProvider getProductProvider() {
                return null;
            }

            @Override
            protected List<?> getModules() {
                return Arrays.asList(new Module(), new CustomerTabInjection.Module());
            }

            @Override
            protected void initSecretaryCardFactory() {
            }
        }.onCreate();
    }

    public static final class Module {
    }

    public static final class Module$$ModuleAdapter extends ModuleAdapter<Module> {

        private static final String HOOK = MainSyncHandlerHook.class.getName();

        public Module$$ModuleAdapter() {
            super(Module.class, new String[]{"members/" + MainSyncHandler.class.getName()},
                    new Class<?>[0], false, new Class<?>[0], false, true);
        }

        @Override
        protected Module newModule() {
            return new Module();
        }

        @Override
        public void getBindings(BindingsGroup bindings, Module module) {
            bindings.contributeProvidesBinding(HOOK,
                    new ProvidesBinding<MainSyncHandlerHook>(HOOK, false, Module.class.getName(), "hook") {
                        @Override
                        public MainSyncHandlerHook get() {
                            return null;
                        }
                    });
        }
    }
}
