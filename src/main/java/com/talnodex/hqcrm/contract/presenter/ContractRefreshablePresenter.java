package com.talnodex.hqcrm.contract.presenter;

import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;

/**
 * 该 interface 在需要刷新数据的列表中使用，与分页逻辑无关
 */
public interface ContractRefreshablePresenter extends OnRefreshListener {
}
