package com.talnodex.report.module;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A divider follows every row but the last, unless the last is asked for. */
@RunWith(RobolectricTestRunner.class)
public class DividerItemDecorationTest {

    private static RecyclerView list(RecyclerView.ItemDecoration decoration) {
        RecyclerView recyclerView = new RecyclerView(RuntimeEnvironment.getApplication());
        recyclerView.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 300, 600);
        return recyclerView;
    }

    private static int below(RecyclerView recyclerView, int index) {
        return recyclerView.getLayoutManager().getBottomDecorationHeight(recyclerView.getChildAt(index));
    }

    @Test
    public void noDividerUnderTheLastRowUnlessAsked() {
        RecyclerView plain = list(new DividerItemDecoration(RuntimeEnvironment.getApplication(), 0, 2, Color.GRAY));
        assertEquals(2, below(plain, 0));
        assertEquals(2, below(plain, 1));
        assertEquals(0, below(plain, 2));

        RecyclerView withLast = list(new DividerItemDecoration(RuntimeEnvironment.getApplication(), 0, 2, Color.GRAY, true));
        assertEquals(2, below(withLast, 2));
    }
}
