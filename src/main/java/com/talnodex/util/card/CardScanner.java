package com.talnodex.util.card;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * Business-card scanning for new customers and contacts. The card-recognition engine is not part
 * of this build: scanning takes a photo of the card with the system camera, and the result of
 * that request is consumed here so the page does not take it for one of its own. No card fields
 * are recognised from the photo.
 */
public class CardScanner {

    /** A scan for a new customer. */
    public static final int CUSTOMER_MODE = 0;
    public static final int SCAN_TYPE_DEFAULT = CUSTOMER_MODE;
    /** A scan for a new contact of a customer. */
    public static final int MODE_CONTACT = 1;

    /** The request code of the camera started for a scan. */
    public static final int REQUEST_CODE_SCAN = 0x5CA;

    /** Opens the camera to photograph a card; does nothing when the device has no camera app. */
    public static void start(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_SCAN);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void startScan(Activity activity) {
        start(activity);
    }

    /**
     * True when the result is the one of a scan (and so is handled here); every other result is
     * left to the page.
     *
     * @param mode         CUSTOMER_MODE or MODE_CONTACT
     * @param contactCount the contacts the customer has already
     */
    public static boolean handleResult(Activity activity, int requestCode, int resultCode, Intent data,
                                       int mode, int contactCount) {
        return requestCode == REQUEST_CODE_SCAN;
    }

    public static boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data, int mode) {
        return handleResult(activity, requestCode, resultCode, data, mode, 0);
    }
}
