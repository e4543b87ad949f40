/*
 * Searches customer contacts by a typed keyword and lists the hits with the matched part shown in
 * red. The search base class calls searchData with the keyword, which sends the query chosen by
 * the type passed at start. The query's callback filters the returned items into the shared
 * results list. ResultAdapter reads that list to draw its rows, and the click listener reads it to
 * open a contact's detail page. The search runs again through refreshSearch when a page returns
 * data or when an EventBus event of type 1025, 1026 or 1027 arrives.
 */
package com.talnodex.customer.contact.search;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.activity.AbstractSearchActivity;
import com.talnodex.base.ui.BasicAbstractSearchActivity;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.contact.detail.CustomerContactDetailActivity;
import com.talnodex.customer.data.entity.CustomerSortItem;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.entity.SearchResultItem;
import com.talnodex.messages.EventBusObject;
import com.talnodex.util.PinyinHelper;

import com.talnodex.mgm.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CustomerContactSearchActivity extends AbstractSearchActivity {
    /**
     * 查询类型
     */

    private int searchType;
    /**
     * Held so the anonymous listeners and callbacks can start activities and show toasts with this
     * activity as their context.
     */
    private Activity activity;
    private String keyword;
    private CustomerRepository dataSource;

    /**
     * The type travels as "key_type". 102 queries searchCustomerList and 136 queries
     * searchCustomerListForContacts; any other value sends no query, so the list stays empty.
     */
    public static void start(Activity activity, int type) {
        Intent intent = new Intent(activity, CustomerContactSearchActivity.class);
        intent.putExtra("key_type", type);
        activity.startActivity(intent);
    }

    /**
     * Shared by three users: the search callback clears and refills it, the adapter draws one row
     * per entry, and the click listener indexes it by row id.
     */
    private ArrayList<SearchResultItem> results = new ArrayList<SearchResultItem>();

    private ResultAdapter adapter;

    private PinyinHelper pinyinUtil = PinyinHelper.getInstance();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Defaults to 0 when the extra is missing, and 0 matches neither case in searchData.
        searchType = intent.getIntExtra("key_type", 0);
        activity = this;
        dataSource = new CustomerRepository();

        resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);

                // Row ids equal positions (see getItemId), so the id also serves as an index into
                // results; the checks stop a stale or out-of-range id from indexing outside the
                // list.
                if (id != -1 && (int) id >= 0 && results != null && (int) id < results.size()) {
                    Object o = results.get((int) id).getData();
                    if (o != null && o instanceof CustomerSortItem) {
                        CustomerSortItem item = (CustomerSortItem) o;
                        // Only entries whose data is a CustomerSortItem open the detail page,
                        // passing 0 and the item's id.
                        CustomerContactDetailActivity.start(activity,0,item.getId());
                    }
                }
            }
        });
        // Registered here and unregistered in onDestroy, so onEventMainThread receives events only
        // while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned page that sets result data triggers a new search, whatever the request
        // code.
        if (data != null) {
            refreshSearch();
        }
    }

    @Override
    protected List<String> loadSearchHistory() {
        // No history is kept; this always returns an empty list.
        return new ArrayList<String>();
    }

    /**
     * Matches when either the text itself or the string that the pinyin helper returns as its
     * first letters contains the keyword; empty or null content never matches. A match found only
     * in the first letters has no literal position to highlight, which is why the caller checks
     * contains again.
     */
    private boolean matchesKeyword(String content, String keyword) {
        if (!TextUtils.isEmpty(content)) {
            String firstLetters = this.pinyinUtil.getFirstLetters(content);
            boolean matches_1 = content.contains(keyword);

            return matches_1 || firstLetters.contains(keyword);
        }

        return false;
    }

    /**
     * A plain substring test without pinyin, used for the company name and telephone fields.
     */
    private boolean containsKeyword(String content, String keyword) {
        return !TextUtils.isEmpty(content) && content.contains(keyword);
    }

    @Override
    protected HashMap<String, List<Map<String, String>>> searchData(final String keyword) {
        this.keyword = keyword;
        // The "matches" entry is put into the returned map from inside the callback, and only when
        // results ended up non-empty. Its value is one empty map, so the entry signals that there
        // are hits rather than carrying them.
        final HashMap<String, List<Map<String, String>>> data = new HashMap<String, List<Map<String, String>>>();
        DataCallback<List<CustomerSortItem>> callback = new DataCallback<List<CustomerSortItem>>() {
            @Override
            public void onSuccess(List<CustomerSortItem> value) {
                // Each response replaces the previous hits instead of adding to them.
                results.clear();
                for (CustomerSortItem customer : value) {
                    String name = customer.getName();
                    String customerName = customer.getCustomerName();
                    String mobile = customer.getTelephone();
                    SearchResultItem result = null;
                    // The fields are tried in order: contact name, then company name, then
                    // telephone. Each customer therefore yields at most one result, shaped by the
                    // first field that matches.
                    if (matchesKeyword(name, keyword)) {
                        result = new SearchResultItem(1, name);
                        // Highlights only a literal hit. For the name "Wang Fang" and the keyword
                        // "Fang", indexOf gives 5 and end is 5+4=9, so characters 5 to 8 turn red.
                        // A match through first letters alone keeps the plain title.
                        if (name.contains(keyword)) {
                            SpannableString s1 = new SpannableString(name);
                            int start = name.indexOf(keyword);
                            int end = start + keyword.length();
                            s1.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            result.setHighlightedTitle(s1);
                        }
                        result.setDescription(customerName);
                    } else if (containsKeyword(customerName, keyword)) {
                        // The title stays plain and the red span goes on the company name. The
                        // adapter shows that span as the description because no highlighted title
                        // was set.
                        result = new SearchResultItem(1, name);
                        SpannableString s2 = new SpannableString(customerName);
                        int start = customerName.indexOf(keyword);
                        int end = start + keyword.length();
                        s2.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        result.setHighlightedDescription(s2);
                        result.setDescription(customerName);
                    } else if (containsKeyword(mobile, keyword)) {
                        // A telephone match shows the name and the company name without any
                        // highlight.
                        result = new SearchResultItem(1, name);
                        result.setDescription(customerName);
                    }
                    if (result != null) {
                        result.setData(customer);
                        results.add(result);
                    }

                }
                if (results != null && results.size() > 0) {
                    List<Map<String, String>> matches = new ArrayList<Map<String, String>>();
                    Map<String, String> place_holder = new HashMap<String, String>();
                    matches.add(place_holder);
                    data.put("matches", matches);
                }
            }

            @Override
            public void onFailure(int errCode, final String errMsg) {
                // A failure also empties the hit list, so old results are not left showing.
                // runOnUiThread lets the toast appear even when the callback runs off the main
                // thread.
                results.clear();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, errMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        };

        // Both requests ask for page 1 of 30 items sorted by name in ascending order and share one
        // callback, so hits from either source are filtered and shown the same way.
        switch (searchType) {
            case 102:
                dataSource.queryCustomers(keyword, 1, 30, "name", "asc", callback);
                break;
            case 136:
                dataSource.queryLeads(keyword, 1, 30, "name", "asc", callback);
                break;
        }

        return data;
    }

    /**
     * EventBus calls this on the main thread because of the method name; only the three listed
     * types rerun the search.
     */
    public void onEventMainThread(EventBusObject busObject) {
        switch (busObject.getType()) {
            case 1025:
            case 1026:
            case 1027:
                refreshSearch();
                break;
            default:
                break;
        }
    }

    @Override
    protected void showSearchData(HashMap<String, List<Map<String, String>>> data) {
        // The data map is ignored here, because the adapter reads results directly.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void clearSearchHistory() {
    }

    @Override
    protected BaseAdapter getResultAdapter() {
        // Created on first use and cached, so every call returns the same adapter that
        // showSearchData later notifies.
        if (adapter == null) {
            adapter = new ResultAdapter();
        }
        return adapter;
    }

    private class ResultAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Using the position as the id is what lets the click listener treat the id as an
            // index into results.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled. A new view is inflated and tagged with its holder only when
            // convertView is null; otherwise the holder stored in the tag is reused.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(CustomerContactSearchActivity.this).inflate(
                        R.layout.contact_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SearchResultItem result = results.get(position);
            // At most one of title and description carries a highlight, matching how searchData
            // builds each result; when neither is highlighted, both plain strings are shown.
            if (result.getHighlightedTitle() != null) {
                holder.name.setText(result.getHighlightedTitle());
                holder.desc.setText(result.getDescription());
            } else {
                holder.name.setText(result.getTitle());
                if (result.getHighlightedDescription() != null) {
                    holder.desc.setText(result.getHighlightedDescription());
                } else {
                    holder.desc.setText(result.getDescription());
                }
            }
            return convertView;
        }

    }

    protected int getSearchHintResId() {
        // The drawable shown as the search hint image.
        return R.drawable.search_default_contact;
    }

    @Override
    public List<BasicAbstractSearchActivity.SearchHintItem> getSearchHints() {
        // No hint items are offered.
        return new ArrayList<BasicAbstractSearchActivity.SearchHintItem>();
    }

    /** Runs the search for the text in the search box again. */
    private void refreshSearch() {
        searchInput.setText(searchInput.getText());
    }

    @Override
    protected String getSearchHint() {
        return getString(R.string.search_customer_contart);
    }

    /**
     * Holds one row's views. Its fields are filled by the binding class when ButterKnife.bind runs
     * in the constructor.
     */
    protected class ViewHolder  {
        @BindView(R.id.contact_head_img)
        ImageView pic;
        @BindView(R.id.contact_name)
        TextView name;
        @BindView(R.id.contact_department)
        TextView desc;
        @BindView(R.id.contact_telephone_img)
        ImageView phone;

        public ViewHolder(View root) {
            ButterKnife.bind(this, root);
            // The image and telephone views are not used in search rows, so they are hidden as
            // soon as the row is bound.
            phone.setVisibility(View.GONE);
            pic.setVisibility(View.GONE);
        }


    }
}
