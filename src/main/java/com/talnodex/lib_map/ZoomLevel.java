package com.talnodex.lib_map;

/**
 * How much of the land a map shows, from the whole country down to streets.
 */
public enum ZoomLevel {
    COUNTRY,
    PROVINCE,
    CITY,
    DISTRICT,
    STREET
}
