/*
 * Shows ClueActivityPage.ActivityItem records in a RecyclerView, each row with time, type,
 * subtitle and content text. RecyclerDataAdapter uses getItemLayout and createViewHolder to build
 * rows and bindItem to fill them. bindItem casts and forwards to bindRecord, so the data must hold
 * only ActivityItem objects.
 */
package com.talnodex.hqcrm.clue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.clue.entity.ClueActivityPage;

import com.talnodex.mgm.R;

public class ClueRecordAdapter extends RecyclerDataAdapter {

	public ClueRecordAdapter(Context context) {
		super(context);
	}

	@Override
	protected int getItemLayout(int viewType) {
		return R.layout.clue_work_records_adapter;
	}

	@Override
	protected VH createViewHolder(ViewGroup parent, View itemView, int viewType) {
		return new VH(itemView);
	}

	@Override
	protected void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
		bindRecord((VH) holder, (ClueActivityPage.ActivityItem) item, position);
	}

	/**
	 * Unlike the other holders here, VH is an inner class, so each instance keeps a reference to
	 * its adapter. Its fields are bound by ButterKnife in the constructor.
	 */
	public class VH extends RecyclerView.ViewHolder {
		@BindView(R.id.time)
		TextView time;
		@BindView(R.id.type)
		TextView type;
		@BindView(R.id.sub_title)
		TextView subTitle;
		@BindView(R.id.content)
		TextView content;
		@BindView(R.id.contacter)
		TextView contacter;

		public VH(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	protected void bindRecord(VH holder, ClueActivityPage.ActivityItem item, int position) {
		holder.time.setText(item.getTimeText());
		holder.subTitle.setText(item.getSubTitle());
		holder.content.setText(item.getContent());
		holder.type.setText(item.getTypeText());
		// The contacter view is hidden on every bind and its text is never set, so it takes no
		// space in any row.
		holder.contacter.setVisibility(View.GONE);
	}
}
