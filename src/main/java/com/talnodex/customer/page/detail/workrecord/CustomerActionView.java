package com.talnodex.customer.page.detail.workrecord;

/**
 * The customer detail page as its actions see it: messages, the loading dialog, the hint shown
 * after following a customer, and adding a visit.
 */
public interface CustomerActionView {

    void showMessage(String content);

    void showLoading();

    void hideLoading();

    /**
     * Tells the user that followed customers are listed among the key customers.
     */
    void showFollowHint();

    void onAddVisitClick();
}
