/*
 * Contract for a screen that shows loading state and can refresh.
 */
package com.talnodex.hqcrm.publicsea.ui;

import com.talnodex.lib.common.view.BaseView;
import com.talnodex.lib.common.view.LoadingView;

public interface PublicSeaView extends BaseView,LoadingView {
    public void refreshView();
}
