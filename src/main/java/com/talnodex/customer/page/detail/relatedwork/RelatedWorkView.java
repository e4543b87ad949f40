/*
 * Callbacks CustomerRelatedWorkPresenter uses to drive the fragment: the list result, the
 * server-state view's visibility and error display.
 */
package com.talnodex.customer.page.detail.relatedwork;

import com.talnodex.db.entity.ProjectEntity;

import java.util.List;

public interface RelatedWorkView {
    public void showRelatedWork(List<ProjectEntity> items);
    public void setServerStateVisible(boolean visible);
    public void showError(String error);

}
