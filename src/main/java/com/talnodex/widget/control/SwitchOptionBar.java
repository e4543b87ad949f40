/*
 * Lays out a title, a content line and a SwitchImageView in one row, with separate title and
 * content strings for each state. The constructor inflates the layout, finds the three children,
 * applies XML attributes to them, then wires listeners. That order matters: readAttributes writes
 * into the children, so they must already be found. The inner switch's listener is attached only
 * afterwards, so the initial texts are set by an explicit call. A tap anywhere on the bar toggles
 * the inner switch. The inner switch's listener then updates both texts and forwards the new state
 * to the bar's own listener.
 */
package com.talnodex.widget.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.mgm.R;

public class SwitchOptionBar extends RelativeLayout {
    private TextView titleView;
    private TextView contentView;
    private SwitchImageView switchImage;
    private ToggleListener listener;
    private String checkedTitle;
    private String uncheckedTitle;
    private String checkedContent;
    private String uncheckedContent;

    public SwitchOptionBar(Context context) {
        this(context, null);
    }

    public SwitchOptionBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchOptionBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_switch_option_bar, this, true);

        findViews();

        readAttributes(context, attrs);

        setupListeners();
    }

    private void findViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        // The layout must contain these ids with these types, or the casts and the later calls on
        // these fields fail.
        switchImage = (SwitchImageView) findViewById(R.id.siv_switch);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchOptionBar);

        if (a != null) {
            boolean checked = a.getBoolean(R.styleable.SwitchOptionBar_switch_option_bar_checked, false);
            switchImage.setChecked(checked);
            // These calls replace any icons set on the inner view in the layout, with null when
            // the bar attribute is absent.
            switchImage.setCheckedIcon(a.getDrawable(R.styleable.SwitchOptionBar_switch_option_bar_icon_checked));
            switchImage.setUncheckedIcon(a.getDrawable(R.styleable.SwitchOptionBar_switch_option_bar_icon_unchecked));
            checkedTitle = a.getString(R.styleable.SwitchOptionBar_switch_option_bar_title_checked);
            uncheckedTitle = a.getString(R.styleable.SwitchOptionBar_switch_option_bar_title_unchecked);
            // Defaults apply when an attribute is absent: 16sp and 12sp for the sizes, and opaque
            // 0xff333333 for the colors.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.SwitchOptionBar_switch_option_bar_title_size,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics())));
            titleView.setTextColor(a.getColor(R.styleable.SwitchOptionBar_switch_option_bar_title_color, 0xff333333));
            checkedContent = a.getString(R.styleable.SwitchOptionBar_switch_option_bar_content_checked);
            uncheckedContent = a.getString(R.styleable.SwitchOptionBar_switch_option_bar_content_unchecked);
            // Dimensions come back in pixels, so the size is applied with COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.SwitchOptionBar_switch_option_bar_content_size,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics())));
            contentView.setTextColor(a.getColor(R.styleable.SwitchOptionBar_switch_option_bar_content_color, 0xff333333));

            updateTexts(checked);

            a.recycle();
        }
    }

    private void updateTexts(boolean checked) {
        // A title or content that is missing for a state yields null, which leaves the text view
        // empty.
        titleView.setText(checked ? checkedTitle : uncheckedTitle);
        contentView.setText(checked ? checkedContent : uncheckedContent);
    }


    private void setupListeners() {
        // The whole bar is clickable. Taps on the icon itself go to the icon's own click listener,
        // and both routes end in SwitchImageView.toggle.
        setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                toggle();
            }
        });

        // This takes the inner switch's only listener slot. The texts are updated first, then the
        // bar's listener sees the same state.
        switchImage.setSwitchListener(new ToggleListener() {
            @Override
            public void onToggle(boolean status) {
                updateTexts(status);
                if (listener != null) {
                    listener.onToggle(status);
                }
            }
        });
    }

    public SwitchOptionBar setChecked(boolean checked) {
        // Goes through the inner switch, so texts and the listener update only when the value
        // changes.
        switchImage.setChecked(checked);
        return this;
    }

    public SwitchOptionBar setListener(ToggleListener listener) {
        this.listener = listener;
        return this;
    }

    public void toggle() {
        switchImage.toggle();
    }
}
