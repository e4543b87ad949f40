package com.talnodex.product.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A node's kind comes from its type and row kind; its pick state from its own and its children's. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

    private static Product node(String type, String status, Product parent) {
        Product product = new Product();
        product.setType(type);
        product.setStatus(status);
        product.setParent(parent);
        return product;
    }

    @Test
    public void kindsAndPickStateFollowTheTree() {
        Product category = node(Product.TYPE_CATEGORY, Product.STATUS_ENABLED, null);
        Product product = node(Product.TYPE_PRODUCT, Product.STATUS_ENABLED, category);
        Product spec = node(Product.TYPE_SPEC, Product.STATUS_DISABLED, product);
        category.setChildren(Arrays.asList(product));
        product.setChildren(Arrays.asList(spec));

        assertTrue(category.isSelectedByChildren() && category.isRoot());
        assertTrue(product.isStandardNode() && !product.isSelectedByChildren());
        assertTrue(spec.isSubStandardNode() && spec.isShowParentName());
        assertFalse(spec.isSelectable() || spec.isAvailable());
        assertFalse(Product.createDivider().isSelectable());

        // A checked spec makes its product and category picked once the state is refreshed.
        spec.setChecked(true);
        assertFalse(category.isPicked());
        category.refreshState();
        assertTrue(category.isPicked() && product.isPicked());

        // The "select all" row shows the state of the node it stands for.
        Product selectAll = Product.createSelectAllItem(category);
        assertFalse(selectAll.isChecked());
        category.setChecked(true);
        assertTrue(selectAll.isChecked() && selectAll.isSelectAllItem());
    }
}
