/*
 * Forwards every PartnerService call, arguments unchanged and in the same order, to one delegate
 * and hands its Single or Completable straight back. The no-argument constructor sets that
 * delegate to a PartnerHttpService, so by default all traffic goes through the HTTP
 * implementation. No parameter is checked, altered or cached on the way through.
 */
package com.talnodex.hqcrm.partner.api;

import com.talnodex.hqcrm.partner.api.impl.PartnerHttpService;
import com.talnodex.hqcrm.partner.entity.Partner;
import com.talnodex.hqcrm.partner.entity.PartnerConfig;
import com.talnodex.hqcrm.partner.entity.PartnerList;
import com.talnodex.hqcrm.partner.entity.PartnerPage;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public class PartnerServiceProxy implements PartnerService {
    /**
     * Package-private and not final, so code in the same package can assign a different
     * PartnerService after construction, and later calls then go to it.
     */
    PartnerService delegate;

    public PartnerServiceProxy() {
        // Set up once at construction; each proxy gets its own PartnerHttpService instance.
        delegate = new PartnerHttpService();
    }

    /**
     * Each override only returns what the delegate returns, so errors and results reach the caller
     * exactly as the delegate produces them.
     */
    @Override
    public Single<PartnerPage> loadProjectPartners(String projectId, String pageNo, String pageSize) {
        return delegate.loadProjectPartners(projectId, pageNo, pageSize);
    }

    @Override
    public Single<PartnerPage> loadCustomerPartners(String customerCode, String pageNo, String pageSize) {
        return delegate.loadCustomerPartners(customerCode, pageNo, pageSize);
    }

    @Override
    public Completable removeProjectPartner(String projectCode, Partner removedObj) {
        return delegate.removeProjectPartner(projectCode, removedObj);
    }

    @Override
    public Completable removeCustomerPartner(String customerCode, Partner removedObj) {
        return delegate.removeCustomerPartner(customerCode, removedObj);
    }

    /**
     * The project or customer code is the last argument in the two partner searches but the first
     * in the candidate searches; the calls keep each order as declared.
     */
    @Override
    public Single<PartnerPage> searchProjectPartners(String searchText, String pageIndex, String pageSize, String projectCode) {
        return delegate.searchProjectPartners(searchText, pageIndex, pageSize, projectCode);
    }

    @Override
    public Single<PartnerPage> searchCustomerPartners(String searchText, String pageIndex, String pageSize, String customerCode) {
        return delegate.searchCustomerPartners(searchText, pageIndex, pageSize, customerCode);
    }

    @Override
    public Single<PartnerList> searchProjectCandidates(String projectCode, String searchText, int pageIndex, String pageSize) {
        return delegate.searchProjectCandidates(projectCode, searchText, pageIndex, pageSize);
    }

    @Override
    public Completable addProjectPartners(String projectCode, List<Partner> partnerList) {
        return delegate.addProjectPartners(projectCode, partnerList);
    }

    @Override
    public Single<PartnerList> searchCustomerCandidates(String customerCode, String searchText, int pageIndex, String pageSize) {
        return delegate.searchCustomerCandidates(customerCode, searchText, pageIndex, pageSize);
    }

    @Override
    public Completable addCustomerPartners(String customerCode, List<Partner> partnerList) {
        return delegate.addCustomerPartners(customerCode, partnerList);
    }

    @Override
    public Completable savePartnerConfig(List<ConfigItem> keyValues) {
        return delegate.savePartnerConfig(keyValues);
    }

    @Override
    public Single<PartnerConfig> loadPartnerConfig() {
        return delegate.loadPartnerConfig();
    }

    /**
     * All five role arguments, including the int partnerType, go to the delegate as received.
     */
    @Override
    public Completable setPartnerRole(String projectCode, String referenceCode, String partnerCode, String roleCode, int partnerType) {
        return delegate.setPartnerRole(projectCode, referenceCode, partnerCode, roleCode, partnerType);
    }
}
