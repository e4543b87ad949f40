package com.talnodex.plugin.template.event;

import java.util.List;

/**
 * A change of the cards of pushed template data (see TemplateEvent).
 */
public class CardChangeEvent extends TemplateEvent {

    public boolean hasAdded() {
        return isAdded();
    }

    public boolean hasUpdated() {
        return isModified();
    }

    public boolean hasDeleted() {
        return isDeleted();
    }

    public <T> List<T> getValues(Class<T> itemClass) {
        return getDataList(itemClass);
    }
}
