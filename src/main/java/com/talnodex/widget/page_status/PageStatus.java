/*
 * Fixed integer codes for page states, used as keys for status views and layer ids.
 */
package com.talnodex.widget.page_status;

public enum PageStatus {

    NORMAL(0),
    EMPTY(1),
    CONNECTION_FAILURE(2),
    PERMISSION_DENY(3),
    SERVER_MAINTAINING(4);

    private int status;

    PageStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

}
