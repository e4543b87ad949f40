/*
 * Shows contracts in a RecyclerView and tracks one selected contract. Rows are drawn by the nested
 * ViewHolder, which reads and writes the adapter's selection fields directly. toggleSelection
 * changes those fields and redraws all rows, while bindPayloads lets a Boolean payload flip a
 * row's checkbox without a full rebind. A preset id from setSelectedId becomes the selected entity
 * the first time a row with that id is bound.
 */
package com.talnodex.hqcrm.contract.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.contract.util.ContractCallback;
import com.talnodex.hqcrm.contract.entity.ContractEntity;
import com.talnodex.util.DateUtils;

import com.talnodex.mgm.R;

import java.util.List;

public class ContractAdapter extends RecyclerDataAdapter {
    /**
     * Selection state shared with ViewHolder.accept; selectedEntity can also be set there by a row
     * whose id equals selectedId, and then selectedPosition stays -1.
     */
    private ContractEntity selectedEntity;
    private int selectedPosition = -1;
    private long selectedId = -1;
    /**
     * Fixed per adapter; the single-argument constructor hides the checkbox.
     */
    private final boolean showCheckbox;

    public ContractAdapter(Context context) {
        super(context);
        this.showCheckbox = false;
    }

    public ContractAdapter(Context context, boolean showCheckbox) {
        super(context);
        this.showCheckbox = showCheckbox;
    }

    /**
     * Preset used for pre-selection in ViewHolder.accept; it has effect only while no entity is
     * selected.
     */
    public void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.agreement_list_item;
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent, View view, int viewType) {
        return new ViewHolder(view, showCheckbox, this);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        ContractEntity entity = (ContractEntity) item;

        bindContract(viewHolder, entity, position);
    }

    protected void bindContract(ViewHolder viewHolder, ContractEntity entity, int position) {
        viewHolder.accept(entity);
    }

    /**
     * Every bind, with or without payloads, is routed through bindPayloads.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        ViewHolder viewHolder = (ViewHolder) holder;
        bindPayloads(viewHolder, position, payloads);
    }

    public void bindPayloads(ViewHolder viewHolder, int position, List<Object> payloads) {
        // With payloads, only Boolean entries are applied, each setting the checkbox's selected
        // state; other payload types are ignored and the rest of the row stays as drawn.
        if (!payloads.isEmpty()) {
            for (Object payload : payloads) {
                if (payload instanceof Boolean) {
                    viewHolder.ckbSelected.setSelected((Boolean) payload);
                }
            }
        } else {
            // No payloads means a full bind, handed to the superclass's payload-aware
            // onBindViewHolder with the empty list.
            super.onBindViewHolder(viewHolder, position, payloads);
        }
    }

    /**
     * Tapping the selected row again clears it. A full refresh redraws every checkbox,
     * because the old row must be unchecked as well. Clearing also drops the preset id, so the next
     * bind does not select that row again.
     */
    public void toggleSelection(int pos) {
        ContractEntity entity = (ContractEntity) getItem(pos);
        // Taps on positions with no item or on unapproved contracts change nothing, matching the
        // disabled checkbox set in accept.
        if (entity != null && entity.isApproved()) {
            // Matching by id as well catches a row pre-selected from selectedId: with selectedId 7
            // bound at row 3, selectedPosition is still -1, so tapping row 3 clears it only
            // through the id check.
            if (selectedPosition == pos
                    || (selectedEntity != null && selectedEntity.getId() == entity.getId())) {
                selectedPosition = -1;
                selectedEntity = null;
                selectedId = -1;
            } else {
                selectedPosition = pos;
                selectedEntity = entity;
            }

            notifyDataSetChanged();
        }
    }

    public ContractEntity getSelectedEntity() {
        return selectedEntity;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements ContractCallback<ContractEntity> {
        @BindView(R.id.ckb_selected)
        ImageView ckbSelected;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_date)
        TextView tvDate;
        @BindView(R.id.tv_code)
        TextView tvCode;
        @BindView(R.id.tv_state)
        TextView tvState;
        @BindView(R.id.tv_amount)
        TextView tvAmount;

        private ContractAdapter adapter;

        public ViewHolder(View view, boolean showCheckbox) {
            super(view);
            ButterKnife.bind(this, view);
            ckbSelected.setVisibility(showCheckbox ? View.VISIBLE : View.GONE);
        }

        public ViewHolder(View view, boolean showCheckbox, ContractAdapter adapter) {
            this(view, showCheckbox);
            this.adapter = adapter;
        }

        @Override
        public void accept(ContractEntity data) {
            tvName.setText(data.getName());
            tvDate.setText(DateUtils.formatDate(data.getSignDate(), "yyyy-MM-dd"));
            tvCode.setText(data.getContractNumber());

            tvState.setText(data.getStateTextRes());
            tvState.setTextColor(ContextCompat.getColor(tvState.getContext(), data.getStateColorRes()));
            tvState.setBackgroundResource(data.getStateIconRes());

            tvAmount.setText(data.getPriceText());
            ckbSelected.setEnabled(data.isApproved());

            // Holders built without an adapter fill the texts but never change the checkbox's
            // selected state.
            if (adapter != null) {
                if (adapter.selectedEntity == null) {
                    // Nothing selected yet: pre-select the entity matching the preset id
                    if (adapter.selectedId == data.getId()) {
                        ckbSelected.setSelected(true);
                        adapter.selectedEntity = data;
                    } else {
                        ckbSelected.setSelected(false);
                    }
                } else {
                    // Once something is selected, only rows whose id matches it show as checked,
                    // whatever their position.
                    ckbSelected.setSelected(data.getId() == adapter.selectedEntity.getId());
                }
            }
        }
    }
}
