/*
 * Shows a place's title, address and coordinates read from the launch intent, and on navigate
 * hands the coordinates to any app that handles geo URIs. start writes the four extras, and
 * onCreate reads them back into fields. onClick uses those fields either to finish or to build the
 * geo intent.
 */
package com.talnodex.map.page.point;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.R;
import com.talnodex.util.ToastUtils;

import java.util.Locale;

/**
 * A place sent in a chat: its name, address and coordinates; "navigate" hands it to the maps app.
 */
public class MapPointActivity extends UserTrackActivity implements View.OnClickListener {

    private double latitude;
    private double longitude;
    private String address;

    public static void start(Context context, String title, String address, double latitude, double longitude) {
        Intent intent = new Intent(context, MapPointActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("address", address);
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        // Android requires a new task to start an activity from a context that is not an activity.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_point);
        String title = getIntent().getStringExtra("title");
        address = getIntent().getStringExtra("address");
        // Missing coordinates read as 0.
        latitude = getIntent().getDoubleExtra("latitude", 0);
        longitude = getIntent().getDoubleExtra("longitude", 0);
        ((TextView) findViewById(R.id.top_activity_name)).setText(TextUtils.isEmpty(title) ? address : title);
        ((TextView) findViewById(R.id.tv_point_address)).setText(address);
        ((TextView) findViewById(R.id.tv_point_location)).setText(String.format(Locale.US, "%.6f, %.6f", latitude, longitude));
        findViewById(R.id.top_left_text).setOnClickListener(this);
        findViewById(R.id.tv_point_navigate).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_left_text) {
            finish();
        } else if (v.getId() == R.id.tv_point_navigate) {
            // Locale.US keeps a decimal point in the numbers whatever the device locale. The
            // address is URI-encoded as the label after the query point, and a null address is
            // sent as an empty label.
            Uri uri = Uri.parse(String.format(Locale.US, "geo:%f,%f?q=%f,%f(%s)", latitude, longitude, latitude, longitude,
                    Uri.encode(address == null ? "" : address)));
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                ToastUtils.show(this, e.getMessage());
            }
        }
    }
}
