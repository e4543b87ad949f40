/*
 * Lists multi-forecast entries, each row showing a pay month, a total money field and a product
 * summary. Count, view type and getItem branch on the empty state: a null or empty list gives one
 * row of type 1 with a null item. bindItem fills every row the same way, wires click listeners
 * that carry the row's TextView and bind position, and attaches a fresh money watcher each time.
 * Events go out through ForecastListener, which the bind and click paths call without a null
 * check. The add methods and setItems notify removal of row 0 when data replaces the empty state.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.project.repo.entity.MultiforecastDetail;
import com.talnodex.util.NumberLimiter;
import cn.common.format.MoneyFormatter;

import com.talnodex.mgm.R;

import java.text.SimpleDateFormat;
import java.util.List;

public class ProjectForeCastMultiAdapter extends RecyclerDataAdapter {
    /**
     * Receives row clicks, money edits and the input-ready callback.
     */
    private ForecastListener listener;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View itemRoot, int viewType) {
        return buildViewHolder(parent,itemRoot,viewType);
    }
    @Nullable
    public Object getItem2(int position) {
        return getItem(position);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder vh, Object entry, int position) {
        // Casts to the concrete holder and entry types before delegating to the typed overload.
        bindItem((FBViewHolder) vh, (MultiforecastDetail.Multiforecast) entry, position);
    }

    @Override
    public void addItem(Object item) {
        // Routes through the typed overload so the placeholder-removal check runs.
        addItem((MultiforecastDetail.Multiforecast) item);
    }

    @Override
    public void addItemAt(Object item, int position) {
        addItemAt((MultiforecastDetail.Multiforecast) item, position);
    }

    public void setForecastListener(ForecastListener forecastListener) {
        this.listener = forecastListener;
    }

    public ProjectForeCastMultiAdapter(Context context) {
        super(context);

    }

    protected FBViewHolder buildViewHolder(ViewGroup parent, View itemRoot, int type){
        return new FBViewHolder(itemRoot);
    }

    @Override
    public int getItemViewType(int position) {
        // 1: single placeholder row while the list is empty, 2: data rows
        return (getItems()==null||getItems().isEmpty())?1:2;
    }

    @Override
    public int getItemCount() {
        return (getItems()==null||getItems().isEmpty())?1:getItems().size();
    }

    /**
     * This must call super.getItem and not getItem2, because getItem2 calls back here and would
     * recurse forever.
     */
    @Nullable
    public MultiforecastDetail.Multiforecast getItem(int position) {
        return (getItems()==null||getItems().isEmpty())?null:(MultiforecastDetail.Multiforecast) super.getItem(position);
    }

    protected void bindItem(final FBViewHolder holder, MultiforecastDetail.Multiforecast multiforecast, final int position){
        holder.btnAddforecast.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The add button click carries no position; the listener decides where the new
                // entry goes.
                listener.onAddForecast();
            }
        });

        // SimpleDateFormat.format treats the number as epoch milliseconds and shows only year and
        // month. A payTime of 0 shows the "please choose" string instead.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
        if (multiforecast.getPayTime()==0){
            holder.selectTime.setText(R.string.qingxuanze);
        }else {
            holder.selectTime.setText(sdf.format(multiforecast.getPayTime()));
        }
        // Detaches the previous watcher so the setText below does not report the formatted total
        // as an edit.
        holder.inputRetamount.removeTextChangedListener(holder.inputWatcher);
        holder.inputRetamount.setText(MoneyFormatter.format(multiforecast.getTotalMoney()));

        // The listener receives the row's TextView as anchor, not the clicked background view.
        // position is fixed at bind time.
        AnchoredClickListener timeClick=new AnchoredClickListener(holder.selectTime){
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                listener.onTimeClick(anchor,position);
            }
        };
        holder.timeBack.setOnClickListener(timeClick);

        // Shows the formatted product money and the count of detail entries. The text is empty
        // when the detail list is null.
        holder.selectForecast.setText(multiforecast.getMultiforecastDetailVos()==null?"":
                MoneyFormatter.format(multiforecast.getProductMoney()) + "元" + " | " + multiforecast.getMultiforecastDetailVos().size() + "个产品");
        AnchoredClickListener forecastClick=  new AnchoredClickListener(holder.selectForecast){
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                listener.onForecastClick(anchor,position);
            }
        };
        holder.forecastBack.setOnClickListener(forecastClick);
        holder.tvDel.setOnClickListener( new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Passes the parent of the delete view to the listener.
                listener.delCurrItem((View)v.getParent());
            }
        });
        // Only the last row shows the add button.
        if(position==getItemCount()-1){
            holder.btnAddforecast.setVisibility(View.VISIBLE);
        }else {
            holder.btnAddforecast.setVisibility(View.GONE);
        }
        // The delete control is hidden when there is one row, so the last entry cannot be removed
        // from the row.
        if(getItemCount()==1){
            holder.tvDel.setVisibility(View.GONE);
        }else {
            holder.tvDel.setVisibility(View.VISIBLE);
        }

        // A new watcher replaces the old one on each bind. Empty text is not reported. Position is
        // the bind-time value, so it can be stale if rows move without a rebind.
        holder.inputWatcher=new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length()>0){
                    NumberLimiter.limitDecimal(s,2);
                    listener.onMoneyChanged(holder.itemView,s.toString(),position);
                }
            }
        };
        holder.inputRetamount.addTextChangedListener(holder.inputWatcher);
        // Hands over the EditText only after its text is set and the watcher is attached.
        listener.onInputReady(holder.inputRetamount);
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.activity_project_saleforcecast_multi_item;
    }

    public List<MultiforecastDetail.Multiforecast> getData() {
        // Returns the backing items field itself, not a copy.
        return items;
    }

    public void addItem(MultiforecastDetail.Multiforecast item){
        // the empty placeholder row is dropped once real data arrives
        if(items.isEmpty()){
            notifyItemRemoved(0);
        }
        super.addItem(item);
    }

    public void addItemAt(MultiforecastDetail.Multiforecast item, int position){
        if(items.isEmpty()){
            notifyItemRemoved(0);
        }
        super.addItemAt(item, position);
    }

    @Override
    public void setItems(List items) {
        // Reads this.items, the current list, before super.setItems replaces it.
        if(this.items.isEmpty()){
            notifyItemRemoved(0);
        }
        super.setItems(items);
    }

    /**
     * Static holder. inputWatcher is assigned by the adapter's bindItem rather than in the
     * constructor.
     */
    public static class FBViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.select_time)
        TextView selectTime;
        @BindView(R.id.input_retamount)
        EditText inputRetamount;
        @BindView(R.id.btn_addforecast)
        TextView btnAddforecast;
        @BindView(R.id.tv_del)
        TextView tvDel;
        @BindView(R.id.action_back)
        View actionBack;
        @BindView(R.id.time_back)
        View timeBack;
        @BindView(R.id.forecast_back)
        View forecastBack;
        @BindView(R.id.select_forecast)
        TextView selectForecast;
        /**
         * Null until the first bind, then replaced on every bind.
         */
        private TextWatcher inputWatcher;

        public FBViewHolder(View itemRoot) {
            super(itemRoot);
            ButterKnife.bind(this, itemRoot);
        }
    }
    // click listener that carries the view it was created for
    private static class AnchoredClickListener implements View.OnClickListener {
        /**
         * Set once at construction. Overrides of onClick in bindItem pass it to the listener.
         */
        public TextView anchor;
        public AnchoredClickListener(TextView anchor) {
            this.anchor = anchor;
        }
        @Override
        @Instrumented
        public void onClick(View view) {
            // The base click only records the event. Instances created in bindItem override
            // onClick to also call the listener.
            VdsAgent.onClick(this, view);
        }
    }

    public interface ForecastListener {
        void onTimeClick(View v, int pos);

        void onForecastClick(View v, int pos);

        void onMoneyChanged(View v, String money, int pos);

        void onInputReady(EditText view);

        void onAddForecast();

        void delCurrItem( View v);
    }

}
