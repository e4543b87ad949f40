/*
 * Binds the row of a received file message. bindData delegates to the static bindFile, which the
 * send row also calls, so both rows share one display and one tap handling. bindFile takes the
 * name, type icon and size from FileMessageModel. A tap opens the local file when the model
 * reports it available, or opens the file screen for a received message whose file is not here
 * yet. A long press tags the view with the item and passes it to the callback.
 */
package com.talnodex.im.message_chatting.view.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.im.message.model.media.FileMessageModel;
import com.talnodex.im.message_chatting.model.MessageItem;
import com.talnodex.im.utils.FileSizeFormatter;
import com.talnodex.mgm.R;

import java.io.File;

/**
 * Chat row of a received file: its type icon, name and size; a tap opens the file once it is on
 * this device, a long press hands the message to the row callback.
 */
public class FileReceiveMessageView extends AbsReceiveMessageView {

    public FileReceiveMessageView(@NonNull Context context) {
        this(context, null, 0);
    }

    public FileReceiveMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FileReceiveMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_message_receive_file;
    }

    @Override
    public void bindData() {
        super.bindData();
        bindFile(this, getData(), getCallback());
    }

    /** Shows the file of a file message row and handles its taps; the send row uses it too. */
    static void bindFile(final View row, final MessageItem item, final MessageViewCallback callback) {
        FileMessageModel model = FileMessageModel.getInstance();
        String fileName = model.getFileName(item);
        ((TextView) row.findViewById(R.id.file_name)).setText(fileName);
        ((ImageView) row.findViewById(R.id.file_type)).setImageResource(model.parseDuration(fileName));
        long size = model.getFileSize(item);
        ((TextView) row.findViewById(R.id.file_size)).setText(size > 0 ? FileSizeFormatter.format(size) : "");
        View content = row.findViewById(R.id.content_container);
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A sent message whose file is not available matches neither branch, so its tap
                // does nothing.
                if (FileMessageModel.getInstance().isAvailable(item)) {
                    // The cast needs the row's context to be an Activity. openFile here is the
                    // static of the other FileMessageModel class, given the path from
                    // getLocalPath2.
                    com.talnodex.im.message.model.FileMessageModel.openFile((Activity) row.getContext(),
                            new File(FileMessageModel.getInstance().getLocalPath2(item.getMessage())));
                } else if (item.getMessage().direct() == com.hyphenate.chat.EMMessage.Direct.RECEIVE) {
                    com.talnodex.im.view.activity.ShowNormalFileActivity.open((Activity) row.getContext(), item.getMessage());
                }
            }
        });
        content.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                v.setTag(R.id.data, item);
                if (callback != null) {
                    callback.onMessageLongClick(v);
                }
                // Consumes the long press so the click handler above does not also fire.
                return true;
            }
        });
    }
}
