/*
 * Combines the base and loading view contracts into one type, adding no methods.
 */
package com.talnodex.fromcrm.view;

import com.talnodex.lib.common.view.BaseView;
import com.talnodex.lib.common.view.LoadingView;

public interface FromCrmView extends BaseView, LoadingView {
}
