package com.talnodex.lib_map.location.google.geocode;

import android.content.Context;

import java.util.Locale;

/**
 * The language Google's geocoder answers in: the device's language, with its country where set
 * (e.g. "zh-CN").
 */
public class GeocodeLanguage {

    public static String of(Context context) {
        Locale locale = context.getResources().getConfiguration().getLocales().get(0);
        if (locale.getCountry().isEmpty()) {
            return locale.getLanguage();
        }
        return locale.getLanguage() + "-" + locale.getCountry();
    }
}
