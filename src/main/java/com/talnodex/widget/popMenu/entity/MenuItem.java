/*
 * Tree-capable entry for menus and pickers: identity by code, display name, pinyin sort keys,
 * check flags, counts, and links to a parent and children. It travels between screens as a
 * Parcelable, with a constructor and writeToParcel that must read and write the same fields in the
 * same order, or via Serializable. Sorting compares sortLetter, then pinyin, then name, with null
 * strings first. equals and hashCode depend only on code, so collections treat two items with one
 * code as the same entry.
 */
package com.talnodex.widget.popMenu.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.io.Serializable;
import java.util.List;

/**
 * One entry of a pop menu or of a picker tree (departments, employees, areas, categories, sort
 * orders): its code and name, check state, and its place in the tree (parent, children, counts).
 * Items sort by index letter, then pinyin, then name.
 */
public class MenuItem implements Parcelable, Serializable, Comparable<MenuItem>, AutoEllipsisTextView.AutoEllipsisItem {

    /**
     * Keeps serialized form compatible while this value stays the same.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Tag markers exposed only through the static getters below.
     */
    private static final String TAG_PREFIX = "#";
    private static final String DEPT_TAG_PREFIX = "#dept#";
    private static final String INACTIVE_TAG = "inactive";
    private static final String DISABLED_TAG = "disabled";
    private static final String LEADER_TAG = "leader";

    private String id;
    private String code;
    private String name;
    private String value;
    private String parentCode;
    private String pinyin;
    private String firstLetter;
    /**
     * Primary sort key, compared by char value.
     */
    private char sortLetter;
    private String image;
    private String imAccount;
    private String tag;
    private String sortField;
    private String sortOrder;
    private String highlightText;
    private String pinyinHighlightText;

    /**
     * These eleven flags are parcelled as one boolean array in declaration order.
     */
    private boolean checked;
    private boolean partiallyChecked;
    private boolean selected;
    private boolean department;
    private boolean hasChild;
    private boolean hasParent;
    private boolean isChild;
    private boolean permitted;
    private boolean restricted;
    private boolean included;
    private boolean disabled;

    /**
     * Shared by getChildCount, getCount and getTotalCount.
     */
    private int childCount;
    private int needActionCount;
    private int selectedCount;

    /**
     * Back link to the owning item; it is not written to the parcel and is rebuilt when children
     * are read.
     */
    private MenuItem parent;
    private List<MenuItem> children;

    public MenuItem() {
    }

    public MenuItem(String code) {
        this.code = code;
    }

