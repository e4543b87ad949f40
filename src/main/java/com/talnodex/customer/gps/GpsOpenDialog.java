package com.talnodex.customer.gps;

import android.content.Context;
import android.support.annotation.NonNull;

import com.talnodex.StringResolver;
import com.talnodex.mgm.AppResources;
import com.talnodex.widget.dialog.CommonDialogBuilder;

/**
 * Preset builder that fills the icon, title, message and button texts from resources and colors
 * the positive button. It attaches no click actions itself.
 */
public class GpsOpenDialog extends CommonDialogBuilder {

    public GpsOpenDialog(@NonNull Context context) {
        super(context);
        setIconRes(AppResources.DrawableRes2.gps_open_ask);
        setTitleRes(AppResources.StringRes2.tishengdingweijingdu);
        setMessageRes(AppResources.StringRes2.dakaiGPStishengdingweizhun);
        setNegativeTextRes(AppResources.StringRes2.quxiao);
        setPositiveTextRes(AppResources.StringRes2.kaiqi);
        setPositiveTextColor(StringResolver.getColor(AppResources.ColorRes2.main_red));
    }

}
