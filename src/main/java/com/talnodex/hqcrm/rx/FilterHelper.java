/*
 * Builds list filters, turns filter results into summary text and CrmOptionItem chips, and undoes
 * one chip's selection in the launcher's filter data. buildTimeSummary and collectListSelection
 * read a result map keyed by filter index and append chips to a caller-supplied list. removeOption
 * sends a chip back to the FilterData with the same index and dispatches on that index and the
 * data's type; the remove and reset methods then change that data in place. removeCode and
 * removeCodeFromList drop a code from a comma-separated string or from a code list.
 */
package com.talnodex.hqcrm.rx;

import com.talnodex.StringResolver;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.IntentFilterData2;
import com.talnodex.commonfilters.entity.ListFilterData2;
import com.talnodex.commonfilters.entity.OrganizationFilterData;
import com.talnodex.commonfilters.entity.TimeChooseFilterData2;
import com.talnodex.commonfilters.launcher.CommonFilterLauncher;
import com.talnodex.hqcrm.crmcommon.entity.CrmOptionItem;
import com.talnodex.lib.common.utils.StringUtils2;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DateUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选辅助类
 */
public class FilterHelper {

    /**
     * Create ListFilterData.
     *
     * @param title    筛选标题
     * @param index    当前筛选index
     * @param multiple 是否支持多选
     * @param perLine  一行展示的个数
     * @param items    列表数据
     * @return ListFilterData
     */
    public static ListFilterData2 createListFilter(String title, int index, boolean multiple, int perLine,
                                                   ListFilterData2.ListItem... items) {

        // Arrays.asList yields a fixed-size list backed by the varargs array, and that list is
        // what gets passed on.
        return createListFilter(title, index, multiple, perLine, Arrays.asList(items));
    }

    public static ListFilterData2 createListFilter(String title, int index, boolean multiple, int perLine,
                                                   List<ListFilterData2.ListItem> items) {
        ListFilterData2 data = new ListFilterData2();
        data.setTitle(title);
        data.setIndex(index);
        data.setMultipleSelected(multiple);
        data.setItemsPerLine(perLine);
        data.setItems(items);
        return data;
    }


    /**
     * Build time filter`s summary.
     *
     * @param params       筛选result参数
     * @param filterIndex  筛选index
     * @param selectedList option list
     * @return 筛选弹出框下面的描述
     */
    @SuppressWarnings("unchecked")
    public static String buildTimeSummary(Map params, int filterIndex, List<CrmOptionItem> selectedList) {
        // A null or empty params map gives null, not an empty string.
        if (CollectionUtils.isEmpty(params)) {
            return null;
        }
        String summary = null;
        // The raw map is looked up with the index boxed as an Integer; an entry that is not a
        // HashMap leaves the summary null and adds no chip.
        Object data = params.get(filterIndex);
        if (data != null && data instanceof HashMap) {
            HashMap<String, Object> timeMap = (HashMap<String, Object>) data;
            // An empty time map also returns null.
            if (CollectionUtils.isEmpty(timeMap)) {
                return summary;
            }
            // Both keys must hold Long values, since the zero check below unboxes them.
            Long startTime = (Long) timeMap.get("startTimestamp");
            Long endTime = (Long) timeMap.get("endTimestamp");
            // Zero start and end mean no time is chosen, the state resetTimeFilter sets, so the
            // result is an empty string and no chip is added.
            if (startTime == 0L && endTime == 0L) {
                return "";
            }
            // Example: start 1000 and end 2000 give the summary "1000,2000".
            summary = startTime + "," + endTime;
            if (selectedList != null) {
                String optionName = null;
                // checkedIndex must be present as an Integer. -1 is a custom range shown as two
                // yyyy/MM/dd dates joined by a dash; 0 to 2 pick fixed labels from resources; any
                // other value leaves the name null, yet a chip is still added.
                switch ((int) timeMap.get("checkedIndex")) {
                    case -1:
                        optionName = DateUtils.formatTime(startTime, "yyyy/MM/dd")
                                + "-" + DateUtils.formatTime(endTime, "yyyy/MM/dd");
                        break;
                    case 0:
                        optionName = StringResolver.getString(R.string.jinri);
                        break;
                    case 1:
                        optionName = StringResolver.getString(R.string.benzhou);
                        break;
                    case 2:
                        optionName = StringResolver.getString(R.string.benyue);
                        break;
                    default:
                        break;
                }
                // The chip's code is the literal "time"; removing it only needs the filter index.
                selectedList.add(new CrmOptionItem(optionName, "time", filterIndex));
            }
        }
        return summary;
    }


