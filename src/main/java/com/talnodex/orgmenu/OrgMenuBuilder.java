/*
 * Turns org and employee records from two repositories into MenuItem nodes and assembles them into
 * flat lists or parent-linked trees whose nodes carry child counts and need-action counts. The
 * per-record converters feed the list and tree builders, and assignIndexLetter gives each item its
 * index letter. Trees come from three paths: a recursive walk of the org repository, the same walk
 * over a TreeSifter, and authority trees merged chain by chain through buildOrgChain and
 * attachChildren. Function menus and the whole-org menu come from EmployeeManager, are cached, and
 * are wrapped under a synthetic root with code "0" when access allows. The constructor registers
 * the builder with the org repository, and update() drops the cached org tree whenever it is
 * notified.
 */
package com.talnodex.orgmenu;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.authority.AuthorityUtils;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.CustomerEntity;
import com.talnodex.db.entity.Employee;
import com.talnodex.lib.authority.data.entity.AuthorityItem;
import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.mgm.R;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.report.permission.AttendancePermission;
import com.talnodex.template.Config;
import com.talnodex.util.PinyinComparator;
import com.talnodex.util.PinyinHelper;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Builds MenuItem lists and trees from the org and employee repositories. Three caches are kept.
 * itemCache holds function menus by function code. treeCache holds authority trees by rule string
 * and employee flag. rootItem holds the full org tree. Only rootItem is dropped on release or on an
 * org change notice. itemCache empties only through clearCache(), and nothing in this class clears
 * treeCache.
 */
public class OrgMenuBuilder extends com.talnodex.lifecycle.cache.CacheHolder implements Observer {
    /**
     * 人员 提供者, 必须
     */
    private final EmployeeRepository employeeRepo;
    /**
     * 部门 提供者 , 必须
     */
    private final ContactRepository orgRepo;
    /**
     * item cache for function menus.
     */
    private HashMap<String,MenuItem> itemCache = new HashMap<String,MenuItem>();

    /**
     * Keyed by toString() of the sorted authority list plus the employee flag, so the same rules in
     * any order share one entry per flag. When no rule resolves, a null tree is stored; the lookup
     * then reads null as a miss and rebuilds it on the next call.
     */
    private HashMap<String,MenuItem> treeCache = new HashMap<String,MenuItem>();
    /**
     * item cache for full hierachy
     */
    private MenuItem rootItem;

    /**
     * Private, so create() is the only way in; registration with orgRepo pairs with update()
     * below, the Observer callback that drops rootItem.
     */
    private OrgMenuBuilder(EmployeeRepository employeeRepo, ContactRepository orgRepo) {
        this.employeeRepo = employeeRepo;
        this.orgRepo = orgRepo;

        this.orgRepo.registerObserver(this);
    }

    public static OrgMenuBuilder create(EmployeeRepository employeeRepo, ContactRepository orgRepo) {
        return new OrgMenuBuilder(employeeRepo, orgRepo);
    }

    @Override
    protected boolean isCacheable() {
        return true;
    }

    @Override
    protected void releaseCache() {
        rootItem = null;
    }

    @Override
    public void update(Observable observable, Object o) {
        // Any notice counts, whatever the Observable or the argument it passes.
        releaseCache();
    }

    /**
     * Sets firstLetter and sortLetter from the first character of the pinyin: an ASCII letter is
     * upper-cased and used, anything else becomes "#". For example, pinyin "zhangsan" gives "Z",
     * while "3lou" gives "#".
     */
    public void assignIndexLetter(MenuItem item, String name) {
        String indexLetter;
        // With no pinyin passed, one is derived from the display name and written back to the
        // item, replacing whatever pinyin it held.
        if (TextUtils.isEmpty(name)) {
            name = PinyinHelper.getInstance().toPinyin(item.getName());
            item.setPinyin(name);
        }
        // A null display name files the item under "#" even when a pinyin was passed.
        if (item.getName() == null) {
            indexLetter = "#";
            item.setFirstLetter(indexLetter);
            item.setSortLetter(indexLetter.charAt(0));
        } else if (!TextUtils.isEmpty(name)) {
            indexLetter = name.substring(0, 1).toUpperCase();
            if (indexLetter.matches("[A-Z]")) {
                item.setFirstLetter(indexLetter);
                item.setSortLetter(indexLetter.charAt(0));
            } else {
                indexLetter = "#";
                item.setFirstLetter(indexLetter);
                item.setSortLetter(indexLetter.charAt(0));
            }
        }
    }

    /**
     * 由字符串构建Item, 用于直接输出
     *
     * @param codes org and employee codes
     * @return list of MenuItem
     */
    public List<MenuItem> buildMenuItems(List<String> codes) {
        // Orgs are added first, then employees, both looked up with the same codes; unlike
        // buildUniqueMenuItems, a code found as both an org and an employee yields two items.
        List<MenuItem> menuItems = new ArrayList<MenuItem>();
        List<CustomerEntity> orgs = orgRepo.getOrgs(codes);
        for (CustomerEntity org : orgs) {
            MenuItem item = orgToItem(org);
            menuItems.add(item);
        }
        List<Employee> employees = employeeRepo.getEmployees(codes);
        for (Employee employee : employees) {
            MenuItem item = employeeToItem(employee);
            menuItems.add(item);
        }
        return menuItems;
    }

