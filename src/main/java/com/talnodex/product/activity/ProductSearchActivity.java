/*
 * Lists the names of products stored on the device whose name contains the text being typed.
 * onCreate reads the stored tree once through ProductDao and keeps only its product-type nodes in
 * products. It then attaches a text watcher, and each edit trims the text and calls show, which
 * refills the adapter from that cached list. The rows are names only and have no click handler.
 */
package com.talnodex.product.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.db.dao.ProductDao;
import com.talnodex.db.entity.ProductEntity;
import com.talnodex.mgm.R;
import com.talnodex.product.model.Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Finds the products kept on the device by name.
 */
public class ProductSearchActivity extends UserTrackActivity {

    /**
     * The in-memory search base, filled once in onCreate and never reloaded while the screen is
     * open.
     */
    private final List<ProductEntity> products = new ArrayList<ProductEntity>();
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
        // The DAO query runs on the UI thread only once; later keystrokes search just this list,
        // so categories and specifications never reach the results.
        for (ProductEntity entity : new ProductDao().queryTreeByRoots(Collections.<String>emptyList())) {
            if (Product.TYPE_PRODUCT.equals(entity.getType())) {
                products.add(entity);
            }
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = findViewById(R.id.lv_products);
        list.setAdapter(adapter);
        list.setEmptyView(findViewById(R.id.tv_empty));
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
    }

    private void show(String keyword) {
        adapter.clear();
        // An empty or all-blank keyword leaves the list cleared, so the empty view shows and not
        // every product.
        if (keyword.isEmpty()) {
            return;
        }
        for (ProductEntity product : products) {
            // Matching is a case-sensitive substring test: a product named "Blue Pen" matches
            // "Pen" but not "pen". Products without a name are skipped.
            if (product.getName() != null && product.getName().contains(keyword)) {
                adapter.add(product.getName());
            }
        }
    }
}
