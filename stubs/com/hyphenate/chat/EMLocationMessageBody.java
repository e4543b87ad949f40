/* Stand-in for the Hyphenate (Easemob) chat SDK, which is not served: an in-process chat of the
 * users of this machine. Conversations are kept in memory per user, and a sent message is put
 * into the conversation of its receiver (or of every user of a group chat) at once. */
package com.hyphenate.chat;

public class EMLocationMessageBody extends EMMessageBody {

    private final String address;
    private final double latitude;
    private final double longitude;

    public EMLocationMessageBody(String address, double latitude, double longitude) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