    /**
     * 构建MenuItem列表, 组织在前, 员工在后
     */
    public List<MenuItem> buildUniqueMenuItems(List<String> codes) {
        List<MenuItem> uniqueItems = new ArrayList<MenuItem>();
        List<CustomerEntity> orgs = orgRepo.getOrgs(codes);
        for (CustomerEntity org : orgs) {
            // orgToItemBasic skips the per-org employee count query that buildMenuItems makes, so
            // each org item here has childCount 1.
            MenuItem item = orgToItemBasic(org);
            uniqueItems.add(item);
        }
        List<Employee> employees = employeeRepo.getEmployees(codes);
        for (Employee employee : employees) {
            // An employee is skipped when its code already appears among the items added so far,
            // which covers an org with the same code and an earlier copy of the same employee; the
            // scan is linear, so n codes cost up to n squared comparisons.
            if (employee != null && containsCode(uniqueItems, employee.getCode())) {
                continue;
            }
            MenuItem item = employeeToItem(employee);
            uniqueItems.add(item);
        }

        return uniqueItems;
    }

    private boolean containsCode(List<MenuItem> items, String code) {
        for (MenuItem item : items) {
            // Null entries are passed over rather than matched.
            if (item != null && StringUtils.isEqual(item.getCode(), code)) {
                return true;
            }
        }
        return false;
    }

    public MenuItem orgToItem(CustomerEntity customerEntity) {
        if (customerEntity == null) {
            return null;
        }
        MenuItem item = new MenuItem();
        item.setCode(customerEntity.getCode());
        item.setName(customerEntity.getName());
        item.setPinyin(customerEntity.getPinyin());
        item.setParentCode(customerEntity.getParentCode());
        // Costs one repository count query per org; hasChild stays true even when the count is 0,
        // so empty orgs still sort as branches under MenuItemComparator.
        int employeeCount = orgRepo.getEmployeeCount(customerEntity.getCode());
        item.setChildCount(employeeCount);
        item.setHasChild(true);
        assignIndexLetter(item, customerEntity.getPinyin());

        return item;
    }

    public MenuItem fillOrgName(MenuItem item) {
        // Only the pinyin changes, taken from the repository by the item's code; the name and
        // index letters stay, so the letter can disagree with the new pinyin.
        String orgName = orgRepo.getOrgPinyin(item.getCode());
        item.setPinyin(orgName);
        return item;
    }

    public MenuItem orgToItemWithCounts(CustomerEntity orgEntity, List<AuthorityItem> authoritys,
                                        com.talnodex.treesift.filter.TreeSifter.CountProvider visitsProvider) {
        if (orgEntity == null) {
            return null;
        }
        MenuItem item = new MenuItem();
        item.setCode(orgEntity.getCode());
        item.setName(orgEntity.getName());
        item.setPinyin(orgEntity.getPinyin());
        item.setParentCode(orgEntity.getParentCode());
        // 获取这个组织下面的全部employees
        List<Employee> employees = orgRepo.getEmployees(orgEntity.getCode(), authoritys);
        // total counts the org's employees that pass the authority list, plus the provider's count
        // when one is given. Example: 5 employees, provider count 3, and 2 employees online give
        // childCount 8 and needActionCount 8 - 2 = 6.
        int total = employees.size();

        if (visitsProvider != null) {
            int count = visitsProvider.getCount(orgEntity.getCode());
            total += count;
            item.setChildCount(total);
        } else {
            item.setChildCount(total);
        }
        // This repository pinyin replaces the entity pinyin set above, but the index letter below
        // still uses the entity's pinyin; when that is empty, assignIndexLetter derives one from
        // the name and overwrites this value.
        String orgName = orgRepo.getOrgPinyin(orgEntity.getCode());
        item.setPinyin(orgName);
        // 在线员工数量
        int onlineCount = 0;
        for (Employee item2 : employees) {
            if (item2.isOnline()) {
                onlineCount++;
            }
        }
        item.setNeedActionCount(total - onlineCount);
        item.setHasChild(true);
        assignIndexLetter(item, orgEntity.getPinyin());
        return item;
    }

    public MenuItem employeeToItem(Employee employee) {
        if (employee == null) {
            return null;
        }
        MenuItem item = new MenuItem();
        item.setCode(employee.getCode());
        item.setName(employee.getName());
        item.setPinyin(employee.getPinyin());
        item.setParentCode(employee.getOrgCode());
        item.setImage(employee.getImage());
        assignIndexLetter(item, employee.getPinyin());
        // The tag is a comma-terminated list. Status 0 adds the prefix plus the inactive tag,
        // status 1 adds the disabled tag, and any other status adds nothing; leaderFlag 1 adds a
        // prefix chosen by employeeLabel plus the leader tag. Example: a disabled leader in the
        // enterprise org gets disabledTag + "," + tagPrefix + leaderTag + ",".
        String label = "";
        if (employee.getStatus() == 0) {
            label += MenuItem.getTagPrefix()
                    + MenuItem.getInactiveTag() + ",";
        } else if (employee.getStatus() == 1) {
            label += MenuItem.getDisabledTag()
                    + ",";
        }

        if (employee.getLeaderFlag() == 1) {
            label += employeeLabel(employee)
                    + MenuItem.getLeaderTag() + ",";
        }

        // An empty tag matters: the tree builders keep an employee item only if it has children or
        // a tag, and employee items are set childless here, so untagged employees are left out of
        // trees.
        item.setTag(label);
        item.setHasChild(false);
        // Each employee counts as 1 child, and as 1 needing action only when offline, so sums up a
        // tree give headcounts and offline counts.
        item.setChildCount(1);
        item.setNeedActionCount(employee.isOnline() ? 0 : 1);

        return item;
    }

