/*
 * Supplies the clue variant of the protection-period panel: a title string resource, a description
 * string resource, and the delay condition ids that ExtensionCondition.conditionIdsFor returns for
 * false.
 */
package com.talnodex.hqcrm.settings.protectperiod;

import com.talnodex.hqcrm.settings.model.ExtensionCondition;

import com.talnodex.mgm.R;

import java.util.List;

public class CluePanelStrategy implements PanelStrategy {

    @Override
    public int getTitleRes() {
        return R.string.xiansuobaohuqiguize;
    }

    @Override
    public int getDescRes() {
        return R.string.delay_condition_clue_desc;
    }

    @Override
    public List<String> getDelayConditions() {
        return ExtensionCondition.conditionIdsFor(false);
    }

}
