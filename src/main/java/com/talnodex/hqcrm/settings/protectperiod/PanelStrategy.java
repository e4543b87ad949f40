/*
 * Per-panel source of title and description string resources and selectable delay condition ids.
 */
package com.talnodex.hqcrm.settings.protectperiod;

import java.util.List;

/**
 * 保护期面板策略
 */

public interface PanelStrategy {

    int getTitleRes();

    int getDescRes();

    List<String> getDelayConditions();

}
