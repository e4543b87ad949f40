/*
 * Page of receipt records, carrying the total amount from ReceiptPage.
 */
package com.talnodex.hqcrm.receipt.model;

public class ReceiptRecordPage extends ReceiptPage<ReceiptRecord> {
}
