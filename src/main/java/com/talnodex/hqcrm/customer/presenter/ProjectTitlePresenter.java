/*
 * Supplies a title by passing the R.string.crmxiangmu string through ProjectNameLabels.translate
 * for TitleProvider callers.
 */
package com.talnodex.hqcrm.customer.presenter;

import com.talnodex.StringResolver;
import com.talnodex.deprecated._customernew.presenter2.TitleProvider;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;

import com.talnodex.mgm.R;

public class ProjectTitlePresenter implements TitleProvider {

    @Override
    public String getTitle() {
        return ProjectNameLabels.translate(StringResolver.getString(R.string.crmxiangmu));
    }
}
