package com.talnodex.hqcrm.clue.ui;

import com.talnodex.hqcrm.clue.entity.ClueListPage;
import com.talnodex.hqcrm.crmcommon.entity.CrmOptionItem;
import com.talnodex.hqcrm.publicsea.ui.MessageView;
import com.talnodex.lib.common.view.LoadingView;

import java.util.List;

/**
 * View contract for the clue sea screen: clue list, filter cards, title, busy, pull and
 * load-more state, pool picker and the empty view.
 */
public interface ClueSeaView extends MessageView, LoadingView {

    void showClues(ClueListPage result);

    void showFilterCards(List<CrmOptionItem> filters);

    void setLoadingMore(boolean enable);

    void appendClues(ClueListPage page);

    void showTitle(String title);

    void setBusy(boolean loading);

    void setPullable(boolean pullable);

    void setPoolPickerVisible(boolean visible);

    void updateEmptyView();
}
