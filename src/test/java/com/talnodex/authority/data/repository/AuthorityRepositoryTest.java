package com.talnodex.authority.data.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.lib.authority.data.entity.FunctionAuthority;
import com.talnodex.lib.authority.data.entity.ModuleAuthority;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubserver.CrmServer;

/** The authorities the server sends after login are what the authority checks answer from. */
@RunWith(RobolectricTestRunner.class)
public class AuthorityRepositoryTest {

    @Test
    public void loadedAuthoritiesDecideTheChecks() throws Exception {
        CrmServer.startForApp();
        AuthorityRepository repository = new AuthorityRepository(RuntimeEnvironment.getApplication());
        final AuthorityManager manager = AuthorityManager.getInstance();
        assertFalse(manager.hasModule("M_PRODUCT"));

        repository.prepareModuleAuthorities();
        repository.loadModuleAuthorities(new DataCallback<List<ModuleAuthority>>() {
            @Override
            public void onSuccess(List<ModuleAuthority> data) {
                manager.setModuleAuthorities(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                throw new AssertionError(errorMessage);
            }
        });
        repository.prepareFunctionAuthorities();
        repository.loadFunctionAuthorities(new DataCallback<List<FunctionAuthority>>() {
            @Override
            public void onSuccess(List<FunctionAuthority> data) {
                manager.setFunctionAuthorities(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                throw new AssertionError(errorMessage);
            }
        });

        assertTrue(manager.hasModule("M_PRODUCT"));
        assertTrue(manager.hasOperation("F_CUSTOMER", "CREATE"));
        assertFalse(manager.hasOperation("F_CUSTOMER", "TRANSFER_DEPT"));
        assertFalse(manager.isRestricted("F_CUSTOMER"));
    }

    @Test
    public void loadingWithoutPreparingFails() {
        final int[] failures = {0};
        new AuthorityRepository(RuntimeEnvironment.getApplication()).loadModuleAuthorities(
                new DataCallback<List<ModuleAuthority>>() {
                    @Override
                    public void onSuccess(List<ModuleAuthority> data) {
                        throw new AssertionError("nothing was asked");
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        failures[0]++;
                    }
                });
        assertEquals(1, failures[0]);
    }
}
