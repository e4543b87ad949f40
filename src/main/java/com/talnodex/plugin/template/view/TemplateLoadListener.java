package com.talnodex.plugin.template.view;

import com.talnodex.db.entity.TemplateEntity;

import java.util.List;

/**
 * Told by TemplatePresenter of each page of templates it loads, or why loading failed.
 */
public interface TemplateLoadListener {

    void onTemplatesLoaded(List<TemplateEntity> templates, boolean append);

    void onLoadError(String error);
}
