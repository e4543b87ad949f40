package com.talnodex.im.utils;

/**
 * Plays animated pictures from the assets (see GifUtils).
 */
public class GifLoader extends GifUtils {
}
