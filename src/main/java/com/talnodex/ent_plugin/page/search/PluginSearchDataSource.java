/*
 * Gives each search source a plugin repository built on the application context. Subclasses
 * implement load to call one repository search method with the keyword, page, page size and
 * callback.
 */
package com.talnodex.ent_plugin.page.search;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.ent_plugin.data.source.PluginDataSource;
import com.talnodex.ent_plugin.data.source.PluginRepository;
import com.talnodex.ent_plugin.data.entity.Plugin;

import java.util.List;

abstract class PluginSearchDataSource {

    private final PluginDataSource source ;

    PluginSearchDataSource() {
        source = new PluginRepository(SOSApplication.getAppContext());
    }

    PluginDataSource getSource() {
        return source;
    }

    abstract void load(String keyword, int page, int pageSize, DataCallback<List<Plugin>> callback);
}
