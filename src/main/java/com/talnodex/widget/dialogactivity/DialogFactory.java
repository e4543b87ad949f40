package com.talnodex.widget.dialogactivity;

import android.os.Bundle;

import com.talnodex.widget.dialogactivity.fragment.BaseDialogFragment;
import com.talnodex.widget.dialogactivity.fragment.TitleContentButtonDialogFragment;
import com.talnodex.widget.dialogactivity.fragment.TitleContentTwoButtonDialogFragment;

/**
 * Makes the dialog fragment for an event: two buttons when the extras name a left button, else one.
 */
public class DialogFactory {

    public BaseDialogFragment createDialog(int eventId, Bundle extras) {
        if (extras.containsKey("left_button_text")) {
            return TitleContentTwoButtonDialogFragment.newInstance(extras);
        }
        return TitleContentButtonDialogFragment.newInstance(extras);
    }
}