    private String employeeLabel(Employee employee) {
        String label;
        // Leaders placed directly in the org whose code equals the current user's enterprise code
        // get the general tag prefix; leaders in any other org get the department prefix.
        if (StringUtils.isEqual(employee.getOrgCode(), UserInfo.getUserInfo().getEntCode())) {
            label = MenuItem.getTagPrefix();
        } else {
            label = MenuItem.getDeptTagPrefix();
        }
        return label;
    }

    public List<MenuItem> orgsToItems(List<CustomerEntity> orgs) {
        List<MenuItem> items = null;
        // Null input gives null here, whereas orgsToItemsWithCounts and orgsToItemsSimple give an
        // empty list; a null org inside the list becomes a null item.
        if (orgs == null) {
            return null;
        }
        items = new ArrayList<MenuItem>();
        for (CustomerEntity org : orgs) {
            MenuItem menuItem = orgToItem(org);
            items.add(menuItem);
        }
        return items;
    }

    /**
     * 构建Items
     *
     * @param orgs 组织列表
     */
    public List<MenuItem> orgsToItemsWithCounts(List<CustomerEntity> orgs, List<AuthorityItem> authoritys,
                                                com.talnodex.treesift.filter.TreeSifter.CountProvider visitsProvider) {
        List<MenuItem> items = new ArrayList<MenuItem>();
        if (orgs == null) {
            return items;
        }
        for (CustomerEntity org : orgs) {
            // Each org costs an employee query plus a pinyin query through orgToItemWithCounts.
            MenuItem item = orgToItemWithCounts(org, authoritys, visitsProvider);
            items.add(item);
        }
        return items;

    }

    /**
     * 简单的构建方式
     */
    public List<MenuItem> orgsToItemsSimple(List<CustomerEntity> orgs) {
        List<MenuItem> items = new ArrayList<MenuItem>();
        if (orgs == null) {
            return items;
        }
        for (CustomerEntity org : orgs) {
            MenuItem item = orgToItemBasic(org);
            items.add(item);
        }
        return items;
    }

    public List<MenuItem> employeesToItems(List<Employee> employees) {
        // The list must be non-null; null entries map to null items.
        List<MenuItem> items = new ArrayList<MenuItem>();
        for (Employee employee : employees) {
            MenuItem item = employeeToItem(employee);
            items.add(item);
        }
        return items;
    }

    /**
     * 简单的OrgToItem
     */
    public MenuItem orgToItemBasic(CustomerEntity customerEntity) {
        if (customerEntity == null) {
            return null;
        }
        MenuItem item = new MenuItem();
        item.setCode(customerEntity.getCode());
        item.setName(customerEntity.getName());
        item.setPinyin(customerEntity.getPinyin());
        item.setParentCode(customerEntity.getParentCode());
        // childCount is fixed at 1 and no repository is queried, which makes this the converter
        // used for tree nodes; the tree builders later add to that count or overwrite it.
        item.setChildCount(1);
        item.setHasChild(true);
        assignIndexLetter(item, customerEntity.getPinyin());

        return item;
    }

