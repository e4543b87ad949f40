/*
 * Binds one Goods row in the paged list: it loads the icon from its URL, and shows the name and
 * the price after a yen sign. A tap anywhere on the row root reports the row's position and item
 * to a listener that the factory sets after construction. Because the listener is read when the
 * tap happens, it can be set or replaced at any time after the holder is built.
 */
package com.talnodex.goods.page.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.base.ui.listener.ItemSelectionListener;
import com.talnodex.common.page.page_list.PageListViewHolder;
import com.talnodex.goods.model.Goods;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;

public class GoodsListViewHolder extends PageListViewHolder<Goods> {

    private final Context context;
    /**
     * Null until setItemClickListener runs; taps made while it is null are ignored.
     */
    private ItemSelectionListener<Goods> itemClickListener;

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;

    GoodsListViewHolder(Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.context = context;
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void bindItem(Goods item, int position) {
        // Loads the icon asynchronously into ivIcon from item.getIconUrl().
        ImageLoader.with(context).load(item.getIconUrl()).into(ivIcon);
        tvName.setText(item.getName());
        // The price is joined to the yen sign as a plain string, with no number formatting.
        tvPrice.setText("￥" + item.getPrice());

        // Each bind sets a new listener that replaces the old one, so a recycled row reports its
        // current position and item, not the ones it showed before.
        rlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(position, item);
                }
            }
        });
    }

    void setItemClickListener(ItemSelectionListener<Goods> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
