/*
 * The static launchers all pack receivers, text or image path, chat id and group code into intent
 * extras, and onCreate unpacks them into the two fields that the rest of the page shares: the
 * receivers set and imagePath. The receivers link and the multi-choice dialog edit that set in
 * place, and showReceivers redraws its label after each change. Send checks the set and the
 * content, builds the request, posts it on the background executor and comes back to the UI thread
 * to finish with a result or show an error. The group launchers resolve member ids to employee
 * codes first, through groupReceivers and find.
 */
package com.talnodex.duang;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;
import com.talnodex.template.Config;
import com.talnodex.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Sends a must-read message ("duang"), a text or a picture, to colleagues in the app, by SMS or by
 * a phone call. From a chat the receivers are the peer, or the group's members (those mentioned
 * when there are any, less those excluded); more can be chosen. When it has been sent the page
 * answers RESULT_OK with an intent, which the chat reads as "sent".
 */
public class DuangSendActivity extends UserTrackActivity implements View.OnClickListener {

    public static final String EXTRA_RECEIVERS = "receivers";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_IMAGE_PATH = "imagePath";
    public static final String EXTRA_SEND_TYPE = "sendType";
    public static final String EXTRA_CHAT_ID = "chatId";
    public static final String EXTRA_GROUP_CODE = "groupCode";
    /**
     * A HashMap copy of the caller's params is stored here; send() reads it back as a Serializable
     * and posts it as "params".
     */
    public static final String EXTRA_PARAMS = "params";

    /**
     * onCreate maps these values onto the radio buttons and sendType() maps the buttons back, so
     * any other value, for example 5, shows and sends as app.
     */
    static final int SEND_TYPE_APP = 0;
    static final int SEND_TYPE_SMS = 1;
    static final int SEND_TYPE_PHONE = 2;

    /** The receivers' employee codes, in the order they were added. */
    private final Set<String> receivers = new LinkedHashSet<>();
    /**
     * This field is set once in onCreate. When it is non-empty the message is a picture: the text
     * field is hidden and only the file's name is posted.
     */
    private String imagePath;

    /**
     * This launcher is not for a result, and it sets no chat id or group code. Content comes from
     * the "content" key of params, and the map is copied into a HashMap so that it can go into the
     * intent as a Serializable.
     */
    public static void start(Context context, ArrayList<String> empCodes, Map<String, String> params) {
        Intent intent = new Intent(context, DuangSendActivity.class);
        intent.putExtra(EXTRA_RECEIVERS, empCodes);
        if (params != null) {
            intent.putExtra(EXTRA_CONTENT, params.get("content"));
            intent.putExtra(EXTRA_PARAMS, new HashMap<>(params));
        }
        context.startActivity(intent);
    }

