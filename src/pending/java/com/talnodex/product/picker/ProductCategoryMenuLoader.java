/*
 * Builds the product-category popup menu as a MenuItem tree off the main thread through runAsync
 * with code 178. Category entities are queried with the argument "0" and a status filter, then
 * sorted by sort key. They are linked under a root item whose code is the user's enterprise code:
 * an entity becomes a child of the item whose code equals its parent code.
 */
package com.talnodex.product.picker;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.base.loader.BaseLoader;
import com.talnodex.base.ui.handler.BaseView;
import com.talnodex.data.UserInfo;
import com.talnodex.db.dao.ProductDao;
import com.talnodex.db.entity.ProductEntity;
import com.talnodex.mgm.R;
import com.talnodex.template.Config;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

public class ProductCategoryMenuLoader extends BaseLoader {
    private ProductDao productDb = new ProductDao();

    public ProductCategoryMenuLoader(BaseView baseView) {
        super(baseView);
    }

    public void loadMenu() {

        runAsync(new Callable<MenuItem>() {
              @Override
              public MenuItem call() throws Exception {
                  return buildMenuItem();
              }

              private MenuItem buildMenuItem() throws Exception {
                  List<ProductEntity> allProductEntityList = productDb.queryCategories("0", buildStatusFilter());

                  // buildChildren keeps list order, so sorting first makes every level of the tree
                  // come out in sort-key order.
                  sortByName(allProductEntityList);

                  MenuItem rootMenuItem;
                  rootMenuItem = new MenuItem();
                  // Top-level categories are the entities whose parent code equals this enterprise
                  // code.
                  rootMenuItem.setCode(UserInfo.getUserInfo().getEntCode());
                  rootMenuItem.setName(StringResolver.getString(R.string.chanpinfenlei));
                  rootMenuItem.setHasParent(false);
                  ArrayList<MenuItem> first = buildChildren(rootMenuItem, allProductEntityList);
                  rootMenuItem.setChildren(first);

                  return rootMenuItem;

              }

          }, 178
        );

    }

    private void sortByName(List<ProductEntity> list) {
        if (CollectionUtils.isEmpty(list)) {
            return;
        }
        // Null entities sort last and an empty sort key sorts first; otherwise String.compareTo
        // decides. For example, keys ["b", "", null entity, "a"] sort to ["", "a", "b", null
        // entity].
        Collections.sort(list, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareProducts((ProductEntity) lhs, (ProductEntity) rhs);
            }

            private int compareProducts(ProductEntity lhs, ProductEntity rhs) {
                if (lhs == null) {
                    return rhs == null ? 0 : 1;
                }
                if (rhs == null) {
                    return -1;
                }
                String name1 = lhs.getSortKey();
                String name2 = rhs.getSortKey();
                if (TextUtils.isEmpty(name1)) {
                    return TextUtils.isEmpty(name2) ? 0 : -1;
                }
                return TextUtils.isEmpty(name2) ? 1 : name1.compareTo(name2);
            }
        });
    }

    private ArrayList<String> buildStatusFilter() {
        ArrayList<String> statusList = new ArrayList<String>();
        statusList.add("1");
        // Status "1" is always queried, and "0" is added only for a system administrator.
        if (Config.isSysAdmin()) {
            statusList.add("0");
        }
        return statusList;
    }

    /**
     * Recursive. Each call scans the whole list for entities whose parent code equals the parent's
     * code, so the work grows with list size times node count. It also sets hasChildren on the
     * parent from whether any child was found.
     */
    private ArrayList<MenuItem> buildChildren(MenuItem parent, List<ProductEntity> allProductEntityList) {
        ArrayList<MenuItem> rs = new ArrayList<MenuItem>();
        for (ProductEntity productEntity : allProductEntityList) {
            if (productEntity.getParentCode().equals(parent.getCode())) {

                MenuItem rootMenuItem = new MenuItem();
                rootMenuItem.setHasParent(true);
                rootMenuItem.setParent(parent);
                rootMenuItem.setName(productEntity.getName());
                rootMenuItem.setCode(productEntity.getCode());

                ArrayList<MenuItem> children = buildChildren(rootMenuItem, allProductEntityList);
                rootMenuItem.setChildren(children);

                rs.add(rootMenuItem);
            }
        }

        if (rs.size() > 0) {
            parent.setHasChildren(true);
        } else {
            parent.setHasChildren(false);
        }
        return rs;
    }
}
