/*
 * Pages secretary message items from IMSecPresenter into a sorted list shown by IMSecAdapter, with
 * a filter menu and pull-to-refresh. requestData stores the filter and direction, shows the
 * loading dialog and asks the presenter for page number `page` of 10 items. The presenter replies
 * through uiHandler with message 1, which handleMessage merges into items before advancing page.
 * EventBus events keep the list current: new IMMessage and IMListItem objects that match the
 * current filter are merged on the main thread, and card changes are read on a background thread
 * but applied to items through uiHandler. All merges go through upsertItem and a sort, so items
 * stays ordered and holds each equal item once.
 */
package com.talnodex.im.view.activity;

import android.os.Bundle;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.adapter.IMSecAdapter;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.db.entity.IMEntity;
import com.talnodex.im.model.IMDataHelper;
import com.talnodex.im.model.entity.IMListItem;
import com.talnodex.im.model.entity.IMListModel.FilterType;
import com.talnodex.im.model.entity.IMMessage;
import com.talnodex.im.presenter.IMSecPresenter;
import com.talnodex.im.utils.IMItemConverter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.mgm.R;
import com.talnodex.plugin.template.event.CardChangeEvent;
import com.talnodex.widget.popMenu.IMSimplePopMenu;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * 秘书的消息列表
 *
 */
public class IMSecActivity extends BaseActivity implements View.OnClickListener , PtrFrameLayout.OnRefreshListener {

    private IMSimplePopMenu filterMenu;

    /**
     * Null means all messages; the refresh gesture reuses whatever filter was last requested.
     */
    private FilterType filterType;

    private IMSecAdapter adapter;

    private List<IMListItem> items;
    
    private RelativeLayout emptyView;

    private IMSecPresenter presenter;

    /**
     * Item the list scrolls to after a merge; when null, the last item is used.
     */
    private IMListItem selectedItem;

    private ListView listView;
    
    /**
     * Next page to request; it is reset to 0 on a filter change so that the next reply replaces
     * the list instead of extending it.
     */
    private int page;

    /**
     * Direction flag handed to the presenter: the all, schedule and approval filters pass true and
     * "other" passes false, and a refresh reuses the last value.
     */
    private boolean loadNewer;

    private PtrClassicDefaultFrameLayout ptrLayout;
    
