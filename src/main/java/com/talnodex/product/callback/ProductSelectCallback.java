package com.talnodex.product.callback;

import com.talnodex.product.model.Product;

import java.util.List;

/**
 * 产品选择回传接口
 */

public interface ProductSelectCallback {

    /**
     * 产品选择
     * @param product 产品
     */
    void onProductSelected(Product product);

    /**
     * 产品选择的数据改变
     * @param typeList 当前最新的选择数据
     */
    void onSelectionChanged(List<Product> typeList);

    /**
     * 产品选择已确认
     * @param typeList 当前最新的选择数据
     */
    void onSelectionConfirmed(List<Product> typeList);
}
