package com.talnodex.hqcrm.partner.ui;

import com.talnodex.hqcrm.partner.entity.Partner;
import com.talnodex.lib.common.view.BaseView2;

/**
 * Partner screens implement this; onRoleSelected receives the role the user chose.
 */
public interface PartnerView extends BaseView2 {

    void onRoleSelected(Partner.PartnerRole role);

}
