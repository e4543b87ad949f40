/*
 * Collects a reason for closing one project, named by the PARAM_PROJECTID intent extra, and sends
 * it with ProjectApi.closeProject on RxJava's io scheduler. The reason can be typed or dictated:
 * holding the voice button starts VoiceInputHandler, releasing it stops it, and recognized text
 * delivered to onMessage is appended to the field. The request's outcome is handed back to the UI
 * thread through runOnUiThread. On success the screen posts an event, shows a toast, returns
 * RESULT_OK and finishes; on failure it shows a toast and stays open.
 */
package com.talnodex.hqcrm.project.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talnodex.StringResolver;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.project.event.EventPoster;
import com.talnodex.hqcrm.project.repo.api.ProjectApi;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.log.AppLogger;
import com.talnodex.storage.DbHandler;
import com.talnodex.storage.VoiceInputHandler;
import com.talnodex.util.ToastUtils;

import com.talnodex.mgm.R;

import io.reactivex.schedulers.Schedulers;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that collects a free-text reason and asks the server to close one project. As the
 * SpeechCallback, it also receives recognized speech in onMessage and appends it to the reason.
 */
public class ProjectCloseReasonActivity extends CRMBaseActivity implements DbHandler.SpeechCallback {
    /**
     * Tag for AppLogger entries written when the close request or the success JSON fails.
     */
    public static final String logTag = ProjectCloseReasonActivity.class.getSimpleName();
    /**
     * Built in onCreate and driven by voiceTouch: started on press, stopped on release.
     */
    private VoiceInputHandler voiceRecognizer;
    /**
     * Id of the project to close, checked non-empty in onCreate and captured by the background
     * request in closeProject.
     */
    private String projectId;
    @BindView(R.id.top_back)
    View topBack;
    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.close_tip)
    TextView close_tip;
    @BindView(R.id.et_reason)
    EditText etReason;
    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        projectId = intent.getStringExtra("PARAM_PROJECTID");
        // A missing or empty extra aborts creation with a RuntimeException, so the screen can
        // never submit without an id.
        if (TextUtils.isEmpty(projectId)) {
            throw new RuntimeException("projectid is Null");
        }
        // This activity is passed for all three constructor arguments; as a
        // DbHandler.SpeechCallback it can receive results in onMessage.
        voiceRecognizer = new VoiceInputHandler(this, this, this);
        setContentView(R.layout.activity_closeprojectreason);
        // Binding has to follow setContentView so the ids exist; every @BindView field stays null
        // until here, and the title and tip setup below depends on it.
        ButterKnife.bind(this);
        initCloseTip();
        topActivityName.setText(StringResolver.getString(R.string.guanbixiangmu));
        ProjectNameLabels.applyProjectName(topActivityName);
        topRightText.setText(StringResolver.getString(R.string.wancheng));
        // The right header text is the submit control; the binding class wires its click to
        // closeProject.
        topRightText.setVisibility(View.VISIBLE);
    }

    private void initCloseTip() {
        ProjectNameLabels.applyProjectName(close_tip);
    }

    @OnClick(R.id.top_left_text)
    public void onLeftBackClick() {
        finish();
    }

    @OnClick(R.id.top_right_text)
    public void closeProject() {
        final String reason = VdsAgent.trackEditTextSilent(etReason).toString();
        // Only a zero-length reason is rejected, with a toast; any other text, spaces included, is
        // sent as typed.
        if (TextUtils.isEmpty(reason)) {
            ToastUtils.showToastRes((Context) this, R.string.apply_input_reason);
            return;
        }

        // The network call runs on the io scheduler so it stays off the UI thread; each tap that
        // passes the check schedules its own request.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                try {
                    ProjectApi api = new ProjectApi();
                    // A true result counts as success; a false result and any thrown exception
                    // both lead to the failure toast, and the exception is logged first.
                    if (api.closeProject(projectId, reason)) {
                        showCloseSuccess();
                    } else {
                        showOperationFailed();
                    }
                } catch (Exception e) {
                    AppLogger.error(logTag, e.getMessage(), e);
                    showOperationFailed();
                }
            }
        });

    }

    @OnTouch(R.id.xunfei_btn)
    public boolean voiceTouch(MotionEvent event) {
        // Press-and-hold dictation: ACTION_DOWN starts recognition and ACTION_UP stops it; other
        // actions such as moves or ACTION_CANCEL change nothing.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            voiceRecognizer.start();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            voiceRecognizer.stop();
        }
        // Returning true consumes the gesture, so the button keeps receiving the later events of
        // the press, including ACTION_UP.
        return true;
    }

    @Override
    public <T> void onMessage(T extra) {
        // The extra must be an android.os.Message whose obj is a String, otherwise the casts throw
        // ClassCastException.
        Message msg = (Message) extra;
        String recognizedText = (String) msg.obj;
        // Text is appended at the end rather than at the cursor, so successive utterances
        // accumulate in order after anything typed.
        VdsAgent.trackEditTextSilent(etReason).append(recognizedText);
    }

    private void showOperationFailed() {
        // Called from the io thread, so the toast is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showToast(ProjectCloseReasonActivity.this, StringResolver.getString(R.string.caozuoshibai));
            }
        });
    }

    private void showCloseSuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The event carries {"result": true}; if put throws, the error is only logged and
                // the event is still posted.
                JSONObject json = new JSONObject();
                try {
                    json.put("result", true);
                } catch (JSONException e) {
                    AppLogger.error(logTag, e.getMessage(), e);
                }
                EventPoster.post(0, json);
                ToastUtils.showToast(ProjectCloseReasonActivity.this, StringResolver.getString(R.string.caozuochenggong));
                // RESULT_OK with an empty Intent tells a caller that started this screen for a
                // result that the close succeeded; no data comes back.
                setResult(RESULT_OK, new Intent());
                finish();
            }
        });

    }
}
