/*
 * Shows a customer's contacts as an alphabetically indexed list with pull-to-refresh and paged
 * loading. initData builds a CustomerDataSource and triggers an automatic refresh, whose
 * onRefreshBegin reloads page 1; reaching the end of the list calls onLoadMore, which requests the
 * page held in page. loadPage queries on a background executor and applies each reply on the UI
 * thread: it assigns section letters, merges by contact code into the shared contacts list, sorts
 * it, and refreshes the adapter, side bar and sticky header. The contacts list is the same object
 * handed to the adapter, and every change to it in this class happens on the UI thread before
 * notifyDataSetChanged.
 */
package com.talnodex.customer.contacts.list;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.adapter.CustomerContactsAdapter;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.constant.ImConstants;
import com.talnodex.customer.contacts.createorupdate.CustomerContactCreateOrUpdateActivity;
import com.talnodex.customer.contacts.detail.CustomContactSearchActivity;
import com.talnodex.customer.contacts.detail.CustomerContactDetailActivity;
import com.talnodex.customer.data.entity.CustomerContact;
import com.talnodex.customer.data.source.CustomerDataSource;
import com.talnodex.customer.data.source.local.LocalCustomerDataSource;
import com.talnodex.customer.data.source.remote.CustomerRemoteDataSource;
import com.talnodex.track.ScrollTracker;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.util.ContactComparator;
import com.talnodex.util.ListUtils;
import com.talnodex.util.PinyinHelper;
import com.talnodex.widget.SideBar;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrClassicFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 客户联系人
 */
public class CustomerContactsActivity extends BaseActivity implements LoadMoreListView.LoadMoreListener, PtrFrameLayout.OnRefreshListener {


    /**
     * Static, so one instance serves all activities; assignSectionLetter uses it to turn sort
     * names into pinyin so each contact can be filed under a Latin initial.
     */
    private static PinyinHelper pinyinHelper = new PinyinHelper();

    /**
     * 排序控件
     */
    @BindView(R.id.count_day2)
    SideBar mSideBarView;

    /**
     * 中心显示的首字母
     */
    @BindView(R.id.daytext2)
    TextView tvCenter;

    /**
     * listview 列表view
     */
    @BindView(R.id.contract_hint)
    ClassicLoadMoreListView listview;


    /**
     * listview 下拉刷新
     */
    @BindView(R.id.search_text_center)
    PtrClassicDefaultFrameLayout listview_ptr;

    /**
     * 吸顶头
     */
    @BindView(R.id.clue_loc)
    TextView tvStickyHeader;

    /**
     * 适配器
     */
    private CustomerContactsAdapter adapter;

    /**
     * Combines a remote and a local source; created in initData, so every load goes through it and
     * it is null before then.
     */
    private CustomerDataSource dataSource;

    /**
     * Sent with every query; a reply shorter than this marks the end of the list, while an exactly
     * full reply enables load-more.
     */
    private final int pageSize = 20;

    /**
     * Same instance the adapter displays; re-sorted with ContactComparator after every reply and
     * kept unique by contact code through mergeContacts.
     */
    private List<CustomerContact> contacts = new ArrayList<>();

    /**
     * Next page number to request; set to pageIndex + 1 only after a successful reply, so a failed
     * page is asked for again on the next load-more. Example: page 1 succeeds, so page becomes 2;
     * page 2 then fails, so it stays 2.
     */
    private int page = 1;

    /**
     * 是否尚未开始过加载
     */
    private volatile boolean loading = true;


    /**
     * True while the pull-to-refresh header is dragged down (offset above 0); onScroll reads it to
     * keep the sticky letter hidden during the pull.
     */
    private boolean pulling = false;