    public IMSecActivity(){
        items = new ArrayList<IMListItem>();
        page = 0;
        selectedItem  = null;
        loadNewer = true;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        presenter = new IMSecPresenter(uiHandler);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void loadData() {
        // The first load uses no filter, page 0 and loadNewer true.
        loadList(null, loadNewer);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_imsec);
        TextView activityNameView = (TextView) findViewById(R.id.top_activity_name);
        activityNameView.setText(com.talnodex.StringResolver.resolve(R.string.hongquanxiaomishu));
        ((ImageView) findViewById(R.id.top_activity_icon)).setVisibility(View.GONE);
        ((ImageView)findViewById(R.id.top_right_btn1)).setVisibility(View.GONE);
        // 设置右边按钮
    	((ImageView) findViewById(R.id.top_right_btn)).setOnClickListener(this);
    	((TextView) findViewById(R.id.top_left_text)).setOnClickListener(this);
        emptyView = (RelativeLayout)findViewById(R.id.nodata);
    	filterMenu = (IMSimplePopMenu)findViewById(R.id.tv_filter);
        filterMenu.setActivity(this);
        filterMenu.setMenuContainerId(R.id.popFragment);
        filterMenu.setSelectedItem(com.talnodex.StringResolver.resolve(R.string.quanbuxiaoxi));
        filterMenu.setMenuList(buildFilterItems());
        filterMenu.setOnItemSelectedListener(new IMSimplePopMenu.OnItemSelectedListener() {
            @Override
            public void onItemSelected(String item) {
                // Page goes back to 0 before the request, so handleMessage clears the old items
                // when the reply arrives.
                page = 0;
                if (com.talnodex.StringResolver.resolve(R.string.quanbuxiaoxi).equals(item)) {
                    loadList(null, true);
                } else if (com.talnodex.StringResolver.resolve(R.string.richeng).equals(item)) {
                    loadList(FilterType.SCHEDULE_FOR_SEC, true);
                } else if (com.talnodex.StringResolver.resolve(R.string.shenpi).equals(item)) {
                    loadList(FilterType.EXAMIN, true);
                } else if (com.talnodex.StringResolver.resolve(R.string.qita).equals(item)) {
                    loadList(FilterType.OTHER, false);
                }
                // Cleared right after the request, which returns at once, so the reply scrolls to
                // the last item.
                selectedItem = null;

            }
        });

        ((FrameLayout) findViewById(R.id.popFragment)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                filterMenu.hideMenu();
            }
        });

        listView = (ListView) findViewById(R.id.sec_item_list);
        adapter = new IMSecAdapter(this, items, R.layout.activity_imwork_item, true);
        listView.setAdapter(adapter);
        ptrLayout = (PtrClassicDefaultFrameLayout) findViewById(R.id.ptr_im_sec);
        ptrLayout.setOnRefreshListener(this);

    }

    private void loadList(FilterType filterType, boolean loadNewer){
        // Passes -1 as the timestamp; a refresh passes the first item's message time instead.
        requestData(filterType, loadNewer, -1L);
    }

    private void requestData(FilterType filterType, boolean loadNewer, long ts) {
        this.loadNewer = loadNewer;
        this.filterType = filterType;
        showLoadingDialog();
        // Page size is fixed at 10.
        presenter.loadPage(page, 10, filterType, loadNewer, ts);
    }

    private List<String> buildFilterItems() {
        List<String> filterItems = new ArrayList<String>();
        AuthorityManager instance = AuthorityManager.getInstance();
        filterItems.add(StringResolver.resolve(R.string.quanbuxiaoxi));
        filterItems.add(StringResolver.resolve(R.string.richeng));
        // The approval filter is offered only with the "M_APPROVAL" authority, so the menu has
        // three or four entries.
        if (instance.hasAuthority("M_APPROVAL")) {
            filterItems.add(StringResolver.resolve(R.string.shenpi));
        }
        filterItems.add(StringResolver.resolve(R.string.qita));
        return filterItems;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The loading dialog is dismissed for any message, including types other than 1.
        dismissLoadingDialog();
        switch (msg.what) {
            case 1:
                ptrLayout.refreshComplete();
                // On page 0 the reply replaces the list; later pages are merged. After a filter
                // change page is 0, so the list is cleared and page becomes 1, and a later refresh
                // then merges into it.
                if(0 == page) {
                    items.clear();
                }
                addAllItems((List<IMListItem>) msg.obj);
                if (!items.isEmpty()) {
                    scrollToSelected();
                }
                // Page advances on every reply, even an empty one.
                page++;
                break;
        }
    }

    private void scrollToSelected() {
        int selectedIndex = findSelectedIndex();
        if (selectedIndex != -1 && listView != null) {
            listView.setSelection(selectedIndex);
        }
    }

    private int findSelectedIndex() {
        int selectedIndex = -1;
        if (CollectionUtils.isNotEmpty(items)) {
            if (selectedItem != null) {
                selectedIndex = items.indexOf(selectedItem);
            } else {
                // With no selection the last index (size - 1) is used, the end of the sorted list.
                selectedIndex = items.size() - 1;
            }
        }
        return selectedIndex;
    }

    private void addAllItems(List<IMListItem> newRecords) {
        for (IMListItem record : newRecords) {
            upsertItem(items, record);
        }
        // Re-sorts by IMListItem's natural order after merging; the lookup in upsertItem relies on
        // its equals.
        Collections.sort(items);
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    private void addItem(IMListItem record){
        upsertItem(items, record);
        Collections.sort(items);
        adapter.notifyDataSetChanged();
        updateEmptyView();
    }

    /**
     * An item equal to one already present replaces it at the same index; otherwise it is
     * appended, and the caller's sort restores order.
     */
    private void upsertItem(List<IMListItem> items, IMListItem record) {
        int index = items.indexOf(record);
        if (index == -1) {
            items.add(record);
        } else {
            items.remove(index);
            items.add(index, record);
        }
    }

    public void onEventMainThread(IMMessage message) {
        // Messages outside the current filter are ignored; a matching one is merged, marked read,
        // and the list scrolls to its last item.
        if (presenter.matches(message, filterType)) {
            addAllItems(IMItemConverter.getInstance().convert(message));
            IMDataHelper.markRead(message.getCode());
            if(CollectionUtils.isNotEmpty(items)) {
                selectedItem = items.get(items.size()-1);
                scrollToSelected();
            }
        }
    }

    public void onEventMainThread(IMListItem item) {
        if (presenter.matches(item, filterType)) {
            addItem(item);
        }
    }

    public void onEventBackgroundThread(CardChangeEvent event) {
        // Events of any other type are dropped; for added or updated cards each code is looked up
        // locally, and codes with no stored entity are skipped.
        if (!"cardChange".equals(event.type)) {
            return;
        }
        final CardChangeEvent finalEvent = event;
        if (event.hasAdded() || event.hasUpdated()) {
            List<String> codes = finalEvent.getValues(String.class);
            final List<IMListItem> itemList = new ArrayList<IMListItem>();
            for (String code : codes) {
                IMEntity msg = IMDataHelper.queryByCode(code);
                if (msg != null) {
                    IMItemConverter converter = IMItemConverter.getInstance();
                    itemList.add(converter.convert(msg));
                }
            }
            if (!itemList.isEmpty()) {
                // The merge is posted to uiHandler, so items is not changed on this background
                // thread.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        addAllItems(itemList);
                    }
                });
            }
        }
        // A single event can both add or update and delete, in which case both runnables are
        // posted.
        if (event.hasDeleted()) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Iterator<IMListItem> iterator = items.iterator();
                    List<String> codes = finalEvent.getValues(String.class);
                    while (iterator.hasNext()) {
                        IMListItem item = iterator.next();
                        for (String code : codes) {
                            // Empty codes are skipped; the break stops the inner loop because the
                            // iterator allows one remove per next.
                            if (!TextUtils.isEmpty(code) && code.equals(item.getMessage().getCode())) {
                                iterator.remove();
                                break;
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    updateEmptyView();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_text) {
            finish();
        } else if(id == R.id.top_right_btn){
            // 打开设置界面
            startActivity(new Intent(this, IMSecSetActivity.class));
        }
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Anchors the refresh at the first item's message time, or at the current time when the
        // list is empty or that item has no message.
        long ts = getLastTimestamp();
        if(CollectionUtils.isNotEmpty(items)) {
            // Keeps the first item selected so that the view returns to it after the merge.
            selectedItem = items.get(0);
        }else{
            selectedItem = null;
        }
        // Page is not reset here, so the refreshed items are merged into the list rather than
        // replacing it.
        requestData(filterType, loadNewer, ts);
    }

    public long getLastTimestamp() {
        long timestamp = System.currentTimeMillis();
        if(CollectionUtils.isNotEmpty(items)) {
            IMMessage msg = items.get(0).getMessage();
            if (null != msg) {
                timestamp = msg.getTimestamp();
            }
        }
        return timestamp;
    }

    private void updateEmptyView() {
        if(items.isEmpty()){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
    }
}
