package com.talnodex.plugin.campaign;

/**
 * The campaign a plugin takes part in. It is kept as JSON with the plugin's record; the app reads
 * none of its fields.
 */
public class CampaignInfo {
}
