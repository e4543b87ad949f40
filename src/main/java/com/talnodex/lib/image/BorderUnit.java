package com.talnodex.lib.image;

/** The unit of a border width given to ImageLoader.Request.border. */
public enum BorderUnit {
    PIXEL
}
