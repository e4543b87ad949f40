package com.talnodex.deprecated._customernew.activity;

import android.os.Bundle;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.deprecated._customernew.fragment.CustomerFragment;
import com.talnodex.mgm.R;

/**
 * The customer lists on a screen of their own (the work list's customer entry): the customer tab's
 * pages, starting on the user's own customers.
 */
public class CustomerListActivity extends UserTrackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_list_host);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_customer_list_container, new CustomerFragment())
                    .commit();
        }
    }
}
