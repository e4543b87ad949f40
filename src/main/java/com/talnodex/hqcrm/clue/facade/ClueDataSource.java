/*
 * Adapts RemoteClueApi to ClueEditPresenter.ClueModel by building one RemoteClueApi in the
 * constructor and forwarding each method to it; null results and CrmServerException pass through
 * unchanged.
 */
package com.talnodex.hqcrm.clue.facade;

import com.talnodex.hqcrm.clue.entity.ClueDetail;
import com.talnodex.hqcrm.clue.api.RemoteClueApi;
import com.talnodex.hqcrm.clue.presenter.ClueEditPresenter;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;

import java.util.List;

public class ClueDataSource implements ClueEditPresenter.ClueModel{

    private RemoteClueApi api ;

    public ClueDataSource() {
        api = new RemoteClueApi();
    }

    @Override
    public ClueDetail insert(ClueDetail clueDetail) {
        return api.addClue(clueDetail);
    }

    @Override
    public ClueDetail update(ClueDetail clueDetail) {
        return api.updateClue(clueDetail);
    }

    @Override
    public ClueDetail findById(String clueId) {
        return api.fetchClueDetail(clueId);
    }

    /**
     * Categories here are the clue pool channels.
     */
    @Override
    public List<ConfigItem> getCategories() {
        return api.fetchPoolChannels();
    }
}
