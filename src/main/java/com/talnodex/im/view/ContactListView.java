package com.talnodex.im.view;

import com.talnodex.im.model.entity.ImContact;

import java.util.List;

/**
 * The address book as ContactPresenter fills it; both calls may come from a background thread.
 */
public interface ContactListView {
    void onLoadResult(List<ImContact> contacts);

    void onFilterResult(List<ImContact> contacts);
}
