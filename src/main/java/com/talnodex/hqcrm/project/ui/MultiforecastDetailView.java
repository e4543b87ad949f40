/*
 * View contract for showing one MultiforecastDetail and toggling a busy state, on top of
 * BaseView2.
 */
package com.talnodex.hqcrm.project.ui;

import com.talnodex.hqcrm.project.repo.entity.MultiforecastDetail;
import com.talnodex.lib.common.view.BaseView2;

public interface MultiforecastDetailView extends BaseView2 {

    void showDetail(MultiforecastDetail multiforecastDetail);

    void showBusy(boolean busy);
}
