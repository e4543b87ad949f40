/*
 * Shows a file message as a name, type icon, size and download-state label. All four come from the
 * media-package FileMessageModel singleton, using the current message. Tapping the content
 * container opens FileMessageDetailActivity. The fully qualified calls name a different class from
 * the imported FileMessageModel that types the fileModel field.
 */
package com.talnodex.im.message_history.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.talnodex.StringResolver;
import com.talnodex.im.message.loader.MessageLoader;
import com.talnodex.im.message.model.FileMessageModel;
import com.talnodex.im.message_detail.file.view.impl.FileMessageDetailActivity;
import com.talnodex.im.utils.FileSizeFormatter;

import com.talnodex.mgm.R;

public class FileMessageView extends BaseMessageView {

    @BindView(R.id.chat_item_file_type)
    ImageView fileTypeView;

    @BindView(R.id.tv_file_name)
    TextView fileNameView;

    @BindView(R.id.tv_file_size)
    TextView fileSizeView;

    @BindView(R.id.tv_file_state)
    TextView downloadStatusView;

    @BindView(R.id.content_container)
    LinearLayout contentView;

    FileMessageModel fileModel;
    MessageLoader fileHelper;

    public FileMessageView(@NonNull Context context) {
        this(context, null);
    }

    public FileMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FileMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_history_message_file;
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        fileHelper = new MessageLoader();
        fileModel = new FileMessageModel();
    }

    @Override
    public void refreshView() {
        super.refreshView();
        // The listener is reset on every refresh and reads getData at click time, so it follows
        // whatever message the view holds.
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                FileMessageDetailActivity.start(context, getData());
            }
        });

        String fileName = com.talnodex.im.message.model.media.FileMessageModel.getInstance().getFileName(getData());
        fileNameView.setText(fileName);

        // The returned int goes straight to setImageResource, so it must be a drawable resource id
        // chosen for this file name.
        int duration = com.talnodex.im.message.model.media.FileMessageModel.getInstance().parseDuration(fileName);
        fileTypeView.setImageResource(duration);

        long size = com.talnodex.im.message.model.media.FileMessageModel.getInstance().getFileSize(getData());
        // Zero or negative sizes show an empty label. Both branches set the text, so a reused view
        // drops the old size.
        if (size > 0) {
            String sizeStr = FileSizeFormatter.format(size);
            fileSizeView.setText(sizeStr);
        } else {
            fileSizeView.setText("");
        }

        // One of two string resources is chosen by isAvailable for this message.
        if (com.talnodex.im.message.model.media.FileMessageModel.getInstance().isAvailable(getData())) {
            downloadStatusView.setText(StringResolver.getString(R.string.yixiazai));
        } else {
            downloadStatusView.setText(StringResolver.getString(R.string.weixiazai));
        }
    }
}