    /**
     * Only the send type is preset here, so the page opens with no receivers and no content and
     * the user must choose them.
     */
    public static void startForResult(Activity activity, int requestCode, int sendType) {
        Intent intent = new Intent(activity, DuangSendActivity.class);
        intent.putExtra(EXTRA_SEND_TYPE, sendType);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForGroupText(Activity activity, String chatId, String groupName, String memberIds,
                                         String content, int requestCode, ArrayList<String> mentioned) {
        // A non-empty mentioned list replaces the member list, and nobody is excluded on this
        // path.
        start(activity, chatId, null, groupReceivers(memberIds, mentioned, null), content, null, requestCode);
    }

    public static void startForGroupImage(Activity activity, String chatId, String groupName, String memberIds,
                                          String imagePath, int requestCode, ArrayList<String> mentioned) {
        start(activity, chatId, null, groupReceivers(memberIds, mentioned, null), null, imagePath, requestCode);
    }

    public static void startForSingleText(Activity activity, String chatId, ArrayList<String> empCodes, String content,
                                          int requestCode) {
        // These codes go into the set as given and are not resolved through find.
        start(activity, chatId, null, empCodes, content, null, requestCode);
    }

    public static void startForSingleImage(Activity activity, String chatId, ArrayList<String> empCodes,
                                           String imagePath, int requestCode) {
        start(activity, chatId, null, empCodes, null, imagePath, requestCode);
    }

    /** A group's text to its members less the excluded ones (codes or chat ids). */
    public static void startWithText(Activity activity, String chatId, String groupName, String groupCode, String text,
                                     int requestCode, ArrayList<String> excluded) {
        // The members come from the chat id itself and are resolved to employee codes, leaving out
        // those in excluded.
        start(activity, chatId, groupCode, groupReceivers(StringUtils.getGroupMemberIds(chatId), null, excluded), text, null,
                requestCode);
    }

    /** A single chat's text to the peer, whose code the list holds. */
    public static void startWithText(Activity activity, String chatId, ArrayList<String> empCodes, String text,
                                     int requestCode) {
        start(activity, chatId, null, empCodes, text, null, requestCode);
    }

    public static void startWithImage(Activity activity, String chatId, String groupName, String groupCode,
                                      String imagePath, int requestCode, ArrayList<String> excluded) {
        start(activity, chatId, groupCode, groupReceivers(StringUtils.getGroupMemberIds(chatId), null, excluded), null,
                imagePath, requestCode);
    }

    public static void startWithImage(Activity activity, String chatId, ArrayList<String> empCodes, String imagePath,
                                      int requestCode) {
        start(activity, chatId, null, empCodes, null, imagePath, requestCode);
    }

    /**
     * Every for-result launcher ends here. Absent values are put as null extras, and onCreate
     * treats a null image path as text mode.
     */
    private static void start(Activity activity, String chatId, String groupCode, ArrayList<String> empCodes,
                              String content, String imagePath, int requestCode) {
        Intent intent = new Intent(activity, DuangSendActivity.class);
        intent.putExtra(EXTRA_CHAT_ID, chatId);
        intent.putExtra(EXTRA_GROUP_CODE, groupCode);
        intent.putExtra(EXTRA_RECEIVERS, empCodes);
        intent.putExtra(EXTRA_CONTENT, content);
        intent.putExtra(EXTRA_IMAGE_PATH, imagePath);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The codes of a group's receivers: the mentioned members when there are any, else all
     * members ("memberIds", chat ids joined by commas), less the excluded ones.
     */
    static ArrayList<String> groupReceivers(String memberIds, List<String> mentioned, List<String> excluded) {
        // For example, memberIds "a, b" splits into "a" and " b" and is trimmed to "a" and "b". An
        // id that find cannot resolve is dropped silently. Duplicates stay in this list, but
        // onCreate's LinkedHashSet collapses them.
        List<String> ids = new ArrayList<>();
        if (mentioned != null && !mentioned.isEmpty()) {
            ids.addAll(mentioned);
        } else if (!TextUtils.isEmpty(memberIds)) {
            for (String id : memberIds.split(",")) {
                ids.add(id.trim());
            }
        }
        ArrayList<String> codes = new ArrayList<>();
        for (String id : ids) {
            Employee employee = find(id);
            // A null excluded list excludes no one.
            if (employee != null && (excluded == null || !isExcluded(excluded, employee))) {
                codes.add(employee.getCode());
            }
        }
        return codes;
    }

    /** Whether an excluded entry (a code, or a chat id with or without "entCode__") is the employee. */
    private static boolean isExcluded(List<String> excluded, Employee employee) {
        for (String id : excluded) {
            // An entry matches by code, by login id, or by the part after its first "__". For
            // example, "ent1__bob" matches the employee whose login id is "bob".
            if (TextUtils.equals(id, employee.getCode()) || TextUtils.equals(id, employee.getLoginId())
                    || (id != null && id.contains("__")
                    && TextUtils.equals(id.substring(id.indexOf("__") + 2), employee.getLoginId()))) {
                return true;
            }
        }
        return false;
    }

    /** The employee of a code or of a chat id (the login id, with or without "entCode__"). */
    private static Employee find(String id) {
        EmployeeManager manager = EmployeeManager.getInstance();
        // The lookup tries the code first, then the whole id as a login id, then the part after
        // the first "__" as a login id. The id must be non-null, because contains is called on it.
        Employee employee = manager.getEmployee(EmployeeField.USER_CODE, id);
        if (employee == null) {
            employee = manager.getEmployee(EmployeeField.LOGIN_ID, id);
        }
        if (employee == null && id.contains("__")) {
            employee = manager.getEmployee(EmployeeField.LOGIN_ID, id.substring(id.indexOf("__") + 2));
        }
        return employee;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duang_send);
        Intent intent = getIntent();
        // With no receivers extra the set stays empty, and the label shows the choose prompt.
        List<String> given = intent.getStringArrayListExtra(EXTRA_RECEIVERS);
        if (given != null) {
            receivers.addAll(given);
        }
        ((EditText) findViewById(R.id.et_content)).setText(intent.getStringExtra(EXTRA_CONTENT));
        imagePath = intent.getStringExtra(EXTRA_IMAGE_PATH);
        ImageView image = findViewById(R.id.iv_image);
        // In image mode the text field is hidden but still filled. send() ignores that text,
        // because an image path makes it post the image name instead.
        if (TextUtils.isEmpty(imagePath)) {
            image.setVisibility(View.GONE);
        } else {
            findViewById(R.id.et_content).setVisibility(View.GONE);
            ImageLoader.with(this).load(new File(imagePath)).into(image);
        }
        // With no send type extra the page defaults to app.
        int sendType = intent.getIntExtra(EXTRA_SEND_TYPE, SEND_TYPE_APP);
        ((RadioGroup) findViewById(R.id.rg_send_type)).check(sendType == SEND_TYPE_SMS ? R.id.rb_sms
                : sendType == SEND_TYPE_PHONE ? R.id.rb_phone : R.id.rb_app);
        for (int id : new int[]{R.id.tv_back, R.id.tv_send, R.id.tv_receivers}) {
            findViewById(id).setOnClickListener(this);
        }
        showReceivers();
    }

    private void showReceivers() {
        List<String> names = new ArrayList<>();
        // A code with no known employee is shown as the raw code.
        for (String code : receivers) {
            Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE, code);
            names.add(employee != null ? employee.getDisplayName() : code);
        }
        ((TextView) findViewById(R.id.tv_receivers)).setText(receivers.isEmpty()
                ? getString(R.string.screens_duang_choose) : getString(R.string.screens_duang_receivers, TextUtils.join(", ", names)));
    }

