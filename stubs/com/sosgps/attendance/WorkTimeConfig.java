/* Stand-in for the work-time settings bean of the attendance SDK, which is not served: the rest
 * (lunch) window of the working day as "HH:mm" texts, as the server sends it. */
package com.sosgps.attendance;

public class WorkTimeConfig {

    private String restStartTime;
    private String restEndTime;

    public String getRestStartTime() {
        return restStartTime;
    }

    public String getRestEndTime() {
        return restEndTime;
    }
}
