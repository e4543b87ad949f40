/*
 * Reads a NameListHolder from the result_name_list extra, splits its #-separated name list and
 * formats each name. The names are shown either as ellipsis items or as a comma summary, depending
 * on the view type. Both paths store the holder in the result map under the filter index and in
 * params under result_name_list, and both return it. resetFilter puts an empty holder back into
 * params.
 */
package com.talnodex.commonfilters.processer.handlers;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.commonfilters.entity.IntentFilterData2;
import com.talnodex.commonfilters.processer.FilterProcessor;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.NumberFormatUtil;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * ClueSelectProcessor
 * 线索筛选选择结果处理
 */
public class ClueSelectProcessor implements FilterProcessor<Object, IntentFilterData2> {

    @Override
    public Object applyFilter(Intent data, final IntentFilterData2 filterData, TextView desc) {
        // The extra is required: without it, holder is null and the split below throws
        // NullPointerException.
        final NameListHolder holder = (NameListHolder) data.getSerializableExtra("result_name_list");
        // split drops trailing empty strings but keeps a single empty element for empty text. For
        // example, "a#b#" gives two names and "" gives one empty name.
        final String[] nameArray = holder.nameList.split("#");

        // On this path every name becomes a NameItem, and the same list is kept in filterData.
        // value is not updated here.
        if (desc instanceof AutoEllipsisTextView) {
            AutoEllipsisTextView autoEllipsisTextView = (AutoEllipsisTextView) desc;

            List<String> items = new ArrayList<>();
            for (String name : nameArray) {
                items.add(NumberFormatUtil.format(name));
            }

            List<AutoEllipsisTextView.AutoEllipsisItem> rItms = CollectionUtils.map(items, new CollectionUtils.ListMapper<String, AutoEllipsisTextView.AutoEllipsisItem>() {
                @Override
                public AutoEllipsisTextView.AutoEllipsisItem map(int i, String input) {
                    NameItem nameItem = new NameItem();
                    nameItem.setName(input);
                    return nameItem;
                }
            });
            // The cast requires CollectionUtils.map to return an ArrayList.
            filterData.setEllipsisDatas((ArrayList) rItms);
            autoEllipsisTextView.setAutoEllipsisData(rItms);


        } else {
            List<String> items = new ArrayList<String>();
            for (String name : nameArray) {
                items.add(NumberFormatUtil.format(name));
            }
            StringBuilder sb = new StringBuilder();
            if (items != null && !items.isEmpty()) {
                // With more than four names, the text is three names ending in 等. For example,
                // A#B#C#D gives "A,B,C等".
                if (items.size() > 3) {
                    for (int i = 0; i < 3; i++) {
                        String item = items.get(i);
                        if (i == 2) {
                            sb.append(item + "等");
                        } else {
                            sb.append(item + ",");
                        }
                    }
                } else {
                    for (int i = 0; i < items.size(); i++) {
                        String item = items.get(i);
                        if (i == items.size() - 1) {
                            sb.append(item);
                        } else {
                            sb.append(item + ",");
                        }
                    }
                }
            }

            // An empty summary leaves the shown text unchanged and sets value to buxian, the same
            // value resetFilter uses.
            if (!TextUtils.isEmpty(sb.toString())) {
                desc.setText(sb.toString());
                filterData.setValue(sb.toString());
            } else {
                filterData.setValue(StringResolver.resolve(R.string.buxian));
            }
        }

        // getResult and getParams are used without null checks, so both must exist before
        // applyFilter runs.
        filterData.getResult().put(filterData.getIndex(), holder);
        filterData.getParams().put("result_name_list", holder);
        return holder;

    }

    @Override
    public void resetFilter(IntentFilterData2 filterData, TextView tvDesc) {
        // Value and shown text come from different strings, buxian and quanbu. The view clears
        // result; the picker's holder in params is emptied, as the picker reads it.
        filterData.setValue(StringResolver.resolve(R.string.buxian));
        tvDesc.setText(StringResolver.resolve(R.string.quanbu));
        filterData.getParams().put("result_name_list", new NameListHolder(new String[]{}, ""));

    }


    /**
     * An ellipsis item that carries only a name. getDisplayName returns that name whether or not
     * the view is ellipsizing, and the class is Serializable so it can sit in filterData.
     */
    public static class NameItem implements AutoEllipsisTextView.AutoEllipsisItem ,Serializable {
        private String name;
        @Override
        public String getDisplayName(boolean isEllipsis) {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Holds codes and a #-joined name string. Only nameList is read here; codeArray is carried
     * through unchanged.
     */
    public static class NameListHolder implements Serializable
    {
        public String[] codeArray;
        public String nameList;

        public NameListHolder(String[] codeArray, String nameList)
        {
            this.codeArray = codeArray;
            this.nameList = nameList;
        }
    }
}
