/*
 * Shows a single download attachment with its icon, name and size, and one button that either
 * downloads it or opens it. The base activity's onCreate runs initData, initView and loadData in
 * that order. initData reads the attachment from the intent, and loadData asks a DownloadPresenter
 * for its state. The presenter reports back through the DownloadView methods here: the button
 * label, progress, failure, a cancel prompt and finishing. The `openable` flag they set decides
 * what a button tap does and which result code goes back to the caller.
 */
package com.talnodex.plugin.view.acitivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.im.utils.FileSizeFormatter;
import com.talnodex.im.view.widget.TitleBarView;
import com.talnodex.lib.common.utils.FileOpener;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.plugin.jsbridge.param.ParamDownload;
import com.talnodex.plugin.view.DownloadView;
import com.talnodex.plugin.view.manager.AttachFileManager;
import com.talnodex.plugin.view.presenter.DownloadPresenter;

import com.talnodex.mgm.R;

public class FileAttachDetailActivity extends FileBaseActivity implements DownloadView {

    @BindView(R.id.iv_file_type)
    ImageView fileTypeView;
    @BindView(R.id.tv_file_name)
    TextView fileNameView;
    @BindView(R.id.tv_file_size)
    TextView fileSizeView;
    @BindView(R.id.tv_store_status)
    TextView operateView;
    @BindView(R.id.tb_bar)
    TitleBarView titleBarView;

    /**
     * Read from the "DOWNLOAD_ENTITY" extra; loadData and several callbacks dereference it and its
     * file info without null checks, so the starting intent must carry it.
     */
    private ParamDownload downloadEntity;

    private DownloadPresenter presenter;
    /**
     * Starts false, so a tap downloads until the presenter calls setOpenable(true);
     * finishWithResult also reports it.
     */
    private boolean openable;

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        downloadEntity = (ParamDownload) intent.getSerializableExtra("DOWNLOAD_ENTITY");
        presenter = new DownloadPresenter();
        // Attached here because initData runs before loadData, and loadData's checkFileState is
        // the first presenter call that may call back into this view.
        presenter.attachView(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_show_file);
        // Must follow setContentView so the @BindView fields resolve; loadData relies on them
        // because it runs after initView.
        ButterKnife.bind(this);

        // The title bar's left button goes through onBackPressed, so it gets the same
        // presenter-controlled handling as the hardware back key.
        titleBarView.setLeftClickListener(new TitleBarView.RightClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                onBackPressed();
            }
        });
    }

    @Override
    public void loadData() {
        // The file state is requested before the labels are filled; the presenter reports it
        // through callbacks such as setOpenable rather than a return value.
        presenter.checkFileState(downloadEntity);
        String fileName = downloadEntity.getFileInfo().getFileName();

        fileNameView.setText(fileName);
        fileTypeView.setImageResource(AttachFileManager.getInstance().getFileIconRes(fileName));
        long fileSize = downloadEntity.getFileInfo().getFileSize();

        // A size of zero or less leaves the label empty instead of passing it to the formatter.
        if(fileSize > 0){
            fileSizeView.setText(FileSizeFormatter.format(fileSize));
        }else {
            fileSizeView.setText("");
        }

    }

    @OnClick(R.id.tv_store_status)
    public void downloadOrOpenFile(View view) {
        // `openable` holds the last value passed to setOpenable: true opens the file, false
        // starts a download.
        if (openable) {
            presenter.openFile(this, downloadEntity);
        } else {
            presenter.download(downloadEntity);
        }
    }

    @Override
    public void showOpenLabel(String name) {
        // The name argument is not used. Only the label changes and `openable` stays as it was, so
        // a tap still follows the last setOpenable call.
        operateView.setText(StringResolver.getString(R.string.dakai));
    }

    @Override
    public void onDownloadFailed() {
        Toast toast = Toast.makeText(this, StringResolver.getString(R.string.download_file_fail), Toast.LENGTH_SHORT);
        if (toast instanceof Toast) {
            VdsAgent.showToast(toast);
        } else {
            toast.show();
        }
        // Deletes the cache subdirectory named by the file info's dirName, the directory
        // AttachFileManager.buildFilePath puts files under.
        FileOpener.delete(AttachFileManager.getInstance().getCacheSubDir(downloadEntity.getFileInfo().getDirName()));
    }

    @Override
    public void setOpenable(boolean openable) {
        // Stored before the label changes, so downloadOrOpenFile and finishWithResult read the new
        // value.
        this.openable = openable;
        String text ;
        if (openable) {
            text = StringResolver.getString(R.string.dakai);
        } else {
            text =StringResolver.getString(R.string.xiazai);
        }
        operateView.setText(text);
    }

    @Override
    public void showProgress(int progress) {
        // For example, progress 42 shows "42%" in place of the download/open label.
        operateView.setText(progress + "%");
    }

    @Override
    public void confirmCancelDownload() {
        // The left button only closes the dialog and leaves the download running. The right button
        // cancels it, closes the dialog, finishes with a result, then deletes the file's cache
        // subdirectory.
        showTwoButtonDialog(StringResolver.getString(R.string.download_unfinished_tip),
                StringResolver.getString(R.string.download_unfinished_cancel), new BaseDialogFragment.DialogClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        dismissDialogs();
                    }
                },
                StringResolver.getString(R.string.download_unfinished_confirm), new BaseDialogFragment.DialogClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        presenter.cancelDownload();
                        dismissDialogs();
                        finishWithResult();
                        FileOpener.delete(AttachFileManager.getInstance().getCacheSubDir(downloadEntity.getFileInfo().getDirName()));
                    }
                });
    }

    @Override
    public void finishWithResult() {

        Bundle bundle = new Bundle();
        // "1" if the last setOpenable value was true, otherwise "0". A cancel made while
        // `openable` is still false therefore returns "0".
        bundle.putString("DOWNLOAD_RESULT", openable ? "1" : "0");
        // The starting intent is reused, so the caller gets the original DOWNLOAD_ENTITY extra
        // back together with DOWNLOAD_RESULT.
        setResult(Activity.RESULT_OK, getIntent().putExtras(bundle));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called. Closing the screen is left to the presenter, which
        // can reach confirmCancelDownload or finishWithResult through the DownloadView interface.
        presenter.onBackPressed();
    }
}
