/*
 * Builds a vertical, horizontally centred placeholder made of an icon, a message line and a hint
 * line, set from XML attributes or later through the setters. The constructor first reads the
 * attributes into the msg, hint and icon fields, and initViews then creates the three child views
 * from those fields. The setters therefore only work after construction, because they write
 * straight into those child views. A text line is set to GONE whenever PasswordEncoder.isEmpty
 * reports its text empty, so an absent message or hint takes no space.
 */
package com.talnodex.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.mgm.R;
import com.talnodex.lib.common.utils.PasswordEncoder;
import com.talnodex.user.utils.ViewUtils;

/**
 * 通用空界面显示控件
 *
 */
public class EmptyView extends LinearLayout {
    /**
     * Kept for creating the children and resolving colours, strings and drawables in the setters
     * and in dpToPx.
     */
    private Context context;
    private TextView msgView;
    private String msg;
    private TextView hintView;
    private String hint;
    private ImageView iconView;
    private Drawable icon;

    public EmptyView(Context context) {
        this(context, null);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Must be stored before initAttributes runs, because dpToPx reads this field while the top
        // padding is computed.
        this.context = context;
        // Attributes are read before the views are built because initViews copies msg, hint and
        // icon into the new children.
        initAttributes(attrs, defStyleAttr);
        initViews();
    }

    private void initAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.EmptyView, defStyleAttr, 0);
        msg = attributes.getString(R.styleable.EmptyView_empty_msg);
        hint = attributes.getString(R.styleable.EmptyView_empty_hint);
        if (attributes.hasValue(R.styleable.EmptyView_empty_icon)) {
            icon = attributes.getDrawable(R.styleable.EmptyView_empty_icon);
            if (icon != null) {
                // Registering this view as the drawable's callback lets the drawable's
                // invalidation requests reach this view.
                icon.setCallback(this);
            }
        }

        // The top inset is 160dp unless empty_view_inside_top is given; inside the hasValue branch
        // the default passed to getDimensionPixelOffset is never used.
        int defaultTopPadding = dpToPx(160);
        // 判断视图距离顶部的内在距离
        int topPadding;
        if (attributes.hasValue(R.styleable.EmptyView_view_inside_top)) {
            topPadding = attributes.getDimensionPixelOffset(R.styleable.EmptyView_view_inside_top, dpToPx(160));
        } else {
            topPadding = defaultTopPadding;
        }
        // Recycled only after every attribute has been read, since the TypedArray must not be
        // touched afterwards.
        attributes.recycle();

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Top and bottom padding from the layout are replaced (bottom becomes 20dp), while left
        // and right padding are kept.
        setPadding(getPaddingLeft(), topPadding, getPaddingRight(), dpToPx(20));
        // A default id is assigned only when the layout gave none, so an id set in XML wins.
        if (getId() == View.NO_ID) {
            setId(R.id.empty_view);
        }
    }

    private void initViews() {
        iconView = new ImageView(context);
        // The 70dp square is reserved even when icon is null, so the text lines still start below
        // an empty 70dp area.
        int iconSize = dpToPx(70);
        iconView.setImageDrawable(icon);
        addView(iconView, iconSize, iconSize);

        msgView = new TextView(context);
        msgView.setTextColor(ContextCompat.getColor(context, R.color.grey));
        msgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LayoutParams msgViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        msgViewParams.setMargins(0, dpToPx(15), 0, 0);
        msgView.setText(msg);
        // At construction a line is only ever hidden here; the setters below also make it visible
        // again when text arrives.
        if (PasswordEncoder.isEmpty(msg)) {
            msgView.setVisibility(GONE);
        }
        addView(msgView, msgViewParams);

        hintView = new TextView(context);
        hintView.setTextColor(ContextCompat.getColor(context, R.color.grey));
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LayoutParams hintViewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        hintViewParams.setMargins(0, dpToPx(10), 0, 0);
        hintView.setText(hint);
        if (PasswordEncoder.isEmpty(hint)) {
            hintView.setVisibility(GONE);
        }
        addView(hintView, hintViewParams);
    }

    private int dpToPx(float dp) {
        return ViewUtils.dpToPx(context, dp);
    }

    public void setMsg(String msg) {
        this.msg = msg;
        msgView.setText(this.msg);
        // Visibility is recomputed on every call, so passing null or empty text hides the line and
        // its 15dp margin.
        msgView.setVisibility(PasswordEncoder.isEmpty(this.msg) ? GONE : VISIBLE);
    }

    public void setHint(String hint) {
        this.hint = hint;
        hintView.setText(this.hint);
        hintView.setVisibility(PasswordEncoder.isEmpty(this.hint) ? GONE : VISIBLE);
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        iconView.setImageDrawable(this.icon);
    }

    public void setMsg(int resId) {
        setMsg(context.getString(resId));
    }

    /**
     * For example, a string resource "Found %1$d items" with formatArgs 3 becomes "Found 3 items"
     * before going through setMsg.
     */
    public void setFormattedMsg(int resId, Object... formatArgs) {
        setMsg(context.getString(resId, formatArgs));
    }

    public void setHint(int resId) {
        setHint(context.getString(resId));
    }

    public void setIcon(int resId) {
        setIcon(ContextCompat.getDrawable(context, resId));
    }
}
