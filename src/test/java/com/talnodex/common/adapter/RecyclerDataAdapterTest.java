package com.talnodex.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** Paged lists: the first page replaces the rows, later pages append, and emptiness follows. */
@RunWith(RobolectricTestRunner.class)
public class RecyclerDataAdapterTest {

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
    public void firstPageReplacesLaterPagesAppendAndEmptinessFollowsTheRows() {
        NameAdapter adapter = new NameAdapter();
        assertTrue(adapter.isEmpty2());

        adapter.setData(Arrays.asList("a", "b"));
        adapter.appendData(Arrays.asList("c"));
        assertEquals(Arrays.asList("a", "b", "c"), adapter.getItems());
        assertEquals(3, adapter.getItemCount());
        assertEquals("c", adapter.getItem(2));
        assertFalse(adapter.isEmpty2());

        adapter.appendData(null);
        assertEquals(3, adapter.getItemCount());

        adapter.setData(Arrays.asList("x"));
        assertEquals(Arrays.asList("x"), adapter.getItems());

        adapter.setData(null);
        assertTrue(adapter.isEmpty2());
        assertEquals(null, adapter.getItem(0));
    }
}
