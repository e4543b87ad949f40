/*
 * Declares the asynchronous partner operations for projects and customers: loading and searching a
 * page of linked partners, searching candidates and adding or removing them, setting one partner's
 * role, and saving or loading the partner configuration. Every read returns an RxJava Single and
 * every write a Completable.
 */
package com.talnodex.hqcrm.partner.api;

import com.talnodex.hqcrm.partner.entity.Partner;
import com.talnodex.hqcrm.partner.entity.PartnerConfig;
import com.talnodex.hqcrm.partner.entity.PartnerList;
import com.talnodex.hqcrm.partner.entity.PartnerPage;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;

import io.reactivex.Completable;
import io.reactivex.Single;

import java.util.List;

public interface PartnerService {

    /**
     * Paging values are passed as strings here, while the candidate searches below take the page
     * index as an int.
     */
    Single<PartnerPage> loadProjectPartners(String projectId, String pageNo, String pageSize);

    Single<PartnerPage> loadCustomerPartners(String customerCode, String pageNo, String pageSize);


    Completable removeProjectPartner(String projectCode, Partner removedObj);

    Completable removeCustomerPartner(String customerCode, Partner removedObj);

    Single<PartnerPage> searchProjectPartners(String searchText, String pageIndex, String pageSize, String projectCode);

    Single<PartnerPage> searchCustomerPartners(String searchText, String pageIndex, String pageSize, String customerCode);

    /**
     * Candidate results come back as a PartnerList of PartnerItem records rather than a
     * PartnerPage of Partner records.
     */
    Single<PartnerList> searchProjectCandidates(String projectCode, String searchText, int pageIndex, String pageSize);

    Completable addProjectPartners(String projectCode, List<Partner> partnerList);

    Single<PartnerList> searchCustomerCandidates(String customerCode, String searchText, int pageIndex, String pageSize);

    Completable addCustomerPartners(String customerCode, List<Partner> partnerList);

    /**
     * The items saved here are what loadPartnerConfig returns through PartnerConfig.
     */
    Completable savePartnerConfig(List<ConfigItem> keyValues);

    Single<PartnerConfig> loadPartnerConfig();

    Completable setPartnerRole(String projectCode, String referenceCode, String partnerCode, String roleCode, int partnerType);
}
