/*
 * Drives a paged list presenter over a minimal string adapter and checks the adapter's rows and
 * the empty view after each call. Besides replace-then-append, it pins down the null cases: a null
 * later page leaves the rows as they are, and a null first page empties the adapter and shows the
 * empty view.
 */
package com.talnodex.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.fromcrm.binding.PagedListPresenter;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Paged lists: the first page replaces the rows, later pages append, and the empty view follows. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerDataAdapterTest {

    /**
     * The smallest concrete adapter: one built-in text layout, a bare holder and no binding, so
     * only the adapter's list handling is under test.
     */
    private static class NameAdapter extends RecyclerDataAdapter<String, RecyclerView.ViewHolder> {
        NameAdapter() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        protected int getItemLayout(int viewType) {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
            return new RecyclerView.ViewHolder(itemView) {
            };
        }

        @Override
        protected void bindItem(RecyclerView.ViewHolder holder, String item, int position) {
        }
    }

    @Test
    public void firstPageReplacesLaterPagesAppendAndTheEmptyViewFollowsTheRows() {
        NameAdapter adapter = new NameAdapter();
        View emptyView = new View(RuntimeEnvironment.getApplication());
        // The presenter gets the adapter, a swipe layout and the empty view, and toggles the empty
        // view's visibility from the row count.
        PagedListPresenter<String> pages = new PagedListPresenter<>(adapter,
                new SwipeToLoadLayout(RuntimeEnvironment.getApplication()), emptyView);

        pages.showData(Arrays.asList("a", "b"));
        pages.showMoreData(Arrays.asList("c"));
        assertEquals(Arrays.asList("a", "b", "c"), adapter.getItems());
        assertEquals("c", adapter.getItem(2));
        assertEquals(View.GONE, emptyView.getVisibility());

        // A null later page is ignored: the three rows from the two earlier pages stay.
        pages.showMoreData(null);
        assertEquals(3, adapter.getItemCount());

        // A first page drops everything before it: "a", "b", "c" become just "x".
        pages.showData(Arrays.asList("x"));
        assertEquals(Arrays.asList("x"), adapter.getItems());

        // A null first page clears the rows rather than keeping the old ones, so position 0 reads
        // back as null and the empty view becomes visible.
        pages.showData(null);
        assertTrue(adapter.isEmpty2());
        assertNull(adapter.getItem(0));
        assertEquals(View.VISIBLE, emptyView.getVisibility());
    }
}
