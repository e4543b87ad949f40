package com.talnodex.ent_plugin.page.market;

/**
 * The screen that holds the market's industry pages: it handles the status codes of the server
 * that concern the whole market (-9: the enterprise has no plug-in market).
 */
public interface PluginMarketHost {

    /**
     * @return true when the host handled the status and the page shows nothing of its own
     */
    boolean handleStatusCode(int status);
}
