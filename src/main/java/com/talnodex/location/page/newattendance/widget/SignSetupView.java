package com.talnodex.location.page.newattendance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.location.page.newattendance.view.AttendanceCardCallback;
import com.talnodex.mgm.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The sign zone of the attendance screen (layout view_sign_setup): the map, the chosen place, the
 * server time, the photo and a remark, the out-of-range warning and the sign button. The button
 * signs in (type SIGN_IN) or out (SIGN_OUT) the shift at the class index; the host hears the
 * taps through its AttendanceCardCallback.
 */
public class SignSetupView extends LinearLayout implements View.OnClickListener {

    public static final int SIGN_IN = 10;
    public static final int SIGN_OUT = 11;

    private AttendanceCardCallback callback;
    private int currentType = SIGN_IN;
    private int signClassInfoIndex;
    private TextView poiNameView;
    private TextView poiAddressView;
    private TextView timeView;
    private TextView photoHintView;
    private TextView errorView;
    private View choosePoiView;
    private ImageView signImage;
    private EditText signNote;
    private Button signButton;

    public SignSetupView(Context context) {
        super(context);
    }

    public SignSetupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        poiNameView = (TextView) findViewById(R.id.sign_setup_poi_name);
        poiAddressView = (TextView) findViewById(R.id.sign_setup_poi_address);
        timeView = (TextView) findViewById(R.id.sign_setup_time_view);
        photoHintView = (TextView) findViewById(R.id.sign_setup_photo_hint);
        errorView = (TextView) findViewById(R.id.sign_setup_error);
        choosePoiView = findViewById(R.id.sign_setup_choose_poi);
        signImage = (ImageView) findViewById(R.id.sign_setup_sign_image);
        signNote = (EditText) findViewById(R.id.sign_setup_sign_note);
        signButton = (Button) findViewById(R.id.sign_setup_sign_button);
        choosePoiView.setOnClickListener(this);
        signImage.setOnClickListener(this);
        signButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (callback == null) {
            return;
        }
        if (v == signButton) {
            callback.onSignClick();
        } else if (v == signImage) {
            callback.onTakePhoto();
        } else if (v == choosePoiView) {
            callback.onChoosePoi();
        }
    }

    public void setSignSetupCallback(AttendanceCardCallback callback) {
        this.callback = callback;
    }

    public int getCurrentType() {
        return currentType;
    }

    /** SIGN_IN or SIGN_OUT; the button is labelled to match. */
    public void setSignButtonType(int type) {
        currentType = type;
        signButton.setText(type == SIGN_IN ? R.string.qiandao : R.string.qiantui);
    }

    public int getSignClassInfoIndex() {
        return signClassInfoIndex;
    }

    public void setSignClassInfoIndex(int index) {
        signClassInfoIndex = index;
    }

    public void setSignSetupButtonEnable(boolean enabled) {
        signButton.setEnabled(enabled);
    }

    public void setSignSetupChoosePoiEnabled(boolean enabled) {
        choosePoiView.setEnabled(enabled);
    }

    /** The server time of the sign, shown as hours and minutes. */
    public void setSignSetupTimeView(long time) {
        timeView.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time)));
    }

    public void setSignSetupTimeViewVisiblity(int visibility) {
        timeView.setVisibility(visibility);
    }

    public void setSignSetupTakePhotoHintVisiblity(int visibility) {
        photoHintView.setVisibility(visibility);
    }

    public void setPoiNameTextView(String name) {
        poiNameView.setText(name);
    }

    public void setPoiAddressTextView(String address) {
        poiAddressView.setText(address);
    }

    /** The warning that the place lies out of the sign range. */
    public void setErrorVisibility(int visibility) {
        errorView.setVisibility(visibility);
    }

    public ImageView getSignSetupSignImage() {
        return signImage;
    }

    public EditText getSignSetupSignNote() {
        return signNote;
    }

    /** Clears the photo and the remark for the next sign. */
    public void reset() {
        signImage.setTag(R.id.data, "");
        signImage.setImageResource(R.drawable.attendance_photo);
        signNote.setText("");
    }
}
