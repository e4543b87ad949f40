package com.talnodex.DataCenter.DataModel;

/** The customer shown on a visit event card. */
public class DCCustomer {
}
