package com.talnodex.host.constant;

/**
 * The services a server family offers: the API server and the plugin (H5) server.
 */
public enum ServiceType {
    SERVER,
    PLUGIN
}
