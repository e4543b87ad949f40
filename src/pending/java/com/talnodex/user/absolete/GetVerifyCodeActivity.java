/*
 * Shows a phone verification screen that requests an SMS code, counts down before a retry is
 * allowed, and then submits the number, the code and the invitation code. The SKIP_ACTIVITY_FLAG
 * launch extra chooses the password-reset path (1) or the other paths. RegisterRequester sends its
 * replies back as handler messages. codeHandler handles send-code replies, codes from incoming SMS
 * and its own countdown ticks, and nextStepHandler handles verification replies. After a
 * successful verification the phone is saved in SessionCache and the screen opens RegisterActivity
 * for flag 1 or ExperienceStartPage otherwise. onCreate also starts a looping intro video, a
 * banner carousel and an SMS receiver, which onDestroy unregisters.
 */
package com.talnodex.user.absolete;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talnodex.activity.InvitationCodeDescActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.cache.session.SessionCache;
import com.talnodex.log.AppLogger;
import com.talnodex.splash.RegisterRequester;
import com.talnodex.user.util.PhoneNumberValidator;
import com.talnodex.user.receiver.SmsReceiver;
import com.talnodex.user.view.register.RegisterActivity;
import com.talnodex.util.SettingsUtil;
import com.talnodex.widget.MyVideoView;

import com.talnodex.mgm.R;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.taptwo.android.widget.CircleFlowIndicator;
import org.taptwo.android.widget.ViewFlow;

public class GetVerifyCodeActivity extends UserTrackActivity {

    @BindView(R.id.friend_head) TextView timeView;
    @BindView(R.id.checkbox) Button topRightBtn;
    @BindView(R.id.tv_execute_time) Button nextStepBtn;
    @BindView(R.id.filter_search) ViewFlow mViewFlow;
    @BindView(R.id.ll_execute_time) Button getVerifyCodeBtn;
    @BindView(R.id.iv_end_time) EditText verifyCodeInput;
    @BindView(R.id.splash_next) EditText telNumber;
    @BindView(R.id.friend_name) EditText registerInvitationCode;
    @BindView(R.id.shortcut) TextView activityName;
    @BindView(R.id.sort_zhezhao) MyVideoView videoPlayer;
    @BindView(R.id.popFragment) ImageView playimg;
    @BindView(R.id.ll_pc_login_status) ImageView topLeftBtn;
    @BindView(R.id.lv_items) ImageView invitationCodeImg;
    @BindView(R.id.title_desc) ImageView back;
    @BindView(R.id.arrow_sort) RelativeLayout viewpagerlayout;
    @BindView(R.id.iv_update_icon) RelativeLayout titlelayout;
    @BindView(R.id.friend_more) RelativeLayout invitation_code_layout;
    @BindView(R.id.radio) ScrollView scrollView;
    @BindView(R.id.im_fragment_listview) TextView leftBack;

    /**
     * Launch mode read from SKIP_ACTIVITY_FLAG. With 1 the screen uses the password-reset layout,
     * sends request type "resetpw" and hands off to RegisterActivity. With 2 it sends "isExp". Any
     * other value sends "register" and leads to ExperienceStartPage.
     */
    private int skipActivityFlag;
    private SmsReceiver smsReceiver;
    /**
     * Set in requestVerifyCode. During the countdown the button shows this text followed by the
     * remaining seconds in parentheses.
     */
    private String retryButtonLabel;
    /**
     * Seconds left before the code button is re-enabled. It is reset to 60 on each request and
     * goes down by one per tick message.
     */
    private int countdownSeconds = 60;

    private VerifyCodeExtractor verifyCodeExtractor;
    /**
     * Set to "1" when the server confirms a code was sent. The next countdown tick sees it, resets
     * it to "-1" and does not reschedule, so the countdown ends early.
     */
    private String codeSent = "-1";

