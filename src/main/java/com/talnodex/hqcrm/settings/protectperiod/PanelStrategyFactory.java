/*
 * Maps a panel type string to its strategy, returning a new instance on every call for
 * "public_sea" and "clue".
 */
package com.talnodex.hqcrm.settings.protectperiod;

/**
 * 保护期面板策略工厂
 */

public class PanelStrategyFactory {

    public static PanelStrategy createStrategy(String panelType) {
        PanelStrategy strategy;
        // Any other value throws IllegalArgumentException carrying that value, and a null type
        // throws NullPointerException from the string switch.
        switch (panelType) {
            case "public_sea":
                strategy = new PublicSeaPanelStrategy();
                break;
            case "clue":
                strategy = new CluePanelStrategy();
                break;
            default:
                throw new IllegalArgumentException(panelType);
        }
        return strategy;
    }

}
