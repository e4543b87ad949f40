package com.talnodex.report.view.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.mgm.R;

/**
 * The columns an attendance list can be sorted by (attendance, late or early leave, absence,
 * leave): a tap on a column sorts by it in the default order, a tap on the chosen column turns the
 * order round. The chosen column is marked with a dot and an arrow of its order.
 */
public class DotTextSwitchBar extends LinearLayout {

    /** Told the column (its index) and whether the order is ascending. */
    public interface SortChangeListener {
        void onSortChanged(int sortType, boolean isUp);
    }

    private static final int[] LABELS = {R.string.zhengchangchuqin, R.string.chidaozaotui, R.string.queqin, R.string.qingjiachucha};

    private final TextView[] columns = new TextView[LABELS.length];
    private SortChangeListener sortListener;
    private boolean defaultOrder;
    private int selectedIndex = -1;
    private boolean ascending;

    public DotTextSwitchBar(Context context) {
        this(context, null);
    }

    public DotTextSwitchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < LABELS.length; i++) {
            final int index = i;
            TextView column = new TextView(context);
            column.setGravity(Gravity.CENTER);
            column.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            columns[i] = column;
            addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        showColumns();
    }

    /** The order a newly chosen column starts in (true: ascending). */
    public void setDefaultOrder(boolean ascending) {
        this.defaultOrder = ascending;
    }

    /** Marks the column as chosen, in the default order, without telling the listener. */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        ascending = defaultOrder;
        showColumns();
    }

    public void setSortListener(SortChangeListener listener) {
        this.sortListener = listener;
    }

    void select(int index) {
        if (index == selectedIndex) {
            ascending = !ascending;
        } else {
            selectedIndex = index;
            ascending = defaultOrder;
        }
        showColumns();
        if (sortListener != null) {
            sortListener.onSortChanged(selectedIndex, ascending);
        }
    }

    private void showColumns() {
        for (int i = 0; i < columns.length; i++) {
            String label = StringResolver.getString(LABELS[i]);
            columns[i].setText(i == selectedIndex ? "• " + label + (ascending ? " ↑" : " ↓") : label);
        }
    }
}