    /**
     * 去除选项
     *
     * @param launcher 筛选实体
     * @param item     选项
     */
    public static void removeOption(CommonFilterLauncher launcher, CrmOptionItem item) {
        int filterIndex = item.getIndex();
        // Walks the launcher's filters and acts only on the first entry whose index equals the
        // chip's index.
        List<FilterData> dataList = launcher.getFilterEntity().getData();
        for (FilterData data : dataList) {
            if (data != null && data.getIndex() == filterIndex) {
                // Four fixed indexes choose special handlers: 1541 the time filter, 1542 the
                // organization filter, 1539 a multi-select intent filter, 1540 a single-value
                // intent filter; any other index is handled as a list filter. If the data's type
                // does not fit its handler, nothing changes, but the search still stops.
                switch (filterIndex) {
                    case 1541:
                        if (data instanceof TimeChooseFilterData2) {
                            resetTimeFilter((TimeChooseFilterData2) data);
                        }
                        break;
                    case 1542:
                        if (data instanceof OrganizationFilterData) {
                            removeOrganizationItem((OrganizationFilterData) data, item);
                        }
                        break;
                    case 1539:
                        if (data instanceof IntentFilterData2) {
                            removeIntentItem((IntentFilterData2) data, item);
                        }
                        break;
                    case 1540:
                        if (data instanceof IntentFilterData2) {
                            resetIntentFilter((IntentFilterData2) data, item);
                        }
                        break;
                    default:
                        if (data instanceof ListFilterData2) {
                            uncheckListItem((ListFilterData2) data, item);
                        }
                        break;
                }
                return;// 只处理第一个匹配的筛选
            }
        }
    }


    /**
     * 清除多选筛选中的选项
     *
     * @param item 待清除的选项
     */
    public static void removeIntentItem(IntentFilterData2 data, CrmOptionItem item) {
        String code = item.getCode();
        int index = item.getIndex();

        //update filter data
        //list <code>
        Map<String, Object> params = (Map<String, Object>) data.getParams();
        if (params != null) {
            // Removes the first element equal to the code from the list under "receive"; the break
            // right after removal means the modified list is not iterated again.
            Object result = params.get("receive");
            if (result != null && result instanceof List) {
                List resultList = (List) result;
                for (Object resultCode : resultList) {
                    if (code.equals(resultCode)) {
                        resultList.remove(resultCode);
                        break;
                    }
                }
            }
        }

        //list <MenuItems> and summary text
        Map<Integer, Object> map = data.getResult();
        if (map != null) {
            Object obj = map.get(index);
            if (obj != null && obj instanceof List) {
                List<Object> listMenu = (List<Object>) obj;
                boolean hasFound = false;
                int count = 0;
                for (Object menuObj : listMenu) {
                    if (menuObj != null && menuObj instanceof MenuItem) {
                        MenuItem menuItem = (MenuItem) menuObj;
                        // count tallies MenuItems up to and including the match, so after the loop
                        // it is the match's 1-based position.
                        count++;
                        if (code.equals(menuItem.getCode())) {
                            //found
                            listMenu.remove(menuItem);
                            hasFound = true;
                            break;
                        }
                    }
                }

                // The rebuilt summary names at most the first three items, so it is redone only
                // when the removed item was one of those; removing a later item keeps the old
                // text.
                if (hasFound && count <= 3) {
                    String optionStr = "";
                    int i = 0;
                    // Example: remaining A, B, C, D give "A,B,C" plus the suffix; remaining A, B
                    // give "A,B," and then lose the trailing comma; no items leave the empty
                    // string and the all label is used.
                    for (Object objText : listMenu) {
                        if (objText != null && objText instanceof MenuItem) {
                            i++;
                            optionStr += ((MenuItem) objText).getName();
                            if (i >= 3) {
                                break;
                            } else {
                                optionStr += ",";
                            }
                        }
                    }

                    if ("".equals(optionStr)) {
                        optionStr = StringResolver.getString(R.string.quanbu);
                    } else if (i == 3) {
                        optionStr += "等";
                    } else {
                        //去掉最后一个逗号
                        optionStr = optionStr.substring(0, optionStr.length() - 1);
                    }
                    data.setValue(optionStr);
                }
            }
        }
    }


    /**
     * 清除单值筛选
     */
    public static void resetIntentFilter(IntentFilterData2 data, CrmOptionItem item) {
        // Only a String result counts as a single-value selection; any other value is left in
        // place and the shown value is unchanged.
        int index = item.getIndex();
        //update filter data
        //string: value
        Map<Integer, Object> map = data.getResult();
        if (map != null) {
            Object obj = map.get(index);
            if (obj != null && obj instanceof String) {
                map.remove(index);
                data.setValue(StringResolver.getString(R.string.quanbu));
            }
        }
    }


