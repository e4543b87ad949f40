/*
 * Builds each CRM data source on top of its remote implementation. Every customer, clue, receipt
 * and multiforecast method constructs new objects on each call, so two callers never get the same
 * wrapper. The public sea methods instead return whatever PublicSeaRepositoryFacade.getInstance()
 * gives. The paired names are aliases that delegate to the create methods, so either name behaves
 * the same.
 */
package com.talnodex.hqcrm.factory;

import com.talnodex.hqcrm.clue.facade.ClueManager;
import com.talnodex.hqcrm.clue.facade.local.LocalClueOptionStore;
import com.talnodex.hqcrm.clue.api.ClueApiImpl;
import com.talnodex.hqcrm.customer.datasource.CustomerApiWrapper;
import com.talnodex.hqcrm.customer.remote.CustomerRemoteRepo;
import com.talnodex.hqcrm.project.repo.DelegatingMultiforecastDetailSource;
import com.talnodex.hqcrm.project.repo.api.MultiforecastRepoImpl;
import com.talnodex.hqcrm.publicsea.repository.PublicSeaRepositoryFacade;
import com.talnodex.hqcrm.receipt.repository.DelegatingReceiptApi;
import com.talnodex.hqcrm.receipt.repository.RemoteReceiptApi;

/**
 * CRM对象工厂
 */
public class CrmFactory {

    public static ClueManager createClueManager() {
        // A new ClueApiImpl and a new LocalClueOptionStore are made per call, so each manager
        // holds its own store object.
        return new ClueManager(new ClueApiImpl(), new LocalClueOptionStore());
    }

    public static PublicSeaRepositoryFacade getPublicSeaRepository() {
        return PublicSeaRepositoryFacade.getInstance();
    }

    public static CustomerApiWrapper createCustomerApi() {
        // Each call wraps a fresh CustomerRemoteRepo, so wrappers returned by any of the customer
        // names are independent objects.
        return new CustomerApiWrapper(new CustomerRemoteRepo());
    }

    /**
     * The names the presenters call; each builds a new api like createCustomerApi.
     */
    public static CustomerApiWrapper getCustomerApi() {
        return createCustomerApi();
    }

    public static CustomerApiWrapper getCustomerRepository() {
        return createCustomerApi();
    }

    /**
     * The names the clue presenters call; each builds a new manager like createClueManager.
     */
    public static ClueManager create() {
        return createClueManager();
    }

    public static ClueManager getClueManager() {
        return createClueManager();
    }

    public static PublicSeaRepositoryFacade getPublicSeaService() {
        // Alias of getPublicSeaRepository; both give the object getInstance returns rather than
        // building one.
        return getPublicSeaRepository();
    }

    public static DelegatingReceiptApi createReceiptApi() {
        // A new RemoteReceiptApi inside a new DelegatingReceiptApi for every call.
        return new DelegatingReceiptApi(new RemoteReceiptApi());
    }


    public static DelegatingMultiforecastDetailSource createMultiforecastSource() {
        return new DelegatingMultiforecastDetailSource(new MultiforecastRepoImpl());
    }

    public static DelegatingMultiforecastDetailSource getMultiforecastDetailSource() {
        // Alias of createMultiforecastSource, so it also builds a new delegating source around a
        // new MultiforecastRepoImpl.
        return createMultiforecastSource();
    }
}
