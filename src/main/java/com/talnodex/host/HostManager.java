package com.talnodex.host;

import com.talnodex.host.constant.HostType;
import com.talnodex.host.constant.ServiceType;

/**
 * Answers the base address, ending in '/', of a server family's service. The address set in the
 * crm.server.url system property serves every family and service when it is set; otherwise the
 * app's default address of the service is answered.
 */
public class HostManager {

    /** The system property that points the app at a server. */
    public static final String SERVER_URL_PROPERTY = "crm.server.url";

    private static final String DEFAULT_SERVER_HOST = "https://crm.acme.example/";
    private static final String DEFAULT_PLUGIN_HOST = "https://plugin.acme.example/";

    private static final HostManager INSTANCE = new HostManager();

    public static HostManager getInstance() {
        return INSTANCE;
    }

    public String getHost(HostType hostType, ServiceType serviceType) {
        String host = System.getProperty(SERVER_URL_PROPERTY);
        if (host == null || host.isEmpty()) {
            host = serviceType == ServiceType.PLUGIN ? DEFAULT_PLUGIN_HOST : DEFAULT_SERVER_HOST;
        }
        return host.endsWith("/") ? host : host + "/";
    }
}
