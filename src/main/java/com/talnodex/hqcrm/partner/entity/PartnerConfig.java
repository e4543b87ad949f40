/*
 * Holds the partner config items that PartnerHttpService saves and loads under the
 * hqcrm_projectpartner key.
 */
package com.talnodex.hqcrm.partner.entity;

import com.google.gson.annotations.SerializedName;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;

import java.util.List;

public class PartnerConfig {
    @SerializedName("hqcrm_projectpartner")
    private List<ConfigItem> keyValueList;

    public List<ConfigItem> getKeyValues() {
        return keyValueList;
    }
}
