package com.talnodex.treesift.datapicker.bizhelperimpl;

/**
 * The helper of picker type 103: the opener hands its business step over
 * (DataPickerBuilder.setProvider, as the customer restore does) and that step takes the pick.
 */
public class RecentBizHelper extends DelegatingBizHelper2 {
}
