package com.talnodex.util.decoration;

/**
 * The row divider under the name some pages use; the work is done by {@link RecyclerDivider}
 * (built with {@code new LinearDividerDecoration.Builder(context).size(s).color(c).build()}).
 */
public class LinearDividerDecoration extends RecyclerDivider {

    protected LinearDividerDecoration(int size, int color) {
        super(size, color);
    }
}
