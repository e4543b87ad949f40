package com.talnodex.plugin.template;

/**
 * Data that is built on the templates (such as the options of a module's template fields),
 * registered with TemplateManager and loaded again each time the templates are.
 */
public interface TemplateLoader {

    /**
     * Runs on a background thread.
     */
    void load();
}
