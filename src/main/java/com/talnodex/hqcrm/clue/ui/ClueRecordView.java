package com.talnodex.hqcrm.clue.ui;

import android.support.v4.app.Fragment;

import com.talnodex.hqcrm.clue.entity.ClueItem;
import com.talnodex.hqcrm.crmcommon.entity.CrmOptionItem;
import com.talnodex.lib.common.view.BaseView;
import com.talnodex.lib.common.view.LoadingView;

import java.util.List;

/**
 * View contract for the clue record list: record count, filter cards, full or appended lists,
 * refresh and load-more state, and the empty view.
 */
public interface ClueRecordView extends BaseView,LoadingView {

    void showRecordCount(int count);

    void setRefreshing(boolean val);

    void showFilterCards(List<CrmOptionItem> types);

    void setLoadMoreEnabled(boolean val);

    void showClueList(List<ClueItem> result);

    void setEmptyVisible(boolean empty);

    void appendClueList(List<ClueItem> result);

    void updateEmptyView();

    Fragment getFragment();

    void showLoadError();
}
