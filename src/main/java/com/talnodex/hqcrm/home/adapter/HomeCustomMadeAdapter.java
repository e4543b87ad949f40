/*
 * Shows home entries as rows with an icon and a name, using the work_item_in_main_layout layout.
 * ListRvAdapter passes each item to bindViewHolder, which casts it to HomeEntry and hands it with
 * the typed ViewHolder to bindData.
 */
package com.talnodex.hqcrm.home.adapter;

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

import com.talnodex.hqcrm.crmcommon.adapter.ListRvAdapter;
import com.talnodex.hqcrm.home.cards.HomeEntry;

import com.talnodex.mgm.R;

public class HomeCustomMadeAdapter extends ListRvAdapter {
    public HomeCustomMadeAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.work_item_in_main_layout;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View rootView, int viewType) {
        return this.createViewHolder2(parent, rootView, viewType);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object item, int listPosition) {
        this.bindData((ViewHolder) holder, (HomeEntry) item, listPosition);
    }

    /**
     * Returns the concrete ViewHolder that createViewHolder forwards to.
     */
    protected ViewHolder createViewHolder2(ViewGroup parent, View rootView, int viewType) {
        return new ViewHolder(rootView);
    }
    protected void bindData(ViewHolder holder, HomeEntry item, int listPosition) {

        // getIcon is used as a drawable resource id resolved against the adapter's context; a null
        // or empty name is shown as an empty string.
        holder.iconImg.setImageDrawable(ContextCompat.getDrawable(context, item.getIcon()));
        holder.iconDesc.setText(TextUtils.isEmpty(item.getName()) ? "" : item.getName());
        // The tips view is hidden on every bind, so recycled rows never show it.
        holder.iconTips.setVisibility(View.GONE);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon_img)
        ImageView iconImg;
        @BindView(R.id.icon_desc)
        TextView iconDesc;
        @BindView(R.id.icon_tips)
        TextView iconTips;

        public ViewHolder(View flagLayout) {
            super(flagLayout);
            ButterKnife.bind(this, flagLayout);
        }
    }
}
