package com.talnodex.location.page.newattendance.view;

/**
 * Implemented by the host activity of the sign zone (SignSetupView): the user taps sign, take a
 * photo, or choose another place.
 */
public interface AttendanceCardCallback {

    void onSignClick();

    void onTakePhoto();

    void onChoosePoi();
}
