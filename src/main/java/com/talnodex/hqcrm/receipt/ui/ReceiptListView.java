package com.talnodex.hqcrm.receipt.ui;

import com.talnodex.lib.common.view.BaseView2;

/**
 * 回款列表界面
 */

public interface ReceiptListView extends BaseView2 {
}
