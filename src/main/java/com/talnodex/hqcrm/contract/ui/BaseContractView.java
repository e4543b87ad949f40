package com.talnodex.hqcrm.contract.ui;

/**
 * Tab callbacks for the contract list screen: its presenter decides which tabs exist.
 */
public interface BaseContractView {

    void addSubFragment();

    void addMyFragment();

    void styleTabLayout();

}
