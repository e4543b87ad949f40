package com.talnodex.DataCenter.DataModel;

import java.util.List;

/** The data of a visit event card: the customer visited and the work done on the visit. */
public class VisitEventData {

    private DCCustomer customer;
    private List<String> visitWork;

    public DCCustomer getCustomer() {
        return customer;
    }

    public void setCustomer(DCCustomer customer) {
        this.customer = customer;
    }

    public List<String> getVisitWork() {
        return visitWork;
    }

    public void setVisitWork(List<String> visitWork) {
        this.visitWork = visitWork;
    }
}
