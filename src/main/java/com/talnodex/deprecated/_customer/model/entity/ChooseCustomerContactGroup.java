/*
 * Holds a tag that groups customer contacts. Equality and hashing both look only at the
 * upper-cased first character of the tag, so "apple" and "Avocado" land in the same group. Because
 * equals and hashCode follow the same rule, instances work as keys in hash-based collections.
 */
package com.talnodex.deprecated._customer.model.entity;

import android.text.TextUtils;

/**
 * 客户联系人分组实体类
 */
public class ChooseCustomerContactGroup {

    private String groupTag;//分组标签

    public ChooseCustomerContactGroup() {
    }

    public ChooseCustomerContactGroup(String groupTag) {
        this.groupTag = groupTag;
    }

    /**
     * 获取分组标签
     * @return 分组标签
     */
    public String getGroupTag() {
        return groupTag;
    }

    @Override
    public String toString() {
        return "ChooseCustomerContactGroup{" +
                "groupTag='" + groupTag + '\'' +
                '}';
    }

    /**
     * 两个分组的标签首字母（忽略大小写）相同即视为相等
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null || getClass() != obj.getClass())
            return false;
        ChooseCustomerContactGroup another = (ChooseCustomerContactGroup) obj;
        // A null or empty tag equals only another null or empty tag. This check also keeps the
        // substring(0, 1) calls below from running on a string with no characters.
        if (TextUtils.isEmpty(groupTag)) {
            return (TextUtils.isEmpty(another.groupTag));
        }
        if (TextUtils.isEmpty(another.groupTag)) {
            return false;
        }
        // The first letters are compared after upper-casing, so "b..." and "B..." match while the
        // rest of each tag is ignored.
        if (groupTag.substring(0, 1).toUpperCase().equals(another.groupTag.substring(0, 1).toUpperCase())) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the upper-cased first character of the tag; an empty or null tag gives 0.
        return TextUtils.isEmpty(groupTag) ? 0 : groupTag.substring(0, 1).toUpperCase().hashCode();
    }
}
