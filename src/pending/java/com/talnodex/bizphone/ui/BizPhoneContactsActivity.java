/*
 * Lets the user pick customer contacts for a business call from a paged list sorted by first
 * letter, with a side bar to jump to a letter and a horizontal strip of the chosen contacts. Pages
 * of 20 are fetched on a background executor through CustomerRepository, and each result is posted
 * back to the UI thread. There it gets a sort letter, is merged into contacts, sorted and shown.
 * The page counter and needLoad decide what a load does: page 1 replaces the list, later pages add
 * to it, and a failure re-arms loading for the next onResume. Tapping a row toggles it in
 * selectedContacts, which drives the strip and the confirm button's count.
 */
package com.talnodex.bizphone.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.bizphone.adapter.BizPhoneContactsAdapter;
import com.talnodex.bizphone.adapter.BizPhoneSelectedAdapter;
import com.talnodex.bizphone.entity.SelectableContact;
import com.talnodex.customer.contacts.detail.CustomContactSearchActivity;
import com.talnodex.customer.data.entity.CustomerContact;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.customer.data.source.local.DataSourceListener2Impl;
import com.talnodex.customer.data.source.remote.CustomerRemoteDataSource;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.pageroute.Page;
import com.talnodex.util.PinyinHelper;
import com.talnodex.util.SortLetterComparator;
import com.talnodex.widget.SideBar;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.widget.ptrListview.PtrClassicDefaultFrameLayout;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

@Page("com.talnodex.bizphone.ui.BizPhoneContactsActivity")
public class BizPhoneContactsActivity extends BaseActivity implements LoadMoreListView.OnMoreRefreshListener, PtrFrameLayout.OnRefreshListener {

    @BindView(R.id.titlelayout)
    ClassicLoadMoreListView listview;
    @BindView(R.id.tv_recycleview_description)
    PtrClassicDefaultFrameLayout listviewPtr;
    @BindView(R.id.top_layout)
    SideBar sidrbar;
    @BindView(R.id.ll_mapview)
    TextView tvCenter;
    @BindView(R.id.all_label)
    Button btnSiftConfirm;
    @BindView(R.id.receive)
    RecyclerView rvChoosed;
    private BizPhoneContactsAdapter contactsAdapter;
    private BizPhoneSelectedAdapter selectedAdapter;
    private CustomerRepository dataSource;
    /**
     * Rows asked for per query; a page that returns exactly this many is taken to mean more may
     * follow.
     */
    private final int pageSize = 20;
    private static PinyinHelper pinyinHelper = new PinyinHelper();
    /**
     * Backing list of contactsAdapter, changed in place on the UI thread so the adapter always
     * reads this same list object.
     */
    private List<SelectableContact> contacts = new ArrayList<>();
    /**
     * The tapped contacts in the order they were chosen; the strip and the confirm button are
     * drawn from this list.
     */
    private List<SelectableContact> selectedContacts = new ArrayList<>();
    /**
     * 1-based index of the next page to fetch: refresh resets it and each successful page moves it
     * on by one.
     */
    private int page = 1;
    /**
     * Written on the background executor thread and read in onResume on the UI thread, hence
     * volatile. It goes false once a load starts, so later resumes do not reload unless it fails.
     */
    private volatile boolean needLoad = true;

