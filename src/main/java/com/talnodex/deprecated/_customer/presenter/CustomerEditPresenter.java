package com.talnodex.deprecated._customer.presenter;

import android.text.TextUtils;

import com.talnodex.deprecated._customer.view.CustomerEditView;

public class CustomerEditPresenter {
    private int mode;

    // Title and content of the mode that is not shown, restored when switching back
    private String draftTitle;
    private String draftContent;
    private String savedTitle;
    private String finish;

    private final CustomerEditView refresh;

    public CustomerEditPresenter(CustomerEditView view) {
        this.refresh = view;
        // Starts in mode 0, the same mode switchToDraft sets.
        mode = 0;
    }

    public void load() {
        refresh.initViews();
    }

    /**
     * Both fields must be non-empty. The first empty one shows a toast and stops the save, so
     * nothing is submitted. The keyboard is hidden only when a submit follows.
     */
    public void save() {
        String title = refresh.getTitleText();
        if (TextUtils.isEmpty(title)) {
            refresh.showToast("\u8bf7\u8f93\u5165\u6807\u9898");
            return;
        }
        String content = refresh.getContentText();
        if (TextUtils.isEmpty(content)) {
            refresh.showToast("\u8bf7\u8f93\u5165\u5185\u5bb9");
            return;
        }
        refresh.hideSoftInput();
        // The mode passed here is the one set by the last switch, or 0 if the user never switched.
        refresh.submit(mode, title, content);
    }

    public void switchToDraft() {
        draftTitle = refresh.getTitleText();
        draftContent = refresh.getContentText();
        mode = 0;
        refresh.showFirstTab(savedTitle, finish);
    }

    public void switchToSaved() {
        savedTitle = refresh.getTitleText();
        finish = refresh.getContentText();
        mode = 1;
        refresh.showSecondTab(draftTitle, draftContent);
    }

    public void close() {
        refresh.hideSoftInput();
        refresh.finishPage();
    }
    
}
