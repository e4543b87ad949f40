/*
 * Forwards each multiforecast detail lookup unchanged to the MultiforecastDetailSource given at
 * construction, so callers can hold this type while the real source varies.
 */
package com.talnodex.hqcrm.project.repo;

import com.talnodex.hqcrm.project.repo.entity.MultiforecastDetail;

import io.reactivex.Single;

public class DelegatingMultiforecastDetailSource implements MultiforecastDetailSource {
    private MultiforecastDetailSource delegate = null;

    public DelegatingMultiforecastDetailSource(MultiforecastDetailSource delegate) {
        this.delegate = delegate;
    }

    @Override
    public Single<MultiforecastDetail> getMultiforecastDetail(String detailId) {
        return delegate.getMultiforecastDetail(detailId);
    }
}