    /**
     * 清除时间筛选
     */
    public static void resetTimeFilter(TimeChooseFilterData2 data) {
        if (data == null) {
            return;
        }

        // Zero start and end are what buildTimeSummary reads as no time selected, and -1 is its
        // custom-range index.
        data.setCheckedIndex(-1);
        data.setStartTimeStamp(0L);
        data.setEndTimeStamp(0L);
    }


    /**
     * 去除机构筛选
     */
    public static void removeOrganizationItem(OrganizationFilterData data, CrmOptionItem item) {
        if (data == null || item == null) {
            return;
        }

        String code = item.getCode();
        if (StringUtils2.isEmpty(code)) {
            return;
        }

        // The list returned by getSelected is edited in place, and only its first matching code is
        // removed.
        List<String> orgList = data.getSelected();
        if (CollectionUtils.isEmpty(orgList)) {
            return;
        }

        // The return right after remove keeps the for-each from touching the iterator of the
        // changed list.
        for (String orgCode : orgList) {
            if (code.equals(orgCode)) {
                orgList.remove(orgCode);
                return;
            }
        }
    }

    /**
     * 取消其中的选中子项
     */
    public static void uncheckListItem(ListFilterData2 data, CrmOptionItem item) {
        // item and its code must be non-null, since code.equals is called; every item with a
        // matching code is unchecked, not only the first.
        String code = item.getCode();
        List<ListFilterData2.ListItem> itemList = data.getItems();
        if (!CollectionUtils.isEmpty(itemList)) {
            for (ListFilterData2.ListItem listItem : itemList) {
                if (listItem != null && code.equals(listItem.code)) {
                    listItem.isChecked = false;
                }
            }
        }
    }


    /**
     * 根据Map params收集筛选子项已选列表
     *
     * @param params       筛选result
     * @param filterIndex  筛选Index
     * @param selectedList 收集容器
     * @return code list
     */
    @SuppressWarnings("unchecked")
    public static List<String> collectListSelection(Map params, int filterIndex, List<CrmOptionItem> selectedList) {
        // Three outcomes: an immutable empty list when params or its entry is null, null when the
        // entry is not a List, and otherwise a new list with the code of every ListItem in it.
        List<String> codeList;
        if (params == null) {
            codeList = Collections.emptyList();
        } else {
            Object data = params.get(filterIndex);
            if (data == null) {
                codeList = Collections.emptyList();
            } else {
                if (data instanceof List) {
                    List obj = (List) data;
                    codeList = new ArrayList<>();
                    for (Object listObj : obj) {
                        if (listObj != null && listObj instanceof ListFilterData2.ListItem) {
                            ListFilterData2.ListItem item = (ListFilterData2.ListItem) listObj;
                            if (selectedList != null) {
                                // Each ListItem also becomes a chip with its name, code and the
                                // filter index, in the same order as the returned codes.
                                selectedList.add(new CrmOptionItem(item.name, item.code, filterIndex));
                            }
                            codeList.add(item.code);
                        }
                    }
                } else {
                    codeList = null;
                }
            }
        }
        return codeList;
    }

    /**
     * 移除逗号分隔字符串中的指定字符
     */
    public static String removeCode(String targetStr, CrmOptionItem targetCode) {
        // A null item, a null code or a null target string all give null.
        if (targetCode == null) {
            return null;
        }

        String code = targetCode.getCode();
        if (code == null) {
            return null;
        }

        if (targetStr == null) {
            return null;
        }

        String optionStr = "";
        // Example: removing "b" from "a,b,c" gives "a,c", and every match is dropped; removing the
        // only code gives null rather than an empty string.
        String[] ss = targetStr.split(",");
        for (String s : ss) {
            if (!code.equals(s)) {
                optionStr += s + ",";
            }
        }

        if ("".equals(optionStr)) {
            optionStr = null;
        } else {
            //去掉最后一个逗号
            optionStr = optionStr.substring(0, optionStr.length() - 1);
        }
        return optionStr;
    }


    /**
     * 移除一个code
     *
     * @param codeList   集合
     * @param targetCode 目标
     */
    public static void removeCodeFromList(List<String> codeList, CrmOptionItem targetCode) {
        if (targetCode == null) {
            return;
        }

        String code = targetCode.getCode();
        if (code == null) {
            return;
        }

        if (CollectionUtils.isEmpty(codeList)) {
            return;
        }

        // Drops only the first match, then returns before the loop goes on over the changed list.
        for (String s : codeList) {
            if (code.equals(s)) {
                codeList.remove(s);
                return;
            }
        }
    }
}
