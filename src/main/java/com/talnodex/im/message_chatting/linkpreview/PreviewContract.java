/*
 * Declares the view calls that show or hide a link preview card.
 */
package com.talnodex.im.message_chatting.linkpreview;

/**
 * 链接预览界面
 */
public interface PreviewContract {
    interface View2 {
        void showPreview(String url);

        void hidePreview();

    }
}
