package com.talnodex.hqcrm.ui;

import com.talnodex.hqcrm.bean.BaseOnlineBean;

import java.util.List;

/**
 * A page that searches online and shows a busy state while the search runs.
 */
public interface ProgressView {

    void showLoading();

    void hideLoading();

    void showResults(List<BaseOnlineBean> data);
}
