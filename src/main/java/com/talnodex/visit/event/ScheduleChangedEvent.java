package com.talnodex.visit.event;

/**
 * Posted on the event bus when a schedule has been added, changed, revoked or reported, so that
 * screens showing schedules reload them.
 */
public class ScheduleChangedEvent {
}
