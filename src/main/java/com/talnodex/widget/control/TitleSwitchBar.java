/*
 * Inflates a title and a SwitchImageView into this layout and forwards state, listener and
 * interceptor calls to the switch. The bar itself keeps no copy of the checked state; isChecked
 * reads it from the switch every time.
 */
package com.talnodex.widget.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.mgm.R;

public class TitleSwitchBar extends RelativeLayout {
    private TextView titleView;
    private SwitchImageView switchImage;

    public TitleSwitchBar(Context context) {
        this(context, null);
    }

    public TitleSwitchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleSwitchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passing this as the root attaches the inflated views directly to the bar, so the lookups
        // below search them.
        View.inflate(context, R.layout.view_title_switch_bar, this);
        titleView = (TextView) findViewById(R.id.tv_title);
        switchImage = (SwitchImageView) findViewById(R.id.siv_switch);
    }

    public TitleSwitchBar setChecked(boolean checked) {
        // Does not consult the interceptor; the listener fires only when the value changes.
        switchImage.setChecked(checked);
        return this;
    }

    public TitleSwitchBar setSwitchListener(ToggleListener switchListener) {
        switchImage.setSwitchListener(switchListener);
        return this;
    }

    public boolean isChecked() {
        return switchImage.isChecked();
    }

    public void setToggleInterceptor(ToggleInterceptor interceptor) {
        switchImage.setInterceptor(interceptor);
    }
}
