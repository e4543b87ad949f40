package com.talnodex.treesift.datapicker.bizhelperimpl;

/**
 * Single-select picker that reports it does not support an empty result.
 */
public class SingleSelectBizHelper extends BizHelper {

    @Override
    public boolean supportsEmptyResult() {
        return false;
    }
}
