/*
 * Runs a keyword search in pages, keeping all page state on the activity and using the background
 * executor only for fetchItems. The search key and a tapped history row both go through
 * startSearch, which resets paging; scrolling to the end goes through loadMore, and both end in
 * fetch. Each fetch is numbered, so only the newest answer clears the loading flag and reaches
 * onItemsLoaded, and only while its keyword is still the current one. Emptying the search box or
 * clearing the history returns to the start page, which reloads the saved keywords from
 * getSearchHistory.
 */
package com.talnodex.base.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A search page: a search box over a start page (icon, hints and the saved keywords) and the
 * result list. Searching saves the keyword (searchKeyword), fetches page 1 off the main thread
 * (fetchItems) and hands the rows to onItemsLoaded; scrolling to the last row fetches the next
 * page until setNoMoreData(true).
 */
public abstract class BasicAbstractSearchActivity<T> extends UserTrackActivity {

    /**
     * Created in buildContent, so it is null until onCreate has run; shown in place of the start
     * page while a keyword is active.
     */
    protected ResultLayout searchLayout;

    /**
     * The page being fetched, from 1.
     */
    protected int pageNo = 1;

    /**
     * Set while page 1 of a search is being fetched.
     */
    protected boolean refreshPending;

    /**
     * Set while a further page is being fetched.
     */
    protected boolean loadMorePending;

    private EditText searchEdit;

    private View startView;

    /**
     * Refilled from getSearchHistory each time the start page is shown; its rows sit before the
     * clear footer in the history list.
     */
    private ArrayAdapter<String> historyAdapter;

    /**
     * The trimmed keyword of the current search; null on the start page, which makes loadMore do
     * nothing and drops rows still on their way.
     */
    private String keyword;

    /**
     * Set through setNoMoreData and cleared by every new search, so the new keyword's page 2 can
     * load.
     */
    private boolean noMoreData;

    /**
     * True from a fetch's start until the newest fetch's answer is posted back; it blocks
     * loadMore, so scrolling cannot ask for two pages at once.
     */
    private boolean loading;

    /**
     * Raised by each fetch; an answer whose number is no longer the latest is dropped without
     * touching loading, since the later fetch will clear it.
     */
    private int fetchGeneration;

    protected abstract String getSearchHint();

    protected abstract BaseAdapter getListAdapter();

    /**
     * Read again each time the start page is shown: on create, when the search box is emptied and
     * after clearKeyword.
     */
    protected abstract List<String> getSearchHistory();

    /**
     * Called with each keyword searched for, before its rows are fetched.
     */
    protected abstract void searchKeyword(String keyword);

    /**
     * Called when the history's clear footer is tapped, just before the start page reloads the
     * history.
     */
    protected abstract void clearKeyword();

    /**
     * Runs off the main thread: the rows of page {@link #pageNo} for the keyword.
     */
    protected abstract List<T> fetchItems(String keyword);

    /**
     * Runs on the main thread with the rows fetchItems returned.
     */
    protected abstract void onItemsLoaded(List<T> items);

    /**
     * The icon of the start page, or 0 for none.
     */
    protected int getStartIconResId() {
        return 0;
    }

    /**
     * The background of the search box's bar, or 0 to keep the default.
     */
    protected int getHeaderBgRes() {
        return 0;
    }

    /**
     * A layout shown between the search box and the results, or 0 for none.
     */
    protected int getExtraLayoutRes() {
        return 0;
    }

    /**
     * The kind of search the page runs; 0 unless a page sets another.
     */
    protected int getSearchType() {
        return 0;
    }

