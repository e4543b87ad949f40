/*
 * Lists visit columns, each with a "shown" checkbox and a "required" checkbox plus a star for
 * required columns. For non-default columns, an admin or owner can toggle these, and the listeners
 * write the change back into the VisitColumn. The two listeners trigger each other to keep one
 * rule: a required column is always shown, and hiding a column makes it not required. Default
 * columns get fixed backgrounds and no listeners. Listeners are cleared at the start of every bind
 * so that setting checkbox states while binding never changes any column.
 */
package com.talnodex.visit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.mgm.R;
import com.talnodex.template.Config;
import com.talnodex.visit.entity.VisitColumn;
import com.talnodex.widget.recyclerView.BaseRecyclerAdapter;

import java.util.List;

public class ColumnSettingAdapter extends BaseRecyclerAdapter<VisitColumn> {


    public ColumnSettingAdapter(Context context, List<VisitColumn> beans) {
        super(context, beans);

    }


    @Override
    public int getItemLayout(int itemType) {
        return R.layout.item_column_setting;
    }

    @Override
    public RecyclerView.ViewHolder createHolder(View itemView, int viewType, ViewGroup parent) {
        return new ColumnViewHolder(itemView);
    }

    @Override
    public void bindHolder(final RecyclerView.ViewHolder holder, final int position, int itemType) {
        final ColumnViewHolder vh = (ColumnViewHolder) holder;
        final VisitColumn column = getItems().get(position);

        vh.nameView.setText(column.getColumnName());
        // Clearing first matters because a recycled holder still holds listeners bound to its
        // previous column, and setChecked below would fire them.
        vh.defaultCheckBox.setOnCheckedChangeListener(null);
        vh.requestCheckBox.setOnCheckedChangeListener(null);
        if (!column.isDefault()) {
            vh.defaultCheckBox.setBackgroundResource(R.drawable.checkbox_column);
            vh.requestCheckBox.setBackgroundResource(R.drawable.checkbox_column);

            if (column.isShow()) {
                vh.defaultCheckBox.setChecked(true);
            } else {
                vh.defaultCheckBox.setChecked(false);
            }

            if (column.isNotnull()) {
                vh.starView.setVisibility(View.VISIBLE);
                vh.requestCheckBox.setChecked(true);
            } else {
                vh.starView.setVisibility(View.INVISIBLE);
                vh.requestCheckBox.setChecked(false);
            }

            // Without admin or owner rights, both boxes are disabled and their listeners stay
            // null, so the column cannot be changed from here.
            if (!Config.isAdminOrOwner()) {
                vh.defaultCheckBox.setEnabled(false);
                vh.requestCheckBox.setEnabled(false);
            } else {
                vh.defaultCheckBox.setEnabled(true);
                vh.requestCheckBox.setEnabled(true);
                vh.defaultCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    @Instrumented
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                        // Unchecking "shown" also unchecks "required", which fires that listener
                        // and sets notnull to 0 and hides the star.
                        if (!isChecked) {
                            vh.requestCheckBox.setChecked(false);
                            column.setIsShow(0);
                        } else {
                            column.setIsShow(1);

                        }

                    }
                });

                vh.requestCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    @Instrumented
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                        // Checking "required" forces "shown" on, which fires the other listener
                        // and sets isShow to 1.
                        if (isChecked) {
                            column.setIsNotnull(1);
                            vh.starView.setVisibility(View.VISIBLE);
                            vh.defaultCheckBox.setChecked(true);
                        } else {
                            column.setIsNotnull(0);
                            vh.starView.setVisibility(View.INVISIBLE);
                        }


                    }
                });
            }
        } else {
            // Default columns get no listeners and keep their checked states untouched; only the
            // backgrounds and the star change, and the star follows isDefaultNotnull.
            vh.defaultCheckBox.setBackgroundResource(R.drawable.checkbox_org_noall_big);
            if (column.isDefaultNotnull()) {
                vh.requestCheckBox.setBackgroundResource(R.drawable.checkbox_org_noall_big);
                vh.starView.setVisibility(View.VISIBLE);
            } else {
                vh.requestCheckBox.setBackgroundResource(R.drawable.checkbox__org_hl_big);
                vh.starView.setVisibility(View.INVISIBLE);
            }
        }

        // Whether the required box is visible depends only on this flag, in both the default and
        // the non-default branches.
        if (column.isDefaultNotnullShow()) {
            vh.requestCheckBox.setVisibility(View.VISIBLE);
        } else {
            vh.requestCheckBox.setVisibility(View.INVISIBLE);
        }

        // The last row hides its divider completely (GONE) instead of keeping its space.
        if (getItems().size() - 1 == position) {
            vh.divider.setVisibility(View.GONE);
        } else {
            vh.divider.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the row's views, looked up once per inflated row.
     */
    public static class ColumnViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView starView;
        CheckBox requestCheckBox;
        CheckBox defaultCheckBox;
        View divider;

        public ColumnViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.column_name_tv);
            starView = (TextView) itemView.findViewById(R.id.star_tv);
            requestCheckBox = (CheckBox) itemView.findViewById(R.id.request_cb);
            defaultCheckBox = (CheckBox) itemView.findViewById(R.id.default_cb);
            divider = itemView.findViewById(R.id.line);
        }
    }

}
