/*
 * Compound view that inflates an icon and a name into itself, with both optionally preset from XML
 * attributes. Callers reach the two child views through the getters to change them at runtime.
 */
package com.talnodex.hqcrm.project.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.StringResolver;

import com.talnodex.mgm.R;

public class EmpHeadAndNameUI extends RelativeLayout {
    private ImageView head_icon;
    private TextView head_name;

    public EmpHeadAndNameUI(Context context) {
        this(context, null);
    }

    public EmpHeadAndNameUI(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public EmpHeadAndNameUI(Context context, AttributeSet attrs,
                            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        final TypedArray array =  getContext().
                obtainStyledAttributes(attrs, R.styleable.EmpHeadAndNameUI,defStyleAttr,0);
        int leftDrawable;
        int centerText;
        try{
            leftDrawable = array.getResourceId(0,0);
            centerText = array.getResourceId(1,0);
        }finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            array.recycle();
        }
        // attachToRoot is true, so the layout's children are added to this view and root is this
        // view itself.
        View root =   LayoutInflater.from(context).inflate(R.layout.view_headandname, this,true);
        head_icon = root.findViewById(R.id.head_icon);
        head_name = root.findViewById(R.id.head_name);
        // Only ids above zero are applied; when an attribute is missing, the child keeps whatever
        // the inflated layout gives it.
        if(leftDrawable>0){
            head_icon.setImageResource(leftDrawable);
        }
        if(centerText>0){
            head_name.setText(StringResolver.getString(centerText));
        }

    }

    public ImageView getHead_icon() {
        return head_icon;
    }

    public TextView getHead_name() {
        return head_name;
    }
}
