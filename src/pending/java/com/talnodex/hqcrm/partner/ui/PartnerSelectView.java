package com.talnodex.hqcrm.partner.ui;

import com.talnodex.lib.common.view.BaseView2;

/**
 * Adds no methods; it only groups PartnerView under a selection-screen type.
 */
public interface PartnerSelectView extends PartnerView, BaseView2 {
}
