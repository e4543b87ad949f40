package com.talnodex.customer.page.detail.workrecord;

/**
 * The customer detail screen as its tabs see it: a tab reports that the customer changed, asks to
 * delete it, or asks to add a schedule for it.
 */
public interface WorkRecordListener {

    /** The customer was changed; the screen closes and tells its caller. */
    void finishWithUpdate();

    /** The user asked to delete the customer; the screen asks for confirmation first. */
    void onDeleteClick();

    /** The user asked to add a schedule for the customer. */
    void onAddSchedule();
}
