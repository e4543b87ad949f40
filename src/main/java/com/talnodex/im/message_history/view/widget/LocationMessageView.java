/*
 * Binds a location message in a chat record. refreshView uses Gson to parse the "location" entry
 * of the message extension into a LocationInfo and shows its address. When parsing gave a
 * location, a tap opens the map point screen with the address, latitude and longitude.
 */
package com.talnodex.im.message_history.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnodex.im.send.data.entity.LocationInfo;
import com.talnodex.map.page.point.MapPointActivity;
import com.talnodex.mgm.R;

/**
 * A location message of a chat record: its address; a tap shows the point on the map.
 */
public class LocationMessageView extends BaseMessageView {

    private TextView addressView;

    public LocationMessageView(@NonNull Context context) {
        this(context, null);
    }

    public LocationMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_history_message_location;
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        addressView = (TextView) findViewById(R.id.content_text);
    }

    @Override
    public void refreshView() {
        super.refreshView();
        // With no extension the location stays null. Gson also returns null for a null or empty
        // entry, and the address text is then empty.
        final LocationInfo location = getData().getExtention() == null ? null
                : new Gson().fromJson(getData().getExtention().get("location"), LocationInfo.class);
        addressView.setText(location != null ? location.getAddress() : "");
        // A null listener is set when there is no location, which clears a listener left by an
        // earlier message on a reused view.
        addressView.setOnClickListener(location == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                MapPointActivity.start(getContext(), "", location.getAddress(), location.getLatitude(), location.getLongitude());
            }
        });
    }
}
