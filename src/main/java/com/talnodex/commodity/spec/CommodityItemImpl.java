/*
 * Holds a commodity entry's code, bar and selection flag, and collects CommodityNorm entries that
 * getNormText joins into one display string.
 */
package com.talnodex.commodity.spec;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;

public class CommodityItemImpl implements CommodityItem{
    String code;
    String bar;
    boolean selected;

    @Override
    public void setCode(String code) {
        this.code = code;
    }

    @Override
    public void setBar(String bar) {
        this.bar = bar;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getBar() {
        return bar;
    }

    /**
     * Created lazily by the first addNorm call, so it stays null until a norm is added; insertion
     * order is the order used in the text.
     */
    ArrayList<CommodityNorm> commodityNorms;
    @Override
    public void addNorm(CommodityNorm commodityNorm) {
        if (commodityNorms == null) {
            commodityNorms = new ArrayList<CommodityNorm>();
        }
        commodityNorms.add(commodityNorm);
    }

    /**
     * Returns null when the norm list is empty as judged by CollectionUtils.isEmpty. Otherwise,
     * for a non-empty groupName, the text starts with the resolved R.string.xinghao text, the
     * group name and a colon. Name:value pairs follow, joined by commas with none trailing. For
     * example, group "G" with (color, red) and (size, L) gives that prefix, then
     * "G:color:red,size:L".
     */
    @Override
    public String getNormText(String groupName) {
        if (CollectionUtils.isEmpty(commodityNorms)) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(groupName)) {
            text.append(StringResolver.resolve(R.string.xinghao)).append(groupName).append(":");
        }
        for (int i = 0; i < commodityNorms.size(); i++) {
            text.append(commodityNorms.get(i).getName()).append(":").append(commodityNorms.get(i).getValue());
            if (i < commodityNorms.size() - 1) {
                text.append(",");
            }
        }

        return text.toString();
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean check) {
        this.selected = check;
    }

}
