/*
 * Renders a numeric range filter row (title, min and max inputs, checkbox) into a parent layout
 * and reports its state. renderTo must run before reset, collectValues or any listener, because it
 * binds the view fields those methods use. Ticking the checkbox clears and disables both inputs,
 * and focus changes compare the parsed bounds, clearing whichever side breaks min <= max and
 * showing an alert. collectValues copies the inputs and selection back into the shared
 * NumberFilterData and returns them keyed by that data's index.
 */
package com.talnodex.commonfilters.entity;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.mgm.R;
import com.talnodex.util.NumberParser;
import com.talnodex.widget.dialog.AlertDialogBuilder;

import java.util.HashMap;
import java.util.Map;

public class NumberFilterView implements FilterView {

    /**
     * Keys of the inner map built by collectValues.
     */
    public static final String DATA_KEY_IS_SELECT = "is_select";
    public static final String DATA_KEY_MAX_VALUE = "max_value";
    public static final String DATA_KEY_MIN_VALUE = "min_value";
    public static final String DATA_KEY_CODE = "code";

    private final Context mContext;
    private TextView tvTitle;
    private final NumberFilterData mNumberFilterData;
    /**
     * Working copy of the selection, seeded from the data at construction. Clicks and reset change
     * only this copy; the data sees it only when collectValues runs.
     */
    private boolean mIsSelected;
    private EditText etMin;
    private EditText etMax;
    private ImageView ivSelect;

    public NumberFilterView(Context context, NumberFilterData numberFilterData) {
        mContext = context;
        mNumberFilterData = numberFilterData;
        mIsSelected = mNumberFilterData.isSelected();
    }

    @Override
    public void renderTo(LinearLayout linearLayout) {
        // Inflated without a parent; the addView at the end of this method attaches it.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.activity_common_filter_number_filter, null);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        ivSelect = (ImageView) rootView.findViewById(R.id.iv_select);
        etMin = (EditText) rootView.findViewById(R.id.et_min);
        etMax = (EditText) rootView.findViewById(R.id.et_max);

        tvTitle.setText(mNumberFilterData.getName());
        updateCheckIcon(mIsSelected);
        etMin.setText(mNumberFilterData.getMinValue());
        etMax.setText(mNumberFilterData.getMaxValue());
        // Inputs are editable only while the checkbox is off, the same rule the click handler
        // applies.
        etMin.setEnabled(!mIsSelected);
        etMax.setEnabled(!mIsSelected);

        ivSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                mIsSelected = !mIsSelected;
                updateCheckIcon(mIsSelected);
                // Turning selection on empties both bounds, so a selected filter never carries
                // stale numbers. Turning it off leaves the fields empty for new input.
                if (mIsSelected) {
                    etMin.setText("");
                    etMax.setText("");
                }
                etMin.setEnabled(!mIsSelected);
                etMax.setEnabled(!mIsSelected);
            }
        });
        etMin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Runs on both gaining and losing focus, since the focus flag is ignored. The
                // check needs both fields non-empty. For example, min "50" and max "20" gives 50 >
                // 20, so the alert shows and only min is cleared.
                String minStr = VdsAgent.trackEditTextSilent(etMin).toString().trim();
                String maxStr = VdsAgent.trackEditTextSilent(etMax).toString().trim();
                if (!TextUtils.isEmpty(minStr) && !TextUtils.isEmpty(maxStr)) {
                    if (parseMinValue() > parseMaxValue()) {
                        showMessage(R.string.zuobiandeshuzhi__);
                        etMin.setText("");
                    }
                }
            }
        });
        etMax.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                String minStr = VdsAgent.trackEditTextSilent(etMin).toString().trim();
                String maxStr = VdsAgent.trackEditTextSilent(etMax).toString().trim();
                if (!TextUtils.isEmpty(minStr) && !TextUtils.isEmpty(maxStr)) {
                    // Mirror of the min check, but here the max side is cleared. For example, min
                    // "10" and max "5" empties max and keeps min.
                    if (parseMaxValue() < parseMinValue()) {
                        showMessage(R.string.youbiandeshuzhi__);
                        etMax.setText("");
                    }
                }
            }
        });

        linearLayout.addView(rootView);
    }

    private void showMessage(int messageResId) {
        new AlertDialogBuilder(mContext).setMessage(messageResId).setPositiveButton(R.string.queding).show();
    }

    private void updateCheckIcon(boolean isSelected) {
        ivSelect.setImageResource(isSelected ? R.drawable.checkbox_select : R.drawable.checkbox_unselect);
    }

    @Override
    public void reset() {
        etMin.setText("");
        etMax.setText("");
        updateCheckIcon(false);
        mIsSelected = false;
        etMin.setEnabled(true);
        etMax.setEnabled(true);
    }

    @Override
    public Map collectValues() {
        String minValue = VdsAgent.trackEditTextSilent(etMin).toString().trim();
        String maxValue = VdsAgent.trackEditTextSilent(etMax).toString().trim();
        mNumberFilterData.setMinValue(minValue);
        mNumberFilterData.setMaxValue(maxValue);
        mNumberFilterData.setSelected(mIsSelected);

        Map<String, Object> data = new HashMap<>();
        data.put(DATA_KEY_IS_SELECT, mIsSelected);
        data.put(DATA_KEY_MIN_VALUE, minValue);
        data.put(DATA_KEY_MAX_VALUE, maxValue);
        data.put(DATA_KEY_CODE, mNumberFilterData.getCode());

        Map resultMap = new HashMap();
        resultMap.put(mNumberFilterData.getIndex(), data);
        return resultMap;
    }

    /**
     * Parses the trimmed max text with NumberParser; the focus listeners call this only after
     * confirming both fields are non-empty.
     */
    private double parseMaxValue() {
        String maxStr = VdsAgent.trackEditTextSilent(etMax).toString().trim();
        return NumberParser.parseDouble(maxStr);
    }

    private double parseMinValue() {
        String minStr = VdsAgent.trackEditTextSilent(etMin).toString().trim();
        return NumberParser.parseDouble(minStr);
    }

    @Override
    public void save() {

    }

    @Override
    public boolean isSubmittable() {
        return true;
    }
}
