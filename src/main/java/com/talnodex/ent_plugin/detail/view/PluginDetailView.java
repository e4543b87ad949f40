/*
 * Callbacks a presenter drives: loading on, loading off, results.
 */
package com.talnodex.ent_plugin.detail.view;

public interface PluginDetailView {

    void showLoading();

    void hideLoading();

    void showData(Object object);
}