    /**
     * Merges a root-first chain of orgs into the tree under root, or builds a new single-branch
     * tree when root is null, and returns the root. Nodes already present are reused and missing
     * ones are added as sorted children of their parent. With withEmployee set, the tagged
     * employees of the last node created in this call are counted into that node and each of its
     * ancestors.
     */
    private MenuItem buildOrgChain(MenuItem root, List<CustomerEntity> nodes, boolean withEmployee) {
        // A null or empty chain leaves the tree untouched.
        if (null == nodes || nodes.size() < 1) {
            return root;
        }

        MenuItem currentNode = null;

        MenuItem parentNode = null;

        if (null == root) {
            // build from empty
            parentNode = null;
            currentNode = null;

            for (int i = 0; i < nodes.size(); i++) {
                currentNode = orgToItemBasic(nodes.get(i));
                // A null entry in the chain is replaced by the current user's enterprise org
                // rather than skipped.
                if (currentNode == null) {
                    // exception data:
                    CustomerEntity entCodeNode = orgRepo.getOrg(UserInfo.getUserInfo().getEntCode());
                    currentNode = orgToItemBasic(entCodeNode);
                }
                // The first node becomes the root, and each later one is appended under the node
                // before it, giving a straight line from root to leaf.
                if (null == root) {
                    root = currentNode;
                } else {
                    currentNode.setParent(parentNode);
                    currentNode.setIsChild(true);

                    List<MenuItem> children = parentNode.getChildren();
                    if (children == null) {
                        children = new ArrayList<MenuItem>();
                    }

                    children.add(currentNode);
                    // Re-sorted after every insert so siblings stay in MenuItem's natural order.
                    Collections.sort(children);

                    parentNode.setChildren(children);
                }

                parentNode = currentNode;
            }

        } else {
            // build from part
            currentNode = null;

            parentNode = null;
            // current is the existing node expected to match the chain entry at this depth, and
            // parentNode is the node matched one level up; currentNode ends as the most recently
            // created node, or null once a later entry matched an existing one.
            MenuItem current = root;
            for (int i = 0; i < nodes.size(); i++) {
                CustomerEntity org = nodes.get(i);
                MenuItem nextParent;
                // A null entry keeps the same depth: parentNode and current carry over to the next
                // entry.
                if (null == org) {
                    nextParent = parentNode;
                } else if (null == current) {
                    nextParent = orgToItemBasic(org);
                    if (nextParent == null) {
                        nextParent = parentNode;
                    } else {
                        nextParent.setParent(parentNode);
                        nextParent.setIsChild(true);

                        List<MenuItem> children = parentNode.getChildren();
                        if (children == null) {
                            children = new ArrayList<MenuItem>();
                        }

                        children.add(nextParent);
                        Collections.sort(children);

                        parentNode.setChildren(children);
                        current = null;
                        currentNode = nextParent;
                    }
                } else if (!current.getCode().equals(org.getCode())) {
                    // At depth 0 there is no parent to search, so a chain whose top org differs
                    // from the tree's root is ignored as a whole.
                    if (null == parentNode) {
                        // build error...
                        break;
                    }

                    MenuItem temp = current;
                    boolean exsit = false;

                    // Index 0 is skipped because, after a normal descent, it is the current node
                    // that just failed to match. Example: children [X, Y, Z] and entry Y match at
                    // j = 1, and the walk descends into Y.
                    for (int j = 1; j < parentNode.getChildren().size(); j++) {
                        // 以同级搜索
                        temp = parentNode.getChildren().get(j);
                        if (temp.getCode().equals(org.getCode())) {
                            exsit = true;
                            break;
                        }

                    }

                    if (!exsit) {
                        // No sibling matches, so the entry is created under parentNode, and the
                        // entries after it are created below it.
                        nextParent = orgToItemBasic(org);
                        if (nextParent == null) {
                            // If the converter returns null, the level does not advance: the next
                            // entry is tried under the same parent, with the last sibling checked
                            // as the candidate.
                            nextParent = parentNode;
                            current = temp;
                        } else {
                            nextParent.setParent(parentNode);
                            nextParent.setIsChild(true);

                            List<MenuItem> children = parentNode.getChildren();
                            if (children == null) {
                                children = new ArrayList<MenuItem>();
                            }

                            children.add(nextParent);
                            Collections.sort(children);

                            parentNode.setChildren(children);
                            current = null;
                            currentNode = nextParent;
                        }
                    } else {
                        // A sibling matched: the walk descends into it, with its first child as
                        // the next candidate.
                        nextParent = temp;
                        if (temp.getChildren() != null && temp.getChildren().size() > 0) {
                            current = temp.getChildren().get(0);
                        } else {
                            current = null;
                        }
                    }
                } else {
                    // Exact match: the node is reused and the walk descends; currentNode is reset
                    // because nothing was created at this depth.
                    nextParent = current;
                    if (current.getChildren() != null && current.getChildren().size() > 0) {
                        current = current.getChildren().get(0);
                    } else {
                        current = null;
                    }
                    currentNode = null;
                }
                parentNode = nextParent;
            }
        }

        List<Employee> employees;
        // refresh org count information.
        if (currentNode != null && withEmployee) {
            employees = employeeRepo.getOrgEmployees(currentNode.getCode());
            int totalChildCount = 0;
            int totalNeedAction = 0;

            for (int i = 0; i < employees.size(); i++) {
                Employee employee = employees.get(i);
                MenuItem temp = employeeToItem(employee);
                if (true == temp.isHasChild() || !TextUtils.isEmpty(temp.getTag())) {
                    totalChildCount += temp.getChildCount();
                    totalNeedAction += temp.getNeedActionCount();
                }
            }
            // Follows parent links up to the root, so every ancestor's totals include the counts
            // added here.
            while (null != currentNode) {
                currentNode.setChildCount(currentNode.getChildCount() + totalChildCount);
                currentNode.setNeedActionCount(currentNode.getNeedActionCount() + totalNeedAction);
                currentNode = currentNode.getParent();
            }
        }

        return root;
    }

    private List<AuthorityItem> sortedAuthorities(List<AuthorityItem> authoritys) {
        // Works on a copy so the caller's list keeps its order; entries sort by code, and type
        // breaks ties between equal codes.
        List<AuthorityItem> items = new ArrayList<AuthorityItem>();
        items.addAll(authoritys);
        Collections.sort(items, new Comparator() {

            @Override
            public int compare(Object arg0, Object arg1) {
                AuthorityItem item0 = (AuthorityItem) arg0;
                AuthorityItem item1 = (AuthorityItem) arg1;

                if (!item0.getCode().equals(item1.getCode())) {
                    return item0.getCode().compareTo(item1.getCode());
                }
                return item0.getType().compareTo(item1.getType());
            }

        });
        return items;
    }