    /**
     * children may be null; the given children do not get this item set as their parent.
     */
    public MenuItem(boolean checked, String name, String code, List<MenuItem> children) {
        this.checked = checked;
        this.name = name;
        this.code = code;
        this.children = children;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side shifts
     * every later field.
     */
    protected MenuItem(Parcel in) {
        id = in.readString();
        code = in.readString();
        name = in.readString();
        value = in.readString();
        parentCode = in.readString();
        pinyin = in.readString();
        firstLetter = in.readString();
        // sortLetter is carried as an int because it was written with writeInt.
        sortLetter = (char) in.readInt();
        image = in.readString();
        imAccount = in.readString();
        tag = in.readString();
        sortField = in.readString();
        sortOrder = in.readString();
        // The array length must equal the eleven flags written, or readBooleanArray fails.
        boolean[] flags = new boolean[11];
        in.readBooleanArray(flags);
        checked = flags[0];
        partiallyChecked = flags[1];
        selected = flags[2];
        department = flags[3];
        hasChild = flags[4];
        hasParent = flags[5];
        isChild = flags[6];
        permitted = flags[7];
        restricted = flags[8];
        included = flags[9];
        disabled = flags[10];
        childCount = in.readInt();
        needActionCount = in.readInt();
        selectedCount = in.readInt();
        // Yields null when a null children list was written, so the null check below is needed.
        children = in.createTypedArrayList(CREATOR);
        // Restores the parent links that the parcel does not carry.
        if (children != null) {
            for (MenuItem child : children) {
                child.parent = this;
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(value);
        dest.writeString(parentCode);
        dest.writeString(pinyin);
        dest.writeString(firstLetter);
        // The char widens to its int value.
        dest.writeInt(sortLetter);
        dest.writeString(image);
        dest.writeString(imAccount);
        dest.writeString(tag);
        dest.writeString(sortField);
        dest.writeString(sortOrder);
        // Flag order here must match the flags indexes in the Parcel constructor. highlightText
        // and pinyinHighlightText are not written, so an unparcelled item has them null.
        dest.writeBooleanArray(new boolean[]{checked, partiallyChecked, selected, department, hasChild,
                hasParent, isChild, permitted, restricted, included, disabled});
        dest.writeInt(childCount);
        dest.writeInt(needActionCount);
        dest.writeInt(selectedCount);
        // Nested children are written recursively through this same method.
        dest.writeTypedList(children);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Parcel, Intent extras and createTypedArrayList rebuild items via the Parcel
     * constructor.
     */
    public static final Creator<MenuItem> CREATOR = new Creator<MenuItem>() {
        @Override
        public MenuItem createFromParcel(Parcel in) {
            return new MenuItem(in);
        }

        @Override
        public MenuItem[] newArray(int size) {
            return new MenuItem[size];
        }
    };

    /** A copy of this item's own fields; parent and the children list are shared. */
    public MenuItem copy() {
        MenuItem item = new MenuItem();
        item.id = id;
        item.code = code;
        item.name = name;
        item.value = value;
        item.parentCode = parentCode;
        item.pinyin = pinyin;
        item.firstLetter = firstLetter;
        item.sortLetter = sortLetter;
        item.image = image;
        item.imAccount = imAccount;
        item.tag = tag;
        item.sortField = sortField;
        item.sortOrder = sortOrder;
        // Unlike parcelling, the copy keeps both highlight texts.
        item.highlightText = highlightText;
        item.pinyinHighlightText = pinyinHighlightText;
        item.checked = checked;
        item.partiallyChecked = partiallyChecked;
        item.selected = selected;
        item.department = department;
        item.hasChild = hasChild;
        item.hasParent = hasParent;
        item.isChild = isChild;
        item.permitted = permitted;
        item.restricted = restricted;
        item.included = included;
        item.disabled = disabled;
        item.childCount = childCount;
        item.needActionCount = needActionCount;
        item.selectedCount = selectedCount;
        item.parent = parent;
        item.children = children;
        return item;
    }

    @Override
    public int compareTo(MenuItem other) {
        if (sortLetter != other.sortLetter) {
            return sortLetter < other.sortLetter ? -1 : 1;
        }
        int result = compare(pinyin, other.pinyin);
        return result != 0 ? result : compare(name, other.name);
    }

    /**
     * Null sorts before any string and equals another null; otherwise String.compareTo orders by
     * UTF-16 code units.
     */
    private static int compare(String a, String b) {
        if (a == null) {
            return b == null ? 0 : -1;
        }
        return b == null ? 1 : a.compareTo(b);
    }

    /** The name, shown in a list of names whether or not it is ellipsized. */
    @Override
    public String getDisplayName(boolean isEllipsis) {
        return name;
    }

    /**
     * Static accessors for the tag marker constants, the same for every item.
     */
    public static String getTagPrefix() {
        return TAG_PREFIX;
    }

    public static String getDeptTagPrefix() {
        return DEPT_TAG_PREFIX;
    }

    public static String getInactiveTag() {
        return INACTIVE_TAG;
    }

    public static String getDisabledTag() {
        return DISABLED_TAG;
    }

    public static String getLeaderTag() {
        return LEADER_TAG;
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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getFirstLetter() {
        return firstLetter;
    }

    public void setFirstLetter(String firstLetter) {
        this.firstLetter = firstLetter;
    }

    public char getSortLetter() {
        return sortLetter;
    }

    public void setSortLetter(char sortLetter) {
        this.sortLetter = sortLetter;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /** The avatar address, which is the image set with setImage. */
    public String getIconUrl() {
        return image;
    }

    /** True when the item has no avatar of its own. */
    public boolean useDefaultIcon() {
        // An empty string counts as no avatar, just like null.
        return image == null || image.length() == 0;
    }

    public String getImAccount() {
        return imAccount;
    }

    public void setImAccount(String imAccount) {
        this.imAccount = imAccount;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSortField() {
        return sortField;
    }

    public void setSortField(String sortField) {
        this.sortField = sortField;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * getHighlight/setHighlight and setHighlightText share highlightText; the pinyin variants
     * share pinyinHighlightText.
     */
    public String getHighlight() {
        return highlightText;
    }

    public void setHighlight(String highlightText) {
        this.highlightText = highlightText;
    }

    public void setHighlightText(String highlightText) {
        this.highlightText = highlightText;
    }

    public String getPinyinHighlight() {
        return pinyinHighlightText;
    }

    public void setPinyinHighlight(String pinyinHighlightText) {
        this.pinyinHighlightText = pinyinHighlightText;
    }

    public void setPinyinHighlightText(String pinyinHighlightText) {
        this.pinyinHighlightText = pinyinHighlightText;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /** Partly checked: some but not all of the children are checked. */
    public boolean isPartiallyChecked() {
        return partiallyChecked;
    }

    public void setPartiallyChecked(boolean partiallyChecked) {
        this.partiallyChecked = partiallyChecked;
    }

    /**
     * Every half-check, partial and indeterminate accessor reads or writes the same
     * partiallyChecked flag.
     */
    public boolean isHalfChecked() {
        return partiallyChecked;
    }

    public boolean getHalfCheckState() {
        return partiallyChecked;
    }

    public void setHalfChecked(boolean halfChecked) {
        this.partiallyChecked = halfChecked;
    }

    public boolean isPartial() {
        return partiallyChecked;
    }

    public void setPartial(boolean partial) {
        this.partiallyChecked = partial;
    }

    public boolean isIndeterminate() {
        return partiallyChecked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** A department (a group of other items) rather than a single person or value. */
    public boolean isDepartment() {
        return department;
    }

    /**
     * Alias of isDepartment.
     */
    public boolean isDept() {
        return department;
    }

    /** A group of other items: a department, or an item with children (as an area with its cities). */
    public boolean isGroup() {
        return department || hasChild;
    }

    public void setDepartment(boolean department) {
        this.department = department;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    /**
     * Alias of isHasChild; setHasChildren writes the same flag.
     */
    public boolean hasChildren() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public void setHasChildren(boolean hasChildren) {
        this.hasChild = hasChildren;
    }

    public boolean hasParent() {
        return hasParent;
    }

    public void setHasParent(boolean hasParent) {
        this.hasParent = hasParent;
    }

    public boolean isChild() {
        return isChild;
    }

    public void setIsChild(boolean isChild) {
        this.isChild = isChild;
    }

    public boolean isPermitted() {
        return permitted;
    }

    public void setPermitted(boolean permitted) {
        this.permitted = permitted;
    }

    public boolean isRestricted() {
        return restricted;
    }

    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    public boolean isIncluded() {
        return included;
    }

    public void setIncluded(boolean included) {
        this.included = included;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    /** How many people the item stands for: itself, or those under a department. */
    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    public int getCount() {
        return childCount;
    }

    public int getTotalCount() {
        return childCount;
    }

    /** How many of the people under the item can be picked: those not disabled. */
    public int getPickableCount() {
        // A leaf returns childCount unless disabled, in which case it returns 0. With children
        // loaded, only their sums count and the item's own childCount and disabled flag are
        // ignored: children with childCounts 3 and 2, the second disabled, give 3.
        if (children == null || children.isEmpty()) {
            return disabled ? 0 : childCount;
        }
        int count = 0;
        for (MenuItem child : children) {
            count += child.getPickableCount();
        }
        return count;
    }

    public int getNeedActionCount() {
        return needActionCount;
    }

    public void setNeedActionCount(int needActionCount) {
        this.needActionCount = needActionCount;
    }

    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public MenuItem getParent() {
        return parent;
    }

    public void setParent(MenuItem parent) {
        this.parent = parent;
    }

    public List<MenuItem> getChildren() {
        return children;
    }

    public void setChildren(List<MenuItem> children) {
        this.children = children;
    }

    /** The same entry: this item, or another item of the same code. */
    @Override
    public boolean equals(Object other) {
        // With a null code, only the same instance is equal, so two new MenuItem() objects differ.
        return this == other || other instanceof MenuItem && code != null && code.equals(((MenuItem) other).code);
    }

    @Override
    public int hashCode() {
        // Matches equals: code-based hash when code is set, identity hash when it is not.
        return code != null ? code.hashCode() : System.identityHashCode(this);
    }

    @Override
    public String toString() {
        // Shows only code, name and checked, for logging.
        return "MenuItem{code='" + code + "', name='" + name + "', checked=" + checked + '}';
    }
}
