/*
 * Callbacks the specified contract list's paging presenter uses to replace or append a page and to
 * show or enable the refresh and load-more indicators.
 */
package com.talnodex.hqcrm.contract.ui;

import com.talnodex.hqcrm.contract.entity.ContractEntity;
import com.talnodex.lib.common.view.BaseView;
import com.talnodex.lib.common.view.LoadingView;

import java.util.List;

public interface SpecifiedContractListView extends BaseView, LoadingView {

    void showContracts(List<ContractEntity> contracts);

    void setRefreshing(boolean enabled);

    void appendContracts(List<ContractEntity> contracts);

    void setLoadingMore(boolean b);

    /**
     * 设置是否可以加载更多
     */
    void setLoadMoreEnabled(boolean loadMoreEnabled);
}
