/*
 * Shows the FilterItems of one group as rows with a check image and a title, coloured by each
 * item's check flag. Every row container is tagged with its FilterItem and shares one click
 * listener, so the owner toggles items and rebinds the list itself. clearSelection is the only
 * method here that changes item state.
 */
package com.talnodex.product.productfilter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.deprecated._customernew.entity.FilterItem;
import com.talnodex.mgm.R;

import java.util.List;

class ProductFilterRightAdapter extends RecyclerView.Adapter {

	private Context context;
	private LayoutInflater inflater;
	private List<FilterItem> items;
	private View.OnClickListener itemClickListener;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder r, int i) {
		bindViewHolder((ContentViewHolder) r, i);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return inflateViewHolder(viewGroup, i);
	}

	public ProductFilterRightAdapter(Context context, List<FilterItem> items) {
		this.items = items;
		this.context = context;
		initInflater();
	}

	private void initInflater() {
		this.inflater = LayoutInflater.from(context);
	}

	public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
		this.itemClickListener = onItemClickListener;
	}

	/**
	 * Unchecks every item in the shared list and rebinds all rows. The list itself is not emptied.
	 */
	public void clearSelection() {
		for (FilterItem item : items) {
			item.setCheck(false);
		}
		notifyDataSetChanged();
	}

	public ContentViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.customer_filter_fragment_item1, parent, false);
		ContentViewHolder holder = new ContentViewHolder(view);
		holder.container = (RelativeLayout) view.findViewById(R.id.rl_content);
		holder.titleView = (TextView) view.findViewById(R.id.tv_sift_org_title);
		holder.checkView = (ImageView) view.findViewById(R.id.imageview);
		return holder;
	}

	public void bindViewHolder(ContentViewHolder holder, int position) {
		FilterItem item = items.get(position);
		if (item.isCheck()) {
			holder.checkView.setImageResource(R.drawable.checkbox_select);
			holder.titleView.setTextColor(context.getResources().getColor(R.color.main_red));
		} else {
			holder.checkView.setImageResource(R.drawable.checkbox_normal);
			holder.titleView.setTextColor(context.getResources().getColor(R.color.tabbar_text_select));
		}
		// A non-zero icon replaces the checkbox image and forces a fixed text colour, so the check
		// state is not shown for such items.
		if (item.getIcon() != 0) {
			holder.checkView.setImageResource(item.getIcon());
			holder.titleView.setTextColor(context.getResources().getColor(R.color.tabbar_text_nor));
		}
		holder.titleView.setText(item.getName());
		// The tag lets the shared listener find the item without knowing the row position.
		holder.container.setTag(item);
		// Only rows bound after setOnItemClickListener get the listener. Rows bound earlier have
		// none until they are rebound.
		if (itemClickListener != null) {
			holder.container.setOnClickListener(itemClickListener);
		}
	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	class ContentViewHolder extends RecyclerView.ViewHolder{

		RelativeLayout container;
		TextView titleView;
		ImageView checkView;

		public ContentViewHolder(View itemView) {
			super(itemView);
		}
	}
}
