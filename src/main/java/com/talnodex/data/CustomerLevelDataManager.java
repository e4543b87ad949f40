package com.talnodex.data;

import com.talnodex.base.ui.handler.BaseView;
import com.talnodex.storage.LevelDataManager;

/**
 * The stored customer levels under the name the level settings screen uses; the reading is
 * {@link LevelDataManager}'s.
 */
public class CustomerLevelDataManager extends LevelDataManager {

    public CustomerLevelDataManager(BaseView handler) {
        super(handler);
    }
}
