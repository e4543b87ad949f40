package com.talnodex.im.smartmessage.view.widget.horizontal_multiple_header_view;

/** One child of the header row as HeaderLayoutHelper places it: an avatar or a caption. */
class HeaderItem {

    enum ItemType {
        Image, Text
    }

    ItemType type;
    float width;
    float height;
    int marginLeft;
    int marginTop;
    int marginRight;
    int marginBottom;
    String url;
    int defaultImageId;
    String desc;

    void setMargins(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }
}
