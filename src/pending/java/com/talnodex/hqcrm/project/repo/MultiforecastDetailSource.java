package com.talnodex.hqcrm.project.repo;

import com.talnodex.hqcrm.project.repo.entity.MultiforecastDetail;

import io.reactivex.r;

/**
 * Source of a multiforecast detail looked up by its id.
 */
public interface MultiforecastDetailSource {
    r<MultiforecastDetail> getMultiforecastDetail(String detailId);
}
