/*
 * Each page is cut from a fresh full query. loadPage copies the category codes and, through
 * runAsync with the message code, queries every stored node, turns the product nodes under the
 * chosen categories into Product2 and returns one slice of 20. The page counter is the only state.
 * loadProducts resets it and loadMoreProducts advances it, so for one filter the first call sets
 * page 0 and each later call moves one page on.
 */
package com.talnodex.product.picker;

import android.text.TextUtils;

import com.talnodex.base.ui.handler.BaseView;
import com.talnodex.db.dao.ProductDao;
import com.talnodex.db.entity.ProductEntity;
import com.talnodex.product.entity.Product2;
import com.talnodex.product.entity.ProductSpec;
import com.talnodex.product.model.Product;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The product list's data: reload() syncs the products from the server (messages 123, 124, 125
 * as ProductSyncManager sends them); loadProducts sends the first page of the kept products under
 * the selected categories (all of them when none is selected) as message 1, loadMoreProducts the
 * next page as message 2. A page holds 20 products.
 */
public class ProductDataManager extends ProductSyncManager {

    public static final int MSG_FIRST_PAGE = 1;
    public static final int MSG_NEXT_PAGE = 2;
    private static final int PAGE_SIZE = 20;

    private final ProductDao productDao = new ProductDao();
    /**
     * Zero-based index of the most recently requested page.
     */
    private int page;

    public ProductDataManager(BaseView baseView) {
        super(baseView);
    }

    public void resetPage() {
        page = 0;
    }

    public void reload() {
        syncProducts();
    }

    public void loadProducts(List<String> categoryCodes) {
        page = 0;
        loadPage(categoryCodes, 0, MSG_FIRST_PAGE);
    }

    public void loadMoreProducts(List<String> categoryCodes) {
        page++;
        loadPage(categoryCodes, page, MSG_NEXT_PAGE);
    }

    private void loadPage(List<String> categoryCodes, final int pageIndex, int what) {
        // The list is copied so later changes to the caller's list do not reach the query when it
        // runs.
        final List<String> categories = new ArrayList<String>(categoryCodes);
        runAsync(new Callable<List<Product2>>() {
            @Override
            public List<Product2> call() {
                List<Product2> products = queryProducts(categories);
                // Both bounds are clamped to the list size, so a page past the end gives an empty
                // list and not an exception. For 45 products, page 2 gives from = min(40, 45) = 40
                // and to = min(60, 45) = 45, which is five products. Page 3 gives from = to = 45,
                // which is empty.
                int from = Math.min(pageIndex * PAGE_SIZE, products.size());
                int to = Math.min(from + PAGE_SIZE, products.size());
                // subList is a view of products, so the slice is copied into a list of its own.
                return new ArrayList<Product2>(products.subList(from, to));
            }
        }, what);
    }

    /** The kept products under the categories, each with its category name and specifications. */
    private List<Product2> queryProducts(List<String> categories) {
        List<ProductEntity> all = productDao.queryTreeByRoots(Collections.<String>emptyList());
        // Indexes every node by code so parents can be found; when two nodes share a code the
        // later one wins.
        Map<String, ProductEntity> byCode = new HashMap<String, ProductEntity>();
        for (ProductEntity entity : all) {
            byCode.put(entity.getCode(), entity);
        }
        List<Product2> result = new ArrayList<Product2>();
        for (ProductEntity entity : all) {
            if (!Product.TYPE_PRODUCT.equals(entity.getType()) || !underCategories(entity, categories, byCode)) {
                continue;
            }
            Product2 product = new Product2();
            product.setId(entity.getId());
            product.setCode(entity.getCode());
            product.setName(entity.getName());
            ProductEntity parent = byCode.get(entity.getParentCode());
            // The category is the name of the direct parent; a product whose parent code matches
            // no stored node gets an empty category.
            product.setClassic(parent == null ? "" : parent.getName());
            List<ProductSpec> specs = new ArrayList<ProductSpec>();
            // Specifications come from a separate children query for each product, so one page
            // costs one DAO call per matching product.
            for (ProductEntity child : productDao.queryChildren(entity.getCode())) {
                if (Product.TYPE_SPEC.equals(child.getType())) {
                    specs.add(new ProductSpec(child.getCode(), child.getName(), child.getPrice()));
                }
            }
            product.setSpecs(specs);
            result.add(product);
        }
        return result;
    }

    private boolean underCategories(ProductEntity entity, List<String> categories, Map<String, ProductEntity> byCode) {
        // No selected categories means every product passes.
        if (categories.isEmpty()) {
            return true;
        }
        List<String> seen = new ArrayList<String>();
        // Walks up through parent codes and matches any ancestor, so selecting a category also
        // covers products in its sub-categories. A code with no stored node is still tested before
        // the walk ends. The seen list stops the walk on a cycle. For a chain P → C2 → C1 with C1
        // selected, the walk returns true on its second step.
        for (String code = entity.getParentCode(); !TextUtils.isEmpty(code) && !seen.contains(code);
             code = byCode.containsKey(code) ? byCode.get(code).getParentCode() : null) {
            if (categories.contains(code)) {
                return true;
            }
            seen.add(code);
        }
        return false;
    }
}
