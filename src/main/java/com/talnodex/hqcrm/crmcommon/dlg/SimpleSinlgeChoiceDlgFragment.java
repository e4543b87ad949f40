/*
 * Shows a list of ChoiceItem labels in a dialog and reports the tapped item at once, with no
 * confirm step. The static show method puts the items and listener on a new instance before
 * handing it to the FragmentManager. onCreate then closes the dialog when items is null, and
 * onCreateDialog builds a title-less window with a transparent background. onCreateView fills a
 * RecyclerView whose row clicks dismiss the dialog and call the listener.
 */
package com.talnodex.hqcrm.crmcommon.dlg;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.talnodex.common.adapter.QuickViewHolder;
import com.talnodex.common.adapter.SimpleQuickAdapter;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.util.DensityUtil;

import com.talnodex.mgm.R;

import java.util.List;

public class SimpleSinlgeChoiceDlgFragment<T extends ChoiceItem> extends AppCompatDialogFragment {

    /**
     * Raw type, so onSelected accepts any ChoiceItem; both fields live only on this instance and
     * are never written to arguments or saved state.
     */
    private SelectionListener listener;
    private List<T> items;

    public static <T extends ChoiceItem> void show(FragmentManager fragmentManager,
                                                   List<T> items,
                                                   SelectionListener listener) {
        SimpleSinlgeChoiceDlgFragment<T> fragment = new SimpleSinlgeChoiceDlgFragment<>();
        // Items and listener are assigned before show, so they are already set when onCreate and
        // onCreateView run.
        fragment.items = items;
        fragment.listener = listener;
        fragment.show(fragmentManager, "SimpleSinlgeChoiceDlgFragment");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreates the dialog without items or listener (after a rotation), so it
        // closes instead of showing an empty list.
        if (items == null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppCompatDialog dialog = new AppCompatDialog(getContext(), R.style.CRM_AlertDialog);
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // With a transparent window background, only the inflated layout's own colours are visible
        // around the list.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setCancelable(true);
        Context context = getContext();
        View rootView = inflater.inflate(R.layout.dialog_simple_recycler_view, container, false);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Dividers are 0.5 dp converted to pixels for the current screen density and drawn in the
        // divider_line colour.
        int dividerSize = DensityUtil.dip2px(getActivity(), 0.5f);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0,
                dividerSize, ContextCompat.getColor(getActivity(), R.color.divider_line)));
        recyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        // Each row binds only the item's label; the code is never displayed.
        SimpleQuickAdapter<T> adapter = new SimpleQuickAdapter<T>(R.layout.item_simple_single_choice, items) {
            @Override
            protected void convert(QuickViewHolder helper, T item) {
                helper.setText(R.id.text, item.getLabel());
            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Any row tap closes the dialog, even when the listener is null or no item is
                // found at that position.
                dismiss();
                // The adapter returns the item as Object, so it is cast to ChoiceItem, which the
                // raw listener accepts.
                ChoiceItem item = (ChoiceItem) adapter.getItem(position);
                if (item != null && listener != null) {
                    listener.onSelected(item);
                }
            }
        });
        return rootView;
    }
}
