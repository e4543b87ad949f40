/*
 * Shows an incoming location message as its address text. The coordinates and address are read
 * from the location body at bind time and stored in a LocationClickListener, which opens the map
 * screen on tap. A long press passes the item to the host callback.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.map.page.point.MapPointActivity;
import com.talnodex.mgm.R;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.util.LatLng;

public class LocationReceiveMessageView extends AbsReceiveMessageView {

    @BindView(2131496557)
    TextView tv;

    public LocationReceiveMessageView(@NonNull Context context) {
        this(context, null, 0);
    }

    public LocationReceiveMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationReceiveMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_receive_location;
    }

    @Override
    public void bindData() {
        super.bindData();

        // The body must be an EMLocationMessageBody; binding any other message type to this view
        // fails the cast.
        EMLocationMessageBody locBody = (EMLocationMessageBody) getData().getBody();
        tv.setText(locBody.getAddress());
        LatLng loc = new LatLng(locBody.getLatitude(), locBody.getLongitude());
        // A new listener is created on each bind, so a reused view opens the location of the item
        // it is currently showing.
        tv.setOnClickListener(new LocationClickListener(loc, locBody.getAddress()));
        tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // R.id.data carries the item so that onMessageLongClick can read it; true consumes
                // the press.
                v.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onMessageLongClick(v);
                }
                return true;
            }
        });
    }

    /**
     * Holds one location and address pair taken at bind time, so a tap uses those values even if
     * the body is read again later.
     */
    class LocationClickListener implements View.OnClickListener {

        LatLng location;
        String address;

        public LocationClickListener(LatLng loc, String address) {
            location = loc;
            this.address = address;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The map screen gets an empty string as its first text argument and the stored
            // address and coordinates for the rest.
            MapPointActivity.start(context, "", address, location.latitude, location.longitude);
        }
    }
}
