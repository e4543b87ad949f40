/*
 * Customer info extended with the partner role that applies to that customer, as listed in
 * Partner's customers.
 */
package com.talnodex.hqcrm.partner.entity;

import com.talnodex.hqcrm.project.repo.entity.ProjectDetail.CustomerInfo;

public class PartnerCustomer extends CustomerInfo {
    private Partner.PartnerRole role;

    public Partner.PartnerRole getRole() {
        return role;
    }

    public void setRole(Partner.PartnerRole role) {
        this.role = role;
    }
}
