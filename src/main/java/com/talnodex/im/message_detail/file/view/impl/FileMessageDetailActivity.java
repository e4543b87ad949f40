/*
 * Shows a file message's name and size and one button, all built in code in a centered vertical
 * layout. When the file is not on the device yet, initView starts a download at once. A shared
 * listener re-enables the button on the UI thread after success or failure, showing the error in a
 * toast on failure. A tap downloads again while the file is still missing, with the button
 * disabled meanwhile, and otherwise opens the local file with FileMessageModel.openFile.
 */
package com.talnodex.im.message_detail.file.view.impl;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.im.message.callback.TransferListener;
import com.talnodex.im.message.model.FileMessageModel;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.utils.FileSizeFormatter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.R;

import java.io.File;

/**
 * The file of a file message: its name and size, and a button that opens it with an app of the
 * device once it is on this device; a file not yet here is fetched.
 */
public class FileMessageDetailActivity extends BaseActivity {

    private static final String EXTRA_MESSAGE = "extra_message_info";

    /**
     * The message travels as an extra, and initView reads it back with getParcelableExtra, so both
     * sides use the same key.
     */
    public static void start(Context context, MessageInfo message) {
        Intent intent = new Intent(context, FileMessageDetailActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        final MessageInfo message = getIntent().getParcelableExtra(EXTRA_MESSAGE);
        final com.talnodex.im.message.model.media.FileMessageModel files = com.talnodex.im.message.model.media.FileMessageModel.getInstance();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView nameView = new TextView(this);
        nameView.setText(files.getFileName(message));
        layout.addView(nameView);
        TextView sizeView = new TextView(this);
        long size = files.getFileSize(message);
        sizeView.setText(size > 0 ? FileSizeFormatter.format(size) : "");
        layout.addView(sizeView);
        final Button openButton = new Button(this);
        // An absent file gets R.string.weixiazai and a disabled button, which stays disabled until
        // the listener enables it.
        openButton.setText(files.isAvailable(message) ? R.string.yixiazai : R.string.weixiazai);
        openButton.setEnabled(files.isAvailable(message));
        final TransferListener listener = new TransferListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onSuccess(String localPath) {
                // Success and error both post to the UI thread before touching the button, so the
                // listener may be called from any thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openButton.setText(R.string.yixiazai);
                        openButton.setEnabled(true);
                    }
                });
            }

            @Override
            public void onError(final String error) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(FileMessageDetailActivity.this, error, Toast.LENGTH_SHORT).show();
                        // After a failure the button is enabled while the file is still absent, so
                        // the next tap takes the download branch of the click handler.
                        openButton.setEnabled(true);
                    }
                });
            }
        };
        // the file not yet on this device is fetched; the button opens it once it is here, and
        // after a failed fetch a tap fetches it again
        if (!files.isAvailable(message)) {
            // onStart and onProgress do nothing, so the screen does not change until success or
            // error arrives.
            new FileMessageModel().download(this, message, listener);
        }
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!files.isAvailable(message)) {
                    // Disabling the button first keeps repeated taps from starting further
                    // downloads until the listener enables it again.
                    openButton.setEnabled(false);
                    new FileMessageModel().download(FileMessageDetailActivity.this, message, listener);
                    return;
                }
                FileMessageModel.openFile(FileMessageDetailActivity.this, new File(files.getLocalPath2(message)));
            }
        });
        layout.addView(openButton);
        setContentView(layout);
    }
}
