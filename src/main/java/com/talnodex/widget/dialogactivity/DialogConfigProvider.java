package com.talnodex.widget.dialogactivity;

import com.talnodex.widget.dialogactivity.fragment.TitleContentButtonDialogFragment;
import com.talnodex.widget.dialogactivity.fragment.TitleContentTwoButtonDialogFragment;
import com.talnodex.widget.dialogactivity.listener.DialogListener;

/**
 * The listener of an event's dialog. No event has button work of its own, so every button only
 * acknowledges and the host closes.
 */
public class DialogConfigProvider {

    private static final class AcknowledgeListener implements TitleContentButtonDialogFragment.ConfirmListener,
            TitleContentTwoButtonDialogFragment.TwoButtonListener {
        @Override
        public void onConfirm() {
        }

        @Override
        public void onLeftClick() {
        }

        @Override
        public void onRightClick() {
        }
    }

    public DialogListener getDialogListener(int eventId) {
        return new AcknowledgeListener();
    }
}
