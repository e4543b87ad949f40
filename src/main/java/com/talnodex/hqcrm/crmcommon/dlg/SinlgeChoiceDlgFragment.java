/*
 * Shows an optionally titled single-choice list in a full-screen dialog, where a row tap only
 * marks a selection and the confirm button delivers it. The static show method stores the title,
 * preselected code, items and listener on a new instance. onCreateView hands the items and code to
 * a SingleChoiceAdapter, wires row taps to its selection, and reads the adapter's selected item
 * when confirm is pressed. Tapping the background view or cancel closes the dialog without calling
 * the listener.
 */
package com.talnodex.hqcrm.crmcommon.dlg;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.log.AppLogger;

import com.talnodex.mgm.R;

import java.util.List;

public class SinlgeChoiceDlgFragment<T extends ChoiceItem> extends AppCompatDialogFragment {
    private String title;
    private String selectedCode;
    private List<T> items;
    /**
     * Raw type, so onSelected accepts the typed selection without a cast.
     */
    private SelectionListener listener;

    public static <T extends ChoiceItem> void show(FragmentManager fragmentManager,
                                                   String title,
                                                   String selectedCode,
                                                   List<T> items,
                                                   SelectionListener listener) {
        SinlgeChoiceDlgFragment<T> fragment = new SinlgeChoiceDlgFragment<>();
        fragment.title = title;
        fragment.selectedCode = selectedCode;
        fragment.items = items;
        fragment.listener = listener;
        // The fragment is added under the tag SelectPublicSeaDlgFragment, not under this class's
        // name.
        fragment.show(fragmentManager, "SelectPublicSeaDlgFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AppCompatDialog dialog = new AppCompatDialog(getContext(), R.style.CRM_AlertDialog);
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window is set to fill the screen, and taps on the layout's background view dismiss
        // the dialog.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setCancelable(true);
        View rootView = inflater.inflate(R.layout.dlg_select_public_sae, container, false);
        rootView.findViewById(R.id.background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        TextView titleView = (TextView) rootView.findViewById(R.id.title);
        // A null or empty title hides both the title view and the divider line.
        if (TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.GONE);
            rootView.findViewById(R.id.line).setVisibility(View.GONE);
        } else {
            titleView.setText(title);
        }
        ListView listView = (ListView) rootView.findViewById(R.id.list);
        // The adapter preselects the first item whose code equals selectedCode, if there is one.
        final SingleChoiceAdapter<T> adapter = new SingleChoiceAdapter<>(getContext(), items, selectedCode);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This only moves the check mark; nothing is reported until confirm is pressed.
                adapter.setSelectedPosition(position);
            }
        });
        rootView.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        rootView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm always closes the dialog; the listener is called and the label logged
                // only when a row is selected.
                dismiss();
                T selectedItem = adapter.getSelectedItem();
                if (selectedItem != null) {
                    if (listener != null) {
                        listener.onSelected(selectedItem);
                    }
                    AppLogger.info("SelectPublicSeaDlgFragment", "____________" + selectedItem.getLabel());
                }
            }
        });
        return rootView;
    }
}