    private String invitationCode;
    private String flowType;
    /**
     * Runs on the main thread, so requester replies, SmsReceiver messages and its own delayed
     * ticks are applied one at a time in the order they arrive.
     */
    private Handler codeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            String number;
            switch (msg.what) {
                case 393313:
                    // Here obj already holds the code text, which goes straight into the code box.
                    number = (String) msg.obj;
                    verifyCodeInput.setText(number);
                    break;
                case 417793:
                    AppLogger.e("zm", "AccountRequestHandler.GET_DATA_SUCCESS");
                    handleSendCodeResponse((String) msg.obj);
                    break;
                case 417794:
                    showToast(getResources().getString(R.string.log_in_time_out));
                    break;
                case 417795:
                    showToast(getResources().getString(R.string.log_in_net_error));
                    break;
                case 417796:
                    showToast(getResources().getString(R.string.log_in_no_net));
                    break;
                // Countdown tick. Example: after requestVerifyCode sets 60, the first tick shows
                // label(59) and posts the next tick one second later. When the value reaches 0,
                // the plain label comes back and the button is enabled again.
                case 393232:
                    if ("1".equals(codeSent)) {
                        codeSent = "-1";
                        break;
                    }
                    if (countdownSeconds > 0) {
                        countdownSeconds--;
                        getVerifyCodeBtn.setText(retryButtonLabel + "(" + countdownSeconds + ")");
                        codeHandler.sendEmptyMessageDelayed(393232, 1000);
                    } else {
                        getVerifyCodeBtn.setText(getResources().getString(R.string.splash_identifying));
                        getVerifyCodeBtn.setEnabled(true);
                    }
                    break;
                case 393329:  // update verify  code
                    number = (String) msg.obj;
                    // A new extractor is built for each message and pulls the code out of the raw
                    // SMS text in obj.
                    verifyCodeExtractor = new VerifyCodeExtractor(GetVerifyCodeActivity.this, codeHandler);
                    verifyCodeInput.setText(verifyCodeExtractor.extractCode(number));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Parses the send-code reply, and only result "1" is acted on. It re-enables the button, shows
     * desc and sets codeSent so the running countdown stops on its next tick. Any other result, an
     * empty reply or a parse error changes nothing, and the countdown keeps going.
     */
    private void handleSendCodeResponse(String obj) {
        if (!TextUtils.isEmpty(obj)) {
            try {
                JSONObject json;
                json = new JSONObject(obj);
                String result = "";
                String desc = "";
                if (json.has("result")) {
                    result = json.get("result").toString();
                }
                if (json.has("desc")) {
                    desc = json.get("desc").toString();
                }
                if ("1".equals(result)) {
                    codeSent = result;
                    getVerifyCodeBtn.setText(getResources().getString(R.string.splash_identifying));
                    getVerifyCodeBtn.setEnabled(true);
                    showToast(desc);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses the verification reply. Result "0" means success and continues in onVerifiedSuccess.
     * Any other value shows the server's desc text, and that includes a missing result, which
     * stays "".
     */
    private void handleVerifyResponse(String obj) {
        if (!TextUtils.isEmpty(obj)) {
            try {
                JSONObject json;
                json = new JSONObject(obj);
                String result = "";
                String desc = "";
                if (json.has("result")) {
                    result = json.get("result").toString();
                }
                if (json.has("desc")) {
                    desc = json.get("desc").toString();
                }
                if ("0".equals(result)) {
                    onVerifiedSuccess();
                } else {
                    showToast(desc);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected boolean isTrackingEnabled() {
        return false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_register);
        ButterKnife.bind(this);
        telNumber.setText(SessionCache.getPhoneNumber());
        topRightBtn.setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        skipActivityFlag = intent.getIntExtra("SKIP_ACTIVITY_FLAG", 0);
        // With flag 1 the banner area, back image and invitation code row are hidden and the title
        // bar stays visible. In every other case the title bar is hidden and the banner is shown,
        // so exactly one of the two areas is visible.
        if (skipActivityFlag == 1) {
            activityName.setText(getResources().getString(R.string.log_in_find_password));
            leftBack.setText(getResources().getString(R.string.splash_login_nospace));
            viewpagerlayout.setVisibility(View.GONE);
            back.setVisibility(View.GONE);
            invitation_code_layout.setVisibility(View.GONE);
            flowType = "wjmm";
        } else {
            activityName.setText(getResources().getString(R.string.splash_experience));
            leftBack.setText(getResources().getString(R.string.splash_back));
            flowType = "tydl";
        }
        if (skipActivityFlag != 1) {
            titlelayout.setVisibility(View.GONE);
        }
        mViewFlow.setAdapter(new BannerAdapter(this), 0);
        CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        mViewFlow.setFlowIndicator(indic);
        // Restarting on completion makes the video loop, and onResume starts it again whenever the
        // screen returns.
        videoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoPlayer.start();
            }
        });
        videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
            }
        });
        // android.resource URI that points at the raw video bundled in this app's own package.
        String videoPath = "android.resource://" + getPackageName() + "/" + R.raw.tiyan;
        Uri videoUri = Uri.parse(videoPath);

        videoPlayer.setVideoURI(videoUri);
        videoPlayer.setDisplayMode(1);
        videoPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // If playback fails, the static image takes the video's place on screen.
                playimg.setVisibility(View.VISIBLE);
                videoPlayer.setVisibility(View.INVISIBLE);
                return false;
            }
        });
        // The receiver is given codeHandler, so codes read from incoming SMS arrive as handler
        // messages. The priority of 999 asks to get the broadcast early. The receiver must be
        // unregistered in onDestroy.
        smsReceiver = new SmsReceiver(codeHandler);
        IntentFilter filter = new IntentFilter();
        filter.setPriority(999);
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        registerReceiver(smsReceiver, filter);
        //弹出软键盘
        telNumber.setFocusable(true);
        telNumber.setFocusableInTouchMode(true);
        //请求获得焦点
        telNumber.requestFocus();
        //设置定时任务
        final Timer timer = new Timer();
        //延迟300毫秒后执行run中的方法
        timer.schedule(new TimerTask() {

            public void run() {
                InputMethodManager inputManager = (InputMethodManager) telNumber.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); //得到InputMethodManager的实例
                inputManager.showSoftInput(telNumber, 0);
                timer.cancel();
            }

        }, 300);

    }

    @Override
    protected void onDestroy() {
        // Removes pending countdown ticks so none of them touch views after the screen is
        // destroyed. Setting the receiver to null keeps a second call from unregistering it twice.
        codeHandler.removeCallbacksAndMessages(null);
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * All three back controls just close this screen.
     */
    @OnClick(R.id.title_desc) public void backBtnClick(View v) {
        finish();
    }

    @OnClick(R.id.im_fragment_listview) public void backBtnClick1(View v) {
        finish();
    }

    @OnClick(R.id.ll_pc_login_status) public void backBtnClick2(View v) {
        finish();
    }

    @OnClick(R.id.tv_execute_time) public void nextBtnClick(View v) {
        submitRegistration();
    }

    /**
     * A code is requested only after the phone number passes isPhoneValid.
     */
    @OnClick(R.id.ll_execute_time) public void verifyCodeBtnClick(View v) {
        if (isPhoneValid()) {
            requestVerifyCode();
        }

    }

    @OnClick(R.id.lv_items) public void invitationCodeImgClick(View v) {
        Intent intent = new Intent(GetVerifyCodeActivity.this, InvitationCodeDescActivity.class);
        intent.putExtra("class", 1);
        startActivity(intent);
    }

    /**
     * Checks the phone box. An empty number and a malformed number each show their own toast and
     * return false.
     */
    private boolean isPhoneValid() {
        String number = telNumber.getText().toString();
        if (TextUtils.isEmpty(number)) {
            showToast(getResources().getString(R.string.splash_tel_number));
            return false;
        }
        if (!PhoneNumberValidator.isValid(number)) {
            showToast(getResources().getString(R.string.splash_tel_number_error));
            return false;
        }
        return true;
    }

    private void showToast(String msg) {
        Toast mToast;
        mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
        if (!(mToast instanceof Toast)) {
            mToast.show();
        } else {
            VdsAgent.showToast(mToast);
        }
    }


    private void requestVerifyCode() {
        // The countdown and the disabled button are set before the network call, so a failed
        // request still leaves the button disabled until the countdown reaches 0.
        countdownSeconds = 60;
        codeHandler.sendEmptyMessage(393232);
        getVerifyCodeBtn.setEnabled(false);
        // Assigned after the first tick is posted, but that tick is handled later on the main
        // thread, so the label is already set when it is first shown.
        retryButtonLabel = getResources().getString(R.string.splash_reget_identifying);
        RegisterRequester registerRequester = new RegisterRequester(this, codeHandler);
        // This local value is separate from the flowType field set in onCreate. The request type
        // sent to the server is chosen here from skipActivityFlag.
        String flowType = "register";
        if (skipActivityFlag == 1) {
            flowType = "resetpw";
        } else if (skipActivityFlag == 2) {//体验版本
            flowType = "isExp";
        } else {//否则就是注册流程
            flowType = "register";
        }
        registerRequester.requestVerifyCode(telNumber.getText().toString(), flowType);
    }

    /**
     * Re-enables the next button for every reply, including timeouts and network errors, which
     * undoes the disable done in submitRegistration.
     */
    private Handler nextStepHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            nextStepBtn.setEnabled(true);
            switch (msg.what) {
                case 417793:
                    AppLogger.e("zm", "AccountRequestHandler.GET_DATA_SUCCESS");
                    handleVerifyResponse((String) msg.obj);
                    break;
                case 417794:
                    showToast(getResources().getString(R.string.log_in_time_out));
                    break;
                case 417795:
                    showToast(getResources().getString(R.string.log_in_net_error));
                    break;
                case 417796:
                    showToast(getResources().getString(R.string.log_in_no_net));
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Validates the phone and then requires a code. An empty code shows the inline timeView
     * message instead of a toast. The next button stays disabled until nextStepHandler receives a
     * reply.
     */
    private void submitRegistration() {
        if (isPhoneValid()) {

            if (TextUtils.isEmpty(verifyCodeInput.getText().toString())) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(getResources().getString(R.string.log_in_identify_no_null));
                return;
            }
            timeView.setVisibility(View.INVISIBLE);
            nextStepBtn.setEnabled(false);
            RegisterRequester registerRequester = new RegisterRequester(this, nextStepHandler);
            // The invitation code is stored in the field and sent as typed, even if it is empty.
            invitationCode = registerInvitationCode.getText().toString();
            registerRequester.verifyCode(telNumber.getText().toString(), verifyCodeInput.getText().toString(), invitationCode);
        }
    }

    private void onVerifiedSuccess() {
        // Saves the verified phone in SessionCache, which onCreate reads to prefill the number the
        // next time the screen opens.
        SessionCache.setPhoneNumber(telNumber.getText().toString());
        if (skipActivityFlag == 1) {
            openRegister();
        } else {
            openExperience();
        }
    }

    private void openExperience() {
        // Also saves the phone through SettingsUtil and passes the invitation code text to the
        // next screen.
        SettingsUtil.saveExperiencePhoneNumber(telNumber.getText().toString());
        Intent intent = new Intent(GetVerifyCodeActivity.this, ExperienceStartPage.class);
        intent.putExtra("invitationCode", registerInvitationCode.getText().toString());
        startActivity(intent);
    }

    private void openRegister() {
        // Sends the phone under two keys, along with the launch flag and the entered code, to
        // RegisterActivity.
        Intent intent = new Intent(GetVerifyCodeActivity.this, RegisterActivity.class);
        intent.putExtra("intentNumber", telNumber.getText().toString());
        intent.putExtra("SKIP_ACTIVITY_FLAG", skipActivityFlag);
        intent.putExtra("ACCOUNT_NUMBER", telNumber.getText().toString());
        intent.putExtra("IDENTIFY_CODE", verifyCodeInput.getText().toString());
        startActivity(intent);

    }

    /**
     * Supplies the ViewFlow carousel with three pages, and each background color is paired with
     * the image at the same index.
     */
    private class BannerAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private final int[] bannerImages = {R.drawable.experience_banner_1, R.drawable.experience_banner_2, R.drawable.experience_banner_3};
        private final int[] bannerColors = {Color.parseColor("#50a2ff"), Color.parseColor("#66d0f0"), Color.parseColor("#8055ff")};

        public BannerAdapter(Context context) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return bannerImages.length;
        }

        public Object getItem(int position) {
            // Positions past the end wrap around. For example, position 4 gives 4 % 3 = 1.
            return position % bannerImages.length;
        }

        public long getItemId(int position) {
            return position % bannerImages.length;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused as is, and only its background color and image are
            // replaced.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.viewflow_image_item, null);
            }
            LinearLayout rootLayout = (LinearLayout) convertView.findViewById(R.id.rootLayout);
            rootLayout.setBackgroundColor(bannerColors[position % bannerColors.length]);
            ImageView picture = ((ImageView) convertView.findViewById(R.id.imgView));
            picture.setImageResource(bannerImages[position % bannerImages.length]);
            return convertView;
        }

    }
}
