/*
 * Loads customer c1 through the real remote data source from the stub CRM server, then shows it in
 * CustomerBaseInfoFragment hosted in a bare FragmentActivity. The test reads the fragment's views
 * and checks that only the first flag passed to newInstance decides whether it can be edited.
 */
package com.talnodex.customer.page.detail.baseinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.CustomerInjection;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.source.CustomerRemoteDataSource;
import com.talnodex.data.UserInfo;
import com.talnodex.mgm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

/** The customer detail's base info page shows a seeded customer's detail as the server sends it. */
@RunWith(RobolectricTestRunner.class)
public class CustomerBaseInfoFragmentTest {

    @Before
    public void setUp() throws Exception {
        // Every test needs the stub server, the customer module's bindings and an enterprise code
        // set before the data source is used.
        CrmServer.startForApp();
        CustomerInjection.install();
        UserInfo.getUserInfo().setEntCode("demo");
    }

    @Test
    public void showsTheLoadedCustomerAndIsReadOnlyWhileRestoring() {
        final CustomerDetail[] loaded = new CustomerDetail[1];
        // The result is read right after this call, so the test relies on the callback having run
        // by the time loadCustomerDetail returns.
        new CustomerRemoteDataSource().loadCustomerDetail("c1", new DataCallback<CustomerDetail>() {
            @Override
            public void onSuccess(CustomerDetail data) {
                loaded[0] = data;
            }

            @Override
            public void onFailure(int code, String message) {
                // Any failure ends the test with the server's message.
                throw new AssertionError(message);
            }
        });

        CustomerBaseInfoFragment fragment = show(CustomerBaseInfoFragment.newInstance(loaded[0], false, true, false));
        assertEquals("Acme Tools", text(fragment, R.id.tv_cus_name));
        assertTrue(text(fragment, R.id.tv_cus_address).endsWith("1 Harbour Road"));
        assertEquals(text(fragment, R.id.tv_cus_address), fragment.getAddress());
        // c1 has no industry: the page says so
        assertEquals(StringResolver.getString(R.string.wu), text(fragment, R.id.customer_industry));
        assertTrue(fragment.canEdit());

        // With only the first flag changed to true, the same detail is no longer editable.
        assertFalse(show(CustomerBaseInfoFragment.newInstance(loaded[0], true, true, false)).canEdit());
    }

    private static CustomerBaseInfoFragment show(CustomerBaseInfoFragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment at once, so its view exists when show returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static String text(CustomerBaseInfoFragment fragment, int id) {
        // Assumes the view under id is a TextView, and only works once show has created the
        // fragment's view.
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }
}
