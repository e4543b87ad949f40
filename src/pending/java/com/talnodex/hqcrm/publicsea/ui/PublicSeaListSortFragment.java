/*
 * Lists every PublicSeaSortTypes.SortType, colours the tapped one main_red and passes it to the
 * host. onAttach requires the host context to implement OnFilterChangedListener and throws
 * otherwise; onDetach clears the listener. onCreateView builds a SortAdapter over the shared
 * static list. A click sets the adapter's selected index, which redraws the rows, and then reports
 * the type at that position. The selected index lives in the adapter created by each onCreateView,
 * so it starts again at 0 whenever the view is rebuilt.
 */
package com.talnodex.hqcrm.publicsea.ui;

import android.content.Context;
import android.os.Bundle;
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
import com.talnodex.hqcrm.publicsea.model.PublicSeaSortTypes;

import com.talnodex.mgm.R;

import java.util.Arrays;
import java.util.List;

public class PublicSeaListSortFragment extends CRMBaseFragment {
    public static final String TAG = PublicSeaListSortFragment.class.getSimpleName();
    /**
     * Holds the types in declaration order; the adapter rows and the click handler both index this
     * list, so a row position maps to the same type in both places.
     */
    private static final List<PublicSeaSortTypes.SortType> sortTypes = Arrays.asList(PublicSeaSortTypes.SortType.values());
    @BindView(R.id.list_view)
    ListView listView;
    private OnFilterChangedListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_clue_sort, container, false);
        ButterKnife.bind(this, root);

        // A fresh adapter starts with selectedIndex 0, so the first type is drawn in main_red
        // until another row is tapped.
        final SortAdapter sortAdapter = new SortAdapter(getContext(), sortTypes, R.layout.clue_sort_selector_item);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                sortAdapter.setSelectedIndex(position);
                // The check covers clicks arriving after onDetach, which nulls the listener.
                if (listener != null) {
                    listener.onFilterChanged(sortTypes.get(position));
                }
            }
        });
        listView.setAdapter(sortAdapter);

        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The fragment cannot be attached to a host that does not implement the interface;
        // attaching fails at once with an exception instead.
        if (context instanceof OnFilterChangedListener) {
            listener = (OnFilterChangedListener) context;
        } else {
            throw new UnsupportedOperationException(context.toString() + " must implement OnFilterChangedListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public interface OnFilterChangedListener {
        void onFilterChanged(PublicSeaSortTypes.SortType sortType);
    }

    /**
     * The item layout's root must itself be a TextView, because the constructor casts the whole
     * row view.
     */
    private static class SortViewHolder {
        TextView nameView;
        Context context;

        SortViewHolder(View view) {
            nameView = (TextView) view;
            context = view.getContext();
        }

        void bind(PublicSeaSortTypes.SortType sortType, boolean isSelected) {
            nameView.setText(sortType.getLabel(nameView.getContext()));
            if (isSelected) {
                nameView.setTextColor(ContextCompat.getColor(context, R.color.main_red));
            } else {
                nameView.setTextColor(ContextCompat.getColor(context, R.color.content_text));
            }
        }
    }

    private class SortAdapter extends BaseListAdapter<SortViewHolder, PublicSeaSortTypes.SortType> {
        /**
         * Defaults to 0, so the row at position 0 counts as selected before any click.
         */
        int selectedIndex;

        public SortAdapter(Context context, List<PublicSeaSortTypes.SortType> dataSource, int layoutRes) {
            super(context, dataSource, layoutRes);
        }

        @Override
        public SortViewHolder newViewHolder(View view) {
            return new SortViewHolder(view);
        }

        @Override
        public void bindView(SortViewHolder viewHolder, PublicSeaSortTypes.SortType data, int position) {
            // At most one position equals selectedIndex, so at most one row is coloured main_red;
            // for example, after tapping row 2, only row 2 is.
            viewHolder.bind(data, selectedIndex == position);
        }

        void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            // Redraws all rows, so the previously highlighted row returns to content_text.
            notifyDataSetChanged();
        }
    }
}
