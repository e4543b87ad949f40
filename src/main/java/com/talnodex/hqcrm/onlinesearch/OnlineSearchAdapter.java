/*
 * Feeds a ListView with rows built from BaseOnlineBean items: a name, a subtitle, an amount, and a
 * check image when selection mode is on. getView reuses rows through a ViewHolder kept in each
 * row's tag and sets every part of the row on each call. The subtitle and amount views follow the
 * bean's own visibility flags, and the check image reflects isCheck while selectable is set.
 */
package com.talnodex.hqcrm.onlinesearch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.hqcrm.bean.BaseOnlineBean;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class OnlineSearchAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Starts as an empty list. setItems may replace it with null, which getCount reports as zero
     * rows.
     */
    private List<BaseOnlineBean> items;
    private boolean selectable;

    public OnlineSearchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        items = new ArrayList<>();
    }

    public List<BaseOnlineBean> getItems() {
        return items;
    }

    public void setItems(List<BaseOnlineBean> items) {
        // Keeps the caller's list itself rather than a copy, so later changes the caller makes to
        // it show up in this adapter.
        this.items = items;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public int getCount() {
        // A null list gives zero here, so the ListView asks for no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return getOnlineBean(i);
    }

    public BaseOnlineBean getOnlineBean(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids shift when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // The holder is created once per inflated row and stored in its tag, so a reused row gets
        // it back from the tag instead of looking up its views again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_online_search, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.subView = (TextView) convertView.findViewById(R.id.tv_sub);
            viewHolder.thirdView = (TextView) convertView.findViewById(R.id.tv_third);
            viewHolder.checkView = (ImageView) convertView.findViewById(R.id.iv_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        BaseOnlineBean baseBean = getOnlineBean(position);

        // Both branches set the visibility, because a recycled row may still have the other state
        // from its previous item.
        if (baseBean.isCustomerVisible()) {
            viewHolder.subView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.subView.setVisibility(View.GONE);
        }

        if(baseBean.isMoneyVisible()){
            viewHolder.thirdView.setVisibility(View.VISIBLE);
        }else {
            viewHolder.thirdView.setVisibility(View.GONE);
        }

        // Texts are set even when their view is hidden, so a row is fully refreshed whenever it is
        // reused.
        viewHolder.nameView.setText(baseBean.getName());
        viewHolder.subView.setText(baseBean.getSubtitle());
        viewHolder.thirdView.setText(baseBean.getAmountText());

        // The checkbox image follows isCheck only while selectable is set.
        if (selectable) {
            viewHolder.checkView.setVisibility(View.VISIBLE);
            if (baseBean.isCheck()) {
                viewHolder.checkView.setImageResource(R.drawable.checkbox_select);
            } else {
                viewHolder.checkView.setImageResource(R.drawable.checkbox_normal);
            }
        } else {
            viewHolder.checkView.setVisibility(View.GONE);
        }

        return convertView;
    }

    class ViewHolder {
        TextView nameView;
        TextView subView;
        TextView thirdView;
        ImageView checkView;
    }
}
