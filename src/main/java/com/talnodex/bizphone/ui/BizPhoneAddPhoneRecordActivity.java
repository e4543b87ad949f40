/*
 * Lets the user write a text note for one call and save it, either by typing or by push-to-talk
 * speech recognition. start launches it for a result with the caller's user entity and the call id
 * as extras. onCreate binds the views, attaches a CallRecordPresenter, then fills the header from
 * the user entity. The save button hands the call id and the note to the presenter, and finishPage
 * is the view callback that closes the page. Discarding the note after confirmation returns
 * RESULT_CANCELED to the caller.
 */
package com.talnodex.bizphone.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.talnodex.StringResolver;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.bizphone.data.BizPhoneFactory;
import com.talnodex.bizphone.entity.BizPhoneEntities;
import com.talnodex.bizphone.presenter.CallRecordPresenter;
import com.talnodex.common.data.source.CommonFactory;
import com.talnodex.exreport.widget.ConfirmDialog;
import com.talnodex.util.ToastUtil;
import com.talnodex.visit.util.ContactAvatarLoader;
import com.talnodex.voice.SpeechRecognizer;
import com.talnodex.voice.VoiceSupport;

import com.talnodex.mgm.R;

public class BizPhoneAddPhoneRecordActivity extends UserTrackActivity implements CallRecordPresenter.AddRecordView, VoiceSupport.VoiceListener{

    @BindView(R.id.search_go_btn)
    TextView topLeftText;
    @BindView(R.id.et_content)
    TextView topRightText;
    @BindView(R.id.radio)
    TextView topActivityName;
    @BindView(R.id.reasoning_rate_view)
    ImageView contactHeadImg;
    @BindView(R.id.action_bar_container)
    TextView tvName;
    @BindView(R.id.rl_work)
    TextView tvDesc;
    @BindView(R.id.quick_operation_settings_container)
    RelativeLayout rlPress;
    @BindView(R.id.top_right_image)
    FrameLayout webviewMediarecord;
    @BindView(R.id.tablayout)
    EditText etDesc;

    /**
     * Read from the PARAM_USER extra; supplies the header avatar, name and description.
     */
    private BizPhoneEntities.CallUser callUser;
    /**
     * Read from the PARAM_CALLID extra and passed unchanged to presenter.saveRecord.
     */
    private String callId;
    /**
     * Created in loadIntentData; started and stopped by voiceTouch, and delivers its text through
     * onVoiceResult.
     */
    private SpeechRecognizer voiceRecognizer;
    private CallRecordPresenter presenter;

    /**
     * Uses startActivityForResult so the calling activity can tell a discarded note apart through
     * RESULT_CANCELED. The two extra keys must match the ones loadIntentData reads.
     */
    public static void start(Activity from, int requestCode, BizPhoneEntities.CallUser callUser, String callId) {
        Intent intent = new Intent(from, BizPhoneAddPhoneRecordActivity.class);
        intent.putExtra("PARAM_USER", callUser);
        intent.putExtra("PARAM_CALLID", callId);
        from.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addphonerecord);
        ButterKnife.bind(this);
        // The presenter is attached before loadIntentData runs, so any callback it makes finds the
        // view already bound.
        presenter = new CallRecordPresenter(this, BizPhoneFactory.create(),
                CommonFactory.create());
        presenter.attachView(this);
        loadIntentData(savedInstanceState);
        onSetupComplete();
    }

    private void onSetupComplete() {
    }

    private void loadIntentData(Bundle savedInstanceState) {
        // If the PARAM_USER extra is missing, callUser is null and the getHeadImage call below
        // throws NullPointerException. Launching through start avoids this.
        callUser = (BizPhoneEntities.CallUser) getIntent().getSerializableExtra("PARAM_USER");
        callId = getIntent().getStringExtra("PARAM_CALLID");
        voiceRecognizer = new SpeechRecognizer(this,this, this);
        topActivityName.setText(R.string.dianhuajilu);
        showHeadImage(callUser.getHeadImage());
        setName(callUser.getName());
        setDesc(callUser.getDesc());
    }

    @Override
    public <T> void onVoiceResult(T result) {
        // The result must be a Message whose obj is a String; any other type throws
        // ClassCastException. The text is appended to what is already in etDesc, so successive
        // utterances build one note rather than each replacing the last.
        Message message = (Message) result;
        String ret = (String) message.obj;
        etDesc.getText().append(ret);
    }

    @OnClick(R.id.top_left_text)
    public void onLeftClick(View view) {
        // Asks for confirmation before leaving. Only the discard choice sets RESULT_CANCELED and
        // finishes; the cancel listener is empty, so choosing it leaves the typed text in place.
        ConfirmDialog.create(this).setup(StringResolver.resolve(R.string.tishi),
                StringResolver.resolve(R.string.querenfangqiyitianxiedeneirong),
                StringResolver.resolve(R.string.fangqi),
                new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                setResult(RESULT_CANCELED);
                finish();
            }
        }, StringResolver.resolve(R.string.quxiao), new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {

            }
        });
    }
    @OnClick(R.id.top_right_text)
    public void onRightClick(View view) {
        // TextUtils.isEmpty is true only for null or zero length. A note of only spaces passes
        // this check and is saved.
        if(TextUtils.isEmpty(etDesc.getText().toString())){
            ToastUtil.show(this, "请输入描述");
            return;
        }
        presenter.saveRecord(callId, etDesc.getText().toString());
    }

    @OnTouch(R.id.xunfei_btn)
    public boolean voiceTouch(MotionEvent event) {
        // Push to talk: recognition runs from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
        // Returning true consumes the gesture, so this view keeps receiving the events that follow.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            voiceRecognizer.start();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            voiceRecognizer.stop();
        }
        return true;
    }

    public void showHeadImage(String headImage) {
        ContactAvatarLoader.load(headImage, contactHeadImg);
    }


    public void setName(String name) {
        tvName.setText(name);
    }


    public void setDesc(String desc) {
        tvDesc.setText(desc);
    }

    @Override
    public void finishPage() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached before the activity is torn down, so it stops referring to
        // this view.
        presenter.detachView();
        super.onDestroy();
    }
}
