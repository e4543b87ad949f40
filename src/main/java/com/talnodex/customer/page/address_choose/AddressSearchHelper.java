/*
 * Static helpers that link area records to SelectItem nodes: keyword matching for the tree search,
 * wrapping a record in a node, turning selected nodes into province/city/district addresses, and
 * keeping addresses on the same branch as a given one. The last two read the parent links and
 * index that AddressDataManager builds.
 */
package com.talnodex.customer.page.address_choose;

import android.text.TextUtils;

import com.talnodex.customer.page.data_select.SelectItem;
import com.talnodex.deprecated._customernew.entity.SortableItem;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.PinyinHelper;

import java.util.ArrayList;
import java.util.List;

public class AddressSearchHelper {
    public static boolean matches(String content, String key) {
        if (TextUtils.isEmpty(content)) return false;

        // A match is a plain substring of the name or of the string PinyinHelper gives for it; an
        // empty name never matches.
        return content.contains(key) || matchesPinyin(content, key);
    }

    private static boolean matchesPinyin(String name, String key) {
        String pinyin = PinyinHelper.getInstance().toPinyin(name);
        return pinyin.contains(key);
    }

    public static SelectItem toSelectItem(SortableItem entity) {
        SelectItem item = new SelectItem(entity.getCode(), entity.getName());
        // The record is kept as raw because toResultItems reads its level and name back from it.
        item.setRaw(entity);

        return item;
    }

    /**
     * 根据选择结果查询节点对应的具体省市区地址
     *
     * @param selectedItems 选择操作的数据
     * @return 地址列表
     */
    public static List<Address2> toResultItems(List<SelectItem> selectedItems) {
        return CollectionUtils.map(selectedItems, new CollectionUtils.ListMapper<SelectItem, Address2>() {
            @Override
            public Address2 map(int index, SelectItem selectItem) {
                Address2 areaItem = new Address2();

                areaItem.setCode(selectItem.getCode());

                SelectItem item = selectItem;
                // Walks up from the selected node, filling the field for levels 1, 2 and 3 and
                // ignoring other levels, and stops before the "0" root; a city node fills city and
                // province and leaves district unset.
                do {
                    SortableItem entity = (SortableItem) item.getRaw();
                    int curLevel = entity.getLevel();
                    String curName = entity.getName();
                    switch (curLevel) {
                        case 1:
                            areaItem.setProvince(curName);
                            break;
                        case 2:
                            areaItem.setCity(curName);
                            break;
                        case 3:
                            areaItem.setDistrict(curName);
                            break;
                    }
                    item = item.getParent();
                } while (item != null && !item.getCode().equals("0"));

                return areaItem;
            }
        });
    }

    public static List<Address2> filterRelated(final Address2 address, List<Address2> addresses) {
        final List<Address2> result = new ArrayList<>();
        if (address == null || CollectionUtils.isEmpty(addresses)) return result;

        // Besides ruling out unknown codes, this call builds the tree that isAncestor reads.
        SelectItem selectItem = AddressDataManager.getInstance().getItem(address.getCode());
        if (selectItem == null) return result;

        return (CollectionUtils.filter(addresses, new CollectionUtils.ListFilter<Address2>() {
            @Override
            public boolean accept(Address2 item) {
                // Keeps addresses strictly above or below the given one on its branch; an address
                // with the same code is not kept.
                return AddressDataManager.getInstance().isAncestor(address.getCode(), item.getCode())
                        || AddressDataManager.getInstance().isAncestor(item.getCode(), address.getCode());
            }
        }));
    }
}
