/*
 * Builds the GET URL for one reverse geocode lookup; toUrl can be called any number of times and
 * uses whichever language was set last.
 */
package com.talnodex.lib_map.location.google.geocode;

import android.net.Uri;
import android.text.TextUtils;

/**
 * A reverse geocode request of Google's geocoding web service: the address at a point.
 */
public class ReverseGeocodeParam {

    private static final String GEOCODE_URL = "https://maps.googleapis.com/maps/api/geocode/json";

    private final double longitude;
    private final double latitude;
    private final String apiKey;
    private String language;

    /**
     * Takes longitude first, but toUrl writes latitude first: new ReverseGeocodeParam(121.5, 31.2,
     * key) gives latlng 31.2,121.5.
     */
    public ReverseGeocodeParam(double longitude, double latitude, String apiKey) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.apiKey = apiKey;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String toUrl() {
        Uri.Builder builder = Uri.parse(GEOCODE_URL).buildUpon()
                .appendQueryParameter("latlng", latitude + "," + longitude);
        // A null or empty language or key leaves that parameter out rather than sending it empty.
        if (!TextUtils.isEmpty(language)) {
            builder.appendQueryParameter("language", language);
        }
        if (!TextUtils.isEmpty(apiKey)) {
            builder.appendQueryParameter("key", apiKey);
        }
        return builder.build().toString();
    }
}
