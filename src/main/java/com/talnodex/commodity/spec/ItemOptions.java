/*
 * Contract for per-item input options: the required flag, minimum and maximum counts, visibility
 * and enabled state.
 */
package com.talnodex.commodity.spec;

public interface ItemOptions {
    void setRequired(boolean required);

    void setMinCount(int minCount);

    void setMaxCount(int maxCount);

    int getMinCount();

    int getMaxCount();

    void setVisible(boolean visible);

    boolean isVisible();

    void setEnabled(boolean enabled);

    boolean isEnabled();

    boolean isRequired();
}
