package com.talnodex.host.constant;

/**
 * The two editions' server families.
 */
public enum HostType {
    HQCRM,
    HQT
}
