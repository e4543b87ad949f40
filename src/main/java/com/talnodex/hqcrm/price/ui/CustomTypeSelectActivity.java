/*
 * Lets the user choose which customer types a price list applies to, then returns the edited price
 * list to the caller. initData reads the PriceList extra and turns its type list into the
 * selectedTypes map. It then builds one row per customer level, an unclassified row and a leading
 * all row, and hands both the rows and the map to the adapter. The adapter reports every check
 * change to onTypeCheckChanged, which keeps the map and the all row consistent. On confirm the map
 * becomes the price list's new type list, or null when the all entry is selected.
 */
package com.talnodex.hqcrm.price.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.customer.data.entity.CustomerLevel;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.price.adapter.CustomerTypeAdapter;
import com.talnodex.hqcrm.price.model.CustomerType;
import com.talnodex.hqcrm.price.model.PriceList;
import com.talnodex.work.mvp.model.CustomerLevelLoader;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public class CustomTypeSelectActivity extends CRMBaseActivity {
    @BindView(R.id.rv_custom_type)
    RecyclerView rvCustomType;
    /**
     * Rows shown in the list; after initData index 0 is always the all row, which
     * onTypeCheckChanged relies on.
     */
    private List<CustomerType> typeItems;
    /**
     * Set when the incoming type list is null, which this screen treats as every type being
     * selected.
     */
    boolean selectAllByDefault = false;
    private CustomerTypeAdapter typeAdapter;
    private CustomerLevelLoader customerLevelLoader;
    private PriceList priceList;
    /**
     * Selected rows keyed by code, with the display name as value; the map is also passed to the
     * adapter, and its key set is what confirm returns.
     */
    private HashMap<String, String> selectedTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_type_select);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        priceList = (PriceList) getIntent().getSerializableExtra("entity");
        selectedTypes = new HashMap<>();
        // A null list means all types and an empty list means none, so only null turns on
        // selectAllByDefault; e.g. an incoming list [A] leaves just A checked.
        if (priceList.getCustomerTypeList() == null || priceList.getCustomerTypeList().size() == 0) {
            if (priceList.getCustomerTypeList() == null) {
                selectAllByDefault = true;
            }
        } else {
            for (int i = 0; i < priceList.getCustomerTypeList().size(); i++) {
                CustomerType customerType = priceList.getCustomerTypeList().get(i);
                selectedTypes.put(customerType.getCode(), customerType.getName());
            }
        }


        // 获取客户等级数据
        customerLevelLoader = new CustomerLevelLoader();
        List<CustomerLevel> customerLevels = customerLevelLoader.getLevels();
        typeItems = new ArrayList<>();
        for (CustomerLevel customerLevel : customerLevels) {
            CustomerType customerType = new CustomerType();
            customerType.setCode(customerLevel.getCode());
            customerType.setName(customerLevel.getName());
            if (selectAllByDefault) {
                selectedTypes.put(customerLevel.getCode(), customerLevel.getName());
            }
            // Selection is read from the map, so a code in the incoming list that matches no
            // current level gets no row but stays in the map and is returned again on confirm.
            customerType.setSelect(selectedTypes.containsKey(customerLevel.getCode()));
            typeItems.add(customerType);
        }
        CustomerType customerType = new CustomerType();
        customerType.setCode("unclassified");
        customerType.setName("未分类");
        if (selectAllByDefault)
            selectedTypes.put(customerType.getCode(), customerType.getName());

        customerType.setSelect(selectedTypes.containsKey(customerType.getCode()));
        typeItems.add(customerType);

        CustomerType customerTypeAll = new CustomerType();
        customerTypeAll.setCode(All_TYPE);
        customerTypeAll.setName("全部");
        if (selectAllByDefault)
            selectedTypes.put(customerTypeAll.getCode(), customerTypeAll.getName());
        customerTypeAll.setSelect(selectedTypes.containsKey(customerTypeAll.getCode()));
        // The all row is inserted at index 0 after the others; when the incoming list was non-null
        // it starts unchecked, because confirm never writes all_type into a list.
        typeItems.add(0, customerTypeAll);


        typeAdapter = new CustomerTypeAdapter(typeItems, selectedTypes, new CustomerTypeAdapter.OnSelectChangeListener() {
            @Override
            public void onSelectChanged(CustomerType item, boolean isSelected) {
                onTypeCheckChanged(item, isSelected);
            }
        });
        rvCustomType.setAdapter(typeAdapter);
        rvCustomType.setLayoutManager(new LinearLayoutManager(this));
        rvCustomType.setItemAnimator(new DefaultItemAnimator());
    }

    private static final String All_TYPE = "all_type";

    /**
     * Keeps selectedTypes in step with one row's check change; the select branch runs only for a
     * code not yet in the map, so a repeated event for the same state changes nothing.
     */
    private void onTypeCheckChanged(CustomerType item, boolean isSelected) {
        if (!selectedTypes.containsKey(item.getCode()) && isSelected) {
            selectedTypes.put(item.getCode(), item.getName());
            // Checking all clears the map and re-adds every row, including all itself, so every
            // row becomes selected.
            if (All_TYPE.equals(item.getCode())) {
                selectedTypes.clear();
                for (CustomerType customerType : typeItems) {
                    selectedTypes.put(customerType.getCode(), customerType.getName());
                }
            } else {
                // Checking another row also adds all when rows 1 onward are all selected; this
                // test reads each row's isSelect flag, not the map, e.g. with rows all, A, B,
                // all_type is added only if the flags of A and B both read true at this point.
                if (!selectedTypes.containsKey(typeItems.get(0).getCode())) {
                    boolean everyOne = true;
                    for (int i = 1; i < typeItems.size(); i++) {
                        if (!typeItems.get(i).isSelect()) {
                            everyOne = false;
                            break;
                        }
                    }
                    if (everyOne) {
                        selectedTypes.put(typeItems.get(0).getCode(), typeItems.get(0).getName());
                    }
                }
            }
        }

        if (selectedTypes.containsKey(item.getCode()) && !isSelected) {
            selectedTypes.remove(item.getCode());
            // Unchecking all empties the map so every row ends up unselected; unchecking any other
            // row also drops all, e.g. {all, A, B} minus B gives {A}.
            if (All_TYPE.equals(item.getCode())) {
                selectedTypes.clear();
            } else {
                if (selectedTypes.containsKey(typeItems.get(0).getCode())) {
                    if (!isSelected)
                        selectedTypes.remove(typeItems.get(0).getCode());
                }
            }
        }

    }

    @OnClick({R.id.tv_back, R.id.tv_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_confirm:
                Intent resultIntent = new Intent();
                Set<String> customKeys = selectedTypes.keySet();
                // An empty selection is refused with a toast and the screen stays open.
                if (customKeys.isEmpty()) {
                    showToastRes(R.string.qingxuanzekehufenlei);
                    return;
                }
                List<CustomerType> customerTypes = new ArrayList<>();
                for (String key : customKeys) {
                    // all_type in the key set means every type and is stored as a null list, the
                    // same value that selects everything on the next visit; the partly built list
                    // is dropped.
                    if (All_TYPE.equals(key)) {
                        customerTypes = null;
                        break;
                    }
                    CustomerType customerType = new CustomerType();
                    customerType.setCode(key);
                    customerType.setName(selectedTypes.get(key));
                    customerTypes.add(customerType);
                }
                if (customerTypes != null) {
                    // HashMap key order is unspecified, so the list is sorted to give a stable
                    // order.
                    Collections.sort(customerTypes);
                }
                // The edited price list is handed back under the same entity key it arrived with.
                priceList.setCustomerTypeList(customerTypes);
                resultIntent.putExtra("entity", priceList);
                setResult(RESULT_OK, resultIntent);
                finish();
                break;
        }
    }
}
