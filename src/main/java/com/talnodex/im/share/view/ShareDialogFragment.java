/*
 * Builds a share confirm dialog from the arguments newInstance packs: the receiver names joined
 * with ", ", the preview text, a picture and an optional message box. initViews reads those
 * arguments back and casts them without checks, so the fragment needs the Bundle that newInstance
 * sets. The left button only closes the dialog; the right button first puts the trimmed message on
 * the tapped view, then tells the listener, then closes.
 */
package com.talnodex.im.share.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.im.share.entity.ForwardPreviewInfo;
import com.talnodex.im.share.entity.ReceiverConversationInfo;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks before sharing: the chosen chats, a preview of what goes, and (when allowed) a message to
 * send with it. Send tells the listener with that message as the tag R.id.data (null without one).
 */
public class ShareDialogFragment extends BaseDialogFragment {

    /**
     * Not kept in the arguments, so a dialog that Android recreates has no listener until one is
     * set again; Send still closes it.
     */
    private DialogClickListener dialogClickListener;

    public static ShareDialogFragment newInstance(ForwardPreviewInfo preview, List<ReceiverConversationInfo> receivers, boolean leaveMessageEnabled) {
        ShareDialogFragment fragment = new ShareDialogFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("preview", preview);
        // Copied into an ArrayList, which is Serializable, so any List the caller passes can go
        // into the Bundle.
        arguments.putSerializable("receivers", new ArrayList<>(receivers));
        arguments.putBoolean("leave_message", leaveMessageEnabled);
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setDialogClickListener(DialogClickListener dialogClickListener) {
        this.dialogClickListener = dialogClickListener;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_share;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initViews(View view) {
        Bundle arguments = getArguments();
        ForwardPreviewInfo preview = (ForwardPreviewInfo) arguments.getSerializable("preview");
        // Reads back the ArrayList stored by newInstance; the unchecked cast is why the warning is
        // suppressed.
        List<ReceiverConversationInfo> receivers = (List<ReceiverConversationInfo>) arguments.getSerializable("receivers");
        List<String> names = new ArrayList<>();
        for (ReceiverConversationInfo receiver : receivers) {
            names.add(receiver.getName());
        }
        ((TextView) view.findViewById(R.id.tv_receivers)).setText(TextUtils.join(", ", names));
        ((TextView) view.findViewById(R.id.tv_message)).setText(preview.desc);
        ImageView image = (ImageView) view.findViewById(R.id.iv_preview);
        // Text previews hide the image view. Image and video previews use the local path when it
        // is non-empty, otherwise the remote URL, so a video with both set shows the file.
        if (preview.displayType != ForwardPreviewInfo.DisplayType.TXT) {
            if (!TextUtils.isEmpty(preview.imagePath)) {
                ImageLoader.with(getContext()).load(new File(preview.imagePath)).into(image);
            } else {
                ImageLoader.with(getContext()).load(preview.imgUrl).into(image);
            }
        } else {
            image.setVisibility(View.GONE);
        }
        final EditText input = (EditText) view.findViewById(R.id.et_input);
        // With leave_message false the box is only hidden; Send still reads whatever text it
        // holds.
        input.setVisibility(arguments.getBoolean("leave_message") ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });
        view.findViewById(R.id.tv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String leaveMessage = input.getText().toString().trim();
                // The tag is "hi" for "  hi ", and null for blank input, so the listener never
                // sees an empty string.
                v.setTag(R.id.data, leaveMessage.isEmpty() ? null : leaveMessage);
                if (dialogClickListener != null) {
                    dialogClickListener.onClick(v);
                }
                // Runs after the listener returns, so the listener reads the tag while the dialog
                // is still open.
                closeDialog();
            }
        });
    }
}
