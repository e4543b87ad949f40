package com.talnodex.serverstate.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.talnodex.mgm.R;

/** Tells the user that the server is updating what they asked for, with one button to close. */
public class ServerStateDialog extends AlertDialog {

    public ServerStateDialog(Context context) {
        super(context);
        setTitle(R.string.wenxintishi);
        setMessage(context.getString(R.string.fuwuqizhengzaishengji));
        setButton(BUTTON_POSITIVE, context.getString(R.string.queding), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }
}
