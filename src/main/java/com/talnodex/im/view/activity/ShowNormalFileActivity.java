/*
 * Downloads a file message's attachment and opens it with an external viewer. open() skips the
 * download when the local file exists and the message is already marked downloaded. Otherwise this
 * activity saves the target local path on the message body, downloads with the share secret as a
 * header, shows progress, and on success marks the message downloaded and opens the file. On
 * failure it deletes the partial file. It finishes in both cases.
 */
package com.talnodex.im.view.activity;

import android.os.Bundle;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talnodex.im.utils.MessageFileUtils;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMFileMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 显示其他类型的文件
 */
public class ShowNormalFileActivity extends BaseActivity {

	/**
	 * Target path built from the attachment's file name by MessageFileUtils.
	 */
	private String localPath;
	private EMFileMessageBody fileBody;
	private String remoteUrl;
	/**
	 * Carries "share-secret" only when the body has a non-empty secret; otherwise the request is
	 * sent with no extra headers.
	 */
	private Map<String, String> headers;
	private ProgressBar progressBar;
	private EMMessage message;

	public static void open(Activity activity, EMMessage message) {
		EMNormalFileMessageBody fileBody = (EMNormalFileMessageBody) message.getBody();
		String path = fileBody.getLocalUrl();
		File file = new File(path);
		// Both checks are required: a file on disk that was never marked downloaded may be
		// partial, so it is fetched again.
		if (file.exists() && MessageFileUtils.isFileDownloaded(message)) {
			FileUtils.openFile(file, activity);
		} else {
			Intent intent = new Intent(activity, ShowNormalFileActivity.class);
			intent.putExtra("msgbody", fileBody);
			intent.putExtra("message", message);
			activity.startActivity(intent);
		}
	}

	@Override
	public void initData(Bundle savedInstanceState) {

		fileBody = (EMFileMessageBody) getIntent().getParcelableExtra("msgbody");
		message = (EMMessage) getIntent().getParcelableExtra("message");
		remoteUrl = fileBody.getRemoteUrl();
		headers = new HashMap<>();
		if (!TextUtils.isEmpty(fileBody.getSecret())) {
			headers.put("share-secret", fileBody.getSecret());
		}
		localPath = generateLocalPath(fileBody.getFileName());

		// The local path is saved on the message before downloading, so the stored message points
		// at where the file will land.
		if (message != null) {
			fileBody.setLocalUrl(localPath);
			message.addBody(fileBody);
			EMClient.getInstance().chatManager().saveMessage(message);
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_show_file);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
	}

	@Override
	public void loadData() {
		download(remoteUrl, headers, localPath);
	}

	private void download(final String url, final Map<String, String> headers, final String local) {
		final File file = new File(local);
		// The callbacks below switch to the UI thread before touching views or finishing.
		com.talnodex.util.FileDownloader.download(getApplicationContext(), url, local, headers, new EMCallBack() {

			@Override
			public void onSuccess() {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// Marks the message downloaded, which lets open() go straight to the file
						// next time.
						if(message != null)
							MessageFileUtils.setFileDownloaded(message, true);
						FileUtils.openFile(file, ShowNormalFileActivity.this);
						finish();
					}
				});
			}

			@Override
			public void onProgress(final int progress, String status) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						progressBar.setProgress(progress);
					}
				});
			}

			@Override
			public void onError(int code, String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {

						// Removes any partial download, so the file-exists check in open() cannot
						// pick it up.
						if (file != null && file.exists() && file.isFile()) {
							file.delete();
						}
						Toast toast = Toast.makeText(ShowNormalFileActivity.this, "下载文件失败", Toast.LENGTH_SHORT);
						if(!(toast instanceof Toast))
							toast.show();
						else
							VdsAgent.showToast(toast);
						finish();
					}

				});
			}
		});
	}

	private String generateLocalPath(String fileName) {
		return MessageFileUtils.getLocalFilePath(fileName);
	}

}
