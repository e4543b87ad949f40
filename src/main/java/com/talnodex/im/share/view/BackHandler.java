package com.talnodex.im.share.view;

/**
 * Asked before a choice is taken: while it intercepts, taps on the rows are ignored.
 */
public interface BackHandler {

    boolean shouldIntercept();
}
