/*
 * Builds a multiple-choice list of the category entries from the product DAO, checks those whose
 * ids the given condition marks selected, and on confirm hands the checked entries to the
 * listener. The options list and the ListView rows share positions: row i shows options.get(i).
 * Both the pre-checking loop and the confirm handler rely on this. The condition and listener are
 * plain fields set only by newInstance.
 */
package com.talnodex.sifting.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talnodex.db.dao.ProductDao;
import com.talnodex.db.entity.ProductEntity;
import com.talnodex.mgm.R;
import com.talnodex.product.model.Product;
import com.talnodex.sifting.entity.SiftingItem;
import com.talnodex.sifting.model.SiftingCondition;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The sifting panel of the product list: the product categories kept on the device, those of the
 * condition checked; confirming hands the checked ones to the listener.
 */
public class SiftingFragment extends Fragment {

    private SiftingCondition condition;
    private SiftingListener listener;
    private final List<SiftingItem> options = new ArrayList<SiftingItem>();

    public static SiftingFragment newInstance(SiftingCondition condition, SiftingListener listener) {
        SiftingFragment fragment = new SiftingFragment();
        fragment.condition = condition;
        fragment.listener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sifting, container, false);
        final ListView list = view.findViewById(R.id.sifting_list);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // onCreateView can run again for the same fragment. Clearing first keeps options in step
        // with the new adapter rows instead of appending duplicates.
        options.clear();
        List<String> names = new ArrayList<String>();
        // The tree query gets an empty root list. Only category entries become options, and names
        // grows with them, so the two lists stay aligned.
        for (ProductEntity entity : new ProductDao().queryTreeByRoots(Collections.<String>emptyList())) {
            if (Product.TYPE_CATEGORY.equals(entity.getType())) {
                options.add(new SiftingItem(entity.getCode(), entity.getName(), false));
                names.add(entity.getName());
            }
        }
        list.setAdapter(new ArrayAdapter<String>(inflater.getContext(), android.R.layout.simple_list_item_multiple_choice, names));
        // This runs after setAdapter so the rows exist to be checked. For example, with options
        // [A, B] and a condition holding B as selected, row 1 is checked and row 0 is not.
        for (int i = 0; i < options.size(); i++) {
            list.setItemChecked(i, isChosen(options.get(i).getId()));
        }
        view.findViewById(R.id.sifting_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<SiftingItem> checked = new ArrayList<SiftingItem>();
                for (int i = 0; i < options.size(); i++) {
                    if (list.isItemChecked(i)) {
                        SiftingItem item = options.get(i);
                        // Only checked items are marked selected. Unchecked ones keep the false
                        // they were built with and are not passed on.
                        item.setSelected(true);
                        checked.add(item);
                    }
                }
                if (listener != null) {
                    listener.onSiftingConfirmed(checked);
                }
            }
        });
        return view;
    }

    /**
     * Matches the id against the condition's selected items only. A null condition or no match
     * leaves the row unchecked.
     */
    private boolean isChosen(String id) {
        if (condition != null) {
            for (SiftingItem item : condition.getItems()) {
                if (item.isSelected() && item.getId().equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }
}
