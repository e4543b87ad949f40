/*
 * Reads product rows through ProductDao and turns them into Product trees under a synthetic root
 * whose code is the user's enterprise code and whose name is a localized string. Each public
 * method wraps its work in Single.fromCallable, so nothing is queried until the Single is
 * subscribed, and exceptions reach the subscriber. The full load and the subtree load gather
 * entities first and hand them to buildTree, which links children by parent code. The code-list
 * load links the requested products with one level of fetched parents itself, and searchProducts
 * walks a tree that is already built.
 */
package com.talnodex.product.repository;

import com.talnodex.StringResolver;
import com.talnodex.data.UserInfo;
import com.talnodex.db.dao.ProductDao;
import com.talnodex.db.entity.ProductEntity;
import com.talnodex.lib.common.utils.StringUtils2;
import com.talnodex.mgm.R;
import com.talnodex.product.model.Product;
import com.talnodex.util.CollectionUtils;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 产品数据仓库层，加载本地产品数据默认实现
 *
 */

public class ProductRepositoryImpl implements ProductRepository {

    private ProductDao productDao = new ProductDao();

    @Override
    public Single<Product> loadAllProducts() {
        return Single.fromCallable(new Callable<Product>() {
            @Override
            public Product call() throws Exception {
                // Only the codes from defaultRootCodes are passed, so what the DAO returns for
                // them decides the shape of the tree.
                List<ProductEntity> products = productDao.queryTreeByRoots(defaultRootCodes());
                Product rootProduct = new Product();
                rootProduct.setCode(UserInfo.getUserInfo().getEntCode());
                rootProduct.setName(StringResolver.getString(R.string.chanpin));
                buildTree(rootProduct, products);
                return rootProduct;
            }
        });
    }

    @Override
    public Single<Product> loadProductsByCodes(final HashMap<String, String> priceMap) {
        return Single.fromCallable(new Callable<Product>() {
            @Override
            public Product call() throws Exception {
                // The requested codes are the price map keys. An empty map returns the root with
                // no children.
                List<String> codes = new ArrayList<>(priceMap.keySet());
                Product rootProduct = new Product();
                rootProduct.setCode(UserInfo.getUserInfo().getEntCode());
                rootProduct.setName(StringResolver.getString(R.string.chanpin));
                if (!CollectionUtils.isEmpty(codes)) {
                    List<ProductEntity> products = productDao.queryByCodes(codes);
                    if (!CollectionUtils.isEmpty(products)) {
                        List<Product> prods = new ArrayList<>(products.size());
                        List<String> parentProductCodes = new ArrayList<>();
                        for (ProductEntity product : products) {
                            if (product == null) {
                                continue;
                            }
                            Product pro = toProduct(product);
                            if (pro == null) {
                                continue;
                            }
                            // A price in the map overrides the stored price. A missing or null
                            // entry keeps the value copied by toProduct.
                            String price = priceMap.get(pro.getCode());
                            if (price != null) {
                                pro.setPrice(price);
                            }
                            prods.add(pro);
                            if (pro.hasParentCode()) {
                                String parentCode = pro.getParentCode();
                                // A parent is queued only when it was not requested and is not
                                // already queued, so each missing parent is queried once. Only one
                                // level is added: the parent of a fetched parent is not looked up.
                                if (!codes.contains(parentCode) && !parentProductCodes.contains(parentCode)) {
                                    parentProductCodes.add(parentCode);
                                }
                            }
                        }

                        List<ProductEntity> parentProducts = productDao.queryByCodes(parentProductCodes);
                        Map<String, Product> parentProdMapping = new HashMap<>();
                        if (!CollectionUtils.isEmpty(parentProducts)) {
                            for (ProductEntity product : parentProducts) {
                                if (product == null) {
                                    continue;
                                }
                                Product pro = toProduct(product);
                                if (pro == null) {
                                    continue;
                                }
                                parentProdMapping.put(product.getCode(), pro);
                            }
                        }
                        // Requested products can be parents of other requested products.
                        for (Product pro : prods) {
                            parentProdMapping.put(pro.getCode(), pro);
                        }

                        // Example: priceMap {A1: 9.9, A2: 5}, where both have parent code A and A
                        // is not requested. A is fetched, and A1 attaches A to the root and
                        // becomes its child. A2 finds A already parented and joins it, so the root
                        // ends with children [A], and A holds [A1, A2].
                        List<Product> rootProducts = new ArrayList<>();
                        for (Product product : prods) {
                            if (product == null){
                                continue;
                            }

                            if (product.isTopLevel()) {
                                product.setParent(rootProduct);
                                rootProducts.add(product);
                            }else if (product.hasParentCode()){
                                Product parentProduct = parentProdMapping.get(product.getParentCode());
                                if (parentProduct != null){
                                    // The first child to reach a fetched parent attaches it to the
                                    // root; a requested parent is placed by its own entry. Later
                                    // siblings find its parent set, so the parent enters
                                    // rootProducts only once.
                                    if (parentProduct.getParent() == null
                                            && !codes.contains(parentProduct.getCode())){
                                        parentProduct.setParent(rootProduct);
                                        rootProducts.add(parentProduct);
                                    }
                                    product.setParent(parentProduct);
                                    List<Product> children = parentProduct.getChildren();
                                    if (children == null){
                                        children = new ArrayList<>();
                                        parentProduct.setChildren(children);
                                    }
                                    children.add(product);
                                }
                            }
                        }
                        // If no product was placed, the root's children stay unset instead of
                        // becoming an empty list.
                        if(rootProducts.size()>0){
                            rootProduct.setChildren(rootProducts);
                        }
                    }
                }
                return rootProduct;
            }
        });
    }

