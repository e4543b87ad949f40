package com.talnodex.hqcrm.publicsea.ui;

import com.talnodex.hqcrm.crmcommon.entity.CrmOptionItem;
import com.talnodex.hqcrm.publicsea.entity.PublicSeaListResponse;
import com.talnodex.lib.common.view.LoadingView;

import java.util.List;

/**
 * What the pool list screen exposes: refresh and load-more indicators, empty state, filter panel,
 * pool name, and list content.
 */
public interface PublicSeaListView  extends MessageView,LoadingView {

    void   setLoadingMore(boolean show);

    void   removeRecord(String code);

    void   setLoadMoreEnabled(boolean enabled);

    void   setFilterVisible(boolean show);

    void   updateEmptyView();

    void   showPool(PublicSeaListResponse pool);

    void  showPoolName(String   name);

    void setRefreshing(boolean show);

    void showList(List<CrmOptionItem> filters);

    void appendPool(PublicSeaListResponse p);

    void showLoadError();
}
