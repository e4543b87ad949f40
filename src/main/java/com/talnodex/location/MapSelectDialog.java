package com.talnodex.location;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.talnodex.data.UserInfo;
import com.talnodex.mgm.R;

/**
 * Lets the user choose the map provider (Gaode, Baidu or Google). The choice is kept as the user's
 * map type and handed to the screen that shows the dialog: the listener set on it, else the
 * fragment or activity whose fragment manager shows it, when that is an {@link AttendanceView}.
 */
public class MapSelectDialog extends DialogFragment {

    /** The map type names, in the order of the dialog's rows. */
    public static final String[] MAP_TYPE_NAMES = {
            "com.talnodex.sales.gaode", "com.talnodex.sales.baidu.all", "com.talnodex.sales.google.all"
    };

    private AttendanceView listener;

    public void setListener(AttendanceView listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] labels = {
                getString(R.string.map_select_gaode), getString(R.string.map_select_baidu),
                getString(R.string.map_select_google)
        };
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.map_select_title)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        select(MAP_TYPE_NAMES[which]);
                    }
                })
                .setNegativeButton(R.string.map_select_cancel, null)
                .create();
    }

    private void select(String mapTypeName) {
        UserInfo.getUserInfo().setMapType(mapTypeName);
        AttendanceView target = listener;
        if (target == null && getParentFragment() instanceof AttendanceView) {
            target = (AttendanceView) getParentFragment();
        }
        if (target == null && getActivity() instanceof AttendanceView) {
            target = (AttendanceView) getActivity();
        }
        if (target != null) {
            target.onMapSelected(mapTypeName);
        }
        dismissAllowingStateLoss();
    }
}
