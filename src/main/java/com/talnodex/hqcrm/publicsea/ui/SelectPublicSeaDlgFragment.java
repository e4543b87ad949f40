/*
 * Dialog that lets the user pick one public sea from a list and reports the choice to a listener.
 * show builds the fragment, places the title, preselected id, list and listener directly in its
 * fields and displays it. onCreateView fills the list through CluePoolSelectAdapter, where tapping
 * a row only moves the highlighted selection. Only confirm hands the selected pool to the
 * listener; cancel, a tap on the background or the back key close it without a result. Because the
 * fields are not saved in arguments or state, a recreated instance has no list and closes itself
 * in onCreate.
 */
package com.talnodex.hqcrm.publicsea.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.hqcrm.publicsea.adapter.CluePoolSelectAdapter;
import com.talnodex.hqcrm.publicsea.entity.PublicSea;
import com.talnodex.log.AppLogger;

import com.talnodex.mgm.R;

import java.util.List;

public class SelectPublicSeaDlgFragment extends AppCompatDialogFragment {
    /**
     * Set only by show; stays null in an instance the system recreates, which onCreate relies on.
     */
    private List<PublicSea> seas;
    private String title;
    /**
     * Passed to the adapter to mark the initially selected row; may be null.
     */
    private String selectedId;
    private OnSeaSelectedListener listener;

    public static void show(FragmentManager fm, String title, String selectedId, List<PublicSea> seas, OnSeaSelectedListener listener) {
        SelectPublicSeaDlgFragment dlg = new SelectPublicSeaDlgFragment();
        dlg.title = title;
        dlg.selectedId = selectedId;
        dlg.seas = seas;
        dlg.listener = listener;
        // AppCompatDialogFragment is a DialogFragment, so this test is false and the else branch
        // shows the dialog through VdsAgent.showDialogFragment.
        if (!(dlg instanceof DialogFragment)) {
            dlg.show(fm, "SelectPublicSeaDlgFragment");
        } else {
            VdsAgent.showDialogFragment((DialogFragment) dlg, fm, "SelectPublicSeaDlgFragment");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system recreates the dialog without pools or listener (after a rotation), so it
        // closes instead of showing an empty list.
        if (seas == null) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppCompatDialog dialog = new AppCompatDialog(getContext(), R.style.CRM_AlertDialog);
        // 1: no title bar
        dialog.supportRequestWindowFeature(1);
        // -1 is MATCH_PARENT, so the window fills the screen and the layout's own background view
        // can catch taps outside the list.
        dialog.getWindow().setLayout(-1, -1);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Lets the back key dismiss the dialog as well.
        setCancelable(true);
        View view = inflater.inflate(R.layout.dlg_select_public_sae, container, false);
        view.findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        // An empty or null title hides both the title text and the separator line under it.
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
            view.findViewById(R.id.line).setVisibility(View.GONE);
        } else
            tvTitle.setText(title);
        ListView lview = (ListView) view.findViewById(R.id.list);

        final CluePoolSelectAdapter adapter = new CluePoolSelectAdapter(getContext(), seas, selectedId);
        lview.setAdapter(adapter);
        lview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Selection is only recorded in the adapter here; nothing is reported until
                // confirm is pressed.
                adapter.setSelectedPosition(position);
            }
        });
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The dialog is closed before the selection is read, so the listener runs after
                // dismissal starts.
                dismiss();
                PublicSea selected = adapter.getSelectedItem();
                // With no row selected, confirm just closes the dialog and the listener is not
                // called.
                if (selected != null) {
                    if (listener != null) listener.onSelected(selected);
                    AppLogger.log("SelectPublicSeaDlgFragment", "____________" + selected.name);
                }
            }
        });
        return view;
    }

    public interface OnSeaSelectedListener {
        void onSelected(PublicSea selected);
    }
}
