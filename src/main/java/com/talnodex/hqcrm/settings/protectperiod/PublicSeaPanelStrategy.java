package com.talnodex.hqcrm.settings.protectperiod;

import com.talnodex.hqcrm.settings.model.ExtensionCondition;

import com.talnodex.mgm.R;

import java.util.List;

public class PublicSeaPanelStrategy implements PanelStrategy {

    @Override
    public int getTitleRes() {
        // Differs from the clue panel only in its strings and in passing true for the condition
        // list.
        return R.string.kehubaohuqiguize;
    }

    @Override
    public int getDescRes() {
        return R.string.delay_condition_desc;
    }

    @Override
    public List<String> getDelayConditions() {
        return ExtensionCondition.conditionIdsFor(true);
    }

}
