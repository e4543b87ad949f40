package com.talnodex.deprecated._customernew.adapter;

import android.content.Context;

import com.talnodex.deprecated._customernew.entity.RefEmployee;
import com.talnodex.deprecated._customernew.fragment.CustomerFollowerListener;
import com.talnodex.hqcrm.clue.adapter.PersonAdapter;

import java.util.List;

/**
 * The customer's follower grid: the clue follower grid under the names the customer screens call
 * (real followers, then the add and remove entries).
 */
public class CustomerFollowerAdapter extends PersonAdapter {

    private List<RefEmployee> items;

    public CustomerFollowerAdapter(Context context) {
        super(context);
    }

    public void setItems(List<RefEmployee> items) {
        this.items = items;
        setPersons(items);
    }

    public void setData(List<RefEmployee> items) {
        setItems(items);
    }

    public List<RefEmployee> getItems() {
        return items;
    }

    @Override
    public RefEmployee getItem(int position) {
        return getPerson(position);
    }

    public void setFollowerListener(CustomerFollowerListener listener) {
        setListener(listener);
    }
}
