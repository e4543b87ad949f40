package com.talnodex.treesift.datapicker.bizhelperimpl;

/**
 * The helper of picker type 13. No screen opens that type, so it keeps the common steps and the
 * picker answers the pick itself.
 */
public class ContactBizHelper extends CommonBizHelper {
}
