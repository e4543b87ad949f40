package com.talnodex.treesift.datapicker.bizhelperimpl;

/**
 * The helper of picker type 9. No screen opens that type, so it keeps the common steps and the
 * picker answers the pick itself.
 */
public class TreeBizHelper extends CommonBizHelper {
}
