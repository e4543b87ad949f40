/*
 * Shows a selectable list of MenuItems, each with a name, a checkbox and an optional avatar. Taps
 * on the checkbox and on the row both go to the same itemClickListener with the row's view,
 * position and item. The adapter never writes the checkbox state back to the item, so the listener
 * has to update the item and refresh the list. The role label is always hidden.
 */
package com.talnodex.visit.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.mgm.R;
import com.talnodex.visit.util.ImageLoader;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.recyclerView.BaseRecyclerAdapter;

import java.util.List;

public class MenuItemAdapter extends BaseRecyclerAdapter<MenuItem> {

    public MenuItemAdapter(List<MenuItem> employees) {
        super(employees);
    }

    @Override
    public int getItemLayout(int itemType) {
        return R.layout.recent_schedulefilters_adapter;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(View itemView, int viewType, ViewGroup parent) {
        return new EmployeeViewHolder(itemView);
    }

    @Override
    public void bindHolder(final RecyclerView.ViewHolder holder, final int position, int itemType) {
        EmployeeViewHolder eVH = (EmployeeViewHolder) holder;
        final MenuItem employee = getItems().get(position);
        eVH.nameView.setText(employee.getName());
        eVH.selectCheckBox.setChecked(employee.isChecked());

        // The position and item are captured when the row is bound, so the callback reports the
        // row as it was at bind time.
        eVH.selectCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (itemClickListener != null)
                    itemClickListener.onItemClick(holder.itemView, position, employee);
            }
        });

        // The image is loaded before the visibility check below, so it is still loaded even when
        // that check then hides the view.
        if (employee.useDefaultIcon()) {
            ImageLoader.loadDefault(eVH.headerImage);
        } else {
            ImageLoader.load(employee.getIconUrl(),
                    eVH.headerImage);
        }

        eVH.roleView.setVisibility(View.GONE);
        // An empty icon URL, or one equal to "0", hides the avatar even if useDefaultIcon loaded a
        // default image.
        if (TextUtils.isEmpty(employee.getIconUrl())
                || employee.getIconUrl().equals("0")) {
            eVH.headerImage.setVisibility(View.GONE);
        } else {
            eVH.headerImage.setVisibility(View.VISIBLE);
        }

        eVH.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.itemView, position, employee);
                }
            }
        });
    }


    /**
     * Holds the row's views, looked up once per inflated row and reused on every bind.
     */
    public static class EmployeeViewHolder extends RecyclerView.ViewHolder {

        public final CheckBox selectCheckBox;

        public final TextView roleView;
        public final TextView nameView;

        public final ImageView headerImage;

        public EmployeeViewHolder(View itemView) {
            super(itemView);
            selectCheckBox = (CheckBox) itemView.findViewById(R.id.cb_emp);
            roleView = (TextView) itemView.findViewById(R.id.tv_role);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            headerImage = (ImageView) itemView.findViewById(R.id.iv_header);
        }
    }
}
