/*
 * Plain holder for the required, visible and enabled flags and the minimum and maximum counts;
 * each setter stores its value as given.
 */
package com.talnodex.commodity.spec;

/**
 * The flags and the two counts of the commodity settings, kept as plain fields.
 */
public class ItemOptionsImpl implements ItemOptions {
    /**
     * Fields start as false and 0 and are package-visible, so code in this package may set them
     * without the setters; nothing compares minCount with maxCount.
     */
    boolean required;
    boolean visible;
    boolean enabled;
    int minCount;
    int maxCount;

    @Override
    public void setRequired(boolean required) {
        this.required = required;
    }

    @Override
    public void setMinCount(int minCount) {
        this.minCount = minCount;
    }

    @Override
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    public int getMinCount() {
        return minCount;
    }

    @Override
    public int getMaxCount() {
        return maxCount;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isRequired() {
        return required;
    }
}
