package com.talnodex.userdefined.approve;

import com.talnodex.db.entity.TemplateEntity;

import java.util.List;

/**
 * A screen that lists the templates TemplateListPresenter loads.
 */
public interface TemplateListView {

    void showLoading();

    void hideLoading();

    void showTemplates(List<TemplateEntity> templates);

    void showToast(String message);

    void onError(String message);
}
