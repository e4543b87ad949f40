package com.talnodex.hqcrm.partner.ui;

import com.talnodex.lib.common.view.BaseView2;

/**
 * A selection screen for partners; its presenter closes it once the selection is saved.
 */
public interface PartnerSelectView extends PartnerView, BaseView2 {

    void finish();
}
