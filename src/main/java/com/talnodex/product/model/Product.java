package com.talnodex.product.model;

import android.text.TextUtils;

import java.util.List;

/**
 * A node of the product tree the product pickers show: a category ("0"), a product ("1") or a
 * specification of a product ("2"), as the product calls of the server send them, plus the two
 * rows a pick list adds (a divider and a "select all" row). Status "1" is an enabled node and
 * "0" a disabled one. A product with specifications has them as its children.
 * <p>
 * The pick state of a node is checked (picked as a whole), half checked (some of its children
 * picked), and picked (checked or half checked, as of the last refreshState()); selected is the
 * name the price list editor and the list presenter read and set checked under.
 */
public class Product {

    public static final String TYPE_CATEGORY = "0";
    public static final String TYPE_PRODUCT = "1";
    public static final String TYPE_SPEC = "2";

    public static final String STATUS_DISABLED = "0";
    public static final String STATUS_ENABLED = "1";

    private static final int KIND_NODE = 0;
    private static final int KIND_DIVIDER = 1;
    private static final int KIND_SELECT_ALL = 2;

    private String id;
    private String code;
    private String name;
    private String type;
    private String status;
    private String price;
    private String parentCode;
    private String parentId;

    private Product parent;
    private List<Product> children;
    private int kind = KIND_NODE;
    private boolean checked;
    private boolean halfChecked;
    private boolean picked;
    private boolean expanded;
    private boolean showDivider;

    /** The row that separates the picked products from the others in a pick list. */
    public static Product createDivider() {
        Product divider = new Product();
        divider.kind = KIND_DIVIDER;
        return divider;
    }

    /** The "select all" row of a pick list showing the children of the given node. */
    public static Product createSelectAllItem(Product parent) {
        Product selectAll = new Product();
        selectAll.kind = KIND_SELECT_ALL;
        selectAll.parent = parent;
        return selectAll;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    /** True when the node names a parent; an empty code and "0" name none. */
    public boolean hasParentCode() {
        return !TextUtils.isEmpty(parentCode) && !"0".equals(parentCode);
    }

    /** A node that names no parent sits right under the root of the tree. */
    public boolean isTopLevel() {
        return !hasParentCode();
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public Product getParent() {
        return parent;
    }

    public void setParent(Product parent) {
        this.parent = parent;
    }

    /** The root of a tree has no parent. */
    public boolean isRoot() {
        return parent == null;
    }

    public List<Product> getChildren() {
        return children;
    }

    public void setChildren(List<Product> children) {
        this.children = children;
    }

    public boolean hasChildren() {
        return children != null && !children.isEmpty();
    }

    public int getChildCount() {
        return children == null ? 0 : children.size();
    }

    public boolean isCategory() {
        return kind == KIND_NODE && TYPE_CATEGORY.equals(type);
    }

    /** A category; the same as isCategory(). */
    public boolean isGroup() {
        return isCategory();
    }

    /** A category is picked through its products; a product is picked as a whole. */
    public boolean isSelectedByChildren() {
        return isCategory();
    }

    public boolean isProduct() {
        return kind == KIND_NODE && TYPE_PRODUCT.equals(type);
    }

    /** A product, whose specifications (if any) are its children; the same as isProduct(). */
    public boolean isMultiSpec() {
        return isProduct();
    }

    /** A product row of a pick list; the same as isProduct(). */
    public boolean isStandardNode() {
        return isProduct();
    }

    /** A product sold as it is (the caller has made sure it has no specifications). */
    public boolean isWithoutSpec() {
        return isProduct();
    }

    public boolean isSpec() {
        return kind == KIND_NODE && TYPE_SPEC.equals(type);
    }

    /** A specification of a product; the same as isSpec(). */
    public boolean hasSpec() {
        return isSpec();
    }

    /** A specification row under its product; the same as isSpec(). */
    public boolean isSubStandardNode() {
        return isSpec();
    }

    /** A specification row, whose pick follows its product's; the same as isSpec(). */
    public boolean isChildNode() {
        return isSpec();
    }

    /** A specification is shown after its product's name. */
    public boolean isShowParentName() {
        return isSpec() && parent != null;
    }

    public boolean isDividerNode() {
        return kind == KIND_DIVIDER;
    }

    public boolean isSelectAllItem() {
        return kind == KIND_SELECT_ALL;
    }

    public boolean isDisabled() {
        return STATUS_DISABLED.equals(status);
    }

    public boolean isAvailable() {
        return STATUS_ENABLED.equals(status);
    }

    /** Rows that can be ticked: every enabled node and the "select all" row. */
    public boolean isSelectable() {
        return !isDividerNode() && !isDisabled();
    }

    /** The "select all" row shows the state of the node whose children it stands for. */
    public boolean isChecked() {
        return isSelectAllItem() && parent != null ? parent.isChecked() : checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isHalfChecked() {
        return halfChecked;
    }

    public void setHalfChecked(boolean halfChecked) {
        this.halfChecked = halfChecked;
    }

    /** The same as setHalfChecked. */
    public void setPartiallyChecked(boolean partiallyChecked) {
        this.halfChecked = partiallyChecked;
    }

    /** Recomputes picked: the node or any node below it is checked or half checked. */
    public void refreshState() {
        picked = checked || halfChecked;
        if (children != null) {
            for (Product child : children) {
                if (child != null) {
                    child.refreshState();
                    picked |= child.picked;
                }
            }
        }
    }

    public boolean isPicked() {
        return picked;
    }

    public boolean isSelected() {
        return isChecked();
    }

    public void setSelected(boolean selected) {
        setChecked(selected);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
    }

    public void collapse() {
        expanded = false;
    }

    /** Marks the last of the picked rows, which the divider row follows. */
    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }

    /** The last row of its group has no divider line of its own. */
    public boolean isLastInGroup() {
        return showDivider;
    }
}
