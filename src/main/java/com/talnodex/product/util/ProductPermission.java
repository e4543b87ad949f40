/*
 * Reports whether AuthorityManager grants the current user the product permission key.
 */
package com.talnodex.product.util;

import com.talnodex.authority.AuthorityManager;

/**
 * 产品权限
 */

public class ProductPermission {

    /**
     * 检查是否有产品权限
     */
    public static boolean hasProductPermission() {
        return AuthorityManager.getInstance().hasPermission("M_PRODUCT");
    }
}
