/*
 * Preconfigures a CommonDialogBuilder that asks the user to turn on GPS, setting its icon, title,
 * message, cancel and confirm labels, and a main-red confirm text color.
 */
package com.talnodex.customer.gps;

import android.content.Context;
import android.support.annotation.NonNull;

import com.talnodex.StringResolver;
import com.talnodex.mgm.R;
import com.talnodex.widget.dialog.CommonDialogBuilder;

public class GpsOpenDialog extends CommonDialogBuilder {

    public GpsOpenDialog(@NonNull Context context) {
        super(context);
        setIconRes(R.drawable.gps_open_ask);
        setTitleRes(R.string.tishengdingweijingdu);
        setMessageRes(R.string.dakaiGPStishengdingweizhun);
        setNegativeTextRes(R.string.quxiao);
        setPositiveTextRes(R.string.kaiqi);
        setPositiveTextColor(StringResolver.getColor(R.color.main_red));
    }

}