    public MenuItem getAuthorityMenu(String menuCode, String empCode, boolean hasEmployees) {
        List<AuthorityItem> rules = AuthorityManager.getInstance().getAuthorities(menuCode);
        // No rules gives null, and nothing is cached in that case.
        if (rules == null || rules.size() == 0) {
            return null;
        }
        rules = sortedAuthorities(rules);
        String cacheKey = rules.toString() + hasEmployees;
        MenuItem menuItem = treeCache.get(cacheKey);
        if (null == menuItem) {
            String rootOrgCode = AuthorityUtils.getRootOrgCode(rules);
            // Each rule code is tried first as an org; an employee code is resolved to that
            // employee's org, and a code that resolves to neither is skipped.
            for (AuthorityItem tempAuth : rules) {
                String entCode = tempAuth.getCode();
                CustomerEntity node = orgRepo.getOrg(entCode);
                if (null == node) {
                    // 确认是否是员工
                    Employee tempEmp = employeeRepo.getEmployee(entCode);
                    if (null == tempEmp) {
                        continue;
                    }
                    node = tempEmp.getOrg();
                    if (null == node) {
                        continue;
                    }
                }
                List<CustomerEntity> chainOfOrgs = new ArrayList<CustomerEntity>();
                // The chain is collected from the org upward and prepended, so it ends root-first.
                // It stops at rootOrgCode inclusive, or at the topmost ancestor if that code is
                // never reached; such a chain may not match the existing root, and then
                // buildOrgChain ignores it. Example: org A under B under root R gives [R, B, A].
                do {
                    chainOfOrgs.add(0, node);
                    if (node.getCode().equals(rootOrgCode)) {
                        // add root org finished
                        break;
                    }

                    node = node.getParent();
                } while (node != null);

                // The first resolvable rule builds the tree from null, and later rules merge into
                // it, so shared ancestors appear once.
                menuItem = buildOrgChain(menuItem, chainOfOrgs, hasEmployees);
                // With includeChildren set, every descendant org of the rule's org is merged into
                // the same tree as well.
                if (tempAuth.isIncludeChildren()) {
                    // 包含此组织下的下属组织.
                    attachChildren(entCode, menuItem, chainOfOrgs, hasEmployees);
                }
            }
            treeCache.put(cacheKey, menuItem);
        }
        return menuItem;

    }

    /**
     * @param menuItem    根节点
     * @param chainOfOrgs 从根组织到entCode组织的链
     */
    private MenuItem attachChildren(String entCode, MenuItem menuItem, List<CustomerEntity> chainOfOrgs,
                                    boolean withEmployees) {
        // Depth-first: each direct child is merged as the parent's chain plus itself, then its own
        // children are attached with that longer chain, so each merge walks from the root and adds
        // only the one missing node. A null child list ends the recursion at that org.
        List<CustomerEntity> allChilds = orgRepo.getChildOrgs(entCode);
        if (null != allChilds) {
            for (CustomerEntity child : allChilds) {
                // attach child;
                List<CustomerEntity> tempChildren = new ArrayList<CustomerEntity>();
                tempChildren.addAll(chainOfOrgs);
                tempChildren.add(child);
                menuItem = buildOrgChain(menuItem, tempChildren, withEmployees);
                menuItem = attachChildren(child.getCode(), menuItem, tempChildren, withEmployees);
            }
        }
        return menuItem;
    }

    /**
     * Builds the subtree under orgCode by recursing into every child org in the repository and,
     * with withEmployees set, adding the org's tagged employees. childCount and needActionCount
     * are sums over the subtree that replace orgToItemBasic's placeholder 1, so an org with no
     * sub-orgs and no tagged employees ends at 0. Example: sub-orgs with counts 3 and 0 plus one
     * tagged employee give childCount 4.
     */
    public MenuItem getOrgTree(String orgCode, boolean withEmployees) {
        CustomerEntity customerEntity = orgRepo.getOrg(orgCode);
        MenuItem thisItem = orgToItemBasic(customerEntity);

        List<MenuItem> subItems = new ArrayList<MenuItem>(); // thisItem的子项

        if (thisItem == null) {

            // An unknown code is reported through Bugly's caught-exception call with the current
            // user's details, and nothing is thrown; the node then falls back to the enterprise
            // org, and the recursion continues from that org's code.
            CrashReport.postCatchedException(new RuntimeException("用于调试问题的异常上报." + "getOrgTree=> " + orgCode + "-User:" +
                    "[name]" + UserInfo.getUserInfo().getName() +
                    "[org]" + UserInfo.getUserInfo().getOrgCode() +
                    "[uid]" + UserInfo.getUserInfo().getUid() +
                    "[tel]" + UserInfo.getUserInfo().getTelPhone() +
                    "[ent]" + UserInfo.getUserInfo().getEntCode() +
                    "[usercode]" + UserInfo.getUserInfo().getEmpCode()));
            // exception data
            CustomerEntity entCodeNode = orgRepo.getOrg(UserInfo.getUserInfo().getEntCode());
            thisItem = orgToItemBasic(entCodeNode);

        }

        thisItem.setChildren(subItems);

        // 子节点(组织)
        List<CustomerEntity> subCustomerEntitys;
        subCustomerEntitys = orgRepo.getChildOrgs(thisItem.getCode());
        int totalChild = 0;         // 子节点总数
        int totalNeedAction = 0;    // 需要外勤操作的数量
        // Each child subtree is built completely first, and its sums are then added into this
        // node's totals.
        for (int i = 0; i < subCustomerEntitys.size(); i++) {
            CustomerEntity org = subCustomerEntitys.get(i);
            MenuItem temp = getOrgTree(org.getCode(), withEmployees);
            temp.setParent(thisItem);
            temp.setIsChild(true);
            subItems.add(temp);

            totalChild += temp.getChildCount();
            totalNeedAction += temp.getNeedActionCount();
        }

        // 子节点(员工)
        List<Employee> employees;
        if (withEmployees) {
            employees = employeeRepo.getOrgEmployees(thisItem.getCode());
            for (int i = 0; i < employees.size(); i++) {
                Employee employee = employees.get(i);
                MenuItem temp = employeeToItem(employee);
                // Only tagged employees (inactive, disabled or leader) pass, since employee items
                // are childless; the rest are neither shown nor counted.
                if (true == temp.isHasChild() || !TextUtils.isEmpty(temp.getTag())) {
                    temp.setParent(thisItem);
                    temp.setIsChild(true);
                    subItems.add(temp);
                    totalChild += temp.getChildCount();
                    totalNeedAction += temp.getNeedActionCount();
                }
            }
        }
        // Two passes: a sort by pinyin, then a stable sort that moves items with children ahead of
        // the others, so each group stays in pinyin order. Example: [emp Li, org Bei, emp An]
        // becomes [org Bei, emp An, emp Li].
        if (!subItems.isEmpty()) {
            // 按名称排序
            Collections.sort(subItems, new PinyinComparator());
            // 按是否有下级排序
            Collections.sort(subItems, new MenuItemComparator());
        }
        thisItem.setChildCount(totalChild);
        // The pinyin is reset from the repository after the children are built; the index letter
        // keeps the value derived earlier from the entity's pinyin.
        String orgName = orgRepo.getOrgPinyin(thisItem.getCode());
        thisItem.setPinyin(orgName);
        thisItem.setNeedActionCount(totalNeedAction);

        return thisItem;
    }

