package com.talnodex.map.widget;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talnodex.lib_map.util.MapType;
import com.talnodex.location.AttendanceView;
import com.talnodex.location.MapSelectDialog;
import com.talnodex.map.nav.MapTypeHelper;

/**
 * The icon of the map provider a map screen shows; a tap opens the map choice, whose answer goes
 * to the screen given in setup. The screen sets the icon again once its map has switched.
 */
public class SwichMapIcon extends ImageView implements View.OnClickListener {

    private FragmentManager fragmentManager;
    private AttendanceView mapScreen;

    public SwichMapIcon(Context context) {
        super(context);
    }

    public SwichMapIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwichMapIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setup(FragmentManager fragmentManager, AttendanceView mapScreen) {
        this.fragmentManager = fragmentManager;
        this.mapScreen = mapScreen;
        setOnClickListener(this);
    }

    public void setMapType(MapType mapType) {
        setImageResource(MapTypeHelper.getMapTypeResIdOf(mapType));
    }

    @Override
    public void onClick(View view) {
        MapSelectDialog dialog = new MapSelectDialog();
        dialog.setListener(mapScreen);
        VdsAgent.showDialogFragment(dialog, fragmentManager, "mapselect");
        dialog.setCancelable(false);
    }
}
