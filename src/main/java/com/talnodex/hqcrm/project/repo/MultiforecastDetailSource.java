/*
 * Declares one lookup that yields a MultiforecastDetail for a detail id as a Single.
 */
package com.talnodex.hqcrm.project.repo;

import com.talnodex.hqcrm.project.repo.entity.MultiforecastDetail;

import io.reactivex.Single;

public interface MultiforecastDetailSource {
    Single<MultiforecastDetail> getMultiforecastDetail(String detailId);
}
