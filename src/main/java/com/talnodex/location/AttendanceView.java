package com.talnodex.location;

/**
 * A screen that shows a map of the user's choice (see MapSelectDialog), and one that shows
 * attendance times.
 */
public interface AttendanceView {

    /**
     * The user chose the map of the given provider name.
     */
    void onMapSelected(String mapName);

    /**
     * The attendance times were read again; screens that show none have nothing to do.
     */
    default void onAttendanceTimeLoaded() {
    }
}