    /** Ticks the receivers among the enterprise's active employees. */
    private void chooseReceivers() {
        // Only active employees are listed. A receiver who is not among them stays in the set but
        // cannot be unticked here.
        final List<Employee> employees = EmployeeManager.getInstance().getActiveEmployees();
        CharSequence[] names = new CharSequence[employees.size()];
        boolean[] checked = new boolean[employees.size()];
        for (int i = 0; i < employees.size(); i++) {
            names[i] = employees.get(i).getDisplayName();
            checked[i] = receivers.contains(employees.get(i).getCode());
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.screens_duang_choose)
                .setMultiChoiceItems(names, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Each tick changes the set at once, and the confirm button only closes
                        // the dialog. Ticking again after unticking moves the code to the end of
                        // the send order.
                        if (isChecked) {
                            receivers.add(employees.get(which).getCode());
                        } else {
                            receivers.remove(employees.get(which).getCode());
                        }
                        showReceivers();
                    }
                })
                .setPositiveButton(R.string.screens_confirm, null)
                .show();
    }

    private int sendType() {
        int checked = ((RadioGroup) findViewById(R.id.rg_send_type)).getCheckedRadioButtonId();
        // When no button is checked the id is -1, which falls through to app.
        return checked == R.id.rb_sms ? SEND_TYPE_SMS : checked == R.id.rb_phone ? SEND_TYPE_PHONE : SEND_TYPE_APP;
    }

    private void send() {
        // The content is trimmed, so text made only of spaces counts as empty.
        String content = ((EditText) findViewById(R.id.et_content)).getText().toString().trim();
        // The receivers are checked before the content, so with neither only the no-receiver toast
        // appears.
        if (receivers.isEmpty()) {
            Toast.makeText(this, R.string.screens_duang_no_receiver, Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(imagePath) && content.isEmpty()) {
            Toast.makeText(this, R.string.screens_duang_no_content, Toast.LENGTH_SHORT).show();
            return;
        }
        // Receivers go in set order. chatId and groupCode are null when the page was opened by
        // start(Context...) or startForResult.
        RequestParamsBuilder builder = RequestParamsBuilder.create()
                .putList("receivers", new ArrayList<>(receivers))
                .put("sendType", sendType())
                .put("chatId", getIntent().getStringExtra(EXTRA_CHAT_ID))
                .put("groupCode", getIntent().getStringExtra(EXTRA_GROUP_CODE));
        if (TextUtils.isEmpty(imagePath)) {
            builder.put("content", content);
        } else {
            // Only the file's name goes into the params, not its contents.
            builder.put("image", new File(imagePath).getName());
        }
        // This extra is present only when start(Context...) was given params.
        Object params = getIntent().getSerializableExtra(EXTRA_PARAMS);
        if (params != null) {
            builder.put("params", params);
        }
        final RequestParams request = builder.build();
        showLoadingDialog();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // postSync blocks until the server replies, which is why it runs on the background
                // executor rather than the UI thread.
                final HttpResult<JsonElement> result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(Config.getDuangUrl(), request, new TypeToken<JsonElement>() {
                        });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When isAlive() is false nothing more happens: the dialog is not
                        // dismissed and no result is set.
                        if (!isAlive()) {
                            return;
                        }
                        dismissLoadingDialog();
                        if (result.isSuccess()) {
                            // The chat reads this empty intent under RESULT_OK as "sent". Callers
                            // that used start(Context...) did not ask for a result, so they
                            // receive none.
                            setResult(RESULT_OK, new Intent());
                            finish();
                        } else {
                            // The toast shows the server's desc when there is a response with
                            // non-empty text, and otherwise the generic network-failure string.
                            String message = result.response != null ? result.response.getDesc() : null;
                            Toast.makeText(DuangSendActivity.this, TextUtils.isEmpty(message)
                                    ? getString(R.string.screens_text_network_failed) : message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.tv_receivers) {
            chooseReceivers();
        } else if (id == R.id.tv_send) {
            send();
        }
    }
}
