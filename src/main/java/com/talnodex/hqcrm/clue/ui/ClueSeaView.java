package com.talnodex.hqcrm.clue.ui;

import com.talnodex.hqcrm.clue.entity.ClueListPage;
import com.talnodex.hqcrm.crmcommon.entity.CrmOptionItem;
import com.talnodex.hqcrm.publicsea.ui.MessageView;
import com.talnodex.lib.common.view.LoadingView;

import java.util.List;

/**
 * View contract for the clue sea screen: clue and sea detail, follow records, menu, busy, pull and
 * footer state, and errors.
 */
public interface ClueSeaView extends MessageView, LoadingView {

    void showClueDetail(ClueListPage result);

    void showFollowRecords(List<CrmOptionItem> followRecords);

    void setMenuEnabled(boolean enable);

    void showSeaDetail(ClueListPage clueSeas);

    void showError(String message);

    void setBusy(boolean loading);

    void setPullable(boolean pullable);

    void setFooterVisible(boolean visible);

    void onRefreshDone();
}
