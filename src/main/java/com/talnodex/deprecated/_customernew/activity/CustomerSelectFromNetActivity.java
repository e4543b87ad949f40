/*
 * Lets the user tick customers from a server search and return them. onCreate seeds the selected
 * map from the incoming list and runs an empty search. search fetches one page on a background
 * thread and hands it to showCustomers on the UI thread, which rebuilds the rows and re-ticks
 * every customer whose code is in selected. Ticks and unticks update selected by code, so choices
 * survive new searches even when the customer is missing from the current results, and confirm
 * returns every entry of selected.
 */
package com.talnodex.deprecated._customernew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.entity.CustomerListResult;
import com.talnodex.entity.ItemModel;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.mgm.R;
import com.talnodex.template.Config;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks customers from the server's customer list, searched by name. The customers given as
 * "selected_customers" start ticked; the ticked ones go back as "items" with result code 55.
 */
public class CustomerSelectFromNetActivity extends UserTrackActivity implements View.OnClickListener {

    public static final String EXTRA_SELECTED = "selected_customers";
    public static final String RESULT_ITEMS = "items";
    public static final int RESULT_CODE_SELECTED = 55;

    /**
     * Each search shows at most this many customers; nothing pages past the first page.
     */
    private static final int PAGE_SIZE = 50;

    /** The ticked customers by code, in the order they were ticked. */
    private final Map<String, ItemModel> selected = new LinkedHashMap<>();
    /**
     * The current result rows, kept index-aligned with the adapter's names and the list's check
     * positions; onItemClick depends on that alignment.
     */
    private final List<Customer> customers = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_select_from_net);
        // Anything that is not a List, and any element that is not an ItemModel, is skipped; a
        // repeated code keeps its first position in the map but holds the later item.
        Serializable given = getIntent().getSerializableExtra(EXTRA_SELECTED);
        if (given instanceof List) {
            for (Object item : (List<?>) given) {
                if (item instanceof ItemModel) {
                    selected.put(((ItemModel) item).getCode(), (ItemModel) item);
                }
            }
        }
        for (int id : new int[]{R.id.tv_back, R.id.tv_search, R.id.tv_confirm}) {
            findViewById(id).setOnClickListener(this);
        }
        // The multiple-choice row layout together with CHOICE_MODE_MULTIPLE lets the ListView draw
        // and track the ticks itself.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, new ArrayList<String>());
        list = findViewById(R.id.lv_customers);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(adapter);
        list.setEmptyView(findViewById(R.id.tv_empty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView toggles the row's check state before calling this listener, so
                // isItemChecked already reports the new state.
                Customer customer = customers.get(position);
                if (list.isItemChecked(position)) {
                    ItemModel item = new ItemModel();
                    item.setCode(customer.getCode());
                    item.setName(customer.getName());
                    item.setChecked(true);
                    selected.put(customer.getCode(), item);
                } else {
                    selected.remove(customer.getCode());
                }
            }
        });
        // An empty search text asks for the first page of all customers.
        search("");
    }

    /**
     * Asks for the first page of the customers whose name holds the text, as the customer
     * repository's searchCustomers does (the repository itself needs the customer module's
     * injection, which the pick list does without).
     */
    private void search(String searchText) {
        final RequestParams params = RequestParamsBuilder.create()
                .put("pageIndex", 1)
                .put("pageSize", PAGE_SIZE)
                .put("searchText", searchText)
                .build();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                final HttpResult<CustomerListResult> result = SOSApplication.getInstance().getSyncHttpClient()
                        .requestTyped(Config.getSelectCustomerListByPageUrl(), params, new TypeToken<CustomerListResult>() {
                        });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If isAlive reports false the result is dropped and no views are touched.
                        if (!isAlive()) {
                            return;
                        }
                        // Both the transport result and the server response must succeed and carry
                        // data; a null record list is shown as empty, which brings up the empty
                        // view.
                        if (result.isSuccess() && result.response.isSuccess() && result.response.getData() != null) {
                            List<Customer> records = result.response.getData().getRecords();
                            showCustomers(records == null ? new ArrayList<Customer>() : records);
                        } else {
                            Toast.makeText(CustomerSelectFromNetActivity.this, R.string.screens_text_network_failed,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void showCustomers(List<Customer> data) {
        customers.clear();
        customers.addAll(data);
        adapter.clear();
        for (Customer customer : customers) {
            adapter.add(customer.getName());
        }
        // Choices are cleared first so that ticks from the previous results don't stay on the same
        // positions in the new rows.
        list.clearChoices();
        for (int i = 0; i < customers.size(); i++) {
            list.setItemChecked(i, selected.containsKey(customers.get(i).getCode()));
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.tv_search) {
            // The search text is trimmed, so a query of only spaces searches the same as an empty
            // one.
            search(((EditText) findViewById(R.id.et_search)).getText().toString().trim());
        } else if (id == R.id.tv_confirm) {
            Intent data = new Intent();
            // The items are copied into a new list in the order they were ticked and returned with
            // code 55 rather than RESULT_OK, so callers must test for 55.
            data.putExtra(RESULT_ITEMS, new ArrayList<>(selected.values()));
            setResult(RESULT_CODE_SELECTED, data);
            finish();
        }
    }
}
