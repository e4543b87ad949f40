/*
 * Renders an IntentFilterData2 as a labelled row. Tapping the row launches the configured activity
 * for a result, using the filter index as the request code. handleResult passes a returned intent,
 * together with the text view, to the processor that ProcessorCache holds for that activity class,
 * and stores the processor's value under the filter index. collectValues adds the shown text under
 * the index plus KEY_VALUE_CODE and returns that same map. reset and collectValues use the view,
 * so renderTo must run first.
 */
package com.talnodex.commonfilters.entity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.commonfilters.processer.ProcessorCache;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

public class IntentFilterView2 implements FilterView {

    // 与筛选项index相加，作为requestcode和结果中文本值的key，该值需要不与筛选项index重复
    private static final int KEY_VALUE_CODE = "key_value_code".hashCode();

    private Activity mContext;
    private Fragment fragment;
    private IntentFilterData2 intentFilterData;
    private AutoEllipsisTextView value;

    /**
     * Gives the key under which collectValues stores the shown text; for example, filter index 3
     * maps to KEY_VALUE_CODE + 3.
     */
    public static int toRequestCode(int origiIndex) {
        return KEY_VALUE_CODE + origiIndex;
    }

    public int getFilterIndex() {
        return intentFilterData.getIndex();
    }

    public IntentFilterView2(Activity context, Fragment fragment, IntentFilterData2 intentFilterData, int requestCode) {
        this.mContext = context;
        this.fragment = fragment;
        this.intentFilterData = intentFilterData;
    }

    /**
     * 将自己的视图增加到parent中显示
     */
    @Override
    public void renderTo(LinearLayout viewContainer) {
        if (intentFilterData.isHidden()) {
        } else {
            View view = View.inflate(mContext, R.layout.activity_common_filter_intent_item, null);
            TextView name = (TextView) view.findViewById(R.id.name);
            value = (AutoEllipsisTextView) view.findViewById(R.id.value);
            // Plain text is shown only when there are no ellipsis items; otherwise the items
            // supply the content.
            if (CollectionUtils.isEmpty(intentFilterData.getEllipsisDatas())){
                value.setText(intentFilterData.getValue());
            }else {
                value.setAutoEllipsisData(intentFilterData.getEllipsisDatas());
            }
            value.setAutoEllipsisData(intentFilterData.getEllipsisDatas());
            name.setText(intentFilterData.getName());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    Intent intent = new Intent();
                    Map clazzParam = intentFilterData.getParams();
                    // Integer and String are tested before Serializable because both are
                    // Serializable, so each uses its own putExtra overload; values of any other
                    // type are left out.
                    if (clazzParam != null && !clazzParam.isEmpty()) {
                        Iterator clazzParamIterator = clazzParam.keySet().iterator();
                        while (clazzParamIterator.hasNext()) {
                            Object key = clazzParamIterator.next();
                            if (clazzParam.get(key) instanceof Integer) {
                                int p = (int) clazzParam.get(key);
                                intent.putExtra(key.toString(), p);
                            } else if (clazzParam.get(key) instanceof String) {
                                String p = (String) clazzParam.get(key);
                                intent.putExtra(key.toString(), p);
                            } else if (clazzParam.get(key) instanceof Serializable) {
                                intent.putExtra(key.toString(), (Serializable) clazzParam.get(key));
                            }
                        }
                    }
                    intent.setClass(mContext, intentFilterData.getClazz());
                    // The request code is the filter index, so this row's result comes back with
                    // getFilterIndex() as its request code.
                    mContext.startActivityForResult(intent, getFilterIndex());
                }
            });
            viewContainer.addView(view);
        }
    }

    @Override
    public void reset() {
        // Clears the stored values before the processor resets the data and the text view.
        intentFilterData.getResult().clear();
        ProcessorCache.getInstance().getProcessorForActivity(intentFilterData.getClazz()).resetFilter(intentFilterData, value);
    }

    /**
     * 收集筛选项产生的筛选值
     */
    @Override
    public Map collectValues() {
        Map result = null;
        if (!intentFilterData.isHidden()) {
            // An empty result gets the index key with a null value, so the map holds the index key
            // even before anything was picked.
            if(intentFilterData.getResult().isEmpty()){
                intentFilterData.getResult().put(intentFilterData.getIndex(), null);
            }
            String val = value.getText().toString();
            intentFilterData.setValue(val);
            // Example: index 5 yields key 5 holding the picked value or null, and key
            // KEY_VALUE_CODE + 5 holding the shown text.
            intentFilterData.getResult().put(KEY_VALUE_CODE + intentFilterData.getIndex(), val);
            // Returns the data's own map, not a copy, so later calls change what earlier callers
            // hold.
            result = intentFilterData.getResult();
        }
        return result;
    }

    @Override
    public void save() {
        // Uses the same placeholder as collectValues, so saving with nothing picked still records
        // the index.
        if(intentFilterData.getResult().isEmpty()){
            intentFilterData.getResult().put(intentFilterData.getIndex(), null);
        }
    }

    public void handleResult(Intent intent) {
        // A null intent leaves the result unchanged; otherwise the processor's return value
        // replaces whatever the index held.
        if (intent != null) {
            Object result = ProcessorCache.getInstance().getProcessorForActivity(intentFilterData.getClazz()).applyFilter(intent, intentFilterData, value);
            intentFilterData.getResult().put(intentFilterData.getIndex(), result);
        }
    }

    /**
     * 选项是否可以作为提交
     *
     * @return true 是选择项是可以提交的
     * false 表示选择项还处于未准备提交的状态
     */
    @Override
    public boolean isSubmittable() {
        return true;
    }
}