    /**
     * What can be searched for, shown on the start page; null for nothing.
     */
    public List<SearchHintItem> getSearchHintItems() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // buildContent creates searchLayout, startView and historyAdapter, so the two calls after
        // it must run in this order.
        setContentView(buildContent());
        searchLayout.setAdapter(getListAdapter());
        showStartPage();
    }

    public String getKeyword() {
        return keyword;
    }

    protected void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    /**
     * Called once the rows of page 1 are shown: with none, the page says so.
     */
    protected void onRefreshComplete() {
        searchLayout.showEmptyIfNoRows();
    }

    protected void onLoadMoreComplete() {
    }

    /**
     * Searches for the keyword from page 1; a blank keyword does nothing.
     */
    private void startSearch(String text) {
        // Null and whitespace-only text both trim to empty; for example "  shoe " searches for
        // "shoe".
        String trimmed = text == null ? "" : text.trim();
        if (trimmed.isEmpty()) {
            return;
        }
        keyword = trimmed;
        // The keyword reaches searchKeyword before the fetch starts, so the subclass gets it even
        // if the rows are later dropped.
        searchKeyword(trimmed);
        // Resets paging for the new keyword: page 1, and noMoreData cleared so scrolling can load
        // page 2 again.
        pageNo = 1;
        noMoreData = false;
        refreshPending = true;
        startView.setVisibility(View.GONE);
        searchLayout.setVisibility(View.VISIBLE);
        // No check of loading here: a new search may start while an older fetch runs, and the
        // generation check discards the older answer.
        fetch();
    }

    private void loadMore() {
        // Skipped while any fetch runs, after the last page, and on the start page, where keyword
        // is null.
        if (loading || noMoreData || keyword == null) {
            return;
        }
        // pageNo moves before the fetch, so fetchItems reads the page it must return; after page 1
        // the first call asks for page 2.
        pageNo++;
        loadMorePending = true;
        fetch();
    }

    private void fetch() {
        loading = true;
        // The keyword and generation are captured now, since both fields may change before the
        // background answer comes back.
        final String searched = keyword;
        final int generation = ++fetchGeneration;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The background executor has a single thread, so fetches run one after another in
                // the order they were started.
                final List<T> items = fetchItems(searched);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: searching "a" starts fetch 1 and "ab" starts fetch 2; when
                        // fetch 1's rows arrive, 1 differs from 2, so they are dropped and loading
                        // stays true until fetch 2 answers.
                        if (generation != fetchGeneration) {
                            return;
                        }
                        loading = false;
                        // Rows are shown only while the page is alive and the keyword is
                        // unchanged; emptying the box sets keyword to null, so late rows for "ab"
                        // are dropped, though loading is still cleared.
                        if (isAlive() && TextUtils.equals(searched, keyword)) {
                            onItemsLoaded(items);
                        }
                    }
                });
            }
        });
    }

    private void showStartPage() {
        // Setting keyword to null here is what stops loadMore and drops the rows of any fetch
        // still running.
        keyword = null;
        searchLayout.setVisibility(View.GONE);
        startView.setVisibility(View.VISIBLE);
        List<String> history = getSearchHistory();
        // The adapter is emptied before refilling so keywords are not listed twice; a null history
        // leaves it empty.
        historyAdapter.clear();
        if (history != null) {
            historyAdapter.addAll(history);
        }
    }

    private View buildContent() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = new LinearLayout(this);
        header.setOrientation(LinearLayout.HORIZONTAL);
        if (getHeaderBgRes() != 0) {
            header.setBackgroundResource(getHeaderBgRes());
        }
        searchEdit = new EditText(this);
        searchEdit.setId(R.id.search_edit);
        searchEdit.setHint(getSearchHint());
        searchEdit.setSingleLine(true);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // The keyboard's search key sends a null event, while a key event may arrive for
                // both press and release; only a null or down event searches, and returning true
                // consumes every action.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    startSearch(view.getText().toString());
                }
                return true;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box, by hand or with setText, returns to the start page; text set
                // from a history row is not empty, so it leaves the page as it is.
                if (s.length() == 0) {
                    showStartPage();
                }
            }
        });
        // Width 0 with weight 1 lets the box take all the width the cancel button leaves.
        header.addView(searchEdit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        TextView cancel = new TextView(this);
        cancel.setId(R.id.search_cancel);
        cancel.setText(R.string.quxiao);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        header.addView(cancel);
        root.addView(header);

        if (getExtraLayoutRes() != 0) {
            // Inflated straight into root, so the extra layout sits between the header and the
            // results.
            getLayoutInflater().inflate(getExtraLayoutRes(), root, true);
        }

        FrameLayout content = new FrameLayout(this);
        // Height 0 with weight 1 gives the content frame all the height left below the header and
        // any extra layout.
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        startView = buildStartView();
        // startView and searchLayout share one frame; startSearch and showStartPage keep exactly
        // one of them visible.
        content.addView(startView);
        searchLayout = new ResultLayout(this);
        searchLayout.getListView().setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
                // Fires once the last row is in view: for example, rows 10 to 19 visible out of 20
                // gives 10 + 10 >= 20. An empty list, with total 0, never triggers it.
                if (total > 0 && first + visible >= total) {
                    loadMore();
                }
            }
        });
        content.addView(searchLayout);
        return root;
    }

    private View buildStartView() {
        LinearLayout start = new LinearLayout(this);
        start.setOrientation(LinearLayout.VERTICAL);
        if (getStartIconResId() != 0) {
            ImageView icon = new ImageView(this);
            icon.setImageResource(getStartIconResId());
            start.addView(icon);
        }
        List<SearchHintItem> hints = getSearchHintItems();
        if (hints != null && !hints.isEmpty()) {
            RecyclerView hintView = new RecyclerView(this);
            hintView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            hintView.setAdapter(new SearchHintAdapter(this, hints));
            start.addView(hintView);
        }
        TextView historyTitle = new TextView(this);
        historyTitle.setText(R.string.sousuolishi);
        start.addView(historyTitle);

        ListView historyList = new ListView(this);
        historyList.setId(R.id.search_history);
        // Backed by its own new list, so clear and addAll in showStartPage work on that list, not
        // on the one getSearchHistory returned.
        historyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        TextView clear = new TextView(this);
        clear.setText(R.string.qingkongsousuolishi);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearKeyword();
                showStartPage();
            }
        });
        // The footer is added before setAdapter and takes the position after the last saved
        // keyword.
        historyList.addFooterView(clear);
        historyList.setAdapter(historyAdapter);
        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With three keywords, positions 0 to 2 are keywords and 3 is the clear footer,
                // which this check skips.
                if (position < historyAdapter.getCount()) {
                    String saved = historyAdapter.getItem(position);
                    // The box shows the keyword first; its text is not empty, so the text watcher
                    // leaves the page alone before startSearch runs.
                    searchEdit.setText(saved);
                    startSearch(saved);
                }
            }
        });
        start.addView(historyList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        return start;
    }

    /**
     * The result list of a search, with a note when a search found nothing.
     */
    public static class ResultLayout extends FrameLayout {

        private final ListView listView;

        private final TextView emptyView;

        public ResultLayout(Context context) {
            super(context);
            listView = new ListView(context);
            listView.setId(R.id.search_result_list);
            addView(listView);
            emptyView = new TextView(context);
            // Starts hidden and is shown only by showEmptyIfNoRows.
            emptyView.setText(R.string.meiyouzhaodaoxiangguanshuju);
            emptyView.setVisibility(View.GONE);
            addView(emptyView);
        }

        public ListView getListView() {
            return listView;
        }

        public void setAdapter(BaseAdapter adapter) {
            listView.setAdapter(adapter);
        }

        public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            listView.setOnItemClickListener(listener);
        }

        void showEmptyIfNoRows() {
            // A missing adapter counts as empty, so the note shows; it is laid over the list,
            // which stays in place.
            emptyView.setVisibility(listView.getAdapter() == null || listView.getAdapter().isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * One thing a search page can search for: its label and icon.
     */
    public static class SearchHintItem {

        private final int textRes;

        private final String text;

        private final int iconRes;

        /**
         * The label comes from a string resource; text stays null, so getText reads the resource.
         */
        public SearchHintItem(int textRes, int iconRes) {
            this.textRes = textRes;
            this.text = null;
            this.iconRes = iconRes;
        }

        /**
         * The label is given as text; textRes is 0, and getText does not read it because text is
         * set.
         */
        public SearchHintItem(String text, int iconRes) {
            this.textRes = 0;
            this.text = text;
            this.iconRes = iconRes;
        }

        CharSequence getText(Context context) {
            return text != null ? text : context.getText(textRes);
        }

        public int getIconRes() {
            return iconRes;
        }
    }

    /**
     * Shows search hints as icons with their labels.
     */
    public static class SearchHintAdapter extends RecyclerView.Adapter<SearchHintAdapter.HintHolder> {

        private final Context context;

        private final List<SearchHintItem> items;

        public SearchHintAdapter(Context context, List<SearchHintItem> items) {
            this.context = context;
            // A null list is replaced by an empty one, so getItemCount answers 0 instead of
            // failing.
            this.items = items == null ? new ArrayList<SearchHintItem>() : items;
        }

        @Override
        public HintHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Each row is a bare TextView, which is also the holder's item view.
            return new HintHolder(new TextView(context));
        }

        @Override
        public void onBindViewHolder(HintHolder holder, int position) {
            SearchHintItem item = items.get(position);
            holder.label.setText(item.getText(context));
            // The icon is drawn above the label; an iconRes of 0 draws no icon.
            holder.label.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconRes(), 0, 0);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        static class HintHolder extends RecyclerView.ViewHolder {

            final TextView label;

            HintHolder(TextView label) {
                super(label);
                this.label = label;
            }
        }
    }
}
