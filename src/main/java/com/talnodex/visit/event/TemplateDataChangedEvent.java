package com.talnodex.visit.event;

/**
 * Posted on the event bus when a pushed template changed the task, visit, meeting or training
 * data, so the schedule screens load again.
 */
public class TemplateDataChangedEvent {
}
