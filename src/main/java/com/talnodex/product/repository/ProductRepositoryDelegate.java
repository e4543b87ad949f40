/*
 * Implements ProductRepository by passing each call and its arguments straight to the repository
 * given at construction and returning that repository's Single unchanged. Callers can then be
 * given a different source without changing their code.
 */
package com.talnodex.product.repository;

import com.talnodex.product.model.Product;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;

/**
 * 产品仓库层代理
 *
 */

public class ProductRepositoryDelegate implements ProductRepository {

    /**
     * Set once in the constructor. A null delegate makes every call fail with an exception.
     */
    private ProductRepository delegate;

    public ProductRepositoryDelegate(ProductRepository delegate) {
        this.delegate = delegate;
    }

    @Override
    public Single<Product> loadAllProducts() {
        return delegate.loadAllProducts();
    }

    @Override
    public Single<Product> loadProductTree(String code) {
        return delegate.loadProductTree(code);
    }

    @Override
    public Single<Product> loadProductsByCodes(HashMap<String, String> priceMap) {
        return delegate.loadProductsByCodes(priceMap);
    }

    @Override
    public Single<List<Product>> searchProducts(Product rootProduct, String keyword) {
        return delegate.searchProducts(rootProduct, keyword);
    }
}
