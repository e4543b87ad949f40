/*
 * Renders an InputFilterData as two text fields between two labels and keeps the data in step with
 * them. renderTo inflates the layout and adds watchers that copy each field's text into the data
 * after every edit, so collectValues reads the data rather than the fields. reset clears both the
 * data and the fields, so it needs renderTo to have run first.
 */
package com.talnodex.commonfilters.entity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputFilterView implements FilterView {
        private Context mContext;
        private InputFilterData inputFilterData;

        /**
         * value1 and value2 are created only by renderTo and stay null until then, so reset must
         * not be called before rendering.
         */
        private EditText value1;
        private EditText value2;
        public InputFilterView(Context context,InputFilterData inputFilterData){
            this.mContext=context;
            this.inputFilterData=inputFilterData;
        }
        /**
         * 将自己的视图增加到parent中显示
         */
        @Override
        public void renderTo(LinearLayout viewContainer) {
            if (inputFilterData.isHidden()) {
            } else {
                View view=View.inflate(mContext, R.layout.activity_common_filter_input_filter,null);

                TextView leftText=(TextView)view.findViewById(R.id.left_text);
                TextView rightText=(TextView)view.findViewById(R.id.right_text);
                value1=(EditText)view.findViewById(R.id.value1);
                // After every change the watcher writes the field's whole text into the data, so
                // once rendered the data follows what the user types.
                value1.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        inputFilterData.setValue1(s.toString());
                    }
                });
                value2=(EditText)view.findViewById(R.id.value2);
                value2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count,
                                                  int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        inputFilterData.setValue2(s.toString());
                    }
                });
                // The watchers are added before these setText calls, so the calls fire them and
                // write each field's resulting text back into the data.
                value1.setText(inputFilterData.getValue1());
                value2.setText(inputFilterData.getValue2());
                leftText.setText(inputFilterData.getLeftStr());
                rightText.setText(inputFilterData.getRightStr());
                viewContainer.addView(view);
            }

        }

        /**
         * 将筛选视图重置为筛选数据中默认的状态
         */
        @Override
        public void reset() {
            // The data is cleared first; setting the fields to empty then fires the watchers,
            // which write the same empty strings again.
            inputFilterData.setValue1("");
            inputFilterData.setValue2("");
            value1.setText("");
            value2.setText("");
        }

        /**
         * 收集筛选项产生的筛选值
         */
        @Override
        public Map collectValues() {
            Map map=null;
            // InputFilterData.isHidden always returns false, so this branch always builds the map.
            if(inputFilterData.isHidden()){

            }else{
                // Maps the filter index to a two-element list [value1, value2], where an element
                // is null only while that value was never set. Example: index 2 with values "10"
                // and "20" gives {2: ["10", "20"]}.
                map=new HashMap();
                List list=new ArrayList();
                list.add(inputFilterData.getValue1());
                list.add(inputFilterData.getValue2());
                map.put(inputFilterData.getIndex(),list);
            }
            return map;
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

        @Override
        public void save() {

        }
    }