    @Override
    public void initView() {
        setContentView(R.layout.activity_bizphone_contacts);
        ButterKnife.bind(this);
        listviewPtr.setOnRefreshListener(this);
        contactsAdapter = new BizPhoneContactsAdapter(contacts);
        listview.setEmptyView(findViewById(R.id.no_content_prompt_layout));
        listview.setOnMoreRefreshListener(this);
        listview.setHasMore(false);
        listview.setAdapter(contactsAdapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                SelectableContact contact = contacts.get(position);
                // The contact's own flag is flipped first and selectedContacts then follows it, so
                // the row state and the chosen list stay in step.
                contact.setSelected(!contact.isSelected());
                if(contact.isSelected()) {
                    selectedContacts.add(contact);
                } else if(selectedContacts.contains(contact)) {
                    selectedContacts.remove(contact);
                }
                contactsAdapter.notifyDataSetChanged();
                selectedAdapter.setItems(selectedContacts);
                updateConfirmButton();
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        selectedAdapter = new BizPhoneSelectedAdapter(this);
        rvChoosed.setLayoutManager(manager);
        rvChoosed.setAdapter(selectedAdapter);
        sidrbar.setTextView(tvCenter);
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String letter) {
                // The "↑" entry jumps to the top. Any other letter goes to the first row whose
                // sort character matches, and when findPosition returns -1 no row starts with that
                // letter, so the list stays where it is.
                if (letter.equals("↑")) {
                    listview.setSelection(0);
                } else {
                    int position = contactsAdapter.findPosition(letter.charAt(0));
                    if (position != -1) {
                        listview.setSelection(position);
                    }
                }
            }
        });
    }

    private void updateConfirmButton() {
        int count = selectedContacts.size();
        // The button is disabled when nothing is chosen; the label adds the count and a closing
        // parenthesis, so three picks make it end in "3)".
        btnSiftConfirm.setEnabled(count != 0);
        btnSiftConfirm.setText(StringResolver.getString(R.string.queding_)+ count + ")");
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        CustomerRemoteDataSource customerRemoteDataSource = new CustomerRemoteDataSource();
        DataSourceListener2Impl dataSourceListener2 = new DataSourceListener2Impl(this);
        dataSource = new CustomerRepository(customerRemoteDataSource, dataSourceListener2);
        // The pull-to-refresh animation starts 100 ms later, once the layout has been shown.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listviewPtr.autoRefresh();
            }
        }, 100);
    }

    @OnClick({R.id.top_left, R.id.im_search})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int i = view.getId();
        if (i == R.id.top_left) {
            finish();
        } else if (i == R.id.im_search) {
            openSearch();
        }
    }

    private void openSearch() {
        CustomContactSearchActivity.start(BizPhoneContactsActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loads on the first resume, and again only after a failed load has set needLoad back to
        // true.
        if(needLoad) {
            refresh();
        }
    }

    private void refresh() {
        // Starting again at page 1 makes the success handler clear the old rows before adding the
        // new ones.
        page = 1;
        loadPage(page);
    }

    private void loadMore() {
        // page already points past the last loaded page, because each success increments it.
        loadPage(page);
    }

    private void loadPage(final int pageIndex) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                needLoad = false;
                // Empty keyword, ordered by name ascending; pageIndex is the value captured when
                // the task was queued.
                dataSource.queryContactByPage("", pageIndex, pageSize, "name", "asc", new DataCallback<List<CustomerContact>>() {
                    @Override
                    public void onSuccess(final List<CustomerContact> list) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The check reads the field page, not pageIndex; on the first page
                                // of a refresh the old list is cleared only once new data has
                                // arrived.
                                if(page == 1) {
                                    listviewPtr.refreshComplete();
                                    contacts.clear();
                                }
                                // For example, 20 rows turn load-more on, while 7 rows show the
                                // end of the list.
                                if(list.size() < pageSize) {
                                    listview.showNoMore();
                                } else if(list.size() == pageSize) {
                                    listview.setHasMore(true);
                                }
                                for(CustomerContact contact: list){
                                    // Each contact needs its sort letter before the sort and
                                    // before the side bar can find it.
                                    assignSortLetter(contact);
                                }
                                mergeContacts(list);
                                // The whole list is sorted again after each merge, so rows from a
                                // later page whose letters fall among earlier ones still end up in
                                // letter order.
                                Collections.sort(contacts, new SortLetterComparator());
                                contactsAdapter.notifyDataSetChanged();
                                updateSideBarVisibility();
                                // Advanced only on success, so a failed page is requested again on
                                // the next load-more.
                                page++;
                            }
                        });
                    }

                    // On failure the list and page stay as they were. The pending refresh or
                    // load-more is ended, and the next resume tries the load again.
                    @Override
                    public void onFailure(int i, String s) {
                        needLoad = true;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed first page only ends the pull-to-refresh; a failed
                                // later page turns load-more back on so it can be retried.
                                if(page == 1) {
                                    listviewPtr.refreshComplete();
                                } else {
                                    listview.setHasMore(true);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    private void assignSortLetter(CustomerContact contact) {
        // The letter is the first character of the display name's pinyin, upper-cased: pinyin
        // starting "zhang" gives "Z", pinyin starting with a digit gives "#". A null name also
        // gives "#", and an empty pinyin leaves the contact's letter unchanged.
        if (contact.getName() != null) {
            String py = pinyinHelper.toPinyin(contact.getDisplayName());
            if (!TextUtils.isEmpty(py)) {
                String letter = py.substring(0, 1).toUpperCase();
                if (letter.matches("[A-Z]")) {
                    contact.setFirstLetter(letter);
                    contact.setFirstChar(letter.charAt(0));
                } else {
                    contact.setFirstLetter("#");
                    contact.setFirstChar('#');
                }
            }
        } else {
            contact.setFirstLetter("#");
            contact.setFirstChar('#');
        }
    }

    private void mergeContacts(List<CustomerContact> list) {
        // Before each incoming contact is appended, any entry equal to it and every entry with an
        // empty id are dropped. So if page 2 repeats a contact from page 1, the list keeps one
        // copy, the newer one, at the end until the sort.
        for (CustomerContact contact:list){
            SelectableContact target = new SelectableContact(contact);
            for(Iterator<SelectableContact> iterator = contacts.iterator(); iterator.hasNext(); ) {
                SelectableContact con = iterator.next();
                if(TextUtils.isEmpty(con.getContact().getId()) || con.equals(target)) {
                    iterator.remove();
                }
            }
            contacts.add(target);
        }
    }

    private void updateSideBarVisibility() {
        if (sidrbar != null) {
            // The side bar is hidden when the list is empty, since there is no letter to jump to.
            if (contacts != null && contacts.size() != 0) {
                sidrbar.setVisibility(View.VISIBLE);
            } else {
                sidrbar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onMoreRefresh() {
        // Fetches the page the counter currently points at.
        loadMore();
    }

    @Override
    public void onRefreshStart() {

    }

    @Override
    public void onRefreshEnd() {

    }

    @Override
    public void onRefresh(PtrFrameLayout frame) {
        // This handler only ends the pull animation and loads no data.
        listviewPtr.refreshComplete();
    }
}
