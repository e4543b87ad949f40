/*
 * Loads a product tree from the repository and applies pre-selection and un-selection id lists to
 * it on the IO thread. It then hands the tree to the view on the main thread and starts a search
 * with the selection string. The tree carries two separate flags. markSelected and
 * updateParentSelection drive checked and partially-checked, while markSelectedByIds and
 * updateParentUnselected drive selected. searchInSubtree filters a tree by keyword in the
 * background. populateView flattens a list for the adapter, with picked items first, a divider,
 * the rest after it, and an optional select-all row on top.
 */
package com.talnodex.product.presenter;

import android.text.TextUtils;

import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.lib.common.utils.StringUtils2;
import com.talnodex.product.adapter.ProductStandardAdapter;
import com.talnodex.product.model.Product;
import com.talnodex.product.repository.ProductRepositoryDelegate;
import com.talnodex.product.repository.ProductRepositoryImpl;
import com.talnodex.product.callback.ProductSelectCallback;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.rx.ErrorHandlers;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;

public class ProductListPresenter extends MvpPresenter<ProductSelectCallback> {
    private ProductRepositoryDelegate productRepository;
    /**
     * When true, populateView puts a select-all row on top, except in search mode.
     */
    private boolean enabled;

    public ProductListPresenter(ProductSelectCallback callback) {
        attach(callback);
        productRepository = new ProductRepositoryDelegate(new ProductRepositoryImpl());
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void searchProducts(HashMap<String, String> searchedCodes, String name,
                               String selected, String unselected) {
        // A non-null code map wins even when it is empty. Otherwise a non-empty name loads a named
        // tree, and with neither, every product is loaded.
        Single<Product> searchObs = searchedCodes != null ? productRepository.loadProductsByCodes(searchedCodes)
                                                     : !StringUtils2.isEmpty(name) ? productRepository.loadProductTree(name)
                                                                                                  : productRepository.loadAllProducts();
        searchObs.map(new Function<Product, Product>() {
            @Override
            public Product apply(Product product) throws Exception {
                // The ids are comma-separated, so "a,b" becomes ["a","b"]. Nodes are marked
                // top-down first, and then parent states are recomputed bottom-up from the marked
                // children.
                if (!TextUtils.isEmpty(selected)) {
                    String[] ids = selected.split(",");
                    if (ids != null && ids.length != 0) {
                        List<String> preSelections = Arrays.asList(ids);
                        markSelected(product, preSelections);
                        updateParentSelection(product);
                    }
                }
                // Un-selection runs after pre-selection and changes only the selected flag, so
                // checked states set above stay as they are.
                if (!TextUtils.isEmpty(unselected)) {
                    String[] ids = unselected.split(",");
                    if (ids != null && ids.length != 0) {
                        List<String> unSelections = Arrays.asList(ids);
                        markSelectedByIds(product, unSelections);
                        updateParentUnselected(product);
                    }
                }
                return product;
            }
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Product>() {
                    @Override
                    public void accept(Product product) throws Exception {
                        getView().onProductSelected(product);
                        // The same selected-id string is passed to the repository search as its
                        // key.
                        showProductsMatching(product, selected);
                    }
                }, emptySelectionOnError());
    }

    private void showProductsMatching(Product product, String key) {
        productRepository.searchProducts(product, key)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Product>>() {
                    @Override
                    public void accept(List<Product> products) throws Exception {
                        getView().onSelectionChanged(products);
                    }
                }, emptySelectionOnError());
    }

    /** A failed load is reported and the view receives an empty selection. */
    private Consumer<Throwable> emptySelectionOnError() {
        return new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ErrorHandlers.defaultHandler().accept(throwable);
                getView().onSelectionChanged(new ArrayList<Product>());
            }
        };
    }

    public void searchInSubtree(final Product root, final String key) {
        Single.fromCallable(new Callable<List<Product>>() {

            @Override
            public List<Product> call() throws Exception {
                return matchInBackground();
            }

            private List<Product> matchInBackground() throws Exception {
                // A null key becomes "", which every non-null name or code contains, so all
                // enabled nodes reached at the first level match.
                final String sourceText = key != null ? key.toUpperCase() : "";
                return collectMatching(root, sourceText);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Product>>() {
                    @Override
                    public void accept(List<Product> products) throws Exception {
                        getView().onSelectionConfirmed(products);
                    }
                }, ErrorHandlers.defaultHandler());
    }

    /**
     * Breadth-first walk. If root reports isRoot, the walk starts from its children; otherwise it
     * starts from root itself. Disabled nodes are skipped together with their subtrees. A matching
     * node is collected without descending further, and a non-matching node is descended into only
     * if it is picked. For example, with A picked but not matching and its child B matching, the
     * result is [B]; if A were not picked, B would never be examined.
     */
    private List<Product> collectMatching(Product root, String key) {
        List<Product> result = new ArrayList<>();
        if (root == null) {
            return result;
        }
        LinkedList<Product> productQueue = new LinkedList<Product>();
        if (root.isRoot()) {
            if (root.hasChildren()) {
                productQueue.addAll(root.getChildren());
            }
        } else {
            productQueue.add(root);
        }
        while (!productQueue.isEmpty()) {
            Product product = productQueue.pop();
            if (product.isDisabled()) {
                continue;
            }
            if (matchesKeyword(product, key)) {
                result.add(product);
            } else if (product.hasChildren() && product.isPicked()) {
                productQueue.addAll(product.getChildren());
            }
        }
        return result;
    }

    private boolean matchesKeyword(Product target, String key) {
        if (target == null) {
            return false;
        }
        final String actualKey = key != null ? key : "";
        String name = target.getName();
        String code = target.getCode();
        // && binds tighter than ||, so the result is true when the name contains the key or the
        // code contains it. A null name or code simply fails its half.
        return name != null && name.contains(actualKey) || code != null && code.contains(actualKey);
    }

    public void populateView(ProductStandardAdapter adapter, List<Product> products,
                             boolean searchMode) {
        if (adapter == null) {
            return;
        }
        if (CollectionUtils.isEmpty(products)) {
            // A null or empty list is passed to the adapter as it is.
            adapter.updateItems(products);
            return;
        }
        // Works on a copy, so removing nulls and picked items leaves the caller's list unchanged.
        List<Product> data = new ArrayList<>(products);
        List<Product> selections = new ArrayList<>();
        //隔离出已选中的
        Iterator<Product> iter = data.iterator();
        while (iter.hasNext()) {
            Product product = iter.next();
            if (product == null) {
                iter.remove();
                continue;
            }
            // The state is refreshed before isPicked is read, so the split uses the current picked
            // state. Picked items lose their divider here; only the last one gets it back below.
            product.refreshState();
            if (product.isPicked()) {
                product.setShowDivider(false);
                selections.add(product);
                iter.remove();
            }
        }
        final int selectionCount = CollectionUtils.size(selections);
        final int productCount = CollectionUtils.size(data);
        // When only one group has items, that group is shown with no divider row. If every entry
        // was null, both counts are zero and the adapter is not updated at all.
        if (selectionCount == 0 || productCount == 0) {
            if (selectionCount != 0) {
                adapter.updateItems(selections);
            }
            if (productCount != 0) {
                adapter.updateItems(data);
            }
        } else {
            //已选中的和全部产品之间增加分隔项
            selections.get(selections.size() - 1).setShowDivider(true);
            selections.add(Product.createDivider());
            selections.addAll(data);
            adapter.updateItems(selections);
        }
        if (enabled && !searchMode) {
            // The select-all row takes its parent from the first row's parent. It is skipped when
            // there is no first item.
            Product topItem = (Product) adapter.getItem(0);
            if (topItem != null) {
                Product allSelectItem = Product.createSelectAllItem(topItem.getParent());
                adapter.addItemAt(allSelectItem, 0);
            }
        }
    }

    /**
     * A node is checked if its id is in the list or its direct parent is already checked. Because
     * the walk is top-down, a checked node checks its whole subtree.
     */
    private void markSelected(Product target, List<String> preselections) {
        if (target == null || CollectionUtils.isEmpty(preselections)) {
            return;
        }
        if (hasSelectedParent(target) || preselections.contains(target.getId())) {
            target.setChecked(true);
        }
        if (!target.hasChildren()) {
            return;
        }
        for (Product product : target.getChildren()) {
            markSelected(product, preselections);
        }
    }

    /**
     * Post-order, so each child's state is final before it is counted. If some children are
     * checked, the parent becomes partially checked. If all are checked, it becomes checked and
     * not partial. If none are, it is left unchanged. For example, 2 of 3 checked gives partial.
     * Null children are not counted, so a parent with a null child can never reach the all-checked
     * branch.
     */
    private void updateParentSelection(Product product) {
        if (product == null) {
            return;
        }
        if (!product.hasChildren()) {
            return;
        }
        int selectCount = 0;
        for (Product child : product.getChildren()) {
            if (child == null) {
                continue;
            }
            updateParentSelection(child);
            if (child.isChecked()) {
                ++selectCount;
            }
        }
        if (selectCount > 0 && selectCount < product.getChildCount()) {
            product.setPartiallyChecked(true);
        } else if (selectCount == product.getChildCount()) {
            product.setPartiallyChecked(false);
            product.setChecked(true);
        }
    }

    /**
     * A listed node and its entire subtree are deselected, and the walk stops there. Unlisted
     * nodes are only searched through and keep their flag.
     */
    private void markSelectedByIds(Product target, List<String> unSelected) {
        if (target == null || CollectionUtils.isEmpty(unSelected)) {
            return;
        }
        if (unSelected.contains(target.getId())) {   //该节点在取消列表中,则取消该节点及其所有子节点
            setSelectedRecursive(target, false);
            return;   //return,不再递归,无论其子节点是否在列表中都已取消
        }
        if (!target.hasChildren()) {
            return;    //如果该节点下没有子节点，则结束递归
        }
        for (Product product : target.getChildren()) {
            markSelectedByIds(product, unSelected); //递归计算所有
        }
    }

    private void setSelectedRecursive(Product target, boolean selected) {

        if (target != null) {
            target.setSelected(selected);
            if (!target.hasChildren()) {
                return;
            }
            for (Product product : target.getChildren()) {
                setSelectedRecursive(product, selected);
            }
        }
    }

    /**
     * Post-order. A parent is deselected only when every child is unselected, and this never sets
     * anything to selected. A null child is not counted, so its parent cannot be deselected by
     * this path.
     */
    private void updateParentUnselected(Product product) {
        if (product == null) {
            return;
        }
        if (!product.hasChildren()) {
            return;
        }
        int unselectCount = 0;
        for (Product child : product.getChildren()) {
            if (child == null) {
                continue;
            }
            updateParentUnselected(child);
            if (!child.isSelected()) {
                ++unselectCount;
            }
        }

        if (unselectCount == product.getChildCount()) {
            product.setSelected(false);
        }
    }

    /**
     * Only the direct parent is checked. This is enough because markSelected has already settled
     * every ancestor above it.
     */
    private boolean hasSelectedParent(Product target) {
        if (target == null) {
            return false;
        }
        Product parent = target.getParent();
        if (parent != null && parent.isChecked()) {
            return true;
        }
        return false;
    }
}
