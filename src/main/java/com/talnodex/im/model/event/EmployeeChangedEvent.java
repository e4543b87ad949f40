package com.talnodex.im.model.event;

/**
 * Posted on the event bus when an employee's stored information changed (mail, title, message
 * and phone status).
 */
public class EmployeeChangedEvent {

    public EmployeeChangedEvent build() {
        return this;
    }
}
