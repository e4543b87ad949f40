/*
 * Keeps a group name and an ordered list of string items, starting with one empty item so that a
 * new group already reports a count of one.
 */
package com.talnodex.commodity.spec;

import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;

public class NormGroupImpl implements NormGroup {
    String groupName="";
    ArrayList<String> groupItems=new ArrayList<>();
    /**
     * 初始都有一个空内容
     */
    public NormGroupImpl() {
        groupItems.add("");
    }

    @Override
    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public int getCount() {
        return groupItems == null ? 0 : groupItems.size();
    }

    @Override
    public void appendEmptyItem() {
        groupItems.add("");
    }
    /**
     * Unlike appendEmptyItem, this adds the given string as is, and it is not part of the
     * NormGroup contract.
     */
    public void addItem(String item){
        groupItems.add(item);
    }
    /**
     * An index outside the list, as judged by CollectionUtils.isInRange, is ignored instead of
     * throwing; getItem likewise returns null for it.
     */
    @Override
    public void removeItem(int index) {
        if (CollectionUtils.isInRange(groupItems, index)) {
            groupItems.remove(index);
        }
    }

    @Override
    public String getItem(int index) {
        if (CollectionUtils.isInRange(groupItems, index)) {
            return groupItems.get(index);
        } else {
            return null;
        }
    }
}
