/*
 * Shows editable forecast product rows (product, money, quantity, price) in a RecyclerView. When
 * the list is null or empty, it shows a single placeholder row instead. getItemCount,
 * getItemViewType and getItem all branch on that empty state: the count is 1 with type 1 and a
 * null item, otherwise the count is the list size with type 2. bindItem either reduces the
 * placeholder to its back and add controls or fills a data row. Around its setText calls it
 * detaches the holder's three TextWatchers, so loaded values are not reported as edits. Clicks and
 * edits go out through CastActionListener. The add methods and setItems notify removal of row 0
 * when leaving the empty state.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.crmcommon.listener.SimpleTextWatcher;
import com.talnodex.hqcrm.project.repo.entity.Forecast;
import com.talnodex.util.NumberLimiter;

import com.talnodex.mgm.R;

import java.util.List;

public class ProjectForceCastAdapter extends RecyclerDataAdapter {

    /**
     * Receives every row event. Each callback and the data-row bind call it without a null check,
     * so it must be set before rows bind.
     */
    private CastActionListener listener;
    /**
     * Set through setAutoSum. When true, the money field on data rows is disabled.
     */
    private boolean readOnly;

    @Override
    protected RecyclerView.ViewHolder createViewHolder( final ViewGroup parent,  final View itemRoot, int viewType) {
        // buildViewHolder ignores parent and viewType. Placeholder and data rows therefore share
        // FBViewHolder and the same layout.
        return buildViewHolder(parent,itemRoot,viewType);
    }
    @Nullable
    public Object getItem2(int position) {
        // Goes through the typed getItem override, so it returns null while the list is null or
        // empty.
        return getItem(position);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder vh,Object entry,int position ) {
        // The cast passes a null entry through unchanged. The placeholder branch of the typed
        // bindItem never reads item.
        bindItem((FBViewHolder) vh,(Forecast.ForecastProduct)entry,position);
    }

    @Override
    public void addItem(Object item) {
        // Routes untyped adds through the typed overload so the placeholder-removal check runs.
        // Any object that is not a ForecastProduct fails the cast with ClassCastException.
        addItem((Forecast.ForecastProduct) item);
    }

    @Override
    public void addItemAt(Object item, int position) {
        addItemAt((Forecast.ForecastProduct) item, position);
    }

    /**
     * Callbacks from the rows. pos is the adapter position, and the View arguments vary per
     * callback as noted at each call site.
     */
    public interface CastActionListener{
        void onBack();
        void onChooseProduct(View v);
        void onMoneyChanged(View v,String n,int pos);
        void onNumChanged(View v,String n,int pos);
        void onPriceChanged(View v,String n,int pos);
        void delCurrItem(View v);
    }
    public void setCastActionListener( CastActionListener listener){
        this.listener=listener;
    }
    public ProjectForceCastAdapter(Context context) {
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
        // Example: an empty or null list gives 1 (the placeholder), and three products give 3.
        return (getItems()==null||getItems().isEmpty())?1:getItems().size();
    }

    /**
     * This must call super.getItem and not getItem2, because getItem2 calls back here and would
     * recurse forever.
     */
    @Nullable
    public Forecast.ForecastProduct getItem(int position) {
        return (getItems()==null||getItems().isEmpty())?null:(Forecast.ForecastProduct) super.getItem(position);
    }

    protected void bindItem(FBViewHolder holder, Forecast.ForecastProduct item, int position){
        // The back click is wired on every bind, for placeholder and data rows alike.
        holder.actionBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                listener.onBack();
            }
        });

        // Placeholder row: type 1 is returned only while the list is null or empty.
        if(getItemViewType(position)==1){
            // Every child of the row's ConstraintLayout is hidden first. Only the back area, add
            // button, action line and top line are shown again.
            int childCount=holder.constraintLayout.getChildCount();
            if(childCount>0){
                for (int i = 0; i <childCount; i++) {
                    holder.constraintLayout.getChildAt(i).setVisibility(View.GONE);
                }
            }
                holder.actionBack.setVisibility(View.VISIBLE);
                holder.tvAdd.setVisibility(View.VISIBLE);
                holder.actionLine.setVisibility(View.VISIBLE);
                holder.topLine.setVisibility(View.VISIBLE);
                // Constraining both edges to 0 (ConstraintLayout's parent id) centers tvAdd
                // horizontally. Clearing its padding keeps the centering exact.
                ConstraintLayout.LayoutParams layoutParams=(ConstraintLayout.LayoutParams)holder.tvAdd.getLayoutParams();
                layoutParams.leftToLeft=0;
                layoutParams.rightToRight=0;
                holder.tvAdd.setPadding(0,0,0,0);
        }else{
            // The row number is 1-based: position 0 shows the resolved product string followed by
            // "(1)".
            holder.productNum.setText(StringResolver.resolve(R.string.chanpin)+"("+(position+1)+")");
            // The spec name is appended after "|" only when it is non-empty. For example, product
            // "A" with spec "B" shows "A|B", and with no spec shows "A".
            holder.productValue.setText(item.getProductName() + (TextUtils.isEmpty(item.getSpecName()) ? "" : ("|" + item.getSpecName())));
            // The watchers are removed before the setText calls below. Otherwise afterTextChanged
            // would fire and report the loaded values back as user edits.
            holder.moneyValue.removeTextChangedListener(holder.moneyWatcher);
            holder.numValue.removeTextChangedListener(holder.numWatcher);
            holder.priceValue.removeTextChangedListener(holder.priceWatcher);
            // Money is concatenated with "" to turn it into text. Amount and price are passed to
            // setText directly.
            holder.moneyValue.setText(item.getMoney()+"");
            holder.numValue.setText(item.getAmount());
            holder.priceValue.setText(item.getPrice());
            // Reports the loaded money once on every bind, so the listener sees each row's current
            // value even without an edit.
            listener.onMoneyChanged(holder.itemView, item.getMoney()+"",position);

            View.OnClickListener clickListener=new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Passes the parent of the clicked view, not the clicked view itself.
                    listener.onChooseProduct((View)v.getParent());
                }
            };
            holder.productValue.setOnClickListener(clickListener);
            holder.productBack.setOnClickListener(clickListener);
            holder.tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    listener.delCurrItem((View)v.getParent());
                }
            });

            // Only the last data row shows the add button. With three items, only position 2 shows
            // it.
            if(position==getItemCount()-1){
                holder.tvAdd.setVisibility(View.VISIBLE);
            }else {
                holder.tvAdd.setVisibility(View.GONE);
            }
            // The watchers are reattached only after all three fields hold their loaded text.
            holder.moneyValue.addTextChangedListener(holder.moneyWatcher);
            holder.numValue.addTextChangedListener(holder.numWatcher);
            holder.priceValue.addTextChangedListener(holder.priceWatcher);
            // Only the money field follows readOnly; quantity and price stay editable.
            holder.moneyValue.setEnabled(!readOnly);
        }
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.activity_project_saleforcecast_item;
    }

    public List<Forecast.ForecastProduct> getData() {
        // Returns the backing items field itself. Changes made through this list skip the
        // adapter's notify calls.
        return items;
    }

    public boolean isAutoSum() {
        // Reports the readOnly flag.
        return readOnly;
    }

    public void setAutoSum(boolean readOnly) {
        this.readOnly = readOnly;
        // A full refresh makes every bound row re-run setEnabled on its money field.
        notifyDataSetChanged();
    }
    public void addItem( Forecast.ForecastProduct item){
        // the empty placeholder row is dropped once real data arrives
        if(items.isEmpty()){
            notifyItemRemoved(0);
        }
        super.addItem(item);
    }
    public void addItemAt(Forecast.ForecastProduct item, int position){
        if(items.isEmpty()){
            notifyItemRemoved(0);
        }
        super.addItemAt(item, position);
    }

    @Override
    public void setItems(List  items) {
        // Covers a null list as well as an empty one, since the placeholder is shown in both
        // cases.
        if(getItems()==null||getItems().isEmpty()){
            notifyItemRemoved(0);
        }
        super.setItems(items);
    }

    /**
     * An inner (non-static) class, so its watchers can reach the adapter's listener.
     */
    public class FBViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.top_line)
        View topLine;
        @BindView(R.id.product_num)
        TextView productNum;
        @BindView(R.id.lineovername)
        View lineovername;
        @BindView(R.id.product_back)
        View productBack;
        @BindView(R.id.lable_product)
        TextView productLabel;
        @BindView(R.id.select_product)
        TextView productValue;
        @BindView(R.id.iv_product)
        ImageView ivProduct;
        @BindView(R.id.product_line)
        View productLine;
        @BindView(R.id.money_back)
        View moneyBack;
        @BindView(R.id.lable_retamount)
        TextView moneyLabel;
        @BindView(R.id.input_retamount)
        EditText moneyValue;
        @BindView(R.id.iv_money)
        TextView ivMoney;
        @BindView(R.id.money_line)
        View moneyLine;
        @BindView(R.id.action_back)
        View actionBack;
        @BindView(R.id.btn_addforecast)
        TextView tvAdd;
        @BindView(R.id.tv_del)
        TextView tvDel;
        @BindView(R.id.action_line)
        View actionLine;
        @BindView(R.id.constraintLayout)
        ConstraintLayout constraintLayout;
        @BindView(R.id.edit_num)
        EditText numValue;
        @BindView(R.id.input_price)
        EditText priceValue;
        public FBViewHolder(View itemRoot) {
            super(itemRoot);
            ButterKnife.bind(this, itemRoot);
        }

        /**
         * The three watchers are created once per holder and reused across binds. On each change,
         * non-empty text is passed to NumberLimiter.limitDecimal with 2 before it is reported.
         * Empty text is reported as "". The position comes from getAdapterPosition at edit time,
         * not from the bind.
         */
        private TextWatcher moneyWatcher=new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0){
                    NumberLimiter.limitDecimal(s, 2);
                    listener.onMoneyChanged(itemView,s.toString(),getAdapterPosition());
                }else {
                    listener.onMoneyChanged(itemView,"",getAdapterPosition());
                }
            }
        };
        private TextWatcher numWatcher=new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0){
                    NumberLimiter.limitDecimal(s, 2);
                    // Quantity and price changes pass moneyValue as the view, not the field that
                    // was edited.
                    listener.onNumChanged(moneyValue,s.toString(),getAdapterPosition());
                }else {
                    listener.onNumChanged(moneyValue,"",getAdapterPosition());
                }
            }
        };
        private TextWatcher priceWatcher=new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if(s.length()>0){
                    NumberLimiter.limitDecimal(s, 2);
                    listener.onPriceChanged(moneyValue,s.toString(),getAdapterPosition());
                }else {
                    listener.onPriceChanged(moneyValue,"",getAdapterPosition());
                }
            }
        };
    }
}
