package com.talnodex.util;

/**
 * The tag a FragmentPagerAdapter gives the page fragment at a position, so a page can be found
 * again in the fragment manager.
 */
public class FragmentTagUtils {

    public static String makeTag(int viewPagerId, long position) {
        return "android:switcher:" + viewPagerId + ":" + position;
    }
}
