package com.talnodex.visit.entity;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.talnodex.dao.PointInfo;

/**
 * Raw Comparable: compareTo needs another PlaceLocation or the cast throws.
 */
public class PlaceLocation implements Comparable{
    private PointInfo pointInfo;
    private String place;

    @Override
    public int compareTo(@NonNull Object another) {
        PlaceLocation right = (PlaceLocation) another;
        return compareLocation(right);
    }

    public PlaceLocation() {
    }

    public PlaceLocation(String place) {
        this.place = place;
    }

    public PlaceLocation(PointInfo pointInfo) {
        this.pointInfo = pointInfo;
    }

    public String getPlace() {
        return place;
    }

    public PointInfo getPointInfo() {
        return pointInfo;
    }



    /**
     * 位置描述作为第一优先级,比较这个
     * 如果没有位置描述,比较PointInfo
     */
    public int compareLocation(@NonNull PlaceLocation right) {
        // Place texts are compared only when both sides have one. Otherwise, point infos are
        // compared when both are present, and a side with place text comes first.
        if (!TextUtils.isEmpty(place) && !TextUtils.isEmpty(right.getPlace())) {
            return place.compareTo(right.getPlace());
        } else if (pointInfo != null && right.getPointInfo() != null){
            return pointInfo.compareTo(right.getPointInfo());
        } else if (TextUtils.isEmpty(place) != TextUtils.isEmpty(right.getPlace())) {
            return TextUtils.isEmpty(place) ? 1 : -1;
        } else {
            return  -1;
        }
    }

}
