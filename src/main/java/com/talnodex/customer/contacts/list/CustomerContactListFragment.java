/*
 * Shows a list of customers or leads, chosen by the type in the arguments, with a letter sidebar,
 * a sticky letter header, pull to refresh and paging. loadFirstPage sets page to 1, and loadData
 * fetches one page of 20 on an io thread. Back on the main thread, the page gets sort letters, is
 * merged into contacts by id, sorted with PinyinComparator and shown, and then page advances. A
 * page-1 result first clears the list and ends the refresh indicator. Three EventBus event types
 * reload page 1, deferred to onResume while paused. The row click and scroll handlers read the
 * shared contacts list.
 */
package com.talnodex.customer.contacts.list;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.adapter.CustomerContactsAdapter;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.contact.detail.CustomerContactDetailActivity;
import com.talnodex.customer.contact.search.CustomerContactSearchActivity;
import com.talnodex.customer.data.entity.CustomerSortItem;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.entity.ResultHolder;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.messages.EventBusObject;
import com.talnodex.mgm.R;
import com.talnodex.template.CommonStrings;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.PinyinComparator;
import com.talnodex.util.PinyinHelper;
import com.talnodex.util.ToastUtils;
import com.talnodex.widget.SideBar;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrClassicFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import de.greenrobot.event.EventBus;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public class CustomerContactListFragment extends BaseFragment implements LoadMoreListView.OnLoadMoreListener, PtrFrameLayout.OnRefreshListener {

    @BindView(R.id.lv_contacts)
    ClassicLoadMoreListView lvContacts;
    @BindView(R.id.sb_sidebar)
    SideBar mSideBarView;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.fl_list_container)
    PtrClassicDefaultFrameLayout flListContainer;

    private Activity hostActivity;

    /**
     * Cleared and refilled in place and never reassigned; the adapter is built with this same
     * list.
     */
    private List<CustomerSortItem> contacts = new ArrayList<>();

    private CustomerContactsAdapter adapter;
    /**
     * Next page to request, starting at 1. It is read by the fetch on the io thread and advanced
     * only after a successful load.
     */
    private int page = 1;
    /**
     * 102 for customers and 136 for leads, set by the factory arguments; buildSource picks the
     * query from it.
     */
    private int listType;
    private CustomerRepository dataSource;
    @BindView(R.id.tv_sticky_header)
    TextView tvStickyHeader;
    /**
     * True while the pull-to-refresh header is pulled down, so scrolling does not bring the sticky
     * header back.
     */
    private boolean headerHidden = false;
    private boolean visible;
    /**
     * Set when a reload event arrives while paused; onResume then reloads page 1 once and clears
     * it.
     */
    private boolean pendingRefresh;

    public static CustomerContactListFragment newCustomerInstance() {
        Bundle args = new Bundle();
        CustomerContactListFragment customerContactListFragment = new CustomerContactListFragment();
        args.putInt("key_type", 102);
        customerContactListFragment.setArguments(args);
        return customerContactListFragment;
    }

    public static CustomerContactListFragment newLeadInstance() {
        Bundle args = new Bundle();
        CustomerContactListFragment customerContactListFragment = new CustomerContactListFragment();
        args.putInt("key_type", 136);
        customerContactListFragment.setArguments(args);
        return customerContactListFragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        dataSource = new CustomerRepository();
        hostActivity = getActivity();
        Bundle args = getArguments();
        // Requires arguments from newCustomerInstance or newLeadInstance. Without them
        // getArguments returns null and this line throws.
        listType = args.getInt("key_type");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_customer_contacts, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        flListContainer.setOnRefreshListener(this);
        lvContacts.setEmptyView(view.findViewById(R.id.no_content_prompt_layout));
        // Registers for load-more. Paging starts switched off and turns on only when loadData
        // receives a full page of 20.
        lvContacts.setOnMoreRefreshListener(this);
        // 设置初始没有更多
        lvContacts.setHasMore(false);

        // 设置右侧触摸监听
        mSideBarView.setTextView(tvCenter);

        // The arrow entry jumps to the top, and a letter jumps to the first row with that letter.
        // A letter with no rows gives -1, which leaves the list where it is.
        mSideBarView.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                if (s.equals("↑")) {
                    lvContacts.setSelection(0);
                } else {
                    int position = adapter.getPositionForLetter(s.charAt(0));
                    if (position != -1) {
                        lvContacts.setSelection(position);
                    }
                }
            }
        });

        lvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Looks up the tapped row in contacts by position, so contacts must stay in the
                // same order as the rows the adapter shows.
                openDetail(contacts.get(position).getId());
            }
        });

        adapter = new CustomerContactsAdapter(getActivity(), contacts);
        lvContacts.setAdapter(adapter);

        // This scroll listener drives the sticky header; its load callbacks do nothing and it
        // supplies no footer view.
        lvContacts.setOnScrollListener(new LoadMoreListView(getActivity()) {

            @Override
            public View createFooterView() {
                return null;
            }

            @Override
            public void onLoadStarted() {

            }

            @Override
            public void onLoadFinished() {

            }

            @Override
            public void onLoadFailed() {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                super.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                if (CollectionUtils.isEmpty(contacts)) {
                    tvStickyHeader.setVisibility(View.GONE);
                    return;
                }
                if (headerHidden) {
                    tvStickyHeader.setVisibility(View.GONE);
                    return;
                }
                tvStickyHeader.setVisibility(View.VISIBLE);
                // Shows the sort letter of the first visible row, or the default letter when that
                // row has none. When getItem returns null, the previous text stays.
                CustomerSortItem h = CollectionUtils.getItem(contacts, firstVisibleItem);
                if (h != null) {
                    String firstTag = TextUtils.isEmpty(h.getSortLetter()) ? CommonStrings
                            .DEFAULT_SORT_LETTER : h.getSortLetter();
                    tvStickyHeader.setText(firstTag);
                }
            }
        });

        flListContainer.setOnUIPositionChangeListener(new PtrClassicFrameLayout
                .OnUIPositionChangeListener() {
            @Override
            public void onPositionChanged(int offset) {
                // A positive offset means the refresh header is pulled out. The sticky header is
                // then hidden, and onScroll keeps it hidden until the offset returns to zero or
                // below.
                if (offset > 0) {
                    headerHidden = true;
                    tvStickyHeader.setVisibility(View.GONE);
                } else {
                    headerHidden = false;
                    if (!CollectionUtils.isEmpty(contacts)) {
                        tvStickyHeader.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        loadFirstPage();
    }

    /**
     * Reloads at once when resumed; otherwise it only marks the reload, so a paused fragment does
     * not fetch.
     */
    private void refreshIfVisible() {
        if (visible) {
            loadFirstPage();
        } else {
            pendingRefresh = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        visible = true;
        if (pendingRefresh) {
            pendingRefresh = false;
            loadFirstPage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        visible = false;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void onEventMainThread(EventBusObject event) {
        switch (event.getType()) {
            // Each of these three event types causes a reload of page 1.
            case 1025:
            case 1026:
            case 1027:
                refreshIfVisible();
                break;
        }
    }


    private void loadFirstPage() {
        page = 1;
        loadData();
    }

    private void loadNextPage() {
        loadData();
    }

    /**
     * Loads the page held in page. The success handler uses page == 1 to tell a refresh from an
     * append, so page must not change between the request and its result.
     */
    private void loadData() {

        buildSource()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<List<CustomerSortItem>>() {
                        @Override
                        public void accept(List<CustomerSortItem> customerSortItems) throws
                                Exception {
                            if (page == 1) {
                                flListContainer.refreshComplete();
                                contacts.clear();
                            }
                            // A short page ends paging and exactly 20 turns it on. For example, 7
                            // items call setNoMoreData, 20 call setHasMore(true), and a larger
                            // list changes neither.
                            if (customerSortItems.size() < 20) {
                                lvContacts.setNoMoreData();
                            } else if (customerSortItems.size() == 20) {
                                lvContacts.setHasMore(true);
                            }

                            // Sort letters are set on the new items before they join contacts;
                            // items already in contacts keep the letters they got on their own
                            // load.
                            for (CustomerSortItem item : customerSortItems) {
                                assignLetterIndex(item);
                            }

                            mergeContacts(customerSortItems);
                            // 排序
                            Collections.sort(contacts, new PinyinComparator());
                            adapter.notifyDataSetChanged();
                            updateSideBarVisibility();
                            // Advances only on success, so after pages 1 and 2 have loaded, the
                            // next load-more asks for page 3.
                            page++;
                        }
                    },
                    new io.reactivex.functions.Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A failure shows the error message and, for page 1, stops the
                            // pull-to-refresh indicator. The list and page number stay unchanged.
                            if (page == 1) {
                                flListContainer.refreshComplete();
                            }
                            ToastUtils.show(hostActivity, throwable.getMessage());
                        }
                    });

    }


    /**
     * Any type other than 102 or 136 gives a Single that fails at once, which the error handler in
     * loadData shows as a toast.
     */
    private Single<List<CustomerSortItem>> buildSource() {
        Single<List<CustomerSortItem>> source;

        switch (listType) {
            case 102:
                source = buildCustomerSource();
                break;
            case 136:
                source = buildLeadSource();
                break;
            default:
                source = Single.error(new RuntimeException("error param type"));
        }
        return source;
    }

    private Single<List<CustomerSortItem>> buildCustomerSource() {
        return Single.fromCallable(new Callable<List<CustomerSortItem>>() {
            @Override
            public List<CustomerSortItem> call() throws Exception {
                return fetchContacts();
            }

            public List<CustomerSortItem> fetchContacts() throws Exception {
                // Reads the holder right after queryCustomers returns, so a list comes back only
                // if the callback has already run by then. An exception thrown while the callable
                // runs fails the Single and reaches loadData's error consumer.
                final ResultHolder<List<CustomerSortItem>> holder = new ResultHolder<>();
                // Asks for the current page of 20 customers sorted by name ascending, with an
                // empty keyword.
                dataSource.queryCustomers("", page, 20, "name", "asc",
                        new DataCallback<List<CustomerSortItem>>() {
                            @Override
                            public void onSuccess(List<CustomerSortItem> value) {
                                holder.setValue(value);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                throw new RuntimeException(errorMsg);
                            }
                        });
                return holder.getValue();
            }
        });
    }

    private Single<List<CustomerSortItem>> buildLeadSource() {
        return Single.fromCallable(new Callable<List<CustomerSortItem>>() {
            @Override
            public List<CustomerSortItem> call() throws Exception {
                return fetchContacts();
            }

            public List<CustomerSortItem> fetchContacts() throws Exception {
                // Same as the customer fetch, but it queries leads.
                final ResultHolder<List<CustomerSortItem>> holder = new ResultHolder<>();
                dataSource.queryLeads("", page, 20, "name", "asc",
                        new DataCallback<List<CustomerSortItem>>() {
                            @Override
                            public void onSuccess(List<CustomerSortItem> value) {
                                holder.setValue(value);
                            }

                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                                throw new RuntimeException(errorMsg);
                            }
                        });
                return holder.getValue();
            }
        });
    }

    /**
     * For each new item, removes every existing entry with the same id and every entry with an
     * empty id, then appends the item. For example, contacts [a, b] merged with [b', c] gives [a,
     * b', c]. The final order comes from the sort that follows in loadData.
     */
    private void mergeContacts(List<CustomerSortItem> newList) {
        for (CustomerSortItem ct : newList) {
            Iterator<CustomerSortItem> it = contacts.iterator();
            while (it.hasNext()) {
                CustomerSortItem ct0 = it.next();
                if (TextUtils.isEmpty(ct0.getId()) || ct0.getId().equals(ct.getId())) {
                    it.remove();
                }
            }
            contacts.add(ct);
        }

    }


    private void openDetail(String id) {

        // Starts the detail screen from this fragment, passing 303 and the contact id.
        CustomerContactDetailActivity
                .start(this, 303, id);

    }

    /**
     * 搜索
     */

    @OnClick(R.id.im_search)
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        if (view.getId() == R.id.im_search) {
            openSearch();
        }
    }

    private void openSearch() {
        // Passes listType on to the search screen.
        CustomerContactSearchActivity.start(hostActivity, listType);
    }


    /**
     * 更新侧边栏的显示
     */
    private void updateSideBarVisibility() {
        if (mSideBarView != null) {
            if (contacts == null || contacts.size() == 0) {
                mSideBarView.setVisibility(View.GONE);
            } else {
                mSideBarView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置联系人的首字母索引
     */
    private void assignLetterIndex(CustomerSortItem contact) {
        // Prefers the stored pinyin and converts the name only when that is empty. The first
        // letter, upper-cased, becomes the index if it is A to Z, otherwise '#'. For example,
        // pinyin "zhang" gives Z and "3m" gives #. A null name gives #, while a name whose pinyin
        // comes out empty keeps its old letters.
        if (contact.getName() != null) {
            String pingyin = contact.getNamePy();
            if (StringUtils.isEmpty(pingyin)) {
                pingyin = PinyinHelper.getInstance().toPinyin(contact.getName());
            }
            if (!TextUtils.isEmpty(pingyin)) {
                String firstChar = pingyin.substring(0, 1).toUpperCase();
                if (firstChar.matches("[A-Z]")) {
                    contact.setSortLetter(firstChar);
                    contact.setFirstChar(firstChar.charAt(0));
                } else {
                    contact.setSortLetter("#");
                    contact.setFirstChar('#');
                }
            }
        } else {
            contact.setSortLetter("#");
            contact.setFirstChar('#');
        }
    }

    @Override
    public void onLoadMore() {
        loadNextPage();
    }

    public void onLoadCancelled() {
    }

    public void onLoadEnded() {
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
        // A pull resets to page 1, and the first-page result clears and replaces the list.
        loadFirstPage();
    }
}
