/*
 * Checks that an added-authority list reads as new until saveAddedAuthorities stores it. After
 * that, the same list reads as already added.
 */
package com.talnodex.authority;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnodex.lib.authority.data.entity.AuthorityAddedEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Authorities the server adds are told once: a list already kept counts as told. */
@RunWith(RobolectricTestRunner.class)
public class AuthorityManagerTest {

    private final AuthorityManager manager = AuthorityManager.getInstance();

    @Test
    public void addedAuthoritiesAreToldOnce() {
        AuthorityAddedEntity added = new AuthorityAddedEntity();
        added.setCode("M_ORDER");
        // Before saving, the list with code M_ORDER must count as not yet told.
        assertFalse(manager.isAuthorityAdded(Arrays.asList(added)));
        manager.saveAddedAuthorities(Arrays.asList(added));
        assertTrue(manager.isAuthorityAdded(Arrays.asList(added)));
    }
}
