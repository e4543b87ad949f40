package com.talnodex.authority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnodex.data.UserInfo;
import com.talnodex.lib.authority.annotation.AuthorityPage;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.lib.authority.annotation.AuthorityRulesAnd;
import com.talnodex.lib.authority.binding.AuthorityBinder;
import com.talnodex.lib.authority.data.entity.AuthorityAddedEntity;
import com.talnodex.lib.authority.data.entity.AuthorityItem;
import com.talnodex.lib.authority.data.entity.FunctionAuthority;
import com.talnodex.lib.authority.data.entity.ModuleAuthority;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Authority checks answer from the modules and function actions the server sent. */
@RunWith(RobolectricTestRunner.class)
public class AuthorityManagerTest {

    private final AuthorityManager manager = AuthorityManager.getInstance();

    @Before
    public void setUp() {
        UserInfo.getUserInfo().setEntCode("ENT");
        manager.setModuleAuthorities(Arrays.asList(new ModuleAuthority("M_PRODUCT", "product")));
        manager.setFunctionAuthorities(Arrays.asList(
                new FunctionAuthority("F_CUSTOMER", "ACCESS",
                        Arrays.asList(new AuthorityItem("D1", AuthorityItem.TYPE_DEPARTMENT, true))),
                new FunctionAuthority("F_CUSTOMER", "CREATE", null),
                new FunctionAuthority("F_CONTACT", "ACCESS",
                        Arrays.asList(new AuthorityItem("ENT", AuthorityItem.TYPE_DEPARTMENT, true)))));
    }

    @Test
    public void modulesAndActionsAreGrantedOnlyWhenSent() {
        assertTrue(manager.hasAuthority("M_PRODUCT"));
        assertFalse(manager.hasModule("M_ORDER"));
        assertTrue(manager.hasFunction("F_CUSTOMER"));
        assertTrue(manager.hasOperation("F_CUSTOMER", "CREATE"));
        assertFalse(manager.hasAction("F_CUSTOMER", "DELETE"));
    }

    @Test
    public void dataChecksFollowTheScopesOfTheAction() {
        // A scope reaches its own department or employees only.
        assertTrue(manager.hasPermission("F_CUSTOMER", "ACCESS", "D1", Collections.<String>emptyList()));
        assertTrue(manager.hasPermissionForAccount("F_CUSTOMER", "ACCESS", "D9", "E1,D1"));
        assertFalse(manager.hasPermissionForCode("F_CUSTOMER", "ACCESS", "D2"));
        assertTrue(manager.isRestricted("F_CUSTOMER"));
        // An action without scopes, or with the enterprise as its scope, reaches all data.
        assertTrue(manager.hasActionOnData("F_CUSTOMER", "CREATE", "any"));
        assertTrue(manager.check("F_CONTACT", "ACCESS", "E5"));
        assertFalse(manager.isRestricted("F_CONTACT"));
        // No action, no data.
        assertFalse(manager.hasEmployeeAuthority("F_CLUE", "ACCESS", Arrays.asList("D1")));
        assertEquals("D1", manager.getAuthorizedItems("F_CUSTOMER").get(0).getCode());
    }

    @Test
    public void addedAuthoritiesAreToldOnce() {
        AuthorityAddedEntity added = new AuthorityAddedEntity();
        added.setCode("M_ORDER");
        assertFalse(manager.isAuthorityAdded(Arrays.asList(added)));
        manager.saveAddedAuthorities(Arrays.asList(added));
        assertTrue(manager.isAuthorityAdded(Arrays.asList(added)));
    }

    @AuthorityRule("M_ORDER")
    static class OrderPage {
    }

    static class Holder {
        @AuthorityRulesAnd({@AuthorityRule(value = "F_CUSTOMER", action = "CREATE"), @AuthorityRule("M_PRODUCT")})
        boolean canCreateProductCustomer;
        @AuthorityRulesAnd({@AuthorityRule(value = "F_CUSTOMER", action = "DELETE"), @AuthorityRule("M_PRODUCT")})
        boolean canDeleteProductCustomer;
        @AuthorityPage("com.talnodex.authority.AuthorityManagerTest$OrderPage")
        boolean canOpenOrders = true;
    }

    @Test
    public void annotatedFieldsAreBoundToTheChecks() {
        Holder holder = new Holder();
        AuthorityBinder.bind(holder, manager);
        assertTrue(holder.canCreateProductCustomer);
        assertFalse(holder.canDeleteProductCustomer);
        assertFalse(holder.canOpenOrders);
    }
}
