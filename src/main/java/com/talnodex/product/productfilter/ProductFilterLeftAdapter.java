/*
 * Shows filter groups as a single-choice list: each row shows a group's name. The row at
 * selectedPosition gets a white background and a visible line, and the others get a grey
 * background with the line hidden. A row click records its position and passes the clicked view,
 * tagged with its FilterGroup, to the listener set by setOnItemClickListener.
 */
package com.talnodex.product.productfilter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.deprecated._customernew.entity.FilterGroup;
import com.talnodex.mgm.R;

import java.util.List;

class ProductFilterLeftAdapter extends RecyclerView.Adapter {

	private List<FilterGroup> items;
	private LayoutInflater inflater;
	private View.OnClickListener itemClickListener;
	/**
	 * Index of the highlighted row. It starts at 0, so the first group is highlighted before any
	 * click, and it is read only while rows are bound.
	 */
	private int selectedPosition = 0;

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder r, int i) {
		bindViewHolder((LeftViewHolder) r, i);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		return inflateViewHolder(viewGroup, i);
	}

	public ProductFilterLeftAdapter(Context context, List<FilterGroup> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public void setOnItemClickListener(View.OnClickListener clickListener){
		this.itemClickListener = clickListener;
	}
	
	public void setSelectedPosition(int position){
		this.selectedPosition = position;
	}

	public LeftViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.customer_filter_fragment_item, parent, false);
		LeftViewHolder holder = new LeftViewHolder(view);
		holder.nameView = (TextView) view.findViewById(R.id.textview);
		holder.lineView = view.findViewById(R.id.view_line);
		return holder;
	}

	public void bindViewHolder(LeftViewHolder holder, final int position) {
		holder.nameView.setText(items.get(position).getName());
		if (selectedPosition == position) {
			holder.nameView.setBackgroundResource(R.color.white);
			holder.lineView.setVisibility(View.VISIBLE);
		} else {
			holder.nameView.setBackgroundResource(R.color.new_bg_color);
			holder.lineView.setVisibility(View.GONE);
		}
		// The tag carries the FilterGroup to the outer listener, which reads it from the view
		// rather than from a position.
		holder.nameView.setTag(items.get(position));
		holder.nameView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				// position is the value captured when this row was bound. The adapter does not
				// rebind here, so the new highlight appears only after the owner refreshes this
				// list. itemClickListener is called without a null check and must be set before
				// any row is clicked.
				selectedPosition = position;
				itemClickListener.onClick(view);
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty.
		return items == null ? 0 : items.size();
	}

	class LeftViewHolder extends RecyclerView.ViewHolder{

		TextView nameView;
		View lineView;

		public LeftViewHolder(View itemView) {
			super(itemView);
		}
	}
}
