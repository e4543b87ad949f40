/*
 * Describes a list filter that also carries a request code and a class for a settings screen, and
 * that can take part in mutually exclusive selection through MutexItemData. The list items come
 * from ListFilterData2. hasCheckedItem tells whether any of them is ticked.
 */
package com.talnodex.commonfilters.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingFilterData extends ListFilterData2 implements MutexItemData {

    private int settingRequestCode;
    private Class settingClazz;

    private Map result = new HashMap();

    public int getSettingRequestCode() {
        return settingRequestCode;
    }

    public void setSettingRequestCode(int settingRequestCode) {
        this.settingRequestCode = settingRequestCode;
    }

    public Class getSettingClazz() {
        return settingClazz;
    }

    public void setSettingClazz(Class settingClazz) {
        this.settingClazz = settingClazz;
    }

    /**
     * Returns true as soon as one item is checked; a null or empty item list gives false.
     */
    public boolean hasCheckedItem() {
        List<ListItem> list = getItems();
        if (list != null) {
            for (ListItem item : list) {
                if (item.isChecked) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * A list item variant that carries its own request code.
     */
    public static class SettingItem extends ListItem {
        private int requestCode;
        private Class clazz;
        private Map params;

        public int getRequestCode() {
            return requestCode;
        }

        public void setRequestCode(int requestCode) {
            this.requestCode = requestCode;
        }
    }

}
