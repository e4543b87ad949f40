/*
 * Lets the user pick one enabled product from the server's product list and returns it to the
 * caller. onCreate wires the back button, list and search box, then load runs a full product sync
 * on BackgroundExecutor. Back on the UI thread it keeps only enabled product nodes. show fills
 * shown and the adapter together, so a clicked row position maps to the same Product in shown.
 * select then packs that product into the result intent and finishes.
 */
package com.talnodex.product.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.mgm.R;
import com.talnodex.product.model.Product;
import com.talnodex.template.Config;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks one of the enterprise's enabled products, found by name. The product goes back with
 * result code 2 as "productID", "productName" and "productCode", and as the JSON object "params".
 */
public class ProductSelectActivity extends UserTrackActivity {

    /**
     * A caller must check for this code, not RESULT_OK, before it reads the picked product from
     * the result data.
     */
    public static final int RESULT_CODE_SELECTED = 2;

    /**
     * Enabled products from the last successful sync; the list is cleared and rebuilt on each
     * success and left untouched on failure.
     */
    private final List<Product> products = new ArrayList<>();
    /**
     * The Product behind each adapter row, index for index; onItemClick depends on show adding to
     * both lists in the same step.
     */
    private final List<Product> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_select);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = findViewById(R.id.lv_products);
        list.setAdapter(adapter);
        list.setEmptyView(findViewById(R.id.tv_empty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(shown.get(position));
            }
        });
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                show(s.toString().trim());
            }
        });
        load();
    }

    /** All products, as a full product sync answers them. */
    private void load() {
        final RequestParams params = RequestParamsBuilder.create().put("lastUpdateTime", "").build();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // The synchronous post runs on the executor thread, and its result is handed to
                // the UI thread because the lists and the adapter are touched only there.
                final HttpResult<List<Product>> result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(Config.getSyncProductUrl(), params, new TypeToken<List<Product>>() {
                        });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When isAlive reports false the result is dropped, so the views of a
                        // closed screen are not touched.
                        if (!isAlive()) {
                            return;
                        }
                        // A failed call or a null data list keeps the previous products and shows
                        // the network-failure toast.
                        if (result.isSuccess() && result.response.getData() != null) {
                            products.clear();
                            for (Product product : result.response.getData()) {
                                // Only product nodes are kept, so categories and specifications
                                // drop out, and so do nodes with status "0". A node with a null or
                                // other status stays, because only the disabled value is excluded.
                                if (product.isProduct() && !Product.STATUS_DISABLED.equals(product.getStatus())) {
                                    products.add(product);
                                }
                            }
                            // Applies whatever the user typed while the sync was running, so the
                            // list matches the search box as soon as the data arrives.
                            show(((EditText) findViewById(R.id.et_search)).getText().toString().trim());
                        } else {
                            Toast.makeText(ProductSelectActivity.this, R.string.screens_text_network_failed,
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void show(String keyword) {
        shown.clear();
        adapter.clear();
        for (Product product : products) {
            // Unlike the search screen, an empty keyword here shows every product; otherwise the
            // test is a case-sensitive substring match, and products without a name are skipped.
            if (keyword.isEmpty() || (product.getName() != null && product.getName().contains(keyword))) {
                shown.add(product);
                adapter.add(product.getName());
            }
        }
    }

    private void select(Product product) {
        Intent data = new Intent();
        data.putExtra("productID", product.getId());
        data.putExtra("productName", product.getName());
        data.putExtra("productCode", product.getCode());
        // The same three values go out again as one JSON string under "params"; for example, id
        // p1, name Pen and code P001 give
        // {"productID":"p1","productName":"Pen","productCode":"P001"}. org.json drops a key whose
        // value is null.
        JSONObject params = new JSONObject();
        try {
            params.put("productID", product.getId());
            params.put("productName", product.getName());
            params.put("productCode", product.getCode());
        } catch (JSONException e) {
            // put throws only for a null key or a non-finite number, and neither can occur with
            // these literal keys and string values, so reaching this point is a program error.
            throw new IllegalStateException(e);
        }
        data.putExtra("params", params.toString());
        setResult(RESULT_CODE_SELECTED, data);
        finish();
    }
}
