/*
 * Subclasses supply the history, the result adapter and the search itself, while this class owns
 * the views and the keyword. onCreate wires the box so that every edit reaches search through the
 * TextWatcher. search records the keyword before it starts any background work. The keyword field
 * is written and read only on the main thread. A late answer is therefore checked against the
 * newest keyword, not the one it was started for.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.ui.BasicAbstractSearchActivity;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A local search page: a keyword box, the earlier keywords while the box is empty, and the results
 * of the typed keyword. Each change of the keyword searches again off the main thread
 * (searchData) and shows the answer on it (showSearchData); an answer for an older keyword is
 * dropped. Tapping an earlier keyword searches it.
 */
public abstract class AbstractSearchActivity extends UserTrackActivity {

    protected EditText searchInput;
    protected ListView resultListView;
    protected ListView historyListView;
    private ArrayAdapter<String> historyAdapter;
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Starts empty, so the first showHistory in onCreate shows the history list and hides the
     * results.
     */
    private String keyword = "";

    /** What can be searched for; shown to the user as hints. */
    public abstract List<BasicAbstractSearchActivity.SearchHintItem> getSearchHints();

    protected abstract List<String> loadSearchHistory();

    protected abstract void clearSearchHistory();

    protected abstract BaseAdapter getResultAdapter();

    protected abstract String getSearchHint();

    /** Runs off the main thread. */
    protected abstract HashMap<String, List<Map<String, String>>> searchData(String keyword);

    /** Runs on the main thread with what searchData gave for the current keyword. */
    protected abstract void showSearchData(HashMap<String, List<Map<String, String>>> data);

    protected int getSearchType() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abstract_search);
        searchInput = (EditText) findViewById(R.id.et_search_keyword);
        resultListView = (ListView) findViewById(R.id.lv_search_result);
        historyListView = (ListView) findViewById(R.id.lv_search_history);
        searchInput.setHint(getSearchHint());
        resultListView.setAdapter(getResultAdapter());
        // The adapter is backed by a growable ArrayList because showHistory calls clear and addAll
        // on it; a fixed-size list would reject those calls.
        historyAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        historyListView.setAdapter(historyAdapter);
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting the text fires afterTextChanged, which runs search with the trimmed
                // entry, so picking a history entry needs no direct search call.
                searchInput.setText(historyAdapter.getItem(position));
            }
        });
        findViewById(R.id.tv_clear_history).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearSearchHistory();
                // Reloads after clearing so the list shows what the store now holds; the current
                // keyword still decides which list is visible.
                showHistory();
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimming means "  ab " searches "ab", and a box holding only spaces counts as
                // empty and shows the history.
                search(s.toString().trim());
            }
        });
        showHistory();
    }

    public String getKeyword() {
        return keyword;
    }

    /** Hides the keyboard once a result is picked. */
    protected void onResultItemSelected() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
        }
    }

    private void showHistory() {
        List<String> history = loadSearchHistory();
        // Clears before adding so that repeated reloads do not pile up duplicate entries.
        historyAdapter.clear();
        if (history != null) {
            historyAdapter.addAll(history);
        }
        historyAdapter.notifyDataSetChanged();
        // Visibility follows the current keyword, not the history, so a reload while text is typed
        // keeps the results showing.
        boolean empty = TextUtils.isEmpty(keyword);
        historyListView.setVisibility(empty ? View.VISIBLE : View.GONE);
        resultListView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private void search(final String typed) {
        // Set before the work is queued. If "a" and then "ab" are typed and the answer for "a"
        // arrives after that, keyword is already "ab" and that answer is dropped.
        keyword = typed;
        if (TextUtils.isEmpty(typed)) {
            showHistory();
            return;
        }
        historyListView.setVisibility(View.GONE);
        resultListView.setVisibility(View.VISIBLE);
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // This runs on the executor's thread, so searchData must not touch views; only the
                // posted runnable below does.
                final HashMap<String, List<Map<String, String>>> data = searchData(typed);
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skips a finishing screen and any answer whose keyword is no longer the
                        // typed one; TextUtils.equals also copes with nulls.
                        if (!isFinishing() && TextUtils.equals(typed, keyword)) {
                            showSearchData(data);
                        }
                    }
                });
            }
        });
    }
}