    /**
     * Uses the same recursion as getOrgTree, but child orgs and employees come from the sifter,
     * which limits the tree to what it selected. When the sifter has no org set or no child list
     * for this code, the item is returned as converted: childCount 1, no children and the entity's
     * pinyin.
     */
    public MenuItem getOrgTreeWithSift(String orgCode, boolean withEmployees, com.talnodex.treesift.filter.TreeSifter sift) {
        CustomerEntity customerEntity = orgRepo.getOrg(orgCode);
        MenuItem thisItem = orgToItemBasic(customerEntity);

        List<MenuItem> subItems = new ArrayList<MenuItem>(); // thisItem的子项

        if (thisItem == null) {
            CrashReport.postCatchedException(new RuntimeException("用于调试问题的异常上报." + "getOrgTree=>" + orgCode + "-User:" +
                    "[name]" + UserInfo.getUserInfo().getName() +
                    "[org]" + UserInfo.getUserInfo().getOrgCode() +
                    "[uid]" + UserInfo.getUserInfo().getUid() +
                    "[tel]" + UserInfo.getUserInfo().getTelPhone() +
                    "[ent]" + UserInfo.getUserInfo().getEntCode() +
                    "[usercode]" + UserInfo.getUserInfo().getEmpCode()));
            // exception data
            CustomerEntity entCodeNode = orgRepo.getOrg(UserInfo.getUserInfo().getEntCode());
            thisItem = orgToItemBasic(entCodeNode);

        }
        thisItem.setChildren(subItems);

        if(sift.getOrgs()!=null) {
            // 子节点(组织)
            List<CustomerEntity> subCustomerEntitys;
            // Child orgs are looked up by the requested code and employees by the item's code; the
            // two differ only after the enterprise fallback above.
            subCustomerEntitys = sift.getChildOrgs(orgCode);
            if (subCustomerEntitys != null) {
                int totalChild = 0;         // 子节点总数
                int totalNeedAction = 0;    // 需要外勤操作的数量
                for (int i = 0; i < subCustomerEntitys.size(); i++) {
                    CustomerEntity org = subCustomerEntitys.get(i);
                    MenuItem temp = getOrgTreeWithSift(org.getCode(), withEmployees, sift);
                    temp.setParent(thisItem);
                    temp.setIsChild(true);
                    subItems.add(temp);

                    totalChild += temp.getChildCount();
                    totalNeedAction += temp.getNeedActionCount();
                }
                // 子节点(员工)
                List<Employee> employees;
                if (withEmployees) {
                    // Employees are added only inside this branch, so a sifter that returns null
                    // children also leaves out this org's employees.
                    employees = sift.getEmployees(thisItem.getCode());
                    for (int i = 0; i < employees.size(); i++) {
                        Employee employee = employees.get(i);
                        MenuItem temp = employeeToItem(employee);
                        if (true == temp.isHasChild() || !TextUtils.isEmpty(temp.getTag())) {
                            temp.setParent(thisItem);
                            temp.setIsChild(true);
                            subItems.add(temp);
                            totalChild += temp.getChildCount();
                            totalNeedAction += temp.getNeedActionCount();
                        }
                    }
                }
                if (!subItems.isEmpty()) {
                    // 按名称排序
                    Collections.sort(subItems, new PinyinComparator());
                    // 按是否有下级排序
                    Collections.sort(subItems, new MenuItemComparator());
                }
                thisItem.setChildCount(totalChild);
                String orgName = orgRepo.getOrgPinyin(thisItem.getCode());
                thisItem.setPinyin(orgName);
                thisItem.setNeedActionCount(totalNeedAction);
            }
        }

        return thisItem;
    }
    
