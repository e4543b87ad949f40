/*
 * Inflates a title, content and icon layout into this FrameLayout and keeps its three child views,
 * which the text constructor and the package-level setters then fill.
 */
package com.talnodex.hqcrm.clue.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.mgm.R;

public class SimpleTitleContentIconItemView extends FrameLayout {

    /**
     * Looked up once at construction; each is null if the inflated layout lacks the matching id.
     */
    private TextView titleView;
    private TextView contentView;
    private ImageView iconView;

    public SimpleTitleContentIconItemView(final Context context) {
        this(context, null);
    }

    public SimpleTitleContentIconItemView(final Context context, final AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public SimpleTitleContentIconItemView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // View.inflate with this as root attaches the layout to this frame and returns the frame,
        // so the lookups below search the inflated children.
        final View view = View.inflate(context, R.layout.view_title_content, this);

        titleView = (TextView)view.findViewById(R.id.tv_title);
        contentView = (TextView)view.findViewById(R.id.tv_content);
        iconView = (ImageView)view.findViewById(R.id.iv_icon);
    }

    /**
     * For plain text rows: sets title and content and hides the icon with GONE so it takes no
     * space; the null checks cover ids missing from the layout.
     */
    public SimpleTitleContentIconItemView(Context context, String title, String content) {
        this(context);
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
        if (this.contentView != null) {
            this.contentView.setText(content);
        }
        if (this.iconView != null) {
            this.iconView.setVisibility(GONE);
        }
    }

    void setTitle(String title) {
        titleView.setText(title);
    }

    void setContent(String content) {
        contentView.setText(content);
    }

    void setIconResId(int resId) {
        iconView.setImageResource(resId);
    }
}
