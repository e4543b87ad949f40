/*
 * Lists the customers near the user and starts a temporary visit with the one tapped. onCreate
 * binds an adapter to the customers list, shows a searching message and starts LocationHelper.
 * Each location fix calls loadNearbyCustomers, which asks CustomerRepository for the first page of
 * customers within the radius, ordered by distance. A successful answer replaces the list and sets
 * each customer's distance from that fix. A tap asks ScheduleRepository to create the visit; the
 * creating flag drops further taps until it answers. Success opens the visit detail and closes
 * this page, failure shows a toast. onDestroy releases the location helper.
 */
package com.talnodex.customer.page.nearby_customer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.entity.NearbyCustomersResult;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.location.LocationHelper;
import com.talnodex.location.LocationListener;
import com.talnodex.location.entity.Location;
import com.talnodex.mgm.R;
import com.talnodex.util.ToastUtils;
import com.talnodex.visit.VisitNavigator;
import com.talnodex.visit.customer.ScheduleRepository;
import com.talnodex.visit.entity.ScheduleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * A temporary visit: locates the user, lists the customers nearby (nearest first), and on a tap
 * creates a visit with that customer starting now and opens it.
 */
public class NearbyCustomerActivity extends UserTrackActivity implements AdapterView.OnItemClickListener {

    /** Kilometres around the user that are searched. */
    private static final float SEARCH_RADIUS = 3;
    /**
     * Only page 1 is requested, with this size, so no later page is ever loaded.
     */
    private static final int PAGE_SIZE = 20;
    /** Nearest first. */
    private static final int ORDER_BY_DISTANCE = 1;

    /**
     * The adapter wraps this same list, so changing it and then calling notifyDataSetChanged is
     * how the rows refresh.
     */
    private final List<Customer> customers = new ArrayList<>();
    private final CustomerRepository repository = new CustomerRepository();
    private LocationHelper locationHelper;
    private ArrayAdapter<Customer> adapter;
    private TextView stateView;
    /**
     * True while a visit is being created; it blocks a second tap from creating another.
     */
    private boolean creating;

    public static void start(Context context) {
        Intent intent = new Intent(context, NearbyCustomerActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nearby_customer);
        stateView = (TextView) findViewById(R.id.tv_nearby_state);
        ListView listView = (ListView) findViewById(R.id.lv_nearby_customers);
        // text1 is only the field the base adapter fills; getView then sets both lines itself.
        adapter = new ArrayAdapter<Customer>(this, android.R.layout.simple_list_item_2, android.R.id.text1, customers) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                Customer customer = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(customer.getName());
                ((TextView) row.findViewById(android.R.id.text2)).setText(customer.getDistanceText()
                        + (customer.getAddress() == null ? "" : " | " + customer.getAddress()));
                return row;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // This message stays until the first fix arrives or locating fails.
        stateView.setText(R.string.zhengzaisousuofujindekehu);
        locationHelper = new LocationHelper(this, new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                loadNearbyCustomers(location);
            }

            @Override
            public void onLocationError() {
                // A location error only changes the message; nothing here retries.
                stateView.setText(R.string.dingweishibai_qingshaohouzaishi);
            }
        });
        locationHelper.startLocation();
    }

    private void loadNearbyCustomers(final Location location) {
        // The repository takes longitude before latitude. Each new fix starts a new query, and
        // each answer replaces the list.
        repository.queryNearbyCustomers(location.getLongitude(), location.getLatitude(), SEARCH_RADIUS, 1, PAGE_SIZE,
                ORDER_BY_DISTANCE, new DataCallback<NearbyCustomersResult>() {
                    @Override
                    public void onSuccess(NearbyCustomersResult data) {
                        // Clearing first makes each answer replace the list; a null answer or null
                        // records leaves it empty.
                        customers.clear();
                        if (data != null && data.getRecords() != null) {
                            for (Customer customer : data.getRecords()) {
                                // Distances are measured from the same fix the query used, so they
                                // match the search centre.
                                customer.calculateDistance(location.getLongitude(), location.getLatitude());
                                customers.add(customer);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        if (customers.isEmpty()) {
                            stateView.setText(R.string.fujinmeiyouqitakehu);
                            stateView.setVisibility(View.VISIBLE);
                        } else {
                            stateView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // On failure only the message text changes, and the list keeps what it
                        // showed before.
                        stateView.setText(errorMessage);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that come while a creation is pending are ignored.
        if (creating) {
            return;
        }
        creating = true;
        Customer customer = customers.get(position);
        ScheduleRepository.getInstance().createTempVisit(this, customer.getCode(), null,
                new ScheduleRepository.ScheduleLoadListener() {
                    @Override
                    public void onSuccess(final ScheduleEntity scheduleEntity) {
                        // The callbacks are posted to the UI thread before they touch the flag and
                        // views.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                creating = false;
                                VisitNavigator.startVisitDetailForResult(NearbyCustomerActivity.this, scheduleEntity, null);
                                // This page closes after the visit detail opens, so going back
                                // skips the list.
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The flag is reset on failure too, so the user can tap again.
                                creating = false;
                                ToastUtils.show(NearbyCustomerActivity.this,
                                        StringResolver.getString(R.string.tijiaoshibai));
                            }
                        });
                    }
                }, true);
    }

    @Override
    protected void onDestroy() {
        // The location helper is destroyed before the activity, so no fix arrives after this
        // point.
        locationHelper.destroy();
        super.onDestroy();
    }
}
