package com.talnodex.deprecated._customer.view;

/**
 * A page that edits a title and a content in two tabs and submits them.
 */
public interface CustomerEditView {

    void initViews();

    String getTitleText();

    String getContentText();

    void showToast(String message);

    void hideSoftInput();

    void submit(int mode, String title, String content);

    void showFirstTab(String title, String content);

    void showSecondTab(String title, String content);

    void finishPage();
}
