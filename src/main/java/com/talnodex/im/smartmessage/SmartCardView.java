package com.talnodex.im.smartmessage;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.im.smartmessage.data.entity.SmartMessage;
import com.talnodex.im.smartmessage.view.widget.SmartMessageIMNormalView;
import com.talnodex.im.smartmessage.view.widget.SmartMessageIMPluginView;
import com.talnodex.mgm.R;

/**
 * Renders a secretary card message: a plug-in card (the message names its plug-in) or the normal
 * card with title, labels, image and text. A convert view of the same kind is reused.
 */
public class SmartCardView {

    private final Context context;

    public SmartCardView(Context context) {
        this.context = context;
    }

    public View createDefaultView() { return LayoutInflater.from(context).inflate(R.layout.view_smart_message_im_normal, null, false); }

    public View createView(SmartMessage message, ViewGroup parent) {
        if (message == null) {
            return null;
        }
        if (!TextUtils.isEmpty(message.getContent().getPluginName())) {
            SmartMessageIMPluginView view = (SmartMessageIMPluginView) LayoutInflater.from(context)
                    .inflate(R.layout.view_smart_message_im_plugin, parent, false);
            view.setData(message);
            return view;
        }
        SmartMessageIMNormalView view = (SmartMessageIMNormalView) LayoutInflater.from(context)
                .inflate(R.layout.view_smart_message_im_normal, parent, false);
        view.setData(message);
        return view;
    }
}
