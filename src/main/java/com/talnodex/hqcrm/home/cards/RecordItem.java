/*
 * A record in the awaiting-approval page, exposing only its ApprovalInstance extension.
 */
package com.talnodex.hqcrm.home.cards;

import com.talnodex.plugin.template.entity.ApprovalInstance;

public class RecordItem {
    private String itemId;

    private String itemName;

    private String content;

    private long time;

    private ApprovalInstance ext;

    public ApprovalInstance getExt() {
        return ext;
    }
}
