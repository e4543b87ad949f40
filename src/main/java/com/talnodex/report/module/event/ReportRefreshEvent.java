package com.talnodex.report.module.event;

/**
 * Posted on the event bus when the report settings changed and the report screens load again.
 */
public class ReportRefreshEvent {
}