    @Override
    public void initView() {
        // Layout and binding must come before the listener wiring below, since every @BindView
        // field is null until ButterKnife.bind runs.
        setContentView(R.layout.activity_customer_contacts);
        ButterKnife.bind(this);
        listview_ptr.setOnRefreshListener(this);
        listview.setEmptyView(findViewById(R.id.no_content_prompt_layout));
        listview.setOnMoreRefreshListener(CustomerContactsActivity.this);
        // Load-more starts disabled; a page reply enables it only when it comes back full.
        listview.setHasMore(false);
        mSideBarView.setTextView(tvCenter);
        mSideBarView.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // "↑" is the side bar's jump-to-top entry. Any other entry is looked up by its
                // first char in the adapter, and -1 (no contact under that letter) leaves the
                // scroll position unchanged.
                if (s.equals("↑")) {
                    listview.setSelection(0);
                } else {
                    int position = adapter.getPositionForLetter(s.charAt(0));
                    if (position != -1) {
                        listview.setSelection(position);
                    }
                }
            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
                VdsAgent.onItemClick(this, arg0, v, position, id);
                // The row position is used directly as an index into contacts, the list the
                // adapter displays, and the contact's code is what the detail screen is opened
                // with.
                openDetail(contacts.get(position).getCode());
            }
        });
        adapter = new CustomerContactsAdapter(this, contacts);
        listview.setAdapter(adapter);
        // Scroll listener subclass whose footer hooks are empty; the super calls keep the base
        // class's scroll handling, and the overrides add scroll tracking and the sticky section
        // header.
        listview.setOnScrollListener(new LoadMoreListView(this) {
            @Override
            public View createFooterView() {
                return null;
            }

            @Override
            public void showFooterLoading() {

            }

            @Override
            public void showFooterNormal() {

            }

            @Override
            public void showFooterNoMore() {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);

                ScrollTracker.trackScroll("");
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                // The sticky header is hidden when there is nothing to show or while pulling;
                // otherwise it shows the section letter of the top visible contact, falling back
                // to ImConstants.DEFAULT_SECTION_LETTER when that contact has none. When safeGet
                // yields null the text is left as it was.
                if (ListUtils.isEmpty(contacts)) {
                    tvStickyHeader.setVisibility(View.GONE);
                } else if (pulling) {
                    tvStickyHeader.setVisibility(View.GONE);
                } else {
                    tvStickyHeader.setVisibility(View.VISIBLE);
                    CustomerContact topItem = ListUtils.safeGet(contacts, firstVisibleItem);
                    if (topItem != null) {
                        String sectionLetter = TextUtils.isEmpty(topItem.getSortLetter()) ? ImConstants.DEFAULT_SECTION_LETTER : topItem.getSortLetter();
                        tvStickyHeader.setText(sectionLetter);
                    }
                }
            }
        });
        listview_ptr.setOnUIPositionChangeListener(new PtrClassicFrameLayout.OnUIPositionChangeListener() {
            @Override
            public void onPositionChanged(int currentPosY) {
                // A positive Y means the refresh header is pulled down; returning to 0 re-shows
                // the sticky header only if contacts are loaded.
                if (currentPosY > 0) {
                    pulling = true;
                    tvStickyHeader.setVisibility(View.GONE);
                } else {
                    pulling = false;
                    if (!ListUtils.isEmpty(contacts)) {
                        tvStickyHeader.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // loading turns false as soon as the first load task runs, so an onResume before the
        // delayed auto-refresh does nothing. Returning to this screen later reloads page 1.
        if (!loading) {
            reloadFirstPage();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        CustomerRemoteDataSource remoteDataSource = new CustomerRemoteDataSource();
        LocalCustomerDataSource localDataSource = new LocalCustomerDataSource(this);
        dataSource = new CustomerDataSource(remoteDataSource, localDataSource);
        // The 100 ms delay postpones autoRefresh, which fires onRefreshBegin and with it the first
        // page load.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listview_ptr.autoRefresh();
            }
        }, 100L);
    }


    /**
     * Asking for page 1 makes onSuccess clear the list and stop the refresh spinner.
     */
    private void reloadFirstPage() {
        page = 1;
        loadPage(page);
    }


    private void loadNextPage() {
        loadPage(page);
    }

    /**
     * pageIndex is final and captured by the callbacks, so each reply is handled against the page
     * it asked for even if page changes in the meantime.
     */
    private void loadPage(final int pageIndex) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Marks that a load has started, which lets onResume reload from then on; it is
                // written on the background thread and read on the UI thread, hence the volatile
                // field.
                loading = false;
                // Queries with an empty keyword, sorted by name ascending.
                dataSource.queryContactByPage("", pageIndex, pageSize, "name", "asc", new DataCallback<List<CustomerContact>>() {
                    @Override
                    public void onSuccess(final List<CustomerContact> list) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // This checks the requested pageIndex. Only a reply for page 1
                                // clears the list.
                                if (pageIndex == 1) {
                                    listview_ptr.refreshComplete();
                                    contacts.clear();
                                }
                                // Example with pageSize 20: a 20-row reply keeps load-more on,
                                // while a 7-row or empty reply shows the no-more footer.
                                if (list.size() < pageSize) {
                                    listview.showNoMore();
                                } else if (list.size() == pageSize) {
                                    listview.setHasMore(true);
                                }
                                for (CustomerContact contact : list) {
                                    assignSectionLetter(contact);
                                }
                                // Merging comes before sorting because replies may overlap earlier
                                // pages. The sort then restores the alphabetical order that the
                                // side-bar lookup and sticky header rely on.
                                mergeContacts(list);
                                Collections.sort(contacts, new ContactComparator());
                                adapter.notifyDataSetChanged();
                                updateSideBarVisibility();
                                page = pageIndex + 1;
                            }
                        });
                    }

                    @Override
                    public void onFailure(final int errorCode, final String errorMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed page 1 only stops the spinner. A failed later page
                                // re-enables load-more so the user can retry, with page unchanged.
                                if (pageIndex == 1) {
                                    listview_ptr.refreshComplete();
                                } else {
                                    listview.setHasMore(true);
                                }
                                if (!TextUtils.isEmpty(errorMsg)) {
                                    Toast.makeText(CustomerContactsActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }
        });
    }


    /**
     * For each incoming contact, removes every stored contact with the same code or with an empty
     * code, then appends the incoming one. Example: stored A, B and page B', C give A, B', C, and
     * the sort in loadPage then fixes the order. The cost grows with stored size times page size.
     */
    private void mergeContacts(List<CustomerContact> list) {
        for (CustomerContact contactInPage : list) {
            Iterator<CustomerContact> iterator = contacts.iterator();
            while (iterator.hasNext()) {
                CustomerContact contactInMemory = iterator.next();
                if (TextUtils.isEmpty(contactInMemory.getCode()) || contactInMemory.getCode().equals(contactInPage.getCode())) {
                    iterator.remove();
                }
            }
            contacts.add(contactInPage);
        }
    }

    private void openDetail(String contactCode) {
        // 303 is the request code for the detail screen. onActivityResult reacts only to 302, so a
        // return from the detail screen is picked up by onResume's reload.
        CustomerContactDetailActivity.startForResult(this, 303, contactCode);
    }

    @OnClick({R.id.top_left_imgBtn, R.id.top_right, R.id.im_search})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.top_left_imgBtn) {
            closeActivity();
        } else if (id == R.id.top_right) {
            openCreate();
        } else if (id == R.id.im_search) {
            openSearch();
        }
    }

    private void openSearch() {
        CustomContactSearchActivity.start(this);
    }

    private void openCreate() {
        // 302 is the request code that onActivityResult matches to route the create screen's
        // result.
        CustomerContactCreateOrUpdateActivity.startForResult(this, 302, null, null, null, 101);
    }

    private void closeActivity() {
        finish();
    }

    /**
     * 更新字母排序控件是否显示
     */
    private void updateSideBarVisibility() {
        // The side bar is shown only when at least one contact is loaded.
        if (mSideBarView != null) {
            if (contacts == null || contacts.size() == 0) {
                mSideBarView.setVisibility(View.GONE);
            } else {
                mSideBarView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 为联系人设置排序首字母
     */
    private void assignSectionLetter(CustomerContact contact) {
        // A null name files the contact under "#". Otherwise the first pinyin letter of
        // getNameForSort, upper-cased, is used when it is A–Z. For example, a pinyin of "wang"
        // gives "W", while one starting with a digit gives "#". An empty pinyin leaves both
        // letters as they were.
        if (contact.getName() == null) {
            contact.setSortLetter("#");
            contact.setFirstLetter('#');
        } else {
            String pinyin = pinyinHelper.toPinyin(contact.getNameForSort());
            if (!TextUtils.isEmpty(pinyin)) {
                String sectionLetter = pinyin.substring(0, 1).toUpperCase();
                if (sectionLetter.matches("[A-Z]")) {
                    contact.setSortLetter(sectionLetter);
                    contact.setFirstLetter(sectionLetter.charAt(0));
                } else {
                    contact.setSortLetter("#");
                    contact.setFirstLetter('#');
                }
            }
        }
    }


    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoadMore() {
        loadNextPage();
    }

    @Override
    public void onLoadEnd() {
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        reloadFirstPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 302:
                handleCreateResult(resultCode, data);
                break;
        }
    }

    /**
     * Any result from the create screen reloads page 1, whatever resultCode is; data is not read.
     */
    private void handleCreateResult(int resultCode, Intent data) {
        reloadFirstPage();
    }
}
