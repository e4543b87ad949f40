/*
 * Shows an outgoing location message: the address text, a tap that opens the map at the stored
 * coordinates, and a spinner or failure indicator chosen from the send status. bindData reads the
 * location body, attaches fresh click and long-press listeners and then sets the status widgets.
 * The status view and long presses forward the item to the host callback through the R.id.data
 * tag.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.map.page.point.MapPointActivity;
import com.talnodex.mgm.R;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.util.LatLng;

public class LocationSendMessageView extends AbsSendMessageView {

    @BindView(2131496557)
    TextView tv;
    @BindView(2131495226)
    ProgressBar pb;
    @BindView(2131495029)
    View statusView;

    public LocationSendMessageView(@NonNull Context context) {
        this(context, null);
    }

    public LocationSendMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LocationSendMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_send_location;
    }

    @Override
    public void bindData() {
        super.bindData();

        // Only location messages may be bound here, since any other body type fails this cast.
        EMLocationMessageBody locBody = (EMLocationMessageBody) getData().getBody();
        tv.setText(locBody.getAddress());
        LatLng loc = new LatLng(locBody.getLatitude(), locBody.getLongitude());
        // The listener copies the coordinates and address now, so a reused view opens the location
        // of its current item.
        tv.setOnClickListener(new LocationClickListener(loc, locBody.getAddress()));
        tv.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // R.id.data lets onMessageLongClick read the item from the view; returning true
                // keeps the tap listener from firing after the long press.
                v.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onMessageLongClick(v);
                }
                return true;
            }
        });

        statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // onStatusClick gets only the view, so the item goes under R.id.data first.
                v.setTag(R.id.data, getData());
                if (getCallback() != null) {
                    getCallback().onStatusClick(v);
                }
            }
        });

        // SUCCESS hides both widgets and FAIL shows only the status view, which the user can tap.
        switch (getData().getStatus()) {
            case SUCCESS:
                pb.setVisibility(View.GONE);
                statusView.setVisibility(View.GONE);
                break;

            case FAIL:
                pb.setVisibility(View.GONE);
                statusView.setVisibility(View.VISIBLE);
                break;

            // Any other status shows the spinner and hides statusView.
            default:
                pb.setVisibility(View.VISIBLE);
                statusView.setVisibility(View.GONE);
        }

    }

    /**
     * Stores one coordinate and address pair from bind time and opens the map screen with it when
     * tapped.
     */
    class LocationClickListener implements View.OnClickListener {

        LatLng location;
        String address;

        public LocationClickListener(LatLng loc, String address) {
            this.location = loc;
            this.address = address;
        }

        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The first text argument is an empty string, followed by the stored address, latitude
            // and longitude.
            MapPointActivity.start(context, "", address, location.latitude, location.longitude);
        }
    }
}
