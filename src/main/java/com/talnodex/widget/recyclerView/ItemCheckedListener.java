package com.talnodex.widget.recyclerView;

import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;

/**
 * The check listener of a row's check box. Only a change the user makes is handed on; the checks
 * a bind sets are not. After the change the adapter redraws its rows, so rows whose state follows
 * from the changed one (a group's partly checked mark) show it.
 */
public abstract class ItemCheckedListener implements CompoundButton.OnCheckedChangeListener {

    private final RecyclerView.Adapter adapter;

    public ItemCheckedListener(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    public abstract void onItemCheckedChanged(CompoundButton buttonView, boolean isChecked);

    @Override
    public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {
        if (!buttonView.isPressed()) {
            return;
        }
        onItemCheckedChanged(buttonView, isChecked);
        buttonView.post(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }
}
