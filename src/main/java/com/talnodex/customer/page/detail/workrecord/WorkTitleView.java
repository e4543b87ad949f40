/*
 * Compound header view that inflates a layout holding title, type, subtitle and time text views
 * into itself, then styles them from the work_title_view XML attributes. The constructor order
 * matters: the views are looked up only after inflation, and the attribute methods write into
 * them. After construction, the setters replace the texts and the type background. Each text
 * setter turns a null into an empty string.
 */
package com.talnodex.customer.page.detail.workrecord;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.mgm.R;

public class WorkTitleView extends RelativeLayout {

    private TextView titleView;

    private TextView typeView;

    private TextView subtitleView;

    private TextView timeView;

    public WorkTitleView(Context context) {
        this(context, null);
    }

    public WorkTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public WorkTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with attachToRoot set to true adds the layout's views directly under this
        // RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.view_work_titile, this, true);
        bindViews();
        applyAttributes(context, attrs);
    }

    private void bindViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        typeView = (TextView) findViewById(R.id.tv_type);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        timeView = (TextView) findViewById(R.id.tv_time);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // The attribute array is recycled once all four groups have been applied.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.work_title_view);
        if (a == null) {
            // A null array leaves every view as the layout defined it.
            return;
        }
        applyTitleAttributes(a);
        applyTypeAttributes(a);
        applySubtitleAttributes(a);
        applyTimeAttributes(a);

        a.recycle();
    }

    private void applyTitleAttributes(TypedArray a) {
        TextView view = titleView;
        // Each attribute is applied only when the XML sets it, so the inflated layout's own values
        // stand otherwise. This also means the literal defaults passed to getColor and
        // getDimension are never reached.
        if (a.hasValue(R.styleable.work_title_view_title)) {
            view.setText(nonNull(a.getString(R.styleable.work_title_view_title)));
        }
        if (a.hasValue(R.styleable.work_title_view_title_color)) {
            view.setTextColor(a.getColor(R.styleable.work_title_view_title_color, 0xff666666));
        }
        if (a.hasValue(R.styleable.work_title_view_title_size)) {
            // getDimension returns pixels, so the size is set in pixel units to avoid scaling it a
            // second time.
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.work_title_view_title_size, 16f));
        }
    }

    private void applyTypeAttributes(TypedArray a) {
        TextView view = typeView;
        if (a.hasValue(R.styleable.work_title_view_type)) {
            view.setText(nonNull(a.getString(R.styleable.work_title_view_type)));
        }
        if (a.hasValue(R.styleable.work_title_view_type_color)) {
            view.setTextColor(a.getColor(R.styleable.work_title_view_type_color, 0xffffffff));
        }
        if (a.hasValue(R.styleable.work_title_view_type_size)) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.work_title_view_type_size, 8f));
        }
        if (a.hasValue(R.styleable.work_title_view_type_background_color)) {
            // the attribute holds a color value, not a resource id
            view.setBackgroundColor(a.getColor(R.styleable.work_title_view_type_background_color, 0xff00ff00));
        }
    }

    private void applySubtitleAttributes(TypedArray a) {
        TextView view = subtitleView;
        if (a.hasValue(R.styleable.work_title_view_subtitle)) {
            view.setText(a.getString(R.styleable.work_title_view_subtitle));
        }
        if (a.hasValue(R.styleable.work_title_view_subtitle_size)) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.work_title_view_subtitle_size, 16f));
        }
        if (a.hasValue(R.styleable.work_title_view_subtitle_color)) {
            view.setTextColor(a.getColor(R.styleable.work_title_view_subtitle_color, 0xff999999));
        }
    }

    private void applyTimeAttributes(TypedArray a) {
        TextView view = timeView;
        if (a.hasValue(R.styleable.work_title_view_time)) {
            view.setText(nonNull(a.getString(R.styleable.work_title_view_time)));
        }
        if (a.hasValue(R.styleable.work_title_view_time_size)) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimension(R.styleable.work_title_view_time_size, 12f));
        }
        if (a.hasValue(R.styleable.work_title_view_time_color)) {
            view.setTextColor(a.getColor(R.styleable.work_title_view_time_color, 0xff999999));
        }
    }

    /**
     * Maps null to an empty string so these paths never hand null to a view.
     */
    private String nonNull(String value) {
        return value == null ? "" : value;
    }

    public void setTitle(String title) {
        String text = nonNull(title);
        titleView.setText(text);
    }

    public void setSubtitle(String subtitle) {
        String text = nonNull(subtitle);
        subtitleView.setText(text);
    }


    public void setType(String type) {
        String text = nonNull(type);
        typeView.setText(text);
    }

    /**
     * Takes a drawable resource id, whereas the XML type_background_color attribute sets a color
     * directly.
     */
    public void setTypeBackground(int background) {
        typeView.setBackgroundResource(background);
    }

    public void setTime(String time) {
        String text = nonNull(time);
        timeView.setText(text);
    }

}
