/*
 * Shows a list of sort options, highlights the tapped one and reports it to an optional listener.
 * The adapter is built in onCreate with no data, the list view is bound to it in onCreateView, and
 * setItems fills it later. The chosen row is tracked by position inside the adapter, and every row
 * is redrawn on each tap.
 */
package com.talnodex.fromcrm.sort;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.fromcrm.ui.CRMBaseFragment;
import com.talnodex.fromcrm.ui2.BaseListAdapter;
import com.talnodex.mgm.R;

import java.util.List;

public class SortFragment extends CRMBaseFragment {
	public static final String TAG = SortFragment.class.getSimpleName();
	private SortAdapter adapter;
	private SortSelectionListener listener;

	@BindView(R.id.listView)
	ListView listView;


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// setItems relies on this adapter, so it may only be called after onCreate.
		adapter = new SortAdapter(getContext(), null, R.layout.item_sort);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_sort, container, false);
		ButterKnife.bind(this, view);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// The item is read from the adapter at the tapped position. If no listener is set,
				// the tap only moves the highlight.
				adapter.setSelectedPosition(position);
				if (listener != null) {
					listener.onSortSelected(adapter.getItem(position));
				}
			}
		});
		listView.setAdapter(adapter);
		return view;
	}

	public void setItems(List<SortItem> items) {
		adapter.setData(items);
	}

	public void setSortListener(SortSelectionListener listener) {
		this.listener = listener;
	}

	private class SortAdapter extends BaseListAdapter<SortItem, ItemHolder> {
		/**
		 * Starts at 0, so the first row is highlighted before any tap.
		 */
		int selectedPosition;

		public SortAdapter(Context mContext, List<SortItem> list, int layoutRes) {
			super(mContext, list, layoutRes);
		}

		@Override
		public void bindItem(ItemHolder holder, SortItem item, int position) {
			holder.bind(item, selectedPosition == position);
		}

		@Override
		public ItemHolder createHolder(View view) {
			return new ItemHolder(view);
		}

		void setSelectedPosition(int position) {
			selectedPosition = position;
			// Redraws every row, so the old selection loses its highlight color and the new one
			// gains it.
			notifyDataSetChanged();
		}
	}
	private static class ItemHolder {
		TextView textView;
		Context context;

		ItemHolder(View itemView) {
			// The item layout's root view must itself be a TextView, or this cast fails.
			textView = (TextView) itemView;
			context = itemView.getContext();
		}

		void bind(SortItem item, boolean selected) {
			textView.setText(item.getName());
			if (selected) {
				textView.setTextColor(ContextCompat.getColor(
						context, R.color.main_red));
			} else {
				textView.setTextColor(ContextCompat.getColor(
						context, R.color.content_text));
			}
		}
	}
}
