/*
 * Renders a keyword filter row with a title, a checkbox and a text field. Ticking the checkbox
 * clears and locks the field, so only one of the two is in effect at a time. While the row is on
 * screen, the tick lives in mIsSelect. It is written to the data, together with the trimmed
 * keyword, only when collectValues runs. renderTo must run before collectValues or reset, because
 * both use the views it binds.
 */
package com.talnodex.commonfilters.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.mgm.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 文本框搜索器
 */
public class TextFilterView implements FilterView{

    /**
     * Keys of the inner map returned by collectValues.
     */
    public static final String DATA_KEY_IS_SELECT = "is_select";
    public static final String DATA_KEY_KEYWORD="keyword";
    public static final String DATA_KEY_CODE = "code";

    private final Context mContext;
    private final TextFilterData mTextFilterData;

    private TextView tvTitle;
    private ImageView ivSelect;
    private EditText etKeyword;

    /**
     * Working copy of the tick state, seeded from the data in the constructor and flipped by the
     * checkbox click.
     */
    private boolean mIsSelect;

    public TextFilterView(Context context, TextFilterData textFilterData){
        this.mContext = context;
        this.mTextFilterData = textFilterData;
        mIsSelect = mTextFilterData.isSelected();
    }

    @Override
    public void renderTo(LinearLayout ll) {
        View item = LayoutInflater.from(mContext).inflate(R.layout.activity_common_filter_text_filter, null);
        tvTitle = (TextView) item.findViewById(R.id.tv_title);
        ivSelect = (ImageView) item.findViewById(R.id.iv_select);
        etKeyword = (EditText) item.findViewById(R.id.et_keyword);

        tvTitle.setText(mTextFilterData.getName());
        updateCheckIcon(mIsSelect);
        etKeyword.setText(mTextFilterData.getKeyword());
        // A ticked box starts with the field locked, matching the rule enforced by the click
        // handler.
        etKeyword.setEnabled(!mIsSelect);

        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mIsSelect = !mIsSelect;
                updateCheckIcon(mIsSelect);

                if(mIsSelect){
                    // Ticking wipes the keyword so that the tick and a keyword are not submitted
                    // together.
                    etKeyword.setText("");
                }
                //未选中的时候才能输入
                etKeyword.setEnabled(!mIsSelect);
            }
        });

        ll.addView(item);
    }

    @Override
    public Map collectValues() {
        // The keyword is trimmed before being stored; for example, index 4 with the box ticked and
        // an empty field gives {4: {is_select: true, keyword: "", code: data code}}.
        String keyword = VdsAgent.trackEditTextSilent(etKeyword).toString().trim();
        mTextFilterData.setKeyword(keyword);
        mTextFilterData.setSelected(mIsSelect);
        Map itemValue = new HashMap();
        itemValue.put(DATA_KEY_IS_SELECT,mIsSelect);
        itemValue.put(DATA_KEY_KEYWORD,keyword);
        itemValue.put(DATA_KEY_CODE, mTextFilterData.getCode());
        Map item = new HashMap();
        item.put(mTextFilterData.getIndex(), itemValue);
        return item;
    }

    @Override
    public void reset() {
        // Unticks and unlocks the field. The data's selected flag keeps its old value until the
        // next collectValues writes mIsSelect back.
        etKeyword.setText("");
        mTextFilterData.setKeyword("");
        updateCheckIcon(false);
        mIsSelect = false;
        etKeyword.setEnabled(true);
    }

    private void updateCheckIcon(boolean isSelect){
        ivSelect.setImageResource(isSelect?R.drawable.checkbox_select:R.drawable.checkbox_unselect);
    }

    @Override
    public void save() {

    }

    @Override
    public boolean isSubmittable() {
        return true;
    }
}