    @Override
    public Single<Product> loadProductTree(final String code) {
        return Single.fromCallable(new Callable<Product>() {
            @Override
            public Product call() throws Exception {
                Product rootProduct = new Product();
                rootProduct.setCode(UserInfo.getUserInfo().getEntCode());
                rootProduct.setName(StringResolver.getString(R.string.chanpin));
                // The descendants exclude the row for code itself. Their top-level entries
                // therefore find no parent in buildTree's map and hang directly on the synthetic
                // root, unless code equals the enterprise code.
                List<ProductEntity> products = collectDescendants(code);
                buildTree(rootProduct, products);
                return rootProduct;
            }
        });
    }

    @Override
    public Single<List<Product>> searchProducts(final Product rootProduct, final String keyword) {
        return Single.fromCallable(new Callable<List<Product>>() {
            @Override
            public List<Product> call() throws Exception {
                return filterByKeyword(rootProduct, keyword);
            }
        });
    }

    /**
     * A node whose code occurs anywhere in keyword is taken and its subtree skipped; otherwise its
     * children are searched in order. Matching is a substring test: with keyword "101,205", a node
     * coded "10" also matches. The root is tested first, so a root hit returns only the root. A
     * null root or an empty keyword gives an empty list.
     */
    private List<Product> filterByKeyword(Product rootProduct, String keyword) {
        List<Product> selected = new ArrayList<>();
        if (rootProduct == null || StringUtils2.isEmpty(keyword)) {
            return selected;
        }

        if (keyword.contains(rootProduct.getCode())) {
            selected.add(rootProduct);
        } else if (rootProduct.hasChildren()) {
            for (Product child : rootProduct.getChildren()) {
                selected.addAll(filterByKeyword(child, keyword));
            }
        }

        return selected;
    }

    private ArrayList<String> defaultRootCodes() {
        ArrayList<String> rootCodes = new ArrayList<>();
        rootCodes.add("1");
        return rootCodes;
    }

    /**
     * All entities are converted and mapped by code before any linking, so a child listed before
     * its parent still finds it. The synthetic root is put last and replaces any entity with the
     * same code. An entity whose parent code is not in the map is attached to the root. For
     * example, X (parent P) and Y (parent X), with P absent, give root, then X, then Y. A null or
     * empty list leaves the root childless.
     */
    private void buildTree(Product rootProduct, List<ProductEntity> products) {
        if (CollectionUtils.isEmpty(products)) {
            return;
        }

        Map<String, Product> productsMap = new HashMap<>(products.size() + 1);
        for (ProductEntity productEntity : products) {
            productsMap.put(productEntity.getCode(), toProduct(productEntity));
        }
        productsMap.put(rootProduct.getCode(), rootProduct);

        for (ProductEntity product : products) {
            Product parent = productsMap.get(product.getParentCode());
            Product current = productsMap.get(product.getCode());
            linkChild(parent == null ? rootProduct : parent, current);
        }
    }

    /**
     * Walks the hierarchy breadth first. It makes one DAO query for the direct children of
     * parentCode, then one query per level for the children of all codes in that level, and
     * appends each level before fetching the next. It stops only when a level yields no rows, so
     * the stored parent links must not form a cycle. The result lists descendants level by level
     * and excludes the row for parentCode.
     */
    private List<ProductEntity> collectDescendants(String parentCode) {
        final List<ProductEntity> collection = new LinkedList<>();
        LinkedList<ProductEntity> thisLevel = new LinkedList<>();

        List<ProductEntity> children = productDao.queryChildren(parentCode);
        if (!CollectionUtils.isEmpty(children)) {
            thisLevel.addAll(children);
        }

        while (!thisLevel.isEmpty()) {
            collection.addAll(thisLevel);
            List<String> codes = extractCodes(thisLevel);
            thisLevel.clear();

            List<ProductEntity> products = productDao.queryChildrenByCodes(codes);
            if (!CollectionUtils.isEmpty(products)) {
                thisLevel.addAll(products);
            }
        }

        return collection;
    }

    /**
     * Null entries are skipped, so a null row adds no null code to the next level's query.
     */
    private List<String> extractCodes(List<ProductEntity> thisLevel) {
        List<String> codes = new ArrayList<>();
        if (CollectionUtils.isEmpty(thisLevel)) {
            return codes;
        }

        for (ProductEntity product : thisLevel) {
            if (product != null) {
                codes.add(product.getCode());
            }
        }
        return codes;
    }

    /**
     * Does nothing when the parent or the child is null. The child list is created on first use
     * and appended to, so children keep the order in which they were linked.
     */
    private void linkChild(Product parent, Product current) {
        if (parent == null ||
                current == null) {
            return;
        }

        current.setParent(parent);
        List<Product> children = parent.getChildren();
        if (children == null) {
            children = new ArrayList<>();
            parent.setChildren(children);
        }
        children.add(current);
    }

    /**
     * Copies the fields into a new Product. The parent link and the children are set later by the
     * tree builders. A null entity gives null.
     */
    private Product toProduct(ProductEntity productEntity) {
        if (productEntity == null) {
            return null;
        }
        Product product = new Product();
        product.setName(productEntity.getName());
        product.setType(productEntity.getType());
        product.setId(productEntity.getId());
        product.setCode(productEntity.getCode());
        product.setStatus(productEntity.getStatus());
        product.setPrice(productEntity.getPrice());
        product.setParentCode(productEntity.getParentCode());
        return product;
    }
}
