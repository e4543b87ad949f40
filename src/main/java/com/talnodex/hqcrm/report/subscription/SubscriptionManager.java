/*
 * Keeps the user's list of subscribed reports as the enum singleton INSTANCE, and stores it
 * through ReportSubscriber as JSON in two stores. The subscription store holds the chosen
 * ReportType list. The second store records plugin reports the user did not keep, so a refresh
 * does not add them back. refreshSubscriptedItems builds the default list on first use, prunes
 * entries by permission, appends newly found plugins, rebuilds the in-memory field and saves it.
 * getAvailableItems, addItem, removeItem, swapItems and getSubscriptedItemMap all read that field,
 * so they see nothing until a refresh has filled it.
 */
package com.talnodex.hqcrm.report.subscription;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.deprecated._customer.bean.CustomerCategory;
import com.talnodex.deprecated._customer.dao.CustomerCategoryLoader;
import com.talnodex.hqcrm.report.sale.ReportItemFilter;
import com.talnodex.hqcrm.report.sale.SaleReportAuthority;
import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.plugin.PlugInfo;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.report.permission.AttendancePermission;
import com.talnodex.report.permission.ReportFlags;
import com.talnodex.template.Config;
import com.talnodex.util.JsonUtil;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public enum SubscriptionManager {
    INSTANCE;

    /**
     * In-memory subscribed list in display order; each entry's order value rises with its
     * position; refreshSubscriptedItems replaces it and getSubscriptedItems overwrites it with the
     * authority-filtered list.
     */
    private ArrayList<ReportType> subscriptedItems = new ArrayList<ReportType>();
    /**
     * Customer categories not yet subscribed as a type "2" report; filled by reloadNotSubscribed
     * and read by getAvailableItems.
     */
    private ArrayList<CustomerCategory> notSubscriptedNewCustomerDictInfos = new ArrayList<CustomerCategory>();
    /**
     * Same as the list above, but for type "3" reports; the two lists start from the same loaded
     * categories and differ only in which entries are removed.
     */
    private ArrayList<CustomerCategory> notSubscriptedTotalCustomerDictInfos = new ArrayList<CustomerCategory>();
    private ArrayList<ReportType> notSubscriptedPluginInfos = new ArrayList<ReportType>();

    /**
     * Reads the saved subscription JSON and parses it into ReportType objects; the list is read
     * fresh from storage on each call, not from the in-memory field.
     */
    public static List<ReportType> loadSubscriptedItems() {
        String json = ReportSubscriber.loadSubscriptionJson();
        return JsonUtil.parseList(json, ReportType.class);
    }

    /**
     * Reads the second store, the plugin reports recorded as not subscribed, which
     * refreshSubscriptedItems uses to avoid re-adding plugins the user dropped.
     */
    public static List<ReportType> loadLocalItems() {
        String json = ReportSubscriber.loadUnsubscriptionJson();
        return JsonUtil.parseList(json, ReportType.class);
    }

    /**
     * Writes only the second store; a null list is ignored and leaves the stored JSON unchanged.
     */
    public static void saveItems(List<ReportType> list) {
        if (list != null) {
            String json = JsonUtil.toJson(list);
            ReportSubscriber.saveUnsubscriptionJson(json);
        }
    }

    /**
     * Saves the subscription and always recomputes the not-subscribed plugin record.
     */
    public static void saveItems(List<ReportType> list, boolean needPulling) {
        saveItems(list, needPulling, true);
    }

    /**
     * Saves list as the subscription. With forceSync, every installed plugin not in list is
     * written to the second store; for example, with plugins A, B and C installed and only A
     * subscribed, B and C are recorded. With needPulling, ReportSubscriber.syncSubscriptions is
     * then started. A null list skips all three steps.
     */
    public static void saveItems(List<ReportType> list, boolean needPulling, boolean forceSync) {
        if (list != null) {
            String json = JsonUtil.toJson(list);
            ReportSubscriber.saveSubscriptionJson(json);
            if (forceSync) {
                List<ReportType> localItems = loadPluginItems();
                // removeAll matches entries by ReportType equality, so plugin entries in list are
                // removed here only when they count as equal to the freshly built type "5" items.
                localItems.removeAll(list);
                saveItems(localItems);
            }
            if (needPulling) {
                ReportSubscriber reportSubscriber = new ReportSubscriber();
                reportSubscriber.syncSubscriptions();
            }
        }
    }

    /**
     * 刷新已订阅的报表
     */
    public void refreshSubscriptedItems() {
        // This local list shadows the field of the same name; all pruning below works on the copy
        // loaded from storage, and the field is only rebuilt at the end.
        List<ReportType> subscriptedItems = loadSubscriptedItems();
        boolean isFirstSubscription = ReportSubscriber.isFirstSubscription();
        boolean enableReportOverview = ReportFlags.isOverviewEnabled();
        //如果是第一次订阅
        if (isFirstSubscription) {
            // Defaults are built only when the stored list is empty; a first run that already has
            // saved items keeps them and only clears the first-subscription flag.
            if (subscriptedItems.size() == 0) {
                if (Config.isModeOneFourFive()) {
                    // The three arrays run in parallel by index, and j gives orders 1 to 7. Types
                    // "2" and "3" take the R.string.quanbu text as both subType and subTypeText.
                    String types[] = new String[]{"4", "6", "1", "7", "2", "3", "0"};
                    String subTypes[] = new String[]{null, null, null, null, StringResolver.getString(R.string.quanbu), StringResolver.getString(R.string.quanbu), null};
                    String subTypeTexts[] = new String[]{null, null, null, null, StringResolver.getString(R.string.quanbu), StringResolver.getString(R.string.quanbu), null};

                    for (int i = 0, j = 1; i < types.length; i++, j++) {
                        ReportType reportType = new ReportType(types[i], subTypes[i], subTypeTexts[i], j);
                        subscriptedItems.add(reportType);
                    }
                } else {

                    // index advances only when an item is added, so granted items get orders 1, 2,
                    // 3 and so on with no gaps at this point.
                    int index = 1;

                    // The same check adds "11" here and "4" further down; the type "4" entry is
                    // then dropped by the pruning loop below, which removes every type "4" item.
                    if (AttendancePermission.hasItem4Or11()) {
                        ReportType reportType =
                                new ReportType("11", null, null, index);
                        subscriptedItems.add(reportType);
                        index++;
                    }

                    if (AttendancePermission.hasItem6()) {
                        ReportType reportType =
                                new ReportType("6", null, null, index);
                        subscriptedItems.add(reportType);
                        index++;
                    }

                    if (AttendancePermission.hasItem1()) {
                        ReportType reportType =
                                new ReportType("1", null, null, index);
                        subscriptedItems.add(reportType);
                        index++;
                    }

                    if (AttendancePermission.hasItem7()) {

                        ReportType reportType =
                                new ReportType("7", null, null, index);
                        subscriptedItems.add(reportType);
                        index++;
                    }

                    if (AttendancePermission.hasItem10()) {

                        ReportType reportType =
                                new ReportType("10", null, null, index);
                        subscriptedItems.add(reportType);
                        index++;
                    }

                    // Types "2" and "3" carry the R.string.quanbu text as subType; the final
                    // rebuild keeps them only when loadCustomerDictMap has a category with that
                    // id.
                    if (AttendancePermission.hasItem2()) {
                        ReportType reportType =
                                new ReportType("2",
                                        StringResolver.getString(R.string.quanbu), StringResolver.getString(R.string.quanbu), index);
                        subscriptedItems.add(reportType);
                        index++;
                    }

                    if (AttendancePermission.hasItem3()) {
                        ReportType reportType =
                                new ReportType("3", StringResolver.getString(R.string.quanbu), StringResolver.getString(R.string.quanbu), index);
                        subscriptedItems.add(reportType);
                        index++;
                    }

                    if (AttendancePermission.hasItem8()) {

                        ReportType reportType =
                                new ReportType("8", null, null, index);
                        subscriptedItems.add(reportType);
                        index++;
                    }

                    if (AttendancePermission.hasItem9()) {

                        ReportType reportType =
                                new ReportType("9", null, null, index);
                        subscriptedItems.add(reportType);
                        index++;
                    }

                    if (AttendancePermission.hasItem4Or11()) {

                        ReportType reportType =
                                new ReportType("4", null, null, index);
                        subscriptedItems.add(reportType);
                        index++;
                    }

                    // isItemHidden returns true for "12" or "13" only when the matching permission
                    // is missing, so each of these is added when its permission is granted.
                    if (!isItemHidden("13")) {

                        ReportType reportType =
                                new ReportType("13", null, null, index);
                        subscriptedItems.add(reportType);
                        index++;
                    }

                    if (!isItemHidden("12")) {

                        ReportType reportType =
                                new ReportType("12", null, null, index);
                        subscriptedItems.add(reportType);
                        index++;
                    }

                    if (SaleReportAuthority.hasSaleForecast()) {
                        ReportType reportType = new ReportType("500", null, null, index);
                        subscriptedItems.add(reportType);
                        index++;
                    }

                    // 该项始终订阅
                    {
                        // Added with no permission check, unlike the other 5xx entries.
                        ReportType reportType =
                                new ReportType("501", null, null, index);
                        subscriptedItems.add(reportType);
                        index++;
                    }

                    if (SaleReportAuthority.hasSaleLadder()) {
                        ReportType reportType = new ReportType("502", null, null, index);
                        subscriptedItems.add(reportType);
                        index++;
                    }

                    if (SaleReportAuthority.hasSaleFunnel()) {
                        ReportType reportType = new ReportType("503", null, null, index);
                        subscriptedItems.add(reportType);
                        index++;
                    }
                    if (SaleReportAuthority.hasPerformanceCompare()) {
                        ReportType reportType = new ReportType("504", null, null, index);
                        subscriptedItems.add(reportType);
                        index++;
                    }
                    if (SaleReportAuthority.hasAreaRank()) {
                        ReportType reportType = new ReportType("505", null, null, index);
                        subscriptedItems.add(reportType);
                        index++;
                    }
                    if (SaleReportAuthority.hasImplementation()) {
                        ReportType reportType = new ReportType("506", null, null, index);
                        subscriptedItems.add(reportType);
                        index++;
                    }
                    if (SaleReportAuthority.hasProductPerformance()) {
                        ReportType reportType = new ReportType("507", null, null, index);
                        subscriptedItems.add(reportType);
                        index++;
                    }
                    if (SaleReportAuthority.hasVisit()) {
                        ReportType reportType = new ReportType("508", null, null, index);
                        subscriptedItems.add(reportType);
                        index++;
                    }
                    if (SaleReportAuthority.hasClueConversion()) {
                        ReportType reportType = new ReportType("509", null, null, index);
                        subscriptedItems.add(reportType);
                        index++;
                    }
                    if (SaleReportAuthority.hasOrderRate()) {
                        ReportType reportType = new ReportType("510", null, null, index);
                        subscriptedItems.add(reportType);
                        index++;
                    }
                    if (SaleReportAuthority.hasWorkExecution()) {
                        ReportType reportType = new ReportType("511", null, null, index);
                        subscriptedItems.add(reportType);
                        index++;
                    }
                    if (SaleReportAuthority.hasOrderWork()) {
                        ReportType reportType = new ReportType("512", null, null, index);
                        subscriptedItems.add(reportType);
                        index++;
                    }
                    if (SaleReportAuthority.hasContact()) {
                        ReportType reportType = new ReportType("513", null, null, index);
                        subscriptedItems.add(reportType);
                        index++;
                    }
                }
            }
            // The flag is cleared whether or not defaults were built, so the defaults are built at
            // most once per stored flag.
            ReportSubscriber.setFirstSubscription(false);
        }

        // 移除无权限或已隐藏的报表
        Iterator<ReportType> iterator = subscriptedItems.iterator();
        // Pruning uses the Access variants of the permission checks, so items loaded from storage
        // are removed once permission is lost. An Iterator is used because it permits removal
        // during the walk.
        while (iterator.hasNext()) {
            ReportType item = iterator.next();
            if ("4".equals(item.getType())) {
                iterator.remove();
            } else if ("6".equals(item.getType()) && !AttendancePermission.hasItem6Access()) {
                iterator.remove();
            } else if ("8".equals(item.getType()) && !AttendancePermission.hasItem8Access()) {
                iterator.remove();
            } else if ("9".equals(item.getType()) && !AttendancePermission.hasItem9Access()) {
                iterator.remove();
            } else if ("11".equals(item.getType()) && !AttendancePermission.hasItem4Or11()) {
                iterator.remove();
            } else if ("10".equals(item.getType()) && !AttendancePermission.hasItem10Access()) {
                iterator.remove();
            } else if (isItemHidden(item.getType())) {
                iterator.remove();
            }

        }

        // Only the first type "0" entry is removed. The break matters: removing inside a for-each
        // and then continuing would make the next step throw ConcurrentModificationException.
        if (!enableReportOverview) {
            for (ReportType reportType : subscriptedItems) {
                if ("0".equals(reportType.getType())) {
                    subscriptedItems.remove(reportType);
                    break;
                }
            }
        }
        // 获取可订阅的插件
        List<ReportType> localItems = loadPluginItems();
        // Plugins already recorded as not subscribed are removed too, so each installed plugin is
        // auto-subscribed only on the first refresh that sees it.
        List<ReportType> vSubscription = loadLocalItems();
        // 去掉已订阅和本地已记录的插件，剩下的追加到订阅列表
        localItems.removeAll(subscriptedItems);
        localItems.removeAll(vSubscription);
        if (localItems.size() > 0) {
            for (ReportType localItem : localItems) {
                // The order follows the last item's order, so each new plugin gets the next
                // position. For example, with 3 items ordered from 1 the plugin gets order 4 and
                // the next one gets 5.
                int order = subscriptedItems.isEmpty() ? 1
                        : subscriptedItems.get(subscriptedItems.size() - 1).getOrder() + 1;
                // Plugin entries are rebuilt as type "5", with the plugin id as subType and its
                // name as text; the -1 order from loadPluginItems is replaced here.
                subscriptedItems.add(new ReportType("5", localItem.getSubType(),
                        localItem.getSubTypeText(), order));
            }
        }

        // 移除已不存在的插件，并更新插件名称
        List<ReportType> allPlugList = loadPluginItems();
        Iterator<ReportType> it = subscriptedItems.iterator();
        while (it.hasNext()) {
            ReportType item2 = it.next();
            if ("5".equals(item2.getType())) {
                if (!allPlugList.contains(item2)) {
                    it.remove();
                }
            }
        }
        // Copies each plugin's current name onto subscribed entries with the same id, so a renamed
        // plugin shows its new name.
        for (ReportType item2 : subscriptedItems) {
            if ("5".equals(item2.getType())) {
                String subType = item2.getSubType();
                for (ReportType type : allPlugList) {
                    if (subType.equals(type.getSubType())) {
                        item2.setSubTypeText(type.getSubTypeText());
                    }
                }
            }
        }

        HashMap<String, CustomerCategory> customerDictMap = loadCustomerDictMap();
        // The field is cleared and refilled from the pruned local list, keeping its order. Types
        // not named in the whitelist or in the "2"/"3" branch are dropped here.
        this.subscriptedItems.clear();
        for (ReportType item : subscriptedItems) {
            String type = item.getType();
            if (!TextUtils.isEmpty(type)) {
                boolean ItemNeedToContinue = false;
                if (type.equals("0")
                        || type.equals("1")
                        || type.equals("4")
                        || type.equals("5")
                        || type.equals("6")
                        || type.equals("7")
                        || type.equals("8")
                        || type.equals("9")
                        || type.equals("10")
                        || type.equals("11")
                        || type.equals("13")
                        || type.equals("12")
                        || type.equals("500")
                        || type.equals("501")
                        || type.equals("503")
                        || type.equals("502")
                        || type.equals("504")
                        || type.equals("505")
                        || type.equals("506")
                        || type.equals("507")
                        || type.equals("508")
                        || type.equals("509")
                        || type.equals("510")
                        || type.equals("511")
                        || type.equals("512")
                        || type.equals("513")
                        ) {
                    ItemNeedToContinue = true;
                }
                if (ItemNeedToContinue) {
                    // Type "0" is kept only while the overview flag is on.
                    if (type.equals("0")) {
                        if (enableReportOverview) {
                            this.subscriptedItems.add(item);
                        }
                    } else {
                        this.subscriptedItems.add(item);
                    }
                } else if (type.equals("2") || type.equals("3")) {
                    CustomerCategory customerCategory = customerDictMap.get(item.getSubType());
                    if (customerCategory != null) {
                        if (!customerCategory.getName().equals(item.getSubTypeText())) {
                            item.setSubTypeText(customerCategory.getName());
                        }
                        this.subscriptedItems.add(item);
                    }
                }

            }
        }
        // Persists the rebuilt list, records the remaining plugins and starts a sync.
        saveItems(this.subscriptedItems, true);
    }

    /**
     * Only "12" and "13" can be hidden, each by its own permission. For example, "12" without
     * hasItem12 gives true, and "12" with it gives false. Every other type, null included, gives
     * false.
     */
    private boolean isItemHidden(String type) {
        if ("12".equals(type)
                || "13".equals(type)) {
            if ("12".equals(type) && AttendancePermission.hasItem12()
                    || "13".equals(type) && AttendancePermission.hasItem13()) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the field with the authority-filtered list before returning it. Later calls that
     * read the field, such as addItem or swapItems, then use the filtered list and its indices.
     */
    public List<ReportType> getSubscriptedItems() {
        subscriptedItems = ReportItemFilter.filterByAuthority(subscriptedItems);
        return subscriptedItems;
    }

    /**
     * Maps plugin id (the subType) to the subscribed type "5" entry; an empty or null field gives
     * an empty map.
     */
    public HashMap<String, ReportType> getSubscriptedItemMap() {
        HashMap<String, ReportType> map = new HashMap<String, ReportType>();
        if (subscriptedItems != null && subscriptedItems.size() > 0) {
            for (ReportType reportType : subscriptedItems) {
                if ("5".equals(reportType.getType())) {
                    map.put(reportType.getSubType(), reportType);
                }
            }
        }
        return map;
    }

    /**
     * Builds fresh type "5" items from getPlugins(1), with the plugin id turned into a String as
     * subType, the name as text and order -1. Each call makes new objects, so callers may change
     * the returned list.
     */
    public static List<ReportType> loadPluginItems() {
        // 读取插件数据
        List<PlugInfo> allPluginList = PluginLauncher.getInstance().getPlugins(1);
        List<ReportType> plugInfos = new ArrayList<ReportType>();
        for (PlugInfo info : allPluginList) {
            plugInfos.add(new ReportType("5", String.valueOf(info.getId()), info.getName(), -1));
        }
        return plugInfos;
    }

    /**
     * A plugin counts as subscribed when its String id is a key in getSubscriptedItemMap; ids are
     * built with String.valueOf here and in loadPluginItems, so the keys match. Items are made
     * without an order.
     */
    public List<ReportType> getUnsubscribedPluginItems() {
        List<ReportType> unsubscribed = new ArrayList<ReportType>();
        HashMap<String, ReportType> subscriptedItemMap = getSubscriptedItemMap();
        List<PlugInfo> allPluginList = PluginLauncher.getInstance().getPlugins(1);
        if (allPluginList != null && allPluginList.size() > 0) {
            for (PlugInfo plugInfo : allPluginList) {
                String id = String.valueOf(plugInfo.getId());
                boolean subscripted = false;
                if (subscriptedItemMap.containsKey(id)) {
                    subscripted = true;
                }
                if (!subscripted) {
                    unsubscribed.add(new ReportType("5", id, plugInfo.getName()));
                }
            }
        }
        return unsubscribed;
    }

    /**
     * 添加订阅项
     */
    public void addItem(String type, String subType) {
        // subTypeText is found only when subType is a customer category id; for other reports it
        // stays null.
        String subTypeText = null;
        HashMap<String, CustomerCategory> dictMap = loadCustomerDictMap();
        CustomerCategory customerCategory = dictMap.get(subType);
        if (customerCategory != null) {
            subTypeText = customerCategory.getName();
        }
        // The new order is the last item's order plus one, or 1 when the list is empty; for
        // example, if the last order is 7, the new item gets 8.
        int order = 1;
        if (subscriptedItems.size() > 0) {
            ReportType last = subscriptedItems.get(subscriptedItems.size() - 1);
            order = last.getOrder() + 1;
        }
        ReportType newItem = new ReportType(type, subType, subTypeText, order);
        // Duplicates, as ReportType equality decides, are ignored and nothing is saved in that
        // case.
        if (!subscriptedItems.contains(newItem)) {
            subscriptedItems.add(newItem);
            saveItems(subscriptedItems, true);
        }
    }

    /**
     * 删除订阅项
     */
    public void removeItem(ReportType reportType) {
        // Removes the first equal entry and saves with forceSync, so a removed plugin is written
        // to the second store and is not re-added by the next refresh.
        if (subscriptedItems != null) {
            subscriptedItems.remove(reportType);
            saveItems(subscriptedItems, true);
        }
    }

    /**
     * Both indices must be valid positions in the field, or get throws IndexOutOfBoundsException.
     */
    public void swapItems(int startIndex, int endIndex) {
        ReportType startItem = subscriptedItems.get(startIndex);
        ReportType endItem = subscriptedItems.get(endIndex);
        if (startItem != null && endItem != null) {
            // The orders are swapped along with the positions, so they still rise by position. For
            // example, A with order 1 at index 0 and C with order 3 at index 2 become C with order
            // 1 at index 0 and A with order 3 at index 2.
            int startOrder = startItem.getOrder();
            startItem.setOrder(endItem.getOrder());
            endItem.setOrder(startOrder);
            subscriptedItems.set(startIndex, endItem);
            subscriptedItems.set(endIndex, startItem);
            // forceSync is false because a swap changes no membership, so the plugin record needs
            // no recompute.
            saveItems(subscriptedItems, true, false);
        }
    }

    /**
     * Returns the live list, so its content changes whenever reloadNotSubscribed runs.
     */
    public List<CustomerCategory> getNotSubscribedNewCustomerDictInfos() {
        return notSubscriptedNewCustomerDictInfos;
    }

    public List<CustomerCategory> getNotSubscribedTotalCustomerDictInfos() {
        return notSubscriptedTotalCustomerDictInfos;
    }

    /**
     * Builds the reports the user can still add, in the order they will be listed. The five items
     * created first exist no matter the permissions, so the removal pass can always refer to them.
     * The others stay null unless their permission check adds them, which is why their removals
     * are null-guarded.
     */
    public ArrayList<ReportType> getAvailableItems() {

        ArrayList<ReportType> items = new ArrayList<ReportType>();

        ReportType itemOverView = new ReportType("0", null, null);
        ReportType itemCollectSign = new ReportType("1", null, null);
        ReportType itemNewCustomer = new ReportType("2", null, null);
        ReportType itemAttend = new ReportType("7", null, null);
        ReportType itemTotalCustomer = new ReportType("3", null, null);

        ReportType itemOrderSum = null;
        ReportType itemAttends = null;
        ReportType itemForAttendGruld = null;
        ReportType itemOrderExecute = null;
        ReportType itemProductSum = null;
        ReportType itemCollectReturn = null;


        if (AttendancePermission.hasItem4Or11()) {

            itemAttends =
                    new ReportType("11", null, null);
            items.add(itemAttends);
        }

        if (AttendancePermission.hasItem6()) {

            itemForAttendGruld =
                    new ReportType("6", null, null);
            items.add(itemForAttendGruld);
        }

        if (AttendancePermission.hasItem4Or11()) {

            itemCollectReturn =
                    new ReportType("4", null, null);
            items.add(itemCollectReturn);
        }

        if (AttendancePermission.hasItem1()) {
            items.add(itemCollectSign);
        }


        if (AttendancePermission.hasItem7()) {

            items.add(itemAttend);
        }

        if (AttendancePermission.hasItem10()) {

            itemOrderSum =
                    new ReportType("10", null, null);
            items.add(itemOrderSum);
        }

        if (AttendancePermission.hasItem2()) {
            items.add(itemNewCustomer);
        }

        if (AttendancePermission.hasItem3()) {
            items.add(itemTotalCustomer);
        }

        if (AttendancePermission.hasItem8()) {

            itemOrderExecute =
                    new ReportType("8", null, null);
            items.add(itemOrderExecute);
        }

        if (AttendancePermission.hasItem9()) {

            itemProductSum =
                    new ReportType("9", null, null);
            items.add(itemProductSum);
        }

        if (ReportFlags.isOverviewEnabled()) {
            items.add(itemOverView);
        }

        // Plugins come from getUnsubscribedPluginItems, which already excludes subscribed ones;
        // this is why type "5" has no case in the removal pass below.
        for (ReportType info : getUnsubscribedPluginItems()) {
            items.add(info);
        }

        ReportType itemPlugSubmit = new ReportType("13", null, null);
        if (!isItemHidden(itemPlugSubmit.getType())) {
            items.add(itemPlugSubmit);
        }

        ReportType itemPlugUnsubmit = new ReportType("12", null, null);
        if (!isItemHidden(itemPlugUnsubmit.getType())) {
            items.add(itemPlugUnsubmit);
        }

        // The 5xx items are added with no permission check here; the final filterByAuthority call
        // is the only filter applied to them.
        ReportType itemSaleForecast = new ReportType("500", null, null);
        items.add(itemSaleForecast);

        ReportType itemAttendBusiness = new ReportType("501", null, null);
        items.add(itemAttendBusiness);

        ReportType itemSaleLadder = new ReportType("502", null, null);
        items.add(itemSaleLadder);

        ReportType itemSaleFunnel = new ReportType("503", null, null);
        items.add(itemSaleFunnel);

        ReportType itemPerformanceCompare = new ReportType("504", null, null);
        items.add(itemPerformanceCompare);

        ReportType itemAreaRank = new ReportType("505", null, null);
        items.add(itemAreaRank);

        ReportType itemImplem = new ReportType("506", null, null);
        items.add(itemImplem);

        ReportType itemSaleProductReport = new ReportType("507", null, null);
        items.add(itemSaleProductReport);

        ReportType itemSaleVisitReport = new ReportType("508", null, null);
        items.add(itemSaleVisitReport);

        ReportType itemClueConversion = new ReportType("509", null, null);
        items.add(itemClueConversion);

        ReportType itemOrderRate = new ReportType("510", null, null);
        items.add(itemOrderRate);

        ReportType itemWorkExecution = new ReportType("511", null, null);
        items.add(itemWorkExecution);

        ReportType itemOrderWork = new ReportType("512", null, null);
        items.add(itemOrderWork);

        ReportType itemContact = new ReportType("513", null, null);
        items.add(itemContact);

        //下面用来移除可用列表中的已经订阅了的项目

        reloadNotSubscribed();
        for (ReportType item : subscriptedItems) {
            String type = item.getType();
            if (type.equals("0")) {
                items.remove(itemOverView);
            } else if (type.equals("1")) {
                items.remove(itemCollectSign);
            } else if (type.equals("4")) {
                if (itemCollectReturn != null) {
                    items.remove(itemCollectReturn);
                }
            } else if (type.equals("11")) {
                if (itemAttends != null) {
                    items.remove(itemAttends);
                }
            } else if (type.equals("6")) {
                if (itemForAttendGruld != null) {
                    items.remove(itemForAttendGruld);
                }
            } else if (type.equals("2")) {
                if (notSubscriptedNewCustomerDictInfos.size() == 0) {
                    items.remove(itemNewCustomer);
                }
            } else if (type.equals("8")) {
                if (itemOrderExecute != null) {
                    items.remove(itemOrderExecute);
                }
            } else if (type.equals("9")) {
                if (itemProductSum != null) {
                    items.remove(itemProductSum);
                }
            } else if (type.equals("3")) {
                if (notSubscriptedTotalCustomerDictInfos.size() == 0) {
                    items.remove(itemTotalCustomer);
                }
            } else if (type.equals("7")) {
                items.remove(itemAttend);
            } else if (type.equals("10")) {
                if (itemOrderSum != null) {
                    items.remove(itemOrderSum);
                }
            } else if (type.equals("13")) {
                if (itemPlugSubmit != null) {
                    items.remove(itemPlugSubmit);
                }
            } else if (type.equals("12")) {
                if (itemPlugUnsubmit != null) {
                    items.remove(itemPlugUnsubmit);
                }
            } else if (type.equals("500")) {
                items.remove(itemSaleForecast);
            } else if (type.equals("501")) {
                items.remove(itemAttendBusiness);
            } else if (type.equals("502")) {
                items.remove(itemSaleLadder);
            } else if (type.equals("503")) {
                items.remove(itemSaleFunnel);
            } else if (type.equals("504")) {
                items.remove(itemPerformanceCompare);
            } else if (type.equals("505")) {
                items.remove(itemAreaRank);
            } else if (type.equals("506")) {
                items.remove(itemImplem);
            } else if (type.equals("507")) {
                items.remove(itemSaleProductReport);
            } else if (type.equals("508")) {
                items.remove(itemSaleVisitReport);
            } else if (type.equals("509")) {
                items.remove(itemClueConversion);
            } else if (type.equals("510")) {
                items.remove(itemOrderRate);
            } else if (type.equals("512")) {
                items.remove(itemOrderWork);
            } else if (type.equals("511")) {
                items.remove(itemWorkExecution);
            } else if (type.equals("513")) {
                items.remove(itemContact);
            }
        }
        // The result is filtered again by authority, so entries added above can still be removed
        // here.
        return ReportItemFilter.filterByAuthority(items);
    }

    /**
     * Both lists start with every loaded category and lose the categories already subscribed under
     * type "2" or "3" respectively. Other types are skipped.
     */
    public void reloadNotSubscribed() {
        notSubscriptedNewCustomerDictInfos.clear();
        notSubscriptedTotalCustomerDictInfos.clear();
        CustomerCategoryLoader customerCategoryLoader = new CustomerCategoryLoader(SOSApplication.getAppContext());
        ArrayList<CustomerCategory> customerCategories = customerCategoryLoader.load();

        notSubscriptedNewCustomerDictInfos.addAll(customerCategories);
        notSubscriptedTotalCustomerDictInfos.addAll(customerCategories);

        HashMap<String, CustomerCategory> customerDictMap = loadCustomerDictMap();
        for (ReportType item : subscriptedItems) {
            String type = item.getType();
            if (type.equals("0") || type.equals("1") || type.equals("4")
                    || type.equals("6") || type.equals("7") || type.equals("8")
                    || type.equals("9") || type.equals("10") || type.equals("11")) {
            } else {
                String subTypeId = item.getSubType();
                if (type.equals("2")) {
                    // The category comes from a separate load in loadCustomerDictMap, so the
                    // removal relies on CustomerCategory equality across loads; an id with no
                    // category passes null, which matches no entry.
                    notSubscriptedNewCustomerDictInfos.remove(customerDictMap.get(subTypeId));
                } else if (type.equals("3")) {
                    notSubscriptedTotalCustomerDictInfos.remove(customerDictMap.get(subTypeId));
                }
            }
        }
        notSubscriptedPluginInfos.clear();
        PluginLauncher.getInstance().getPlugins(1);
    }

    /**
     * Loads categories from storage on each call and keys them by id; if two categories share an
     * id, the later one wins.
     */
    public static HashMap<String, CustomerCategory> loadCustomerDictMap() {
        CustomerCategoryLoader dictLoader = new CustomerCategoryLoader(SOSApplication.getAppContext());
        ArrayList<CustomerCategory> customerCategories = dictLoader.load();
        HashMap<String, CustomerCategory> customerCategoryMap = new HashMap<String, CustomerCategory>();
        for (CustomerCategory customerCategory : customerCategories) {
            customerCategoryMap.put(customerCategory.getId(), customerCategory);
        }
        return customerCategoryMap;
    }
}
