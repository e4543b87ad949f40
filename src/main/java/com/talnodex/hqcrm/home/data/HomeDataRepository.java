/*
 * Gives the home screen one object for three data sources: the cancel-work flag from local
 * preferences, personal home settings from the settings cache, and card data from the server. Each
 * call is passed straight through, and each source is created once per repository.
 */
package com.talnodex.hqcrm.home.data;

import com.talnodex.hqcrm.home.cards.CardGroup;
import com.talnodex.hqcrm.home.cards.FunctionConfig;
import com.talnodex.hqcrm.home.cards.QueryParams;
import com.talnodex.hqcrm.home.data.prefs.CancelWorkPrefs;
import com.talnodex.hqcrm.home.data.remote.CardsRemote;
import com.talnodex.hqcrm.settings.cache.SettingsCache;

public class HomeDataRepository {

    private CancelWorkPrefs cancelWorkPrefs = new CancelWorkPrefs();

    private CardsRemote cardsRemote = new CardsRemote();

    private SettingsCache settingsRepo = new SettingsCache();

    public boolean isCancelWorkShown() {
        return cancelWorkPrefs.isCancelWorkShown();
    }

    public boolean isCancelWorkVisible() {
        return cancelWorkPrefs.isCancelWorkVisible();
    }


    public FunctionConfig fetchSettings(boolean reload) {
        return settingsRepo.getPersonalHomeSettings(reload);
    }


    /**
     * Blocks on the network call and returns null when the server result is not accepted.
     */
    public CardGroup fetchCards(QueryParams queryParams) {
        return cardsRemote.fetchCards(queryParams);
    }

}
