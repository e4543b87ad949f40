package com.talnodex.product.repository;

import com.talnodex.product.model.Product;

import io.reactivex.Single;

import java.util.HashMap;
import java.util.List;

/**
 * 产品数据仓库层，定义加载本地产品数据接口
 *
 */

public interface ProductRepository {

    /**
     * 加载所有产品，组装成树结构，树根节点使用企业编码
     *
     * @return 产品树
     */
    Single<Product> loadAllProducts();

    /**
     * 加载编码对应的产品子树
     *
     * @param code 产品树根节点的编码
     * @return 产品树，树根为企业根节点，其下为code对应的所有后代产品
     */
    Single<Product> loadProductTree(String code);

    /**
     * 加载传入产品编码的产品，并补充不在传入编码中的上一级父节点
     *
     * @param priceMap 根据产品编码查找对应的价格
     * @return 产品树
     */
    Single<Product> loadProductsByCodes(HashMap<String, String> priceMap);

    /**
     * 查找产品树中编码包含在给定字符串中的产品，命中的节点不再向下查找
     *
     * @param keyword 包含产品编码的字符串
     * @return 命中的产品
     */
    Single<List<Product>> searchProducts(Product rootProduct, String keyword);
}
