/*
 * Runs one voice-recognition round with the iFlytek SDK and passes the recognized text on. start()
 * adds a volume popup to the window and begins listening, and the listener swaps the volume image
 * as levels arrive. At end of speech the popup is closed and a loading dialog waits for the
 * result. A result is parsed to text and sent as a Message to the handler listener. An error, or a
 * timeout with no result, closes the dialog and shows a recognition-failed alert. The popup,
 * recognizer and timer are shared between start(), stop() and the listener callbacks.
 */
package com.talnodex.storage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talnodex.StringResolver;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.log.AppLogger;
import com.talnodex.mgm.R;
import com.talnodex.util.JsonUtil;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;

import java.util.Timer;
import java.util.TimerTask;

public class VoiceInputHandler extends DbHandler {

	/**
	 * Set by onVolumeChanged to one of four images, chosen by volume level.
	 */
	private ImageView volumeImage;
	/**
	 * Created on the first start() and reused by later rounds.
	 */
	private SpeechRecognizer recognizer;
	/**
	 * Null when no timeout is pending; dismissLoading cancels and clears it, and startTimeout
	 * makes a new one when needed.
	 */
	private Timer timeoutTimer;

	private WindowManager windowManager = null;
	/**
	 * Inflated once in the constructor; a non-null getParent() is how the code tells that it is
	 * currently in the window.
	 */
	private View popupView = null;

	private Activity activity;
	int resultCode = 0;

	public VoiceInputHandler(Context context, SpeechCallback callback, Activity activity) {
		super(context, callback);

		this.activity = activity;
		initViews();
	}

	private void initViews() {
		// Registers the SDK with the app id from resources; this must happen before start()
		// creates the recognizer.
		SpeechUtility.createUtility(activity, SpeechConstant.APPID+"=" + activity.getString(R.string.app_id));
		popupView = LayoutInflater.from(mContext).inflate(R.layout.layout_msc, null, false);

		volumeImage = (ImageView) popupView.findViewById(R.id.tv_msc_volume);

		windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
	}

	private InitListener initListener = new InitListener() {

		@Override
		public void onInit(int code) {
			AppLogger.debug("VoiceInputHandler", "SpeechRecognizer init() code = " + code);
		}
	};

	private RecognizerListener recognizerListener = new RecognizerListener() {
		@Override
		public void onVolumeChanged(int v, byte[] data) {
			AppLogger.error("error", StringResolver.getString(
					R.string.dangqianzhengzaishuohua_yinliangda) + v);

			// Four bands: 0 or less gives image 1, 1 to 10 gives 2, 11 to 20 gives 3, and above 20
			// gives 4. For example, v = 15 gives msc_volume_3.
			if (v <= 0) {
				volumeImage.setImageResource(R.drawable.msc_volume_1);
			} else if (v > 0 && v <= 10) {
				volumeImage.setImageResource(R.drawable.msc_volume_2);
			} else if (v > 10 && v <= 20) {
				volumeImage.setImageResource(R.drawable.msc_volume_3);
			} else if (v > 20) {
				volumeImage.setImageResource(R.drawable.msc_volume_4);
			}

		}

		@Override
		public void onBeginOfSpeech() {
			System.out.println(StringResolver.getString(R.string.kaishishuohua));
		}

		@Override
		public void onError(SpeechError error) {
			System.out.println(error.getPlainDescription(true));

			// The popup is removed only when attached, because removeView on a view not in the
			// window throws.
			if (popupView.getParent() != null) {
				windowManager.removeView(popupView);
			}
			// Dismissing also cancels any pending timeout, so the failure alert here is not
			// followed by a second one from the timer.
			dismissLoading();
			showRecognitionFailed();
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
			System.out.println("eventType = " + eventType);
			System.out.println("arg1 = " + arg1);
			System.out.println("arg2 = " + arg2);
		}

		@Override
		public void onEndOfSpeech() {
			System.out.println(StringResolver.getString(R.string.jieshushuohua));

			// stop() takes the popup down and stops listening; the loading dialog then stays up
			// until a result, an error or the timeout.
			stop();
			showLoading();

		}

		@Override
		public void onResult(RecognizerResult result, boolean isLast) {
			// Dismissing first cancels the pending timeout, so the timer cannot raise the failure
			// alert after a result has arrived.
			dismissLoading();

			// The raw JSON result string is reduced to text by JsonUtil and sent in obj, with what
			// set to 2054; with no handler listener, the text is dropped.
			String text = JsonUtil.parseVoiceResult(result.getResultString());
			Message msg = new Message();
			msg.obj = text;
			msg.what = 2054;

			if (mHandlerListener != null) {
				mHandlerListener.onMessage(msg);
			}

			// Listening is stopped after every result, including results where isLast is false.
			if (recognizer != null) {
				recognizer.stopListening();
			}
		}
	};

	@SuppressLint("SdCardPath")
	private void configureRecognizer() {
		recognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
		recognizer.setParameter(SpeechConstant.ACCENT, "mandarin");
		recognizer.setParameter("speech_timeout", "120000");
	}

	public void start() {

		// FLAG_NOT_FOCUSABLE leaves key input with the window underneath; the TYPE_PHONE given
		// here is replaced a few lines below.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
		lp.gravity = Gravity.CENTER;
		lp.x = 0;
		lp.y = 0;

		// Overrides the constructor's TYPE_PHONE, so the popup is added as an application panel.
		lp.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;

		// Calling start() again while the popup is still attached would add the same view twice;
		// stop() or an error removes it first.
		windowManager.addView(popupView, lp);

		if (recognizer == null) {
			recognizer = SpeechRecognizer.createRecognizer(activity, initListener);
		}

		// Runs on every start, so the parameters also apply to a reused recognizer.
		configureRecognizer();
		// The SDK's return code from starting is kept in resultCode.
		resultCode = recognizer.startListening(recognizerListener);
	}

	public void stop() {
		if (popupView.getParent() != null) {
			windowManager.removeView(popupView);
		}
		
		// Loading is shown only when stopping ends an active session, since a result can still
		// arrive for it.
		if (recognizer != null && recognizer.isListening()) {
			showLoading();
		}

		if (recognizer != null) {
			recognizer.stopListening();
		}
	}

	private void showLoading() {

		LoadingDialog.getInstance(activity).showProgress(mContext.getString(R.string.workdaily_msc_loading),
				mContext.getString(R.string.common_please_later));

		// Every showLoading schedules a timeout, so each path that shows loading relies on
		// dismissLoading to cancel it.
		startTimeout();

	}

	private void startTimeout() {
		if (timeoutTimer == null) {
			timeoutTimer = new Timer();
		}

		// 20 秒内未得到识别结果则提示无法识别
		timeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the timer thread, so the dialogs and the timer field are
                // handled on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        showRecognitionFailed();
                    }
                });
            }
        }, 20000);
	}

	private void dismissLoading() {
		LoadingDialog.getInstance(activity).dismiss();

		// Timer.cancel drops all pending tasks and the timer cannot be reused; clearing the field
		// makes startTimeout build a fresh one.
		if (timeoutTimer != null) {
			timeoutTimer.cancel();
			timeoutTimer = null;
		}
	}

	private void showRecognitionFailed() {
		// The confirm callback is empty, so the alert only informs the user and triggers no retry.
		LoadingDialog.getInstance(activity).showAlert(
				StringResolver.getString(R.string.wufashibie),
				StringResolver.getString(R.string.wufashibienindeyuyin_jian),
				StringResolver.getString(R.string.queren),
		  new LoadingDialog.DialogCallback() {

			@Override
			public void onConfirm() {

			}
		});
	}

}
