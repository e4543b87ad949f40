/*
 * Records a short MP4 clip from a device camera and hands its media-store Uri back to the calling
 * activity. The camera is opened on resume or when needed, previewed into the VideoView surface,
 * and released on pause, destroy, back and after each recording. The camera and mediaRecorder
 * fields are shared by all these paths and are set to null on release, so repeated releases do
 * nothing. Start builds and starts a MediaRecorder on the unlocked camera. Stop, the 30-second
 * limit or a recorder error tears it down, resets the controls and asks the user to send the file
 * through sendVideo or to restart the preview.
 */
package com.talnodex.im.view.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.im.utils.CameraSizeUtils;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.R;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.PathUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class RecorderVideoActivity extends BaseActivity implements MediaRecorder.OnErrorListener,
		MediaRecorder.OnInfoListener, SurfaceHolder.Callback, View.OnClickListener {

	private VideoView videoView;
	private TextView switchButton;
	private ImageView startButton;
	private ImageView stopButton;

	/**
	 * Set from the VideoView in initView and openCamera and replaced in surfaceChanged;
	 * prepareRecorder takes the recorder's preview surface from it.
	 */
	private SurfaceHolder surfaceHolder;
	/**
	 * Keeps the screen bright while recording; onPause releases it and sets it to null, which
	 * tells onResume to create and acquire a new one.
	 */
	private PowerManager.WakeLock wakeLock;
	/**
	 * Holds the output file path once prepareRecorder has run; sendVideo treats an empty value as
	 * "nothing recorded".
	 */
	String videoPath;
	/**
	 * The 480x480 defaults stay in force when configurePreviewSize finds no supported sizes.
	 */
	private int previewWidth;
	private int previewHeight;
	/**
	 * Index passed to Camera.open, either 0 or 1; switchCamera toggles it and prepareRecorder
	 * picks the orientation hint from it.
	 */
	private int cameraId = 0;

	private Camera camera = null;
	Camera.Parameters parameters = null;
	/**
	 * Null between recordings; startRecording creates it through prepareRecorder only when it is
	 * null.
	 */
	private MediaRecorder mediaRecorder;
	/**
	 * -1 means no supported rate was found, and prepareRecorder then leaves the recorder's frame
	 * rate unset.
	 */
	int frameRate = -1;
	/**
	 * Kept in a field so the scanner callbacks can reach the connection to scan and disconnect.
	 */
	MediaScannerConnection scanner = null;
	private Chronometer chronometer;

	public RecorderVideoActivity() {
		videoPath = "";
		previewWidth = 480;
		previewHeight = 480;
		cameraId = 0;
		camera = null;
		parameters = null;
		frameRate = -1;
		scanner = null;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so these calls stay ahead of
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.recorder_activity);
		PowerManager pm = (PowerManager) getSystemService("power");
		// SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and bright until the lock is released.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "RecordActivity");
		wakeLock.acquire();
	}

	@Override
	public void initView() {
		switchButton = (TextView) findViewById(R.id.switch_btn);
		switchButton.setOnClickListener(this);
		switchButton.setVisibility(View.VISIBLE);
		videoView = (VideoView) findViewById(R.id.mVideoView);
		startButton = (ImageView) findViewById(R.id.recorder_start);
		stopButton = (ImageView) findViewById(R.id.recorder_stop);
		startButton.setOnClickListener(this);
		stopButton.setOnClickListener(this);

		surfaceHolder = videoView.getHolder();
		surfaceHolder.addCallback(this);
		// Push-buffer surfaces are what camera preview on older platforms expects; newer platforms
		// ignore this type.
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		chronometer = (Chronometer) findViewById(R.id.chronometer);
	}

	@Override
	public void back(View view) {
		// Freeing the recorder and camera before finish hands the hardware back at once rather
		// than waiting for onDestroy.
		releaseRecorder();
		releaseCamera();
		finish();
	}

	/**
	 * Opens the camera chosen by cameraId, re-registers the surface callback and sets a 90-degree
	 * preview rotation; any exception is logged and reported as false with camera left unset.
	 */
	@SuppressLint({ "NewApi" })
	private boolean openCamera() {
		try {
			if (cameraId == 0) {
				camera = Camera.open(0);
			} else {
				camera = Camera.open(1);
			}
			camera.getParameters();
			// lock() takes the camera for this process; prepareRecorder later unlocks it so
			// MediaRecorder can use it.
			camera.lock();
			surfaceHolder = videoView.getHolder();
			surfaceHolder.addCallback(this);
			surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
			// Rotates the preview by 90 degrees so the sensor image shows upright in portrait.
			camera.setDisplayOrientation(90);
		} catch (Exception e) {
			EMLog.e("video", "init Camera fail " + e.getMessage());
			return false;
		}

		return true;

	}

	// Prefers 15 fps and a 640x480 size, otherwise the lowest rate and the middle size.
	private void configurePreviewSize() {
		// With no open camera there is nothing to configure, so the activity closes.
		if (camera == null) {
			finish();
		} else {
			Camera.Parameters parameters = camera.getParameters();
			List previewFrameRates = parameters.getSupportedPreviewFrameRates();
			if (previewFrameRates != null && previewFrameRates.size() > 0) {
				// Sorting ascending puts the lowest rate at index 0 for the fallback below.
				// Example: rates [30, 24] sort to [24, 30] and frameRate becomes 24; [30, 15, 24]
				// contains 15 and gives 15.
				Collections.sort(previewFrameRates);
				boolean frameRateInclude15 = false;
				for (int i = 0; i < previewFrameRates.size(); i++) {
					// This local variable shadows the frameRate field only inside the loop; the
					// assignment after the loop sets the field.
					int frameRate = ((Integer) previewFrameRates.get(i))
							.intValue();
					if (frameRate == 15)
						frameRateInclude15 = true;
				}

				if (frameRateInclude15)
					frameRate = 15;
				else
					frameRate = ((Integer) previewFrameRates.get(0)).intValue();
			}
			// The chosen values feed only prepareRecorder's setVideoSize and setVideoFrameRate;
			// nothing is written back to the camera parameters.
			List sizeList = CameraSizeUtils.getSupportedSizes(camera);
			if (sizeList != null && sizeList.size() > 0) {
				Collections.sort(sizeList,
						new CameraSizeUtils.PreviewSizeComparator());
				boolean isSetted = false;
				for (int i = 0; i < sizeList.size(); i++) {
					android.hardware.Camera.Size size = (android.hardware.Camera.Size) sizeList
							.get(i);
					// Only an exact 640x480 match is taken; any other size is skipped.
					if (size == null || size.width != 640 || size.height != 480)
						continue;
					previewWidth = size.width;
					previewHeight = size.height;
					isSetted = true;
					break;
				}

				if (!isSetted) {
					// Example: 5 sorted sizes give index 5 / 2 = 2, the middle one; a single size
					// gives index 0.
					int mediumIndex = sizeList.size() / 2;
					if (mediumIndex >= sizeList.size())
						mediumIndex = sizeList.size() - 1;
					android.hardware.Camera.Size size = (android.hardware.Camera.Size) sizeList
							.get(mediumIndex);
					previewWidth = size.width;
					previewHeight = size.height;
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onPause drops the lock, so a resumed activity has to take a new one here.
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) getSystemService("power");
			wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "RecordActivity");
			wakeLock.acquire();
		}
		// A failed open shows a non-cancelable dialog whose OK closes the activity.
		if (!openCamera()) {
			showCameraErrorDialog();
		}
		// A visible stop button means a recording was under way when the activity paused. The
		// dialog then resets the controls and offers to send or discard what was written.
		if (stopButton.getVisibility() == View.VISIBLE) {
			showSendConfirmDialog();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releasing on pause frees the camera for other apps; onResume reopens it.
		releaseRecorder();
		releaseCamera();
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
		chronometer.stop();
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		// Reports the click to the VdsAgent analytics agent before it is handled.
		VdsAgent.onClick(this, v);
		int id = v.getId();
		if (id == R.id.switch_btn)
			switchCamera();
		else if (id == R.id.recorder_start) {
			// On success the switch and start buttons are hidden, stop is shown and the
			// chronometer counts from now. On failure the activity releases everything and closes.
			if (startRecording()) {
				Toast toast= Toast
						.makeText(this, StringResolver.getString(R.string.luxiangkaishi), Toast.LENGTH_SHORT);
				// The instanceof test holds for any non-null Toast, so the toast is shown through
				// VdsAgent.showToast.
				if(!(toast instanceof Toast))
					toast.show();
				else
					VdsAgent.showToast(toast);

				switchButton.setVisibility(View.INVISIBLE);
				startButton.setVisibility(View.INVISIBLE);
				stopButton.setVisibility(View.VISIBLE);
				chronometer.setBase(SystemClock.elapsedRealtime());
				chronometer.start();
			} else {
				releaseRecorder();
				releaseCamera();
				finish();
			}
		} else if (id == R.id.recorder_stop)
			showSendConfirmDialog();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		// Keeps the latest holder so later preview and recorder setup use the current surface.
		surfaceHolder = holder;
	}

	@Override
	public void surfaceCreated(final SurfaceHolder holder) {
		// If openCamera fails, camera stays null and the RuntimeException raised below is caught
		// and logged.
		if (camera == null)
			openCamera();
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
			// Sizes are read only after the preview has started, and only the recorder uses them.
			configurePreviewSize();
		} catch (IOException e) {
			EMLog.e("video", "start preview fail " + e.getMessage());
		} catch (RuntimeException e) {
			EMLog.e("video", "start preview fail " + e.getMessage());
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		EMLog.v("video", "surfaceDestroyed");
		// The camera cannot preview without the surface, so it is released here and reopened when
		// a surface exists again.
		releaseCamera();
	}

	public boolean startRecording() {
		boolean result = true;
		try {
			// Recording a second time after release builds a new recorder, because releaseRecorder
			// sets the field to null.
			if (mediaRecorder == null)
				prepareRecorder();
			// Listeners are attached before start so the 30-second limit and recorder errors reach
			// onInfo and onError.
			mediaRecorder.setOnInfoListener(this);
			mediaRecorder.setOnErrorListener(this);
			mediaRecorder.start();
		} catch (Exception e) {
			// Any failure, including one caused by a recorder that did not prepare, comes back as
			// false, and onClick then closes the activity.
			EMLog.v("video", "startRecording exception, errmsg=" + e.getMessage());
			result = false;
		}
		return result;
	}

	@SuppressLint({ "NewApi" })
	private void prepareRecorder() {

		// Builds a new MediaRecorder for one recording. MediaRecorder's state machine needs this
		// order: camera, sources, format, encoders, size, rate, output, then prepare.
		if (camera == null)
			openCamera();
		videoView.setVisibility(View.VISIBLE);
		// The preview is stopped and the camera unlocked before setCamera, so the recorder can
		// take the camera over.
		camera.stopPreview();
		mediaRecorder = new MediaRecorder();
		camera.unlock();
		mediaRecorder.setCamera(camera);
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
		mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		// Front and back sensors are mounted in opposite directions, so id 1 gets a 270-degree
		// hint and the others 90.
		if (cameraId == 1)
			mediaRecorder.setOrientationHint(270);
		else
			mediaRecorder.setOrientationHint(90);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mediaRecorder
				.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mediaRecorder
				.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		// Uses the size chosen by configurePreviewSize, or the 480x480 default.
		mediaRecorder.setVideoSize(previewWidth, previewHeight);
		// Encoding bit rate in bits per second.
		mediaRecorder.setVideoEncodingBitRate(393216);
		if(frameRate != -1)
			mediaRecorder.setVideoFrameRate(frameRate);
		// Builds the output as the video directory, a slash, the current time in milliseconds and
		// ".mp4", so each recording gets its own file.
		videoPath = (new StringBuilder(String.valueOf(PathUtil.getInstance()
				.getVideoPath()))).append("/")
				.append(System.currentTimeMillis()).append(".mp4").toString();
		mediaRecorder.setOutputFile(videoPath);
		// 30000 ms is 30 seconds. Reaching it raises MEDIA_RECORDER_INFO_MAX_DURATION_REACHED in
		// onInfo.
		mediaRecorder.setMaxDuration(30000);
		mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
		try {
			// Prepare errors are only printed. The recorder then stays unprepared, and start in
			// startRecording throws, so the caller gets false.
			mediaRecorder.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void stopRecording() {
		if (mediaRecorder != null) {
			// Listeners are cleared first so stopping does not call back into onInfo or onError
			// during teardown.
			mediaRecorder.setOnErrorListener(null);
			mediaRecorder.setOnInfoListener(null);
			try {
				// stop throws if it is called before any data was recorded; the exception is
				// logged and teardown continues.
				mediaRecorder.stop();
			} catch (Exception e) {
				EMLog.e("video", "stopRecording error:" + e.getMessage());
			}
		}
		// Both the recorder and the camera are released even if stop failed, so the next recording
		// or preview starts fresh.
		releaseRecorder();
		if(camera != null) {
			camera.stopPreview();
			releaseCamera();
		}


	}

	private void showSendConfirmDialog() {
		// Stopping first ends any running recording and frees the camera before the user chooses.
		stopRecording();
		switchButton.setVisibility(View.VISIBLE);
		chronometer.stop();
		startButton.setVisibility(View.VISIBLE);
		stopButton.setVisibility(View.INVISIBLE);
        // Custom two-button dialog: cancel discards the choice and restarts the preview, OK sends
        // the recorded file.
        final Dialog dialog = new Dialog(this,
                R.style.DialogNoTitle);
        dialog.setContentView(R.layout.single_messsage_with_two_button);
		((TextView) dialog.findViewById(R.id.group_settings_message))
				.setText(StringResolver.getString(R.string.shifoufasong_));

        dialog.getWindow().findViewById(R.id.group_setting_dialog_cancel)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
                        dialog.dismiss();
						// stopRecording released the camera, so the preview has to be reopened
						// before another recording.
						restartPreview();
					}
				});

        dialog.getWindow().findViewById(R.id.group_setting_dialog_ok)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View v) {
						VdsAgent.onClick(this, v);
                        dialog.dismiss();
						sendVideo(null);
					}
				});

		// A Dialog always passes this instanceof test, so it is shown through VdsAgent.showDialog.
		if(!(dialog instanceof Dialog))
			dialog.show();
		else
			VdsAgent.showDialog(dialog);
	}

	/** Reopens the camera if it was released and restarts the preview, as a cancelled send needs. */
	private void restartPreview() {
		if (camera == null)
			openCamera();
		try {
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
			configurePreviewSize();
		} catch (IOException e) {
			EMLog.e("video", "start preview fail " + e.getMessage());
		}
	}

	private void releaseRecorder() {
		// Releasing and setting the field to null makes a second call do nothing.
		if (mediaRecorder != null) {
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	protected void releaseCamera() {
		// Stop and release errors are swallowed so that teardown paths such as onPause and back
		// always reach their next step.
		try {
			if (camera != null) {
				camera.stopPreview();
				camera.release();
				camera = null;
			}
		} catch (Exception e) {
		}
	}

	@SuppressLint({ "NewApi" })
	public void switchCamera() {
		// Needs an open camera and at least two cameras; otherwise the call does nothing.
		if (camera == null || Camera.getNumberOfCameras() < 2)
			return;
		// The button is disabled while the camera is swapped, so repeated taps cannot overlap.
		switchButton.setEnabled(false);
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		// Toggles between camera indexes 0 and 1 and records the new index in cameraId.
		switch (cameraId) {
		case 1:
			camera = Camera.open(0);
			cameraId = 0;
			break;
		case 0:
			camera = Camera.open(1);
			cameraId = 1;
			break;
		default:
			break;
		}
		try {
			// The preview is drawn on the VideoView's current holder at the same 90-degree
			// rotation as openCamera.
			camera.lock();
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(videoView.getHolder());
			camera.startPreview();
		} catch (IOException e) {
			// If the preview cannot attach, the camera is released and left null.
			camera.release();
			camera = null;
		}
		switchButton.setEnabled(true);
	}

	public void sendVideo(View view) {
		// An empty path means prepareRecorder never ran, so nothing is sent and no result is set.
		if (TextUtils.isEmpty(videoPath)) {
			EMLog.e("Recorder", "recorder fail please try again!");
		} else {

			// The scan registers the file with the media store. Its Uri then goes back in
			// onScanCompleted, which also finishes the activity.
			scanner = new MediaScannerConnection(
					this,
					new MediaScannerConnection.MediaScannerConnectionClient() {

						@Override
						public void onScanCompleted(String path, Uri uri) {
							System.out.println("scanner completed");
							scanner.disconnect();
							// After the media scanner indexes the file, its content Uri goes back
							// to the caller under "uri" with RESULT_OK.
							setResult(RESULT_OK, getIntent().putExtra("uri", uri));
							finish();

						}

						@Override
						public void onMediaScannerConnected() {
							// Scanning can only begin once the connection reports it is connected.
							scanner.scanFile(videoPath, "video/*");
						}
					});
			scanner.connect();
		}
	}

	@Override
	public void onInfo(MediaRecorder mr, int what, int extra) {
		EMLog.v("video", "onInfo");
		// The max-duration-reached event fires at the 30 s limit set in prepareRecorder.
		if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
			EMLog.v("video", "max duration reached");
			// Tears down the recorder and camera and resets the controls exactly as the stop
			// button does.
			stopRecording();
			switchButton.setVisibility(View.VISIBLE);
			chronometer.stop();
			startButton.setVisibility(View.VISIBLE);
			stopButton.setVisibility(View.INVISIBLE);
			if (videoPath != null) {
                // A non-cancelable dialog forces the user to choose between sending and restarting
                // the preview.
                AlertDialog.Builder builder = new AlertDialog.Builder(this)
                        .setMessage(StringResolver.getString(R.string.shifoufasong_))
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                dialog.dismiss();
                                sendVideo(null);
                            }
                        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                dialog.dismiss();
                                restartPreview();
                            }
                        }).setCancelable(false);
				if(!(builder instanceof AlertDialog.Builder))
					builder.show();
				else
					VdsAgent.showAlertDialogBuilder(builder);
			}
		}
	}

	@Override
	public void onError(MediaRecorder mr, int what, int extra) {
		EMLog.e("video", "recording onError:");
		// Error path: stop, reset the controls and tell the user; the activity stays open for
		// another try.
		stopRecording();
		switchButton.setVisibility(View.VISIBLE);
		chronometer.stop();
		startButton.setVisibility(View.VISIBLE);
		stopButton.setVisibility(View.INVISIBLE);
		Toast toast = Toast.makeText(this, "Recording error has occurred. Stopping the recording", Toast.LENGTH_SHORT);
		if(!(toast instanceof  Toast))
			toast.show();
		else
			VdsAgent.showToast(toast);

	}

	@Override
	protected void onDestroy() {
		// Final release for paths that skipped onPause; the null checks make repeated calls do
		// nothing.
		super.onDestroy();
		releaseRecorder();
		releaseCamera();
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}

	@Override
	public void onBackPressed() {
		// Routes back through back() so the recorder and camera are released before finishing.
		back(null);
	}

	private void showCameraErrorDialog() {
        // Non-cancelable, so the only way out is OK, which closes the activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
				.setTitle(StringResolver.getString(R.string.tishi))
				.setMessage(StringResolver.getString(R.string.dakaishebeishibai_))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
					@Instrumented
                    public void onClick(DialogInterface dialog, int which) {
						VdsAgent.onClick(this, dialog, which);
						finish();
                    }
                }).setCancelable(false);
        if(!(builder instanceof AlertDialog.Builder))
			builder.show();
		else
			VdsAgent.showAlertDialogBuilder(builder);
	}
}
