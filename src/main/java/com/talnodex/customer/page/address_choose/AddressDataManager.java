/*
 * Builds an area tree on first use from the flat list AreaDataSource returns, and answers search,
 * child and code lookups from it. search, loadChildren, load and getItem each call ensureLoaded
 * first. ensureLoaded sorts the list, links it under a code "0" root through buildTree and fills
 * the code index. The single shared instance keeps these nodes, with their checked and expanded
 * flags, for every caller.
 */
package com.talnodex.customer.page.address_choose;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.area.AreaDataSource;
import com.talnodex.customer.page.data_select.SelectItem;
import com.talnodex.customer.page.data_select.data_list.DataSource;
import com.talnodex.customer.page.data_select.data_tree.ChildDataLoader;
import com.talnodex.customer.page.data_select.select_result.SelectDataLoader;
import com.talnodex.deprecated._customernew.entity.SortableItem;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public class AddressDataManager implements DataSource, ChildDataLoader, SelectDataLoader {
    private final AreaDataSource areaDataSource;
    private final Map<String, SelectItem> itemsByCode;//根据code索引
    /**
     * Volatile and set only after the index is filled, so a thread that sees it non-null also sees
     * the complete index and can skip the lock.
     */
    private volatile SelectItem rootItem;//顶层节点，区域code为"0"

    private static AddressDataManager instance;

    /**
     * Lazily creates the one shared instance.
     */
    public static AddressDataManager getInstance() {
        if (instance == null) {
            synchronized (AddressDataManager.class) {
                if (instance == null) {
                    instance = new AddressDataManager();
                }
            }
        }

        return instance;
    }

    private AddressDataManager() {
        areaDataSource = new AreaDataSource();
        itemsByCode = new HashMap<>();
    }

    @Override
    public void search(String key, DataCallback<List<SelectItem>> callback) {
        ensureLoaded();

        // Results come in pre-order, parents before children; an empty key matches every node that
        // has a name.
        callback.onSuccess(findMatches(rootItem, key));
    }

    @Override
    public void loadChildren(SelectItem item, DataCallback<List<SelectItem>> callback) {
        ensureLoaded();

        List<SelectItem> results = new ArrayList<>();
        List<SelectItem> children = item.getChildren();
        if (!CollectionUtils.isEmpty(children)) {//已经加载过子区域数据
            results.addAll(children);
            callback.onSuccess(results);
        } else {
            // A childless item is looked up by code, so a leaf yields an empty list and an unknown
            // code fails with 500.
            SelectItem curRoot = itemsByCode.get(item.getCode());
            if (curRoot == null) {
                callback.onFailure(500, StringResolver.getString(R.string.meiyouzhaodaoxiangguanshuju));
            } else {
                if (curRoot.getChildren() != null) {
                    results.addAll(curRoot.getChildren());
                }
                callback.onSuccess(results);
            }
        }
    }

    @Override
    public void load(Set<String> codes, DataCallback<List<SelectItem>> callback) {
        ensureLoaded();

        List<SelectItem> results = new ArrayList<>();
        if (!CollectionUtils.isEmpty(codes)) {
            for (String code : codes) {
                // A code missing from the index adds null at its place instead of being skipped.
                results.add(itemsByCode.get(code));
            }
        }

        callback.onSuccess(results);
    }

    private List<SelectItem> findMatches(SelectItem root, String key) {
        List<SelectItem> result = new ArrayList<>();
        if (AddressSearchHelper.matches(root.getName(), key)) {
            result.add(root);
        }

        List<SelectItem> children = root.getChildren();
        if (!CollectionUtils.isEmpty(children)) {
            for (SelectItem child : children) {
                result.addAll(findMatches(child, key));
            }
        }

        return result;
    }

    private void ensureLoaded() {
        if (rootItem == null) {
            synchronized (this) {
                if (rootItem == null) {
                    List<SortableItem> areas = areaDataSource.getAllAreas();
                    //先按parent code排序，再按当前code排序
                    Collections.sort(areas, new Comparator() {
                        @Override
                        public int compare(Object o, Object o2) {
                            return compareItems((SortableItem) o, (SortableItem) o2);
                        }

                        public int compareItems(SortableItem o, SortableItem o2) {
                            // Codes compare as strings, so "9" sorts after "10"; each parent's
                            // children end up in one consecutive run, ordered by code.
                            int result = o.getParentCode().compareTo(o2.getParentCode());
                            if (result == 0) {
                                result = o.getCode().compareTo(o2.getCode());
                            }

                            return result;
                        }
                    });

                    //code为"0"的节点为全国，作为树的根节点
                    SelectItem root = new SelectItem("0", StringResolver.getString(R.string.quanguo));
                    itemsByCode.put(root.getCode(), root);
                    buildTree(root, areas.listIterator());
                    rootItem = root;
                }
            }
        }
    }

    /**
     * Reads the run of items whose parent code is this node's code, then recurses into each child,
     * each expecting its own run next in the shared iterator. With parent codes sorting "0", "11",
     * "1101", "12", the root takes the "0" run (11, 12), node 11 the "11" run, 1101 its run, then
     * 12 its run. Items never reached this way stay out of the tree and the index.
     */
    private void buildTree(SelectItem root, ListIterator<SortableItem> iterator) {
        String parentCode = root.getCode();
        List<SelectItem> children = new ArrayList<>();
        while (iterator.hasNext()) {
            SortableItem curItem = iterator.next();
            String curParentCode = curItem.getParentCode();
            if (curParentCode.equals(parentCode)) {
                SelectItem child = AddressSearchHelper.toSelectItem(curItem);
                child.setParent(root);
                children.add(child);
                itemsByCode.put(child.getCode(), child);
            } else {//当前不是传入节点的children
                // The item just read belongs to a later node; stepping back leaves it for the
                // recursion that owns it.
                iterator.previous();//退回一步，后面递归还要用到
                break;
            }
        }

        if (!CollectionUtils.isEmpty(children)) {
            root.setChildren(children);
            // Only nodes that received children are flagged expanded.
            root.setExpanded(true);
            for (SelectItem child : children) {
                buildTree(child, iterator);
            }
        }
    }

    public SelectItem getItem(String code) {
        ensureLoaded();
        return itemsByCode.get(code);
    }

    /**
     * 判断ancestorCode对应的节点是否是code对应的节点的祖先
     *
     * @param ancestorCode 节点code1
     * @param code         节点code2
     * @return 是否是祖先关系
     */
    public boolean isAncestor(String ancestorCode, String code) {
        if (TextUtils.isEmpty(ancestorCode) || TextUtils.isEmpty(code)) {
            return false;
        }

        // Uses the index without calling ensureLoaded, so the tree must already be built, as
        // filterRelated ensures through getItem.
        SelectItem codeItem = itemsByCode.get(code);
        if (codeItem == null) {
            return false;
        }
        // Starting at the parent means a node is never its own ancestor; the "0" root is an
        // ancestor of every other indexed node.
        SelectItem curItem = codeItem.getParent();
        while (curItem != null) {
            if (ancestorCode.equals(curItem.getCode())) {//code1是code2的祖先
                return true;
            }

            curItem = curItem.getParent();
        }

        return false;
    }
}
