/*
 * Shows the enterprise's product categories and lets the user create a new one. load fetches the
 * full product list on BackgroundExecutor and, on the UI thread, refills the adapter with category
 * names only. addProductClass posts the new name to the add-category URL. On success it clears the
 * input and calls load again so the new category appears. Both requests drop their result once the
 * screen is no longer alive.
 */
package com.talnodex.product.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Product management: the enterprise's product categories, and a new category added by name.
 */
public class ProductServeActivity extends UserTrackActivity {

    /**
     * Holds category names only; the rows carry no ids and have no click handler.
     */
    private ArrayAdapter<String> adapter;
    private EditText nameText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_serve);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = findViewById(R.id.lv_product_classes);
        list.setAdapter(adapter);
        list.setEmptyView(findViewById(R.id.tv_empty));
        nameText = findViewById(R.id.et_product_class_name);
        findViewById(R.id.tv_add_product_class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed first, so input made only of spaces counts as empty and is
                // rejected before any request.
                addProductClass(nameText.getText().toString().trim());
            }
        });
        load();
    }

    /** The categories among all products, as a full product sync answers them. */
    private void load() {
        final RequestParams params = RequestParamsBuilder.create().put("lastUpdateTime", "").build();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                final HttpResult<List<Product>> result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(Config.getSyncProductUrl(), params, new TypeToken<List<Product>>() {
                        });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAlive()) {
                            return;
                        }
                        if (result.isSuccess() && result.response.getData() != null) {
                            // The adapter is cleared only on success, so a failed reload keeps the
                            // names shown before and only adds a toast.
                            adapter.clear();
                            for (Product product : result.response.getData()) {
                                // Only category nodes are listed, and status is not checked, so
                                // disabled categories are shown too.
                                if (product.isCategory()) {
                                    adapter.add(product.getName());
                                }
                            }
                        } else {
                            showToast(getString(R.string.screens_text_network_failed));
                        }
                    }
                });
            }
        });
    }

    private void addProductClass(final String name) {
        if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.filters_product_class_name_empty));
            return;
        }
        // parentCode is sent empty; Product.hasParentCode treats an empty code as naming no
        // parent, which makes such a node top level.
        final RequestParams params = RequestParamsBuilder.create().put("name", name).put("parentCode", "").build();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                final HttpResult<Product> result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(Config.getAddProductClassUrl(), params, Product.class);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAlive()) {
                            return;
                        }
                        // Success needs both the HTTP call and the server's own success flag in
                        // the response; a failure in either leads to the else branch.
                        if (result.isSuccess() && result.response != null && result.response.isSuccess()) {
                            nameText.setText("");
                            load();
                        } else {
                            // The server's description is shown when it sends one; with no
                            // response or an empty description the generic network-failure text is
                            // used.
                            showToast(result.response != null && !TextUtils.isEmpty(result.response.getDesc())
                                    ? result.response.getDesc() : getString(R.string.screens_text_network_failed));
                        }
                    }
                });
            }
        });
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
