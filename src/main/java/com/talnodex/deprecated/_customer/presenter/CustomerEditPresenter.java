/*
 * Drives a two-tab title and content editor for a CustomerEditView. save rejects an empty title or
 * content with a toast. Otherwise it hides the keyboard and submits with the current mode. Each
 * switch method copies the visible text into one stored pair, sets mode, and hands the other
 * stored pair to the view; until that pair has been filled, the view receives nulls.
 */
package com.talnodex.deprecated._customer.presenter;

import android.text.TextUtils;

import com.talnodex.deprecated._customer.view.CustomerEditView;

public class CustomerEditPresenter {
    /**
     * 0 or 1, set only by the switch methods and passed to submit; starts at 0.
     */
    private int mode;

    // Title and content of the mode that is not shown, restored when switching back
    private String draftTitle;
    private String draftContent;
    private String savedTitle;
    private String savedContent;

    private final CustomerEditView view;

    public CustomerEditPresenter(CustomerEditView view) {
        this.view = view;
        mode = 0;
    }

    public void load() {
        view.initViews();
    }

    public void save() {
        String title = view.getTitleText();
        // The title is checked before the content, so only the first empty field is reported.
        // TextUtils.isEmpty treats null as empty too.
        if (TextUtils.isEmpty(title)) {
            view.showToast("\u8bf7\u8f93\u5165\u6807\u9898");
            return;
        }
        String content = view.getContentText();
        if (TextUtils.isEmpty(content)) {
            view.showToast("\u8bf7\u8f93\u5165\u5185\u5bb9");
            return;
        }
        // The keyboard is hidden only once both checks pass.
        view.hideSoftInput();
        view.submit(mode, title, content);
    }

    public void switchToDraft() {
        draftTitle = view.getTitleText();
        draftContent = view.getContentText();
        mode = 0;
        view.showFirstTab(savedTitle, savedContent);
    }

    public void switchToSaved() {
        savedTitle = view.getTitleText();
        savedContent = view.getContentText();
        mode = 1;
        view.showSecondTab(draftTitle, draftContent);
    }

    public void close() {
        // The keyboard is hidden before the page finishes.
        view.hideSoftInput();
        view.finishPage();
    }
    
}
