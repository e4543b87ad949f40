/*
 * Fragment that lists sort options and reports the one tapped. onCreate builds an empty adapter,
 * setItems fills it, and onCreateView binds the ListView to that adapter. A tap marks the row as
 * selected, which turns its text red, redraws the list and then notifies the listener if one is
 * set. setItems needs onCreate to have run first.
 */
package com.talnodex.hqcrm.crmcommon.sort;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.hqcrm.crmcommon.adapter.BaseListAdapter;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseFragment;

import com.talnodex.mgm.R;

import java.util.List;

public class SortFragment extends CRMBaseFragment {

    @BindView(R.id.list_view)
    ListView listView;

    /**
     * Optional; when it is null, taps still move the highlight but nobody is told.
     */
    private OnSortSelectedListener sortListener;
    /**
     * Created in onCreate. Calling setItems before that throws NullPointerException.
     */
    private SortAdapter adapter;

    public static final String TAG = SortFragment.class.getSimpleName();

    public SortFragment() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with null items; rows appear once setItems is called.
        adapter = new SortAdapter(getContext(), null, R.layout.item_sort);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_sort, container, false);
        // Fills listView from the layout. This has to happen before listView is used below.
        ButterKnife.bind(this, rootView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the click to the GrowingIO agent before the tap is handled.
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The highlight is updated before the listener runs, so it shows even if the
                // listener fails or is absent.
                adapter.setSelectedPosition(position);
                if (sortListener != null) {
                    sortListener.onSortSelected(adapter.getItem(position));
                }
            }
        });
        listView.setAdapter(adapter);
        return rootView;
    }


    /**
     * Replaces the rows but keeps selectedPosition, so the row at the old index stays highlighted.
     */
    public void setItems(List<SortItem> items) {
        adapter.setItems(items);
    }

    public void setSortListener(OnSortSelectedListener listener) {
        this.sortListener = listener;
    }

    /**
     * Expects the item layout's root view to be the TextView itself; the cast fails otherwise.
     */
    private static class SortViewHolder {

        Context context;
        TextView titleView;

        SortViewHolder(View itemView) {
            titleView = (TextView) itemView;
            context = itemView.getContext();
        }

        void bind(SortItem sortItem, boolean isSelected) {
            titleView.setText(sortItem.getSortName());
            if (isSelected) {
                titleView.setTextColor(ContextCompat.getColor(context, R.color.main_red));
            } else {
                titleView.setTextColor(ContextCompat.getColor(context, R.color.content_text));
            }
        }
    }

    private class SortAdapter extends BaseListAdapter<SortItem, SortViewHolder> {

        /**
         * Defaults to 0, so the first row shows as selected before any tap.
         */
        int selectedPosition;

        public SortAdapter(Context context, List<SortItem> items, int itemLayoutRes) {
            super(context, items, itemLayoutRes);
        }

        @Override
        public void bindViewHolder(SortViewHolder holder, SortItem item, int position) {
            holder.bind(item, selectedPosition == position);
        }

        @Override
        public SortViewHolder createViewHolder(View view) {
            return new SortViewHolder(view);
        }

        /**
         * A full redraw is needed so that the previously selected row loses its red colour.
         */
        void setSelectedPosition(int position) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }
    }
}
