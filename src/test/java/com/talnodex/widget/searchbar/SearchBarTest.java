package com.talnodex.widget.searchbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The search key searches at once, typing searches after the delay, the clear button empties. */
@RunWith(RobolectricTestRunner.class)
public class SearchBarTest {

    @Test
    public void searchKeyTypingAndClearTellTheListeners() {
        SearchBar searchBar = new SearchBar(RuntimeEnvironment.getApplication());
        final List<String> searches = new ArrayList<>();
        final int[] clears = {0};
        searchBar.setOnSearchListener(new OnSearchListener() {
            @Override
            public void onSearch(boolean byClickSearchKey, boolean byAutoSearch, String keyword) {
                searches.add(byClickSearchKey + "/" + byAutoSearch + "/" + keyword);
            }
        });
        searchBar.setOnClearListener(new OnClearListener() {
            @Override
            public void onClear() {
                clears[0]++;
            }
        });
        searchBar.setSearchDelayMills(300);

        EditText keywordView = (EditText) searchBar.getChildAt(1);
        keywordView.setText("acme ");
        assertTrue(searches.isEmpty());
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("false/true/acme", searches.get(0));

        keywordView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("true/false/acme", searches.get(1));

        View clearView = searchBar.getChildAt(2);
        assertEquals(View.VISIBLE, clearView.getVisibility());
        clearView.performClick();
        assertEquals("", searchBar.getKeyword());
        assertEquals(1, clears[0]);
        assertEquals(View.GONE, clearView.getVisibility());

        searchBar.setAutoSearchEnable(false);
        searchBar.setKeyword("other");
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(2, searches.size());
    }
}
