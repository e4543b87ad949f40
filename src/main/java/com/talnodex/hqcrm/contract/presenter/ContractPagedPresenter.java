package com.talnodex.hqcrm.contract.presenter;

import com.talnodex.visit.widget.swipetoloadlayout.OnLoadMoreListener;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;

/**
 * 此 interface 用在需要分页加载效果的列表中
 */
public interface ContractPagedPresenter extends OnLoadMoreListener, OnRefreshListener {

    /**
     * Reloads from the first page, as the refresh listener does.
     */
    void refresh();

}
