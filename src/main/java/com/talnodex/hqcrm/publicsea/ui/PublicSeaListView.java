package com.talnodex.hqcrm.publicsea.ui;

import com.talnodex.hqcrm.crmcommon.entity.CrmOptionItem;
import com.talnodex.hqcrm.publicsea.entity.PublicSeaListResponse;
import com.talnodex.lib.common.view.LoadingView;

import java.util.List;

/**
 * What the pool list screen exposes: refresh and load-more indicators, empty state, filter panel,
 * keyboard, and list content.
 */
public interface PublicSeaListView  extends MessageView,LoadingView {

    void   setRefreshing(boolean show);

    void   showEmptyText(String txt);

    void   setEmptyVisible(boolean show);

    void   setFilterVisible(boolean show);

    void   hideKeyboard();

    void   showPool(PublicSeaListResponse pool);

    void  showError(String   msg);

    void setLoadingMore(boolean show);

    void showList(List<CrmOptionItem> filters);

    void showPoolDetail(PublicSeaListResponse p);

    void resetList();
}
