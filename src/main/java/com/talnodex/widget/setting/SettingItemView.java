/*
 * Builds a settings row by inflating view_setting_item into this RelativeLayout and filling its
 * icon, title, content and arrow children from XML attributes. The one- and two-argument
 * constructors delegate to the three-argument one. That constructor inflates first, then looks up
 * the four children, then applies attributes, so the lookups must follow inflation and come before
 * applyAttributes.
 */
package com.talnodex.widget.setting;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.mgm.R;

public class SettingItemView extends RelativeLayout {
    private ImageView iconView;
    private TextView titleView;
    private TextView contentView;
    private ImageView arrowView;

    public SettingItemView(Context context) {
        this(context, null);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as the parent makes the layout's views children of the row, which is
        // what lets the findViewById calls below find them.
        View.inflate(context, R.layout.view_setting_item, this);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);
        arrowView = (ImageView) findViewById(R.id.iv_arrow);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Reads only the SettingItemView styleable from the tag's attributes; each getter below
        // returns its second argument when the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        if (typedArray != null) {
            Drawable iconDrawable = typedArray.getDrawable(R.styleable.SettingItemView_setting_item_view_icon);
            // When the icon attribute is absent, the row keeps whatever drawable the inflated
            // layout already set; the arrow below works the same way.
            if (iconDrawable != null) {
                iconView.setImageDrawable(iconDrawable);
            }

            Drawable arrowDrawable = typedArray.getDrawable(R.styleable.SettingItemView_setting_item_view_arrow);
            if (arrowDrawable != null) {
                arrowView.setImageDrawable(arrowDrawable);
            }

            // A missing title attribute yields null, which leaves the title empty.
            titleView.setText(typedArray.getString(R.styleable.SettingItemView_setting_item_view_title));
            // getDimension already returns pixels, so the size is set in px to avoid scaling
            // twice; the fallback converts 15sp to pixels, for example 30px at a scaled density of
            // 2.
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    typedArray.getDimension(R.styleable.SettingItemView_setting_item_view_title_size,
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics())));
            titleView.setTextColor(typedArray.getColor(R.styleable.SettingItemView_setting_item_view_title_color, 0xff333333));

            contentView.setText(typedArray.getString(R.styleable.SettingItemView_setting_item_view_content));
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    typedArray.getDimension(R.styleable.SettingItemView_setting_item_view_content_size,
                            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics())));
            contentView.setTextColor(typedArray.getColor(R.styleable.SettingItemView_setting_item_view_content_color, 0xff999999));

            // Recycled only after every value has been read; the array must not be used
            // afterwards.
            typedArray.recycle();
        }
    }
}
