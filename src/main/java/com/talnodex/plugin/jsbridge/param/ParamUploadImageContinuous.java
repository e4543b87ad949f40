/*
 * Holds a mark flag, an image count and text for burst capture.
 */
package com.talnodex.plugin.jsbridge.param;

/**
 * 功能：连拍图片参数
 */

public class ParamUploadImageContinuous extends ParamBase {

    public int isMark;
    public int size;
    public String text;

    public boolean isMarked(){
        // Only 1 counts as marked. A missing value (0) or any other number does not.
        return isMark == 1;
    }

    @Override
    public boolean isValid() {
        // Always passes, so size is not range-checked.
        return true;
    }

    @Override
    public String toString() {
        return "ParamUpLoadImageContinuous{" +
                ", isMark=" + isMark +
                ", size=" + size +
                ", text='" + text + '\'' +
                '}';
    }
}
