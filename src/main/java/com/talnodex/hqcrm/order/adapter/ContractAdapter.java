/*
 * Lists contracts in a RecyclerView and, when built with showCheckbox, lets the user pick one
 * approved contract. The adapter keeps the selection as selectedEntity plus an optional preset
 * selectedId, and each ViewHolder reads and updates that state while binding. A tap on a row's
 * checkbox calls back into toggleSelection, which redraws every row. Rows show the name, either
 * the sign date or a labelled project line, the number, a coloured state badge and the price.
 */
package com.talnodex.hqcrm.order.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.contract.util.ContractCallback;
import com.talnodex.hqcrm.contract.entity.ContractEntity;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.util.DateUtils;

import com.talnodex.mgm.R;

import java.util.List;

public class ContractAdapter extends RecyclerDataAdapter<ContractEntity, ContractAdapter.ViewHolder> {

    /**
     * Fixed for the adapter's life; each holder shows or hides its checkbox from it once, in its
     * constructor.
     */
    private final boolean showCheckbox;
    /**
     * Preset id to select, consulted only while selectedEntity is null; -1 matches no row unless a
     * contract has that id.
     */
    private long selectedId = -1;
    private int selectedPosition = -1;
    private ContractEntity selectedEntity;
    private String settingsLabel;


    public ContractAdapter(Context context, boolean showCheckbox) {
        super(context);
        this.showCheckbox = showCheckbox;
        loadSettingsLabel();
    }

    private void loadSettingsLabel() {
        // Read once here, so a later change to the label only shows up in a new adapter.
        settingsLabel = ProjectNameLabels.getProjectName();
    }

    public int indexOf(ContractEntity entity) {
        return getItems().indexOf(entity);
    }

    @Override
    protected ViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new ViewHolder(itemView, showCheckbox, this);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.agreement_list_item;
    }

    @Override
    protected void bindItem(ViewHolder holder, ContractEntity entity, int position) {
        holder.accept(entity);
    }



    @Override
    public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
        // A non-empty payload list means a partial update such as notifyItemChanged(position,
        // true): only Boolean payloads are applied, flipping the checkbox's selected state without
        // rebinding the rest of the row, and other payload types change nothing.
        if (!payloads.isEmpty()) {
            for (Object payload : payloads) {
                if (payload instanceof Boolean) {
                    holder.ckbSelected.setSelected((boolean) payload);
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    /**
     * Missing or unapproved rows cannot be selected. Tapping the selected row again clears
     * the selection.
     */
    public void toggleSelection(int position) {
        ContractEntity entity = getItem(position);
        if (entity == null || !entity.isApproved()) {
            return;
        }
        // Contracts are matched by getId(). Example: with id 7 selected, tapping id 7 clears all
        // three selection fields, while tapping id 9 moves the selection to it.
        if (selectedEntity != null && selectedEntity.getId() == entity.getId()) {
            selectedPosition = -1;
            selectedEntity = null;
            selectedId = -1;
        } else {
            selectedPosition = position;
            selectedEntity = entity;
        }
        // A full refresh is needed because both the previously selected row and the newly selected
        // one must be redrawn.
        notifyDataSetChanged();
    }

    public ContractEntity getSelectedEntity() {
        return selectedEntity;
    }

    public void setSelectedId(long id) {
        selectedId = id;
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

        public ViewHolder(View itemView, boolean showCheckbox) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            ckbSelected.setVisibility(showCheckbox ? View.VISIBLE : View.GONE);
        }

        public ViewHolder(View itemView, boolean showCheckbox, ContractAdapter adapter) {
            this(itemView, showCheckbox);
            this.adapter = adapter;
        }

        @Override
        public void accept(final ContractEntity entity) {
            tvName.setText(entity.getName());
            if (TextUtils.isEmpty(entity.getProjectName())) {
                tvDate.setText(DateUtils.formatDate(entity.getSignDate(),"yyyy-MM-dd"));
            } else {
                tvDate.setText(adapter.settingsLabel + " : " + entity.getProjectName());
            }
            tvCode.setText(entity.getContractNumber());
            tvState.setText(entity.getStateTextRes());
            tvState.setTextColor(ContextCompat.getColor(tvState.getContext(), entity.getStateColorRes()));
            tvState.setBackgroundResource(entity.getStateIconRes());
            tvAmount.setText(entity.getPriceText());

            // The listener is replaced on every bind so that a recycled holder toggles the
            // contract it now shows rather than the one it showed before.
            ckbSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    //toggle selected state.
                    adapter.toggleSelection(adapter.indexOf(entity));
                }
            });
            ckbSelected.setEnabled(entity.isApproved());
            if (adapter != null) {
                // Until something is selected, the row whose id equals the preset selectedId is
                // marked and adopted as selectedEntity, so a preset takes effect when that row
                // first binds; after that, rows compare their id with selectedEntity's.
                if (adapter.selectedEntity == null) {
                    if (adapter.selectedId == entity.getId()) {
                        ckbSelected.setSelected(true);
                        adapter.selectedEntity = entity;
                    } else {
                        ckbSelected.setSelected(false);
                    }
                } else {
                    ckbSelected.setSelected(entity.getId() == adapter.selectedEntity.getId());
                }
            }
        }
    }

}
