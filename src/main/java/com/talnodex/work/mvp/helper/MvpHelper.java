package com.talnodex.work.mvp.helper;

/**
 * Kept by the presenters of the MVP screens; it holds no state of its own.
 */
public class MvpHelper {
}
