package com.talnodex.visit.event;

/**
 * Posted on the EventBus when the user changed which schedule filters are shown, so the screens
 * that show the filters build them again.
 */
public class FilterSettingsChangedEvent {
}
