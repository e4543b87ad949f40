/*
 * Builds and tests string tags for fragments. A fragment's id is the hash of its class name, and
 * -1 stands for a null fragment or class.
 */
package com.talnodex.hqcrm.customer;

import android.support.v4.app.Fragment;

public class FragmentTags {

    public static boolean isCustomerDataFlag(String tag) {
        return "flag_customer_data".equals(tag);
    }

    public static int getFragmentId(Fragment f) {
        return f == null ? -1 : getClassId(f.getClass());
    }

    public static int getClassId(Class clazz) {
        return clazz == null ? -1 : clazz.getName().hashCode();
    }

    public static String getSwitcherTag(int viewId, Class clazz) {
        return buildSwitcherTag(viewId, getClassId(clazz));
    }

    // FragmentPagerAdapter 使用的 fragment tag 格式
    private static String buildSwitcherTag(int viewId, long id) {
        // For example, view id 7 and class id -12 give "android:switcher:7:-12".
        return "android:switcher:" + viewId + ":" + id;
    }

}
