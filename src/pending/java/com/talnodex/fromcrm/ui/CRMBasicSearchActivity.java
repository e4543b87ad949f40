/*
 * Generic search screen that gets search history and paged results from an ItemStore supplied by
 * the subclass. Results go into a lazily created adapter, which forwards holder creation and
 * binding to subclass hooks. Subclasses provide the store, item layout, holder type, binding and
 * selection handling. The base search activity drives queries through the page, refresh and
 * load-more state read here.
 */
package com.talnodex.fromcrm.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.base.ui.BasicAbstractSearchActivity;
import com.talnodex.fromcrm.store.ItemStore;
import com.talnodex.fromcrm.ui2.BaseListAdapter;
import com.talnodex.mgm.R;
import com.talnodex.util.DensityUtil;

import java.util.List;

public abstract class CRMBasicSearchActivity<T, H> extends BasicAbstractSearchActivity<T> {

	private ItemStore<T> dataSource;
	private SearchAdapter adapter;

	@Override
	protected BaseAdapter createAdapter() {
		return getOrCreateAdapter();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The store is created before super.onCreate, so history and search calls made during the
		// superclass's setup already have it.
		dataSource = createDataSource();
		super.onCreate(savedInstanceState);
		resultView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				VdsAgent.onItemClick(this, parent, view, position, id);
				// The tapped row's item goes to the subclass's selection hook.
				onItemSelected(adapter.getItem(position));
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restyling on every resume gives the result list a half-dp divider in the divider color.
		styleDivider();
	}

	private void styleDivider() {
		GradientDrawable divider = new GradientDrawable();
		divider.setColor(ContextCompat.getColor(this, R.color.divider_line));
		ListView listView = resultView.getListView();
		listView.setDivider(divider);
		listView.setDividerHeight(DensityUtil.dpToPx(this, 0.5f));
	}

	@Override
	protected List<String> getSearchHistory() {
		return dataSource.getHistory();
	}

	@Override
	protected void saveSearchHistory(String key) {
		dataSource.saveHistory(key);
	}

	@Override
	protected void clearSearchHistory() {
		dataSource.clearHistory();
	}

	@Override
	@NonNull
	protected List<T> search(String filter) {
		// The store receives the current page along with the filter, so each call fetches one page
		// of matches.
		return dataSource.search(filter, page);
	}

	protected abstract void onItemSelected(T item);

	@Override
	protected void onSearchResult(List<T> result) {
		// Results are ignored if no adapter has been created yet.
		if (adapter != null) {
			// the first page replaces the list, later pages are appended
			if (page == 1) {
				adapter.setData(result);
			} else {
				adapter.addData(result);
			}
			// Load more stays enabled while fewer items are shown than the store's total: with 40
			// of 45 loaded it is on, and at 45 it turns off.
			setLoadMoreEnabled(adapter.getCount() < dataSource.getTotalCount());
			// Each pending refresh or load-more indicator is stopped, and its flag cleared, once
			// results arrive.
			if (isRefreshing) {
				isRefreshing = false;
				stopRefresh();
			}
			if (isLoadingMore) {
				isLoadingMore = false;
				stopLoadMore();
			}
		}
	}

	protected abstract int getItemLayoutRes();

	protected abstract H createHolder(View itemView);

	protected abstract void bindItem(H holder, T item, int position);

	protected abstract ItemStore<T> createDataSource();

	protected BaseListAdapter<T, H> getOrCreateAdapter() {
		// The adapter is created once and reused, so createAdapter, the click handler and
		// onSearchResult all share the same instance.
		if (adapter == null) {
			adapter = new SearchAdapter(this, null, getItemLayoutRes());
		}
		return adapter;
	}

	protected class SearchAdapter extends BaseListAdapter<T, H> {
		SearchAdapter(Context context, List<T> beans, int itemViewRes) {
			super(context, beans, itemViewRes);
		}

		@Override
		public H createHolder(View convertView) {
			return CRMBasicSearchActivity.this.createHolder(convertView);
		}

		@Override
		public void bindItem(H holder, T bean, int position) {
			CRMBasicSearchActivity.this.bindItem(holder, bean, position);
		}
	}
}