    /**
     * Puts items with children before items without and treats all other pairs as equal, so with
     * the stable Collections.sort it only partitions the list and keeps the prior order within
     * each group.
     */
    static class MenuItemComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return compareFlagged((MenuItem) o1, (MenuItem) o2);
        }

        public int compareFlagged(MenuItem item1, MenuItem item2) {
            if (item1.isHasChild() && !item2.isHasChild()) {
                return -1;
            } else if (!item1.isHasChild() && item2.isHasChild()) {
                return 1;
            }

            return 0;
        }

    }
    
    /**
     * True for F_CUSTOMER_ALL, F_NEW_CUSTOMER, F_CUSTOMER_VISITED, F_ATTENDANCD_STATIS,
     * F_EMPLOYEE_TRACK and F_EMPLOYEE_GEO_FENCE, and false for any other code, null included; the
     * result becomes the flag passed to buildFunctionMenu.
     */
    private boolean isSpecialFunction(String funcCode){
    	 return !"F_CUSTOMER_ALL".equals(funcCode) &&
                 !"F_NEW_CUSTOMER".equals(funcCode) &&
                 !"F_CUSTOMER_VISITED".equals(funcCode) &&
                 !"F_ATTENDANCD_STATIS".equals(funcCode) &&
                 !"F_EMPLOYEE_TRACK".equals(funcCode) ?
                "F_EMPLOYEE_GEO_FENCE".equals(funcCode) : true;
    }

    public void clearCache() {
        itemCache.clear();
    }

    public MenuItem getFunctionMenu(String functionCode) {
        // A null build result is cached as null, and a null lookup reads as a miss, so that
        // function is rebuilt on every later call.
        MenuItem result = itemCache.get(functionCode);
        if(result == null){
            result = EmployeeManager.getInstance().buildFunctionMenu(UserInfo.getUserInfo().getOrgCode(), functionCode, isSpecialFunction(functionCode));
            itemCache.put(functionCode, result);
        }

        // Unrestricted functions are wrapped on every call in a fresh root with code "0" and the
        // R.string.quanbu name. The cached menu is reparented to the newest wrapper each time, so
        // an older wrapper's child points to a newer parent.
        if(result != null && !AuthorityManager.getInstance().isRestricted(functionCode)){
            MenuItem tmp = result;
            result = new MenuItem();

            result.setCode("0");
            result.setParentCode("0");
            result.setName(StringResolver.getString(R.string.quanbu));
            result.setHasChild(true);

            List<MenuItem> children = new ArrayList<MenuItem>();
            children.add(tmp);

            tmp.setIsChild(true);
            tmp.setParent(result);

            result.setChildren(children);
        }
        return result;
    }

    /**
     * These calls only fill itemCache ahead of use: the returned menus are discarded, and each
     * code is built only if it is not cached yet.
     */
    public void preloadReportMenus() {
        if(AttendancePermission.canViewVisitStatistics()){
            getFunctionMenu("F_VISITS_STATIS");
        }
        if(AttendancePermission.canViewNewCustomers()){
            getFunctionMenu("F_NEW_CUSTOMER");
        }
        if (AttendancePermission.canViewAllCustomers()){
            getFunctionMenu("F_CUSTOMER_ALL");
        }
        if(AttendancePermission.canViewWorkTrack()){
            getFunctionMenu("F_WORK_TRACK");
        }
        if(AttendancePermission.canViewVisitedCustomers()){
            getFunctionMenu("F_CUSTOMER_VISITED");
        }
        if(AttendancePermission.canViewVisitRankings()){
            getFunctionMenu("F_VISIT_RANKINGS");
        }
        if(AttendancePermission.canViewNewCustomerRankings()){
            getFunctionMenu("F_NEW_CUSTOMER_RANKINGS");
        }
        if(AttendancePermission.canViewSubordinatesPlan()){
            getFunctionMenu("F_SUBORDINATES_PLAN");
        }
        if(AttendancePermission.canViewAttendanceStatistics()){
            getFunctionMenu("F_ATTENDANCD_STATIS");
        }
        if(AttendancePermission.canViewGeoFence()) {
            getFunctionMenu("F_EMPLOYEE_GEO_FENCE");
        }
        if (AttendancePermission.canViewEmployeeTrack()) {
            getFunctionMenu("F_EMPLOYEE_TRACK");
        }
    }

    public MenuItem getAllOrgMenu() {
        // The whole-org tree is built from the current user's org without employees and stays in
        // rootItem until a release drops it; a null build is retried on the next call.
        MenuItem orgMenu = rootItem;
        if(orgMenu == null){
            orgMenu = EmployeeManager.getInstance().buildOrgMenu(UserInfo.getUserInfo().getOrgCode(), false);
            this.rootItem = orgMenu;
        }
        if(orgMenu != null){
            // The tree is wrapped under the "0" root for a sys admin, an enterprise owner, or a
            // user whose own org is the tree's root; everyone else gets the bare tree. As in
            // getFunctionMenu, the cached tree is reparented to each new wrapper.
            boolean authorized = Config.isSysAdminZero() ||
                    Config.isEnterpriseOwner() ||
                    UserInfo.getUserInfo().getOrgCode().equals(orgMenu.getCode());

            if(authorized){
                MenuItem tmp = orgMenu;
                orgMenu = new MenuItem();

                orgMenu.setCode("0");
                orgMenu.setParentCode("0");
                orgMenu.setName(StringResolver.getString(R.string.quanbu));
                orgMenu.setHasChild(true);

                List<MenuItem> children = new ArrayList<MenuItem>();
                children.add(tmp);

                tmp.setIsChild(true);
                tmp.setParent(orgMenu);

                orgMenu.setChildren(children);
            }
        }

        return orgMenu;
    }

    /**
     * Get all employee code under the given organization.
     *
     * @param orgCode organization code
     */
    public List<String> getEmployeeCodes(String orgCode){
        List<Employee> employee = orgRepo.getAllEmployees(orgCode);
        // Only the codes are kept, in the order the repository returns, and the list is sized to
        // match.
        List<String> codes = new ArrayList<String>(employee.size());
        for(Employee em : employee){
            codes.add(em.getCode());
        }

        return codes;
    }

    /**
     * Get all sub-organization codes under the given organization.
     *
     * @param orgCode organization code
     */
    public List<String> getSubOrgCodes(String orgCode){
        List<CustomerEntity> orgList = orgRepo.getAllOrgs(orgCode);
        List<String> codes = new ArrayList<String>(orgList.size());
        for(CustomerEntity customerEntity : orgList){
            // The org itself is removed from the result, whether or not the repository includes
            // it.
            if(!customerEntity.getCode().equals(orgCode)) {
                codes.add(customerEntity.getCode());
            }
        }

        return codes;
    }

    /**
     * Get all employees item of the given organization.
     *
     * @param orgCode organization code
     * @param showMe whether the current user is included
     */
    public List<MenuItem> getEmployeeItems(String orgCode, boolean showMe){
        List<MenuItem> items = new ArrayList<MenuItem>();
        for(Employee item : employeeRepo.getOrgEmployees(orgCode)){
            // With showMe false, the current user is filtered out by comparing employee codes.
            if(showMe){
                items.add(employeeToItem(item));
            }else if(!UserInfo.getUserInfo().getEmpCode().equals(item.getCode())){
                items.add(employeeToItem(item));
            }
        }
        return items;
    }

    public MenuItem getEmployeeItem(String employeeCode, boolean showMe){
    	MenuItem item = null;
    	 // Returns null both when the code is the current user's and showMe is false, and when no
    	 // employee has this code.
    	 if (showMe || !UserInfo.getUserInfo().getEmpCode().equals(employeeCode)) {
    		 Employee employee = employeeRepo.getEmployee(employeeCode);
    		 if (employee !=null) {
    			 item = employeeToItem(employee);
			}
         }
    	 return item;
    }

    /**
     * Get all accessible employee items under the given organization.
     *
     * @param orgCode organization code
     * @param showMe whether the current user is included
     */
    public List<MenuItem> getAllEmployeeItems(String orgCode, boolean showMe){
        List<MenuItem> items = new ArrayList<MenuItem>();
        collectEmployeeItems(orgCode, showMe, items);
        return items;
    }

    private void collectEmployeeItems(String orgCode, boolean showMe, List<MenuItem> items){
        // Pre-order: an org's own employees come before those of each child org, and children
        // follow repository order.
        items.addAll(getEmployeeItems(orgCode, showMe));
        for(CustomerEntity item : orgRepo.getChildOrgs(orgCode)){
            collectEmployeeItems(item.getCode(), showMe, items);
        }
    }

    public List<MenuItem> getFilteredItems(String orgCode, boolean showMe, List<AuthorityItem> auths, List<String> members){
        List<MenuItem> result = new ArrayList<MenuItem>();
        // With neither filter given, no sifter is built and the result is empty; otherwise a
        // single sifter is built over the org and employee sources and used for the whole walk.
        if(auths != null || members != null){
            com.talnodex.treesift.filter.TreeSifter siftService = new com.talnodex.treesift.filter.TreeSifter(EmployeeManager.getOrgSource(),
                    EmployeeManager.getEmployeeSource(),
                    "");
            siftService.setFilter(auths, members);
            siftService.build();
            collectFilteredItems(orgCode, showMe, result, siftService);
        }
        return result;
    }


    private void collectFilteredItems(String orgCode, boolean showMe, List<MenuItem> result, com.talnodex.treesift.filter.TreeSifter siftService){
        if(orgCode != null) {
            // A selected org contributes all its employees through getEmployeeItems; otherwise
            // only the sifter's selected employees whose org is exactly this one are taken.
            if(siftService.isOrgSelected(orgCode)){
                result.addAll(getEmployeeItems(orgCode, showMe));
            }else{
                List<Employee> employees = siftService.getSelectedEmployees();
                if(employees != null) {
                    for(Employee employee : employees){
                        if(orgCode.equals(employee.getOrgCode())){
                            if(showMe || !UserInfo.getUserInfo().getEmpCode().equals(employee.getCode())){
                                result.add(employeeToItem(employee));
                            }
                        }
                    }
                }
            }

            // The recursion follows every child org in the repository, selected or not, so
            // selected orgs or employees below an unselected org are still reached.
            for (CustomerEntity item : orgRepo.getChildOrgs(orgCode)) {
                collectFilteredItems(item.getCode(), showMe, result, siftService);
            }
        }
    }
}
