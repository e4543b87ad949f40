/*
 * Page of receipt plans, carrying the total amount from ReceiptPage.
 */
package com.talnodex.hqcrm.receipt.model;

public class ReceiptPlanPage extends ReceiptPage<ReceiptPlan> {
}
