/*
 * Picker screen that lists items fetched by NetDataHandler, filters them by a search keyword and
 * returns the choice to the caller with result code 264. initData reads the intent extras, picks
 * or rebuilds the handler and registers the activity as its callback. Searches start on resume, on
 * search and on clear, and paging starts from onLoadMore. Results arrive through onMessage, are
 * forwarded to the main-thread Handler, and fill or extend the adapter. Single-select returns one
 * item's code and name on tap; multi-select collects the checked items when the right-hand button
 * is pressed.
 */
package com.talnodex.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.adapter.NetDataAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.customer.data.util.CustomerAuthority;
import com.talnodex.customer.page.createorupdate.CustomerCreateOrUpdateActivity;
import com.talnodex.entity.ItemModel;
import com.talnodex.mgm.R;
import com.talnodex.storage.DbHandler;
import com.talnodex.storage.NetDataHandler;
import com.talnodex.userdefined.BaseActivity;
import com.talnodex.util.FeatureSwitch;
import com.talnodex.util.KeyboardUtil;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.searchbar.KeywordChangeListener;
import com.talnodex.widget.searchbar.OnClearListener;
import com.talnodex.widget.searchbar.OnSearchListener;
import com.talnodex.widget.searchbar.SearchBar;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class NetDataListSelectActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		DbHandler.SpeechCallback, LoadMoreListView.OnLoadMoreListener {


	/**
	 * 多选
	 */
    private boolean multiSelect = false;
	/**
	 * 标题
	 */
    private String title = "";
	/**
	 * 数据类型
	 */
    private int dataType = 0;
	/**
	 * 左上角文字
	 */
	private TextView leftText;
	/**
	 * 中间标题
	 */
	private TextView titleText;
	/**
	 * 右上角文字
	 */
	private TextView rightText;
    private View topLine;
	/** 列表 */
	private ClassicLoadMoreListView listView;
    private NetDataAdapter adapter;
    @Inject
    NetDataHandler mLocalDataHandler;
    private SearchBar searchBar;
    private FrameLayout noDataLayout;
	private boolean hideRight = false;
	private Activity activity;
	private String selectedCode;
	private boolean customerMyOnly;

	/**
	 * Built with the no-argument constructor, so it runs on the thread that created the activity;
	 * onMessage forwards every NetDataHandler result here, so adapter and view changes happen on
	 * that thread. 257 replaces the list and 258 appends to it, and both re-mark the preselected
	 * item and recompute paging. 261 replaces the list without marking and turns paging off. 262
	 * only swaps in the empty layout and leaves the adapter contents as they were.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 257:
                    List<ItemModel> items = (List<ItemModel>) msg.obj;
					markSelected(items);
                    adapter.setData(items);
                    adapter.notifyDataSetChanged();
                    updateHasMore(items.size());
                    listView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    break;
				case 258:
					items = (List<ItemModel>) msg.obj;
					markSelected(items);
					adapter.addData(items);
					adapter.notifyDataSetChanged();
					updateHasMore(items.size());
					listView.setVisibility(View.VISIBLE);
					noDataLayout.setVisibility(View.GONE);
					break;
                case 261:
                    items = (List<ItemModel>) msg.obj;
                    adapter.setData(items);
                    adapter.notifyDataSetChanged();
                    updateHasMore(0);
                    listView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);
                    break;
                case 262:
                    listView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            // Runs after every message, so the divider follows the adapter count even after 262,
            // which does not clear the adapter.
            if(adapter.getCount() == 0) {
                topLine.setVisibility(View.INVISIBLE);
            }else {
                topLine.setVisibility(View.VISIBLE);
            }

        }
    };

	/**
	 * Acts only in single-select with a non-empty selectedCode. It checks the first item whose
	 * code matches and stops, so later duplicates stay unchecked; a null list is skipped.
	 */
	private void markSelected(List<ItemModel> items) {
		if (!TextUtils.isEmpty(selectedCode) && items != null && !multiSelect) {
			for (ItemModel model : items) {
				if (selectedCode.equals(model.getCode())) {
					model.setChecked(true);
					return;
				}
			}
		}
	}

    /**
     * A page counts as full at exactly 20 items: a 20-item result keeps load-more on, while 13 or
     * 0 items turn it off.
     */
    private void updateHasMore(int size) {
        if(size == 20) {
            listView.setHasMore(true);
        }else {
            listView.setHasMore(false);
        }
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before initData, which builds its own handler when mLocalDataHandler
        // is still null.
        SOSApplication.getInstance().inject(this);
        initData();
	}

	@Override
	public void initData() {
	    activity = this;
        if (getIntent() != null) {
            // 多选
            multiSelect = getIntent().getBooleanExtra("multiselect", false);
            // 标题
            title = getIntent().getStringExtra("title");
            // 页面类型
            dataType = getIntent().getIntExtra("datatype", 0);

			hideRight = getIntent().getBooleanExtra("hideRight", false);

			selectedCode = getIntent().getStringExtra("selectedCode");
			customerMyOnly = getIntent().getBooleanExtra("customer_my_only", false);
        }

		// Users without customer-create authority never get the add-customer button, whatever the
		// hideRight extra says.
		if (!hideRight && !new CustomerAuthority().canCreate()){
			hideRight = true;
		}

        // titleText, listView and rightText come from initViews and must already be bound at this
        // point.
        titleText.setText(title);
        // Without injection, a handler is built for this dataType. In local mode the injected
        // handler is replaced by a fresh one unless customerMyOnly is set; in that case the
        // injected one is kept and only its context is pointed at this activity.
        if(mLocalDataHandler == null) {
            mLocalDataHandler = new NetDataHandler(context, dataType);
        }else if (FeatureSwitch.isLocalMode()) {
            if(!customerMyOnly) {
                mLocalDataHandler = new NetDataHandler(context, dataType);
            }
            mLocalDataHandler.setContext(this);
        }
        // Registers this activity so that results reach onMessage; without it the list never
        // fills.
        mLocalDataHandler.setCallback(this);
        adapter = new NetDataAdapter(context);
		adapter.setMultiSelect(multiSelect);
        listView.setAdapter(adapter);

        if (multiSelect) {
            // 确定
            rightText.setText(StringResolver.getString(R.string.queding));
        } else {
            // Single-select shows the right-hand button only for dataType 1 with hideRight false,
            // where it opens customer creation; otherwise the button is hidden.
            if (dataType == 1 && !hideRight) {
				// 新增客户
				rightText.setText(StringResolver.getString(R.string.xinzengkehu));
			}else{
				rightText.setVisibility(View.GONE);
            }
        }
	}

	@Override
	protected void onResume() {
	    super.onResume();
        // Re-runs the current keyword on every resume. The first load happens here, and the list
        // refreshes after returning from another screen, such as customer creation.
        search(searchBar.getKeyword());
	}

	@Override
	public void initViews() {
		leftText = (TextView) findViewById(R.id.top_left_text);
		leftText.setText(StringResolver.getString(R.string.fanhui));
		rightText = (TextView) findViewById(R.id.top_right_text);
        topLine = findViewById(R.id.top_line);
		titleText = (TextView) findViewById(R.id.top_activity_name);
        listView = (ClassicLoadMoreListView) findViewById(R.id.listview);
        noDataLayout = (FrameLayout) findViewById(R.id.layout_no_data);
        searchBar = (SearchBar) findViewById(R.id.sb_search);
        bindListeners();
	}

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        listView.setOnMoreRefreshListener(this);
        searchBar.setOnSearchListener(new OnSearchListener() {
            @Override
            public void onSearch(boolean show, boolean on, String keyword) {
                // Hides the keyboard only when on is false, then searches in either case.
                if(!on) {
                    KeyboardUtil.hideKeyboard(activity);
                }
                search(keyword);
            }
        });
        searchBar.setOnKeywordChangedListener(new KeywordChangeListener() {
            @Override
            public void onKeywordChanged(String keyword) {
                // Typing only updates the adapter's keyword; a new query runs only on search or
                // clear.
                adapter.setKeyword(keyword);
            }
        });
        searchBar.setOnClearListener(new OnClearListener() {
            @Override
            public void onClear() {
                search("");
            }
        });
    }

    private void search(String keyword) {
        // dataType 6 goes through searchAlternate, and every other type uses search.
        if(dataType == 6) {
            mLocalDataHandler.searchAlternate(keyword);
        }else {
            mLocalDataHandler.search(keyword);
        }
    }

    @Override
	public int getLayoutId() {
		return R.layout.activity_localdata_search;
	}

	@Override
	@Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Multi-select toggles the tapped item in place and keeps the screen open; the result is
        // built later in onClick.
        if(adapter.isMultiSelect()) {
            adapter.getData().get(position).setChecked(!adapter.getData().get(position).isChecked());
            adapter.notifyDataSetChanged();
        }else {
            // Only rows currently attached to the list are visited. Hiding their check icons
            // clears the visible marks before the tapped row's icon is shown.
            for(int i = 0;i < parent.getChildCount();i ++) {
                View childView = parent.getChildAt(i);
                ImageView icon = (ImageView) childView.findViewById(R.id.single_check);
                if(icon != null) {
                    icon.setVisibility(View.GONE);
                }
            }
            ImageView icon = (ImageView) view.findViewById(R.id.single_check);
            if(icon != null) {
                icon.setVisibility(View.VISIBLE);
            }
            // Returns the tapped item's code and name with result code 264, the same code the
            // multi-select result uses.
            Intent intent = new Intent();
            intent.putExtra("code", adapter.getData().get(position).getCode());
            intent.putExtra("name", adapter.getData().get(position).getName());
            setResult(264, intent);
            finish();
        }
	}

    @Override
    @Instrumented
	public void onClick(View v) {
	    VdsAgent.onClick(this, v);
	    int i = v.getId();
	    if (i == R.id.top_left_text) {
	        finish();

	    } else if (i == R.id.top_right_text) {
	        // dataType 1 opens customer creation instead of returning a result. In multi-select
	        // the checked items are returned instead.
	        if (dataType == 1 && !multiSelect) {
				Intent intent = new Intent();
				intent.setClass(this, CustomerCreateOrUpdateActivity.class);
				this.startActivity(intent);
	        } else {
	            // Walks the whole adapter, not just the visible rows, and returns the checked
	            // items in list order. With none checked, an empty list is still returned with
	            // 264.
	            ArrayList<ItemModel> pickedItems = new ArrayList<ItemModel>();
	            Intent intent = new Intent();
	            int count = adapter.getCount();
	            for (int index = 0; index < count; index++) {
                    ItemModel itemModel = adapter.getData().get(index);
	                if (itemModel.isChecked()) {
	                    pickedItems.add(itemModel);
	                }
	            }
	            intent.putExtra("items", pickedItems);
	            setResult(264, intent);
	            finish();
	        }
	    }
	}

    @Override
    public void onLoadMore() {
        // Requests the next page with the keyword currently in the search bar; the answer comes
        // back through onMessage like any search.
        mLocalDataHandler.searchMore(searchBar.getKeyword());
    }

    @Override
    public void onRefreshStart() {

    }

    @Override
    public void onRefreshEnd() {

    }

    @Override
	public <T> void onMessage(T message) {
        // Casts the callback payload to Message, so NetDataHandler has to send Message objects;
        // anything else throws ClassCastException here.
        handler.sendMessage((Message) message);
    }
}
