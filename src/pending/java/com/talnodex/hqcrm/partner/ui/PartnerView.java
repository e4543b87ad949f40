package com.talnodex.hqcrm.partner.ui;

import com.talnodex.hqcrm.partner.entity.Partner;
import com.talnodex.lib.common.view.BaseView2;

/**
 * Partner screens implement this; bindListener receives the role to wire listeners for.
 */
public interface PartnerView extends BaseView2 {

    void bindListener(Partner.PartnerRole role);

}
