package com.talnodex.im.share.entity;

import java.io.Serializable;

/** What the share dialog previews: a text, or an image (remote or local) or a video's picture. */
public class ForwardPreviewInfo implements Serializable {

    public enum DisplayType {
        TXT, IMAGE, VIDEO
    }

    public DisplayType displayType = DisplayType.TXT;
    public String desc;
    public String imgUrl;
    public String imagePath;
}
