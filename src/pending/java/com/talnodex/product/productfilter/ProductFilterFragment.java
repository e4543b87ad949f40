/*
 * Two-pane product filter: the left list shows FilterGroups and the right list shows the
 * FilterItems of the chosen group. Group data arrives through handleMessage, which selects the
 * first group, and clicking a group swaps its items into the right list. Toggling an item reports
 * it through ProductFilterListener, reset clears the checks, and confirm hands the current items
 * to ProductPresenter and the listener. The item valued "0" opens ProductTypeSelectActivity, and
 * the presenter applies the codes it returns to the items.
 */
package com.talnodex.product.productfilter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.deprecated._customernew.entity.FilterGroup;
import com.talnodex.deprecated._customernew.entity.FilterItem;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.R;
import com.talnodex.product.activity.ProductTypeSelectActivity;
import com.talnodex.product.picker.ProductPresenter;

import java.util.ArrayList;
import java.util.List;

public class ProductFilterFragment extends BaseFragment implements View.OnClickListener{
	
	private ProductFilterLeftAdapter leftAdapter;
	private ProductFilterRightAdapter rightAdapter;
	private RecyclerView leftRecycler;
	private RecyclerView rightRecycler;
	private ArrayList<String> filterCodes;
	/**
	 * Both lists are the objects the adapters hold, so they are changed in place with clear and
	 * addAll. Assigning new lists would leave the adapters showing the old data.
	 */
	private List<FilterItem> rightItems = new ArrayList<FilterItem>();
	private List<FilterGroup> leftItems = new ArrayList<FilterGroup>();
	private TextView resetButton;
	private TextView confirmButton;
	private ProductFilterListener listener;
	private ProductPresenter presenter;

	public void setListener(ProductFilterListener listener) {
		this.listener = listener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		// Arguments must be set and must contain a "filter" string list. The codes are passed to
		// the presenter when the view is created.
		filterCodes = bundle.getStringArrayList("filter");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.customer_filter_fragment_layout, null);
		bindViews(rootView);
		initPresenter();
		return rootView;
	}

	private void bindViews(View rootView) {
		resetButton = (TextView) rootView.findViewById(R.id.reset);
		confirmButton = (TextView) rootView.findViewById(R.id.confirm);
		leftRecycler = (RecyclerView) rootView.findViewById(R.id.recycleview_left);
		rightRecycler = (RecyclerView) rootView.findViewById(R.id.recycleview_right);
		LinearLayoutManager leftManager = new LinearLayoutManager(activity);
		leftManager.setOrientation(LinearLayoutManager.VERTICAL);
		leftRecycler.setLayoutManager(leftManager);
		LinearLayoutManager rightManager = new LinearLayoutManager(activity);
		rightManager.setOrientation(LinearLayoutManager.VERTICAL);
		rightRecycler.setLayoutManager(rightManager);
		resetButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		leftAdapter = new ProductFilterLeftAdapter(activity.getApplicationContext(), leftItems);
		leftRecycler.setAdapter(leftAdapter);
		rightAdapter = new ProductFilterRightAdapter(activity.getApplicationContext(), rightItems);
		rightRecycler.setAdapter(rightAdapter);
		leftAdapter.setOnItemClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				FilterGroup tag = (FilterGroup) view.getTag();
				rightItems.clear();
				rightItems.addAll(tag.getFilterItems());
				rightAdapter.notifyDataSetChanged();
			}
		});
		rightAdapter.setOnItemClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View view) {
				VdsAgent.onClick(this, view);
				FilterItem tag = (FilterItem) view.getTag();
				// The item valued "0" is not toggled. It opens the type picker preloaded with the
				// checked values, using request code 121, which onActivityResult matches.
				if (tag.getValue().equals("0")) {
					Intent intent = new Intent();
					intent.setClass(activity, ProductTypeSelectActivity.class);
					intent.putExtra("flag_select_filter_items", getSelectedCodes());
					intent.putExtra("isMult", true);// 多选
					startActivityForResult(intent, 121);
				} else {
					// Other items flip their check flag and are reported one at a time, then the
					// right list is rebound.
					tag.setCheck(!tag.isCheck());
					if (listener != null) {
						listener.onItemChanged(tag);
					}
					rightAdapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	/**
	 * Joins the values of the checked right items with commas. Example: checked values a and b
	 * build "a,b," and return "a,b". With nothing checked, or with a single empty value that gives
	 * just ",", the result is the empty string.
	 */
	private String getSelectedCodes() {
		if (rightItems != null && rightItems.size() > 0) {
			StringBuilder codeBuilder = new StringBuilder();
			for (FilterItem item : rightItems) {
				if (item.isCheck()) {
					codeBuilder.append(item.getValue()).append(",");
				}
			}
			String code = codeBuilder.toString();
			if (!TextUtils.isEmpty(code) && code.length() > 1) {
				code = code.substring(0, code.length() - 1);
				return code;
			}
		}
		return "";
	}

	private void initPresenter() {
		presenter = new ProductPresenter(handler);
		presenter.setFilterCodes(filterCodes);
	}

	@Override
	@Instrumented
	public void onClick(View view) {
		VdsAgent.onClick(this, view);
		int id = view.getId();
		// Reset unchecks only the items of the group shown now, then tells the listener.
		if (id == R.id.reset) {
			rightAdapter.clearSelection();
			if (listener != null) {
				listener.clearSelection();
			}
		} else if (id == R.id.confirm) {
			// Only the items of the group shown now are confirmed.
			presenter.confirmSelection(rightItems);
			if (listener != null) {
				listener.onSelectionReplaced(rightItems);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Data is handled whenever it is non-null, whatever the resultCode. After the presenter
		// applies the returned PARAM_CODES, every item is reported through onItemChanged, not just
		// the ones that changed.
		switch (requestCode){
			case 121:
				if (data != null) {
					String codes = data.getStringExtra("PARAM_CODES");
					presenter.applySelectedCodes(rightItems, codes);
					rightAdapter.notifyDataSetChanged();
					for (FilterItem item: rightItems){
						if (listener != null) {
							listener.onItemChanged(item);
						}
					}
				}
				break;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Message 109 carries the group list. The left pane is replaced and its highlight reset to
		// the first row, and that group's items fill the right pane. With an empty list the right
		// pane keeps its previous items.
		switch (msg.what) {
		case 109:
			List<FilterGroup> groups = (List<FilterGroup>) msg.obj;
			leftItems.clear();
			leftItems.addAll(groups);
			leftAdapter.setSelectedPosition(0);
			leftAdapter.notifyDataSetChanged();
			if (groups != null && groups.size() > 0) {
				rightItems.clear();
				rightItems.addAll(groups.get(0).getFilterItems());
				rightAdapter.notifyDataSetChanged();
			}
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the listener stops later clicks or results from calling back into an owner that
		// has been destroyed.
		listener = null;
	}
}
