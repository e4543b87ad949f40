/*
 * Registers native handlers behind a set of named bridge methods and provides the helpers they
 * share. registerHandlers binds each method name to a BridgeTaskFactory whose create builds a
 * fresh JsTask. Each task's execute either returns a JSONObject itself or returns null and answers
 * later through sendResult or sendError, from a dialog listener, an HTTP response handler or the
 * location thread. Tasks that show UI use the Activity given to the constructor. The preloader
 * dialog field is shared by showPreloader, the online upload and ResponseHandler. registerHandlers
 * must run before printing, because the print task reads the stored bridge to reach its WebView.
 */
package com.talnodex.plugin.jsbridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.activity.InviteFriendActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.authority.enterprisefunctionmanager.EnterpriseFunctionManagerActivity;
import com.talnodex.template.Config;
import com.talnodex.customer.contact.detail.CustomerContactDetailActivity;
import com.talnodex.data.DataStore;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.TemplateDetail;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.duang.DuangSendActivity;
import com.talnodex.entity.RequestInfo;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.exreport.widget.ReportState;
import com.talnodex.lib.common.utils.DeviceUtil;
import com.talnodex.lib.common.utils.VersionUtil;
import com.talnodex.lib.http.handler.HttpResponseHandler;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.lib.pageroute.PageRouter;
import com.talnodex.log.AppLogger;
import com.talnodex.mgm.R;
import com.talnodex.plugin.jsbridge.param.ConfirmParams;
import com.talnodex.plugin.jsbridge.param.DraftParams;
import com.talnodex.plugin.jsbridge.param.FunctionAuthParams;
import com.talnodex.plugin.jsbridge.param.ParamActionSheet;
import com.talnodex.plugin.jsbridge.param.ParamCallMethod;
import com.talnodex.plugin.jsbridge.param.ParamCallMethodSimple;
import com.talnodex.plugin.jsbridge.param.ParamConfirm;
import com.talnodex.plugin.jsbridge.param.ParamCustomFunction;
import com.talnodex.plugin.jsbridge.param.ParamDate;
import com.talnodex.plugin.jsbridge.param.ParamDateWrapper;
import com.talnodex.plugin.jsbridge.param.ParamDuration;
import com.talnodex.plugin.jsbridge.param.ParamLogPaging;
import com.talnodex.plugin.jsbridge.param.ParamMessageConfirm;
import com.talnodex.plugin.jsbridge.param.ParamMessageDialog;
import com.talnodex.plugin.jsbridge.param.ParamName;
import com.talnodex.plugin.jsbridge.param.ParamNameValue;
import com.talnodex.plugin.jsbridge.param.ParamNamedParams;
import com.talnodex.plugin.jsbridge.param.ParamShareLink;
import com.talnodex.plugin.jsbridge.param.ParamSubText;
import com.talnodex.plugin.jsbridge.param.ParamTemplateDraft;
import com.talnodex.plugin.jsbridge.param.ParamTemplateInfo;
import com.talnodex.plugin.jsbridge.param.ParamTemplateSubmit;
import com.talnodex.plugin.jsbridge.param.ParamText;
import com.talnodex.plugin.jsbridge.param.ParamTitle;
import com.talnodex.plugin.jsbridge.param.ParamUploadCustomerImage;
import com.talnodex.plugin.jsbridge.util.PluginDataUtil;
import com.talnodex.plugin.jsbridge.util.PluginFunUtil;
import com.talnodex.plugin.template.TemplateConverter;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.product.activity.ProductDetailActivity;
import com.talnodex.storage.PhotoMessageHandler;
import com.talnodex.upload.SettingUploader;
import com.talnodex.user.helper.SessionHelper;
import com.talnodex.usercenter.activity.TodayTaskRewardActivity;
import com.talnodex.userdefined.approve.ApprovesDetailActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DeviceInfo;
import com.talnodex.util.DisplayUtil;
import com.talnodex.util.FeatureSwitch;
import com.talnodex.util.PreferenceUtil;
import com.talnodex.util.print.PrintHelper;
import com.loopj.android.http.RequestParams;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSBridge接口
 */
public class JsApiHandler implements SettingUploader.UploadCallback {

    private static final String TAG = JsApiHandler.class.getSimpleName();
    /**
     * Host activity for the dialogs, toasts, pickers and started activities; the anonymous tasks
     * read it directly.
     */
    Activity activity;
    /**
     * Set by registerHandlers and read only by the print task to get the WebView to print; null
     * until registerHandlers runs.
     */
    private JsBridge bridge;
    /**
     * The current preloader dialog. showPreloader dismisses and replaces it, and ResponseHandler
     * hides it through showPreloader(false, ...).
     */
    private Dialog dialog;

    /**
     * Only stores the activity; no handler is bound until registerHandlers is called with a
     * bridge.
     */
    public JsApiHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Upload errors from SettingUploader are ignored here. offline.text sends its success reply
     * right after starting the upload and does not wait for this callback, so nothing reported
     * here reaches the caller.
     */
    @Override
    public void onBridgeError(int errorId, String signature, String message) {
    }

    /**
     * The bridge is saved before any name is bound, so tasks created later can reach it. If this
     * is called more than once, the field holds the last bridge passed.
     */
    public void registerHandlers(final JsBridge bridge) {

        this.bridge = bridge;

        // Stores a name/value pair through PreferenceUtil and returns null from execute.
        bridge.register("util.localStorage.setItem", new BridgeTaskFactory() {
            @Override
            public JsBridge.JsTask create(int id) {
                return new JsBridge.JsTask<ParamNameValue>(true) {
                    @Override
                    protected JSONObject execute(ParamNameValue param) {
                        PreferenceUtil.put(param.getName(), param.getValue());
                        return null;
                    }
                };
            }
        });

        // Replies with {"value": ...}. A name that was never stored yields an empty string rather
        // than null, so getItem("x") on a fresh store answers {"value": ""} and the caller always
        // gets the value key.
        bridge.register("util.localStorage.getItem", new BridgeTaskFactory() {
            @Override
            public JsBridge.JsTask create(int id) {
                return new JsBridge.JsTask<ParamName>(false) {
                    @Override
                    protected JSONObject execute(ParamName param) {
                        String ret = PreferenceUtil.get(param.getName(), "");
                        JSONObject obj = new JSONObject();

                        try {
                            obj.put("value", ret);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        sendResult(obj);
                        return null;
                    }
                };
            }
        });

        // Removes one stored entry by name; the clear handler below calls PreferenceUtil.clear
        // with no name at all.
        bridge.register("util.localStorage.removeItem", new BridgeTaskFactory() {
            @Override
            public JsBridge.JsTask create(int id) {
                return new JsBridge.JsTask<ParamName>(true) {
                    @Override
                    protected JSONObject execute(ParamName param) {
                        PreferenceUtil.remove(param.getName());
                        return null;
                    }
                };
            }
        });

        bridge.register("util.localStorage.clear", new BridgeTaskFactory() {
            @Override
            public JsBridge.JsTask create(int id) {
                return new JsBridge.JsTask<Void>(true) {
                    @Override
                    protected JSONObject execute(Void param) {
                        PreferenceUtil.clear();
                        return null;
                    }
                };
            }
        });

        // Shows the given text as a long toast on the host activity and returns null.
        bridge.register("device.notification.toast", new BridgeTaskFactory() {
            public JsBridge.JsTask create(int id) {
                return new JsBridge.JsTask<ParamSubText>(true) {
                    protected JSONObject execute(ParamSubText param) {
                        Toast toast = Toast.makeText(activity, param.getText(), Toast.LENGTH_LONG);
                        // For any non-null Toast the instanceof test holds, so display goes
                        // through VdsAgent.showToast. The same pattern recurs for the dialogs and
                        // builders below.
                        if (!(toast instanceof Toast)) {
                            toast.show();
                            return null;
                        }
                        VdsAgent.showToast(toast);
                        return null;
                    }
                };
            }
        });

        // Answers synchronously with a fixed ability string and the current server host from
        // Config, returned from execute rather than sent.
        bridge.register("runtime.info", new BridgeTaskFactory() {
            public JsBridge.JsTask create(int id) {
                return new JsBridge.JsTask<Void>(true) {
                    protected JSONObject execute(Void param) {
                        JSONObject ret = new JSONObject();

                        try {
                            ret.put("ability", "0.0.1");
                            ret.put("serverUrl", Config.getServerHost());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return ret;
                    }
                };
            }
        });

        // Vibrates for the requested number of milliseconds.
        bridge.register("device.notification.vibrate", new BridgeTaskFactory() {
            public JsBridge.JsTask create(int id) {
                return new JsBridge.JsTask<ParamDuration>(true) {
                    protected JSONObject execute(ParamDuration param) {
                        int duration;
                        // A missing parameter, or a duration of zero or less, falls back to 500
                        // ms. So {duration: 0} and no argument both vibrate for half a second,
                        // while {duration: 200} vibrates for 200 ms.
                        if (param != null && param.getDuration() > 0) {
                            duration = param.getDuration();
                        } else {
                            duration = 500;
                        }

                        // The vibrator service is looked up on every call; the int duration widens
                        // to the long that vibrate takes.
                        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                        vibrator.vibrate(duration);
                        return null;
                    }
                };
            }
        });


        // Shows a one-button alert and replies only when it is dismissed, so the caller's answer
        // is delayed until the user closes it. The title may be empty.
        bridge.register("device.notification.alert", new BridgeTaskFactory() {
            public JsBridge.JsTask create(int id) {
                return new JsBridge.JsTask<ParamMessageDialog>(false) {
                    protected JSONObject execute(ParamMessageDialog param) {

                        // A null parameter, or an empty message or button name, is rejected with
                        // ERROR_BAD_ARGUMENT and no dialog appears.
                        if (param == null || TextUtils.isEmpty(param.getMessage()) || TextUtils.isEmpty(param.getButtonName())) {
                            sendError("ERROR_BAD_ARGUMENT");
                        } else {

                            // ReportState is marked not ready while the alert is up. onDismiss
                            // sets it ready again after sending the null result, and confirm uses
                            // the same pairing.
                            ReportState.getInstance().setReady(false);
                            LoadingDialog.with(activity).showAlert(param.getTitle(), param.getMessage(), param.getButtonName(), new LoadingDialog.DialogCallback() {
                                @Override
                                public void onDismiss() {
                                    sendResult((JSONObject) null);
                                    ReportState.getInstance().setReady(true);
                                }
                            });
                        }
                        return null;
                    }
                };
            }
        });

        // Two-button confirm that replies with the index of the pressed label. buttonLabels must
        // hold exactly two entries; any other length is answered with ERROR_BAD_ARGUMENT.
        bridge.register("device.notification.confirm", new BridgeTaskFactory() {
            public JsBridge.JsTask create(final int id) {
                return new JsBridge.JsTask<ParamMessageConfirm>(false) {

                    protected JSONObject execute(ParamMessageConfirm param) {

                        if (param.getButtonLabels().length != 2) {
                            sendError("ERROR_BAD_ARGUMENT");
                        } else {

                            ReportState.getInstance().setReady(false);
                            // showConfirm takes the second label first. For labels ["Cancel",
                            // "OK"], the dialog gets "OK" with a callback sending buttonIndex 1,
                            // then "Cancel" sending 0. The index therefore always refers to the
                            // position in the caller's array.
                            LoadingDialog.with(activity).showConfirm(param.getTitle(), param.getMessage(),
                                    param.getButtonLabels()[1], new LoadingDialog.DialogCallback() {
                                        @Override
                                        public void onDismiss() {
                                            sendButtonIndex(1);
                                        }
                                    },

                                    param.getButtonLabels()[0], new LoadingDialog.DialogCallback() {
                                        @Override
                                        public void onDismiss() {
                                            sendButtonIndex(0);
                                        }
                                    });
                        }
                        return null;
                    }

                    // Sends {buttonIndex: index}, then clears the ReportState not-ready flag that
                    // was set before the dialog was shown.
                    private void sendButtonIndex(int index) {
                        sendResult("buttonIndex", index);
                        ReportState.getInstance().setReady(true);
                    }
                };
            }
        });


        // Shows a single-line text prompt and replies with the pressed button index and the typed
        // text. buttonLabels[0] and [1] are read without a length check, so callers must pass two
        // labels.
        bridge.register("device.notification.prompt", new BridgeTaskFactory() {
            @Override
            public JsBridge.JsTask create(int id) {
                return new JsBridge.JsTask<ParamMessageConfirm>(false) {
                    @Override
                    protected JSONObject execute(final ParamMessageConfirm param) {
                        final EditText input = new EditText(activity);
                        input.setSingleLine(true);
                        // Single and double quote characters are blocked from the input field.
                        List<Character> list = new ArrayList<Character>();
                        list.add('\'');
                        list.add('\"');
                        final List<Character> blockCharacterSet = list;

                        InputFilter inputFilter = new InputFilter() {
                            @Override
                            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                                // A quote anywhere in the inserted chunk rejects the whole chunk:
                                // returning "" drops it, and returning null accepts it unchanged.
                                // Typing a quote drops that one character, but pasting ab"c
                                // inserts nothing.
                                for (int i = start; i < end; i++) {
                                    if (blockCharacterSet.contains(source.charAt(i))) {
                                        return "";
                                    }
                                }
                                return null;
                            }
                        };
                        input.setFilters(new InputFilter[]{inputFilter});

                        // The dialog is not cancelable, so back presses do not close it and the
                        // reply always comes from one of the two buttons.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                                .setTitle(param.getTitle())
                                .setCancelable(false)
                                .setMessage(param.getMessage())
                                .setIcon(android.R.drawable.ic_dialog_info)
                                .setView(input)
                                .setPositiveButton(param.getButtonLabels()[1], new DialogInterface.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        VdsAgent.onClick(this, dialog, whichButton);
                                        dialog.dismiss();
                                        // The positive button, labeled buttonLabels[1], replies
                                        // with index 1 and the current text. The negative button
                                        // below, labeled buttonLabels[0], replies with 0.
                                        respond(1, VdsAgent.trackEditTextSilent(input).toString());
                                    }
                                })
                                .setNegativeButton(param.getButtonLabels()[0], new DialogInterface.OnClickListener() {
                                    @Override
                                    @Instrumented
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        VdsAgent.onClick(this, dialog, whichButton);
                                        dialog.dismiss();
                                        respond(0, VdsAgent.trackEditTextSilent(input).toString());
                                    }
                                });

                        if (!(builder instanceof AlertDialog.Builder)) {
                            builder.show();
                        } else {
                            VdsAgent.showAlertDialogBuilder(builder);
                        }

                        return null;
                    }

                    // Packs the reply as {buttonIndex, value}. A JSONException is only printed,
                    // and the object is still sent.
                    private void respond(int buttonIndex, String input) {
                        JSONObject data = new JSONObject();
                        try {
                            data.put("buttonIndex", buttonIndex);
                            data.put("value", input);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendResult(data);
                    }
                };
            }
        });


        // Works like prompt, but uses a custom layout with optional checkboxes. The reply carries
        // the button index, the text, and one entry per checkbox in the order given.
        bridge.register("device.notification.promptWithCheckbox", new BridgeTaskFactory() {
            @Override
            public JsBridge.JsTask create(int id) {
                return new JsBridge.JsTask<ConfirmParams>(false) {
                    @Override
                    protected JSONObject execute(final ConfirmParams param) {

                        // A plain Dialog without a title bar; touches outside it do not close it.
                        final Dialog promptDialog = new Dialog(activity);
                        promptDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        promptDialog.setCanceledOnTouchOutside(false);
                        View contentView = View.inflate(activity, R.layout.dialog_prompt_checkbox, null);
                        promptDialog.setContentView(contentView);


                        // The title and message views keep their layout text when the parameters
                        // are empty.
                        if (!TextUtils.isEmpty(param.getTitle())) {
                            ((TextView) contentView.findViewById(R.id.title)).setText(param.getTitle());
                        }
                        if (!TextUtils.isEmpty(param.getMessage())) {
                            ((TextView) contentView.findViewById(R.id.message)).setText(param.getMessage());
                        }

                        // Checkbox views are kept in a list so buildCheckboxArray can read their
                        // states, in creation order, when a button is pressed.
                        final List<CheckBox> checkBoxes = new ArrayList<>();
                        if (!CollectionUtils.isEmpty(param.getCheckbox())) {
                            LinearLayout container = (LinearLayout) contentView.findViewById(R.id.checkbox_container);
                            for (ConfirmParams.Checkbox checkbox : param.getCheckbox()) {
                                CheckBox checkBox = new CheckBox(activity);
                                // A checkbox with an empty display string is still added, just
                                // without text, so positions in the reply line up with the
                                // request's list.
                                if (!TextUtils.isEmpty(checkbox.getDisplay())) {
                                    checkBox.setText(checkbox.getDisplay());
                                }
                                container.addView(checkBox);
                                checkBoxes.add(checkBox);
                            }
                        }

                        final EditText input = (EditText) contentView.findViewById(R.id.input);
                        input.setSingleLine(true);
                        if (!TextUtils.isEmpty(param.getPlaceholder())) {
                            input.setHint(param.getPlaceholder());
                        }

                        // The left button is labeled buttonLabels[0] and replies with index 0; the
                        // right one is labeled buttonLabels[1] and replies with 1, matching the
                        // prompt handler.
                        TextView leftButton = (TextView) contentView.findViewById(R.id.tv_left_button);
                        TextView rightButton = (TextView) contentView.findViewById(R.id.tv_right_button);
                        leftButton.setText(param.getButtonLabels()[0]);
                        rightButton.setText(param.getButtonLabels()[1]);

                        leftButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View view) {
                                VdsAgent.onClick(this, view);
                                promptDialog.dismiss();
                                respond(0, VdsAgent.trackEditTextSilent(input).toString(), buildCheckboxArray(checkBoxes));
                            }
                        });

                        rightButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View view) {
                                VdsAgent.onClick(this, view);
                                promptDialog.dismiss();
                                respond(1, VdsAgent.trackEditTextSilent(input).toString(), buildCheckboxArray(checkBoxes));
                            }
                        });
                        if (!(promptDialog instanceof Dialog)) {
                            promptDialog.show();
                            return null;
                        }

                        VdsAgent.showDialog(promptDialog);
                        return null;
                    }

                    // Reply shape is {buttonIndex, value, checkbox: [...]}; checkbox is an empty
                    // array when no boxes were requested.
                    private void respond(int buttonIndex, String inputValue, JSONArray checkBoxArray) {
                        JSONObject data = new JSONObject();
                        try {
                            data.put("buttonIndex", buttonIndex);
                            data.put("value", inputValue);
                            data.put("checkbox", checkBoxArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendResult(data);
                    }

                    // Maps each checkbox to {"value": "1"} when checked and {"value": "0"}
                    // otherwise. For example, two boxes with only the second ticked give
                    // [{"value":"0"},{"value":"1"}].
                    private JSONArray buildCheckboxArray(List<CheckBox> checkBoxList) {
                        if (CollectionUtils.isEmpty(checkBoxList)) {
                            return new JSONArray();
                        }

                        List<JSONObject> list = new ArrayList<>();
                        for (CheckBox checkBox : checkBoxList) {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("value", checkBox.isChecked() ? "1" : "0");
                                list.add(object);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        return new JSONArray(list);
                    }

                };
            }
        });


        // Shows a list of choices and replies with the chosen index into otherButtons. Cancelling,
        // either by back or outside tap or with the cancel button, replies -1.
        bridge.register("device.notification.actionSheet", new BridgeTaskFactory() {
            public JsBridge.JsTask create(int id) {
                return new JsBridge.JsTask<ParamActionSheet>(false) {
                    protected JSONObject execute(ParamActionSheet param) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(param.getTitle()).setCancelable(true).setOnCancelListener(
                                new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        respond(-1);
                                    }
                                }).setSingleChoiceItems(param.getOtherButtons(), -1, new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                // Picking an item in a single-choice list does not close an
                                // AlertDialog by itself, hence the explicit dismiss before
                                // replying with the item's position.
                                dialog.dismiss();
                                respond(which);
                            }
                        }).setNegativeButton(param.getCancelButton(), new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                // AlertDialog buttons close the dialog on their own, and a dismiss
                                // is not a cancel, so only this -1 reply is sent.
                                respond(-1);
                            }
                        });

                        if (!(builder instanceof AlertDialog.Builder)) {
                            builder.show();
                        } else {
                            VdsAgent.showAlertDialogBuilder(builder);
                        }

                        return null;
                    }

                    // Sends {buttonIndex}: 0-based for list items, -1 for any form of cancel.
                    void respond(int buttonIndex) {
                        JSONObject data = new JSONObject();
                        try {
                            data.put("buttonIndex", buttonIndex);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        sendResult(data);
                    }
                };
            }
        });

        // Dark, non-cancelable dialog with a title, content text, an image and one or two buttons.
        // It replies with buttonIndex 0 for the first label and 1 for the second.
        bridge.register("device.notification.modal", new BridgeTaskFactory() {
            @Override
            public JsBridge.JsTask create(int id) {
                return new JsBridge.JsTask<ParamConfirm>(false) {
                    // Held on the task so the button listeners, which are created before the
                    // dialog exists, can dismiss it. It is assigned before the dialog is shown.
                    private AlertDialog modalDialog;

                    @Override
                    protected JSONObject execute(final ParamConfirm confirmParm) {

                        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View view = inflater.inflate(R.layout.plugin_model, null);

                        TextView title = (TextView) view.findViewById(R.id.modelTitle);
                        title.setText(confirmParm.getTitle());

                        TextView content = (TextView) view.findViewById(R.id.modelContent);
                        content.setText(confirmParm.getContent());

                        ImageView image = (ImageView) view.findViewById(R.id.modelImage);
                        // The image is requested through ImageLoader, with default_image as the
                        // placeholder.
                        ImageLoader.with(activity).load(confirmParm.getImage()).placeholder(R.drawable.default_image).into(image);

                        // When buttonLabels is empty, nothing is shown and no reply is sent.
                        // Labels after the second are not used.
                        if (confirmParm.getButtonLabels().length > 0) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_DARK).
                                    setCancelable(false).
                                    setView(view);
                            //add buttons
                            builder.setNegativeButton(confirmParm.getButtonLabels()[0],
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        @Instrumented
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            VdsAgent.onClick(this, dialog, which);
                                            modalDialog.dismiss();
                                            sendResult("buttonIndex", 0);
                                        }
                                    });
                            // The positive button exists only when a second label is given; with
                            // one label the dialog has just the index-0 button.
                            if (confirmParm.getButtonLabels().length > 1) {
                                builder.setPositiveButton(confirmParm.getButtonLabels()[1],
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            @Instrumented
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                                VdsAgent.onClick(this, dialog, which);
                                                modalDialog.dismiss();
                                                sendResult("buttonIndex", 1);
                                            }
                                        });
                            }


                            // The dialog is created rather than shown from the builder, so the
                            // field is set before any listener can read it.
                            modalDialog = builder.create();
                            if (!(modalDialog instanceof AlertDialog)) {
                                modalDialog.show();
                            } else {
                                VdsAgent.showDialog(modalDialog);
                            }
                        }

                        return null;
                    }
                };
            }
        });


        // Replaces any visible preloader with a new one showing the given text.
        bridge.register("device.notification.showPreloader", new BridgeTaskFactory() {
            public JsBridge.JsTask create(int id) {
                return new JsBridge.JsTask<ParamText>(true) {
                    protected JSONObject execute(ParamText param) {
                        showPreloader(true, param.getText());
                        return null;
                    }
                };
            }
        });

        // Dismisses the current preloader if it is showing; the empty text plays no part when
        // hiding.
        bridge.register("device.notification.hidePreloader", new BridgeTaskFactory() {
            public JsBridge.JsTask create(int id) {
                return new JsBridge.JsTask<Void>(true) {
                    protected JSONObject execute(Void param) {
                        showPreloader(false, "");
                        return null;
                    }
                };
            }
        });

        // Date picker that formats the chosen day with the caller's SimpleDateFormat pattern. The
        // initial value is parsed with the same pattern; when it is empty or unparsable, the
        // picker starts at the current date.
        bridge.register("biz.util.datepicker", new BridgeTaskFactory() {
            public JsBridge.JsTask create(int id) {
                return new JsBridge.JsTask<ParamDate>(false) {
                    private SimpleDateFormat dateFormat;
                    private DatePickerDialog datePickerDialog;

                    protected JSONObject execute(ParamDate param) {

                        // One pattern both parses the incoming value and formats the reply, so the
                        // answer comes back in the caller's own format. An invalid pattern makes
                        // the SimpleDateFormat constructor throw.
                        dateFormat = new SimpleDateFormat(param.getFormat());

                        Date date = new Date();
                        // A parse failure is only printed, leaving date at now. timepicker and
                        // datetimepicker instead answer the same failure with ERROR_BAD_ARGUMENT.
                        if (!TextUtils.isEmpty(param.getValue())) {
                            try {
                                if (!TextUtils.isEmpty(param.getValue())) {
                                    date = dateFormat.parse(param.getValue());
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                        final Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);

                        datePickerDialog = new DatePickerDialog(activity, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker picker, int year, int month, int day) {
                                // DatePicker months are 0-based like Calendar's, so they pass
                                // through unchanged. The time of day from the initial value is
                                // kept, so a pattern such as "yyyy-MM-dd HH:mm" echoes the
                                // original hour and minute.
                                calendar.set(year, month, day);
                                String value = dateFormat.format(calendar.getTime());
                                sendResult("value", value);
                                datePickerDialog.dismiss();
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                        // Back and outside taps do not cancel the picker; if it is cancelled
                        // anyway, the listener answers ERROR_USER_CANCELLED.
                        datePickerDialog.setCancelable(false);
                        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                sendError("ERROR_USER_CANCELLED");
                            }
                        });
                        if (!(datePickerDialog instanceof DatePickerDialog)) {
                            datePickerDialog.show();
                            return null;
                        }

                        VdsAgent.showDialog(datePickerDialog);
                        return null;
                    }
                };
            }
        });

        // Variant of datepicker whose parameters arrive wrapped under params. It also hides picker
        // columns for the year-month and year-only patterns.
        bridge.register("biz.util.datepickerNew", new BridgeTaskFactory() {
            public JsBridge.JsTask create(int id) {
                return new JsBridge.JsTask<ParamDateWrapper>(false) {
                    private SimpleDateFormat dateFormat;
                    private DatePickerDialog datePickerDialog;

                    protected JSONObject execute(ParamDateWrapper param) {

                        // Parsing, the fall back to now, and the reply format all follow
                        // datepicker; only the source of the pattern and value differs.
                        dateFormat = new SimpleDateFormat(param.getParams().getFormat());

                        Date date = new Date();
                        if (!TextUtils.isEmpty(param.getParams().getValue())) {
                            try {
                                if (!TextUtils.isEmpty(param.getParams().getValue())) {
                                    date = dateFormat.parse(param.getParams().getValue());
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }

                        final Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);

                        datePickerDialog = new DatePickerDialog(activity, AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
                            public void onDateSet(DatePicker picker, int year, int month, int day) {
                                calendar.set(year, month, day);
                                String value = dateFormat.format(calendar.getTime());
                                sendResult("value", value);
                                datePickerDialog.dismiss();
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                        datePickerDialog.setCancelable(false);
                        datePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                sendError("ERROR_USER_CANCELLED");
                            }
                        });
                        if (!(datePickerDialog instanceof DatePickerDialog)) {
                            datePickerDialog.show();
                        } else {
                            VdsAgent.showDialog(datePickerDialog);
                        }

                        // The DatePicker is searched for only after showing, because an
                        // AlertDialog installs its content into the window when it is first shown.
                        DatePicker datePicker = findDatePicker((ViewGroup) datePickerDialog.getWindow().getDecorView());

                        // Column hiding depends on the platform version. Below HONEYCOMB one path
                        // into the picker's children is used, above ICE_CREAM_SANDWICH another,
                        // and for versions in between nothing is hidden.
                        int sdkInt = DeviceUtil.getSdkVersion();
                        // Exact, case-sensitive pattern match. For "yyyy-MM" the child at index 2
                        // of the chosen group is hidden; for "yyyy" the children at 1 and 2 are.
                        // Any other pattern shows every column, and the children are addressed
                        // purely by position.
                        if (param.getParams().getFormat().equals("yyyy-MM")) {
                            if (sdkInt < Build.VERSION_CODES.HONEYCOMB) {  //3.0以下
                                ((ViewGroup) datePicker.getChildAt(0)).getChildAt(1).setVisibility(View.GONE);
                            } else if (sdkInt > Build.VERSION_CODES.ICE_CREAM_SANDWICH) { // 4.0以上
                                ((ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0)).getChildAt(2).setVisibility(View.GONE);
                            }
                        } else if (param.getParams().getFormat().equals("yyyy")) {
                            if (sdkInt < Build.VERSION_CODES.HONEYCOMB) {  //3.0以下
                                ViewGroup viewGroup = (ViewGroup) datePicker.getChildAt(0);
                                viewGroup.getChildAt(2).setVisibility(View.GONE);
                                viewGroup.getChildAt(1).setVisibility(View.GONE);
                            } else if (sdkInt > Build.VERSION_CODES.ICE_CREAM_SANDWICH) { // 4.0以上
                                ViewGroup viewGroup = (ViewGroup) ((ViewGroup) datePicker.getChildAt(0)).getChildAt(0);
                                viewGroup.getChildAt(2).setVisibility(View.GONE);
                                viewGroup.getChildAt(1).setVisibility(View.GONE);
                            }
                        }
                        return null;
                    }
                };
            }
        });


        // Time picker in 24-hour mode that replies with the caller's pattern applied. Unlike
        // datepicker, an unparsable initial value is answered with ERROR_BAD_ARGUMENT and no
        // dialog is shown.
        bridge.register("biz.util.timepicker", new BridgeTaskFactory() {
            public JsBridge.JsTask create(int id) {
                return new JsBridge.JsTask<ParamDate>(false) {
                    private SimpleDateFormat dateFormat;
                    private TimePickerDialog timePickerDialog;

                    protected JSONObject execute(ParamDate param) {
                        dateFormat = new SimpleDateFormat(param.getFormat());

                        Date date = new Date();
                        if (!TextUtils.isEmpty(param.getValue())) {
                            try {
                                if (!TextUtils.isEmpty(param.getValue())) {
                                    date = dateFormat.parse(param.getValue());
                                }
                            } catch (ParseException e) {
                                e.printStackTrace();
                                sendError("ERROR_BAD_ARGUMENT");
                                return null;
                            }
                        }

                        // Uses the default time zone, the same zone SimpleDateFormat parses in by
                        // default, so the hour and minute shown match the parsed text.
                        final Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
                        calendar.setTime(date);

                        timePickerDialog = new TimePickerDialog(activity, AlertDialog.THEME_HOLO_LIGHT, new TimePickerDialog.OnTimeSetListener() {

                            public void onTimeSet(TimePicker picker, int hourOfDay, int minute) {
                                // Only hour and minute are replaced; the date part and the seconds
                                // come from the initial value or from now. With pattern "HH:mm",
                                // picking 9 and 5 replies "09:05".
                                calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
                                calendar.set(Calendar.MINUTE, minute);
                                String value = dateFormat.format(calendar.getTime());
                                sendResult("value", value);
                                timePickerDialog.dismiss();
                            }
                        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
                        // Back and outside taps do not cancel it; a cancel that does happen is
                        // answered with ERROR_USER_CANCELLED.
                        timePickerDialog.setCancelable(false);
                        timePickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                sendError("ERROR_USER_CANCELLED");
                            }
                        });

                        if (!(timePickerDialog instanceof TimePickerDialog)) {
                            timePickerDialog.show();
                        } else {
                            VdsAgent.showDialog(timePickerDialog);
                        }
                        return null;
                    }
                };
            }
        });


        // Date and time pickers combined in one AlertDialog. The positive button replies with the
        // pattern applied, a cancel answers ERROR_USER_CANCELLED, and a bad initial value answers
        // ERROR_BAD_ARGUMENT before any dialog appears.
        bridge.register("biz.util.datetimepicker", new BridgeTaskFactory() {
            public JsBridge.JsTask create(int id) {
                return new JsBridge.JsTask<ParamDate>(false) {
                    private SimpleDateFormat dateFormat;
                    private AlertDialog pickerDialog;

                    protected JSONObject execute(ParamDate param) {

                        dateFormat = new SimpleDateFormat(param.getFormat());
                        Date date = new Date();
                        if (!TextUtils.isEmpty(param.getValue())) {
                            try {
                                date = dateFormat.parse(param.getValue());
                            } catch (ParseException e) {
                                e.printStackTrace();
                                sendError("ERROR_BAD_ARGUMENT");
                                return null;
                            }
                        }

                        final Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);

                        LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
                        final DatePicker datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
                        final TimePicker timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
                        // Blocking descendant focus keeps the pickers' inner text fields from
                        // taking focus, so values change through the pickers' own controls.
                        datePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                        timePicker.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);
                        // Both pickers start at the parsed or current moment. The null listener
                        // means date changes are read only when the positive button is pressed.
                        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), null);
                        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
                        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
                        timePicker.setIs24HourView(true);

                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.js_dialog).setTitle(
                                StringResolver.get(R.string.qingxuanze))
                                .setView(dateTimeLayout)
                                .setPositiveButton(StringResolver.get(R.string.queding),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            @Instrumented
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                VdsAgent.onClick(this, dialog, whichButton);
                                                // Seconds and milliseconds are left from the initial
                                                // value, so a pattern containing ss echoes them back
                                                // unchanged.
                                                calendar.set(
                                                        datePicker.getYear(),
                                                        datePicker.getMonth(),
                                                        datePicker.getDayOfMonth(),
                                                        timePicker.getCurrentHour(),
                                                        timePicker.getCurrentMinute());

                                                String value = dateFormat.format(calendar.getTime());
                                                sendResult("value", value);
                                                dialog.dismiss();
                                            }
                                        }).setCancelable(true);

                        // The dialog returned by showing is kept because the cancel listener is
                        // attached to it afterwards. The builder was made cancelable, so the back
                        // key reaches that listener.
                        if (!(builder instanceof AlertDialog.Builder)) {
                            pickerDialog = builder.show();
                        } else {
                            pickerDialog = VdsAgent.showAlertDialogBuilder(builder);
                        }


                        pickerDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                sendError("ERROR_USER_CANCELLED");
                            }
                        });
                        return null;
                    }
                };
            }
        });

        // ==========在线自定义方法=========
        bridge.register("online.text", new BridgeTaskFactory() {
            // Posts the given fields to a caller-supplied URL and replies with the response body
            // parsed as JSON. An empty URL or missing data is answered with an error message from
            // string resources instead.
            public JsBridge.JsTask create(int id) {
                return new JsBridge.JsTask<ParamCustomFunction>(false) {
                    @Override
                    protected JSONObject execute(ParamCustomFunction customFunctionParam) {
                        if (customFunctionParam.getUrl() == null || customFunctionParam.getUrl().isEmpty()) {
                            sendError(StringResolver.get(R.string.qingqiudizhibunengweikong));
                        } else if (customFunctionParam.getJsonObj() == null) {
                            sendError(StringResolver.get(R.string.qingqiushujubunengweikong));
                        } else {

                            String funcType = customFunctionParam.getFunctionType();

                            // Each top-level key becomes a form field holding its value as a
                            // string, so {"n": 3, "o": {"a": 1}} posts n=3 and o={"a":1}. If the
                            // data is not valid JSON, the exception is printed and the request is
                            // still posted without fields.
                            RequestParams params = new RequestParams();
                            try {
                                JSONObject jsonObj = new JSONObject(customFunctionParam.getJsonObj());
                                Iterator keyI = jsonObj.keys();
                                while (keyI.hasNext()) {
                                    String mKey = (String) keyI.next();
                                    String mValue = jsonObj.getString(mKey);
                                    params.put(mKey, mValue);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The fields are also rendered to a JSON string, which is handed to
                            // ResponseHandler together with the function type.
                            String paramsString = RequestInfo.requestParamsToJson(params);
                            // ResponseHandler answers this task from the HTTP response and hides
                            // the preloader shown below.
                            SOSApplication.getInstance()
                                    .getHttpClient()
                                    .post(activity, customFunctionParam.getUrl(), params,
                                            new ResponseHandler(this, funcType, paramsString));
                            // The preloader is shown after the request is started, and both
                            // ResponseHandler callbacks hide it again.
                            showPreloader(true, StringResolver.get(R.string.zhengzaishangchuan));
                        }
                        return null;
                    }
                };
            }
        });

        // Hands the fields to SettingUploader and replies with a success message straight away,
        // without waiting for the upload; upload errors go to onBridgeError. Empty URL or data is
        // answered as in online.text.
        bridge.register("offline.text", new BridgeTaskFactory() {
            public JsBridge.JsTask create(int id) {
                return new JsBridge.JsTask<ParamCustomFunction>(false) {
                    @Override
                    protected JSONObject execute(ParamCustomFunction customFunctionParam) {
                        JSONObject jsonResult = null;
                        if (customFunctionParam.getUrl() == null || customFunctionParam.getUrl().isEmpty()) {
                            sendError(StringResolver.get(R.string.qingqiudizhibunengweikong));
                        } else if (customFunctionParam.getJsonObj() == null) {
                            sendError(StringResolver.get(R.string.qingqiushujubunengweikong));
                        } else {
                            String funcType = customFunctionParam.getFunctionType();

                            // Same key-to-string conversion as online.text; the URL is checked but
                            // not used for the upload itself.
                            RequestParams paramsJson = new RequestParams();
                            try {
                                JSONObject jsonObj = new JSONObject(customFunctionParam.getJsonObj());

                                Iterator<String> keys = jsonObj.keys();
                                while (keys.hasNext()) {
                                    String key = keys.next();
                                    String value = jsonObj.getString(key);
                                    paramsJson.put(key, value);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // A new uploader is made per call, with this handler as its callback,
                            // posting to Config's mobile upload URL under the function type.
                            SettingUploader settingUploader = new SettingUploader(activity);
                            settingUploader.setCallback(JsApiHandler.this);
                            settingUploader.upload(Config.getMobileUploadUrl(), funcType, paramsJson);

                            // {"result": ...} with the caozuochenggong string is sent as soon as
                            // upload has been called.
                            jsonResult = new JSONObject();
                            try {
                                jsonResult.put("result", StringResolver.get(R.string.caozuochenggong));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            sendResult(jsonResult);
                        }
                        return null;
                    }
                };
            }
        });

        // Saves a photo record for the customer code and image path and starts uploading it. It
        // then replies with the same success message as offline.text; an empty or missing path is
        // answered with an error instead.
        bridge.register("offline.image", new BridgeTaskFactory() {
            public JsBridge.JsTask create(int id) {
                return new JsBridge.JsTask<ParamUploadCustomerImage>(true) {
                    @Override
                    protected JSONObject execute(ParamUploadCustomerImage uploadCustomerImage) {
                        if (uploadCustomerImage.getImagePath() == null || uploadCustomerImage.getImagePath().isEmpty()) {
                            sendError(StringResolver.get(R.string.zhaopianshujuweikong));
                        } else {
                            PhotoMessageHandler photoMessageHandler = new PhotoMessageHandler(activity);
                            // The value returned by savePhotoMessage is passed straight to
                            // uploadPhotos, so saving happens before the upload is started.
                            photoMessageHandler.uploadPhotos(photoMessageHandler.savePhotoMessage(uploadCustomerImage.getCustomerCode(), uploadCustomerImage.getImagePath()));

                            JSONObject jsonResult = new JSONObject();
                            try {
                                jsonResult.put("result", StringResolver.get(R.string.caozuochenggong));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            sendResult(jsonResult);
                        }
                        return null;
                    }
                };
            }
        });


        // ==========hybrid 的所有方法=================
        bridge.register("internal.data.call", new BridgeTaskFactory() {
            // Runs a named data method through PluginDataUtil and returns {"data": [...]} directly
            // from execute.
            public JsBridge.JsTask create(int id) {
                return new JsBridge.JsTask<ParamCallMethod>(true) {
                    @Override
                    protected JSONObject execute(ParamCallMethod param) {

                        JSONArray result = PluginDataUtil.callMethod(param.getMethod(), param.getArguments());
                        JSONObject json = new JSONObject();
                        try {
                            json.put("data", result);
                        } catch (JSONException e) {
                            // On a JSONException the error is logged and the object is returned
                            // without the data key.
                            AppLogger.error(TAG, e.toString());
                        }
                        return json;
                    }
                };
            }
        });

        // Opens the share UI with title, content and image. The URL is passed in each of the four
        // link positions that DisplayUtil.share takes, and two arguments are null.
        bridge.register("biz.util.share", new BridgeTaskFactory() {
            @Override
            public JsBridge.JsTask create(int id) {
                return new JsBridge.JsTask<ParamShareLink>(true) {
                    @Override
                    protected JSONObject execute(ParamShareLink shareLinks) {

                        DisplayUtil.share(activity, shareLinks.getTitle(),
                                shareLinks.getUrl(),
                                shareLinks.getContent(),
                                shareLinks.getUrl(),
                                shareLinks.getImage(),
                                null,
                                null,
                                shareLinks.getUrl());

                        return null;
                    }
                };
            }
        });

        // Opens a native screen chosen by name, matched case-insensitively, with extra values read
        // from the params map. A handled name replies with null; an empty, unknown or refused name
        // replies ERROR_BAD_ARGUMENT.
        bridge.register("biz.util.open", new BridgeTaskFactory() {
            @Override
            public JsBridge.JsTask create(int id) {
                return new JsBridge.JsTask<ParamNamedParams>(false) {
                    @Override
                    protected JSONObject execute(ParamNamedParams param) {
                        String name = param.getName();
                        // ok decides the single reply at the end. Each recognised branch sets it,
                        // and it stays true even when the target screen ends up not being opened.
                        boolean ok = false;

                        if (!TextUtils.isEmpty(name)) {
                            if (name.equalsIgnoreCase("profile:points")) {
                                ok = true;
                                Intent intent = new Intent(activity, TodayTaskRewardActivity.class);
                                activity.startActivity(intent);
                            } else if (name.equalsIgnoreCase("profile:invite")) {
                                ok = true;
                                Intent intent = new Intent(activity, InviteFriendActivity.class);
                                activity.startActivity(intent);
                            } else if (name.equalsIgnoreCase("im:chat")) {
                                ok = true;
                                Map<String, String> params = param.getParams();
                                String deviceId = params.get("deviceId");
                                String nickname = params.get("nickname");
                                PluginFunUtil.startChat(activity, deviceId, nickname);
                            } else if (name.equalsIgnoreCase("customer:detail")) {
                                ok = true;
                                Map<String, String> params = param.getParams();
                                String customerCode = params.get("customerCode");
                                PluginFunUtil.openCustomerDetail(activity, customerCode);
                            } else if (name.equalsIgnoreCase("im:personDetail")) {
                                ok = true;
                                Map<String, String> params = param.getParams();
                                String deviceId = params.get("deviceId");
                                String empCode = params.get("empCode");
                                // deviceId takes precedence over empCode. With neither, nothing
                                // opens, but the call still counts as handled.
                                if (!TextUtils.isEmpty(deviceId)) {
                                    PluginFunUtil.openContactDetail(activity, deviceId);
                                } else if (!TextUtils.isEmpty(empCode)) {
                                    PluginFunUtil.openEmployeeDetail(activity, empCode);
                                }
                            } else if (name.equalsIgnoreCase("employee:add")) {
                                // employee:add is recognised only to be refused, so it gets
                                // ERROR_BAD_ARGUMENT like an unknown name.
                                ok = false;
                            } else if (name.equalsIgnoreCase("mustreceived:send")) {
                                ok = true;
                                Map<String, String> params = param.getParams();
                                String empCode = params.get("empCode");

                                // Splits a comma list and drops empty pieces, so "E1,,E2," becomes
                                // [E1, E2]. The whole params map is also passed to the send
                                // screen.
                                ArrayList<String> empCodes = new ArrayList<>();
                                if (!TextUtils.isEmpty(empCode)) {
                                    for (String code : empCode.split(",")) {
                                        if (!TextUtils.isEmpty(code)) {
                                            empCodes.add(code);
                                        }
                                    }
                                }
                                DuangSendActivity.start(activity, empCodes, params);

                            } else if (name.equalsIgnoreCase("product:detail")) {
                                ok = true;
                                Map<String, String> params = param.getParams();
                                String product = params.get("productId");
                                ProductDetailActivity.start(activity, product);
                            } else if (name.equalsIgnoreCase("examine:detail")) {
                                ok = true;
                                Map<String, String> params = param.getParams();
                                String detailId = params.get("detailId");
                                ApprovesDetailActivity.start(activity, detailId);
                            } else if (name.equalsIgnoreCase("customerContact:detail")) {
                                ok = true;
                                Map<String, String> params = param.getParams();
                                String contactId = params.get("contactId");
                                CustomerContactDetailActivity.start(activity, 0, contactId);
                            } else if (name.equalsIgnoreCase("enterprise:setting")) {
                                ok = true;
                                EnterpriseFunctionManagerActivity.start(activity, 1);
                            } else if (name.equalsIgnoreCase("crmProject:detail")) {
                                ok = true;
                                // The activity is found by class name through PageRouter. It
                                // starts only when an intent came back and projectId is non-empty.
                                Intent intent = PageRouter.getInstance().buildIntent(activity, "com.talnodex.hqcrm.project.ui.ProjectDetailActivity");
                                Map<String, String> params = param.getParams();
                                String projectId = params.get("projectId");
                                try {
                                    if (!TextUtils.isEmpty(projectId) && intent != null) {
                                        intent.putExtra("PARAM_PROJECTID", projectId);
                                        activity.startActivity(intent);
                                    }
                                } catch (Exception e) {
                                    AppLogger.error(TAG, e.getMessage(), e);
                                }
                            } else if (name.equalsIgnoreCase("receipts:list")) {
                                ok = true;
                                Map<String, String> map = param.getParams();
                                String projectId = map.get("projectId");
                                String projectName = map.get("projectName");
                                String customerCode = map.get("customerCode");
                                String customerName = map.get("customerName");
                                String projectStatus = map.get("projectStatus");
                                String refType = map.get("refType");
                                String refObj = map.get("refObj");
                                String id = map.get("id");
                                String type = map.get("type");
                                // Values are copied from params under the receipt screen's extra
                                // names; a missing key just puts a null extra.
                                Intent intent = PageRouter.getInstance().buildIntent(activity, "com.talnodex.hqcrm.receipt.ui.ReceiptListActivity");
                                // Any exception while filling or starting the intent is logged,
                                // and the call is still reported as handled.
                                try {
                                    intent.putExtra("params_project_id", projectId);
                                    intent.putExtra("params_project_name", projectName);
                                    intent.putExtra("params_project_status", projectStatus);
                                    intent.putExtra("params_customer_code", customerCode);
                                    intent.putExtra("params_customer_name", customerName);
                                    intent.putExtra("refType", refType);
                                    intent.putExtra("refObj", refObj);
                                    intent.putExtra("params_contract_order_id", id);
                                    // Only type "customer" adds the customer-data flag extra.
                                    if ("customer".equals(type)) {
                                        intent.putExtra("key_customer_data", "flag_customer_data");
                                    }
                                    activity.startActivity(intent);
                                } catch (Exception e) {
                                    AppLogger.error(TAG, e.getMessage(), e);
                                }
                            }
                        }
                        // Exactly one reply per call, decided by ok.
                        if (ok) {
                            sendResult((JSONObject) null);
                        } else {
                            sendError("ERROR_BAD_ARGUMENT");
                        }
                        return null;
                    }
                };
            }
        });

        // Returns identity, version and host details of the signed-in account directly from
        // execute. Without a UserInfo the result is an empty object.
        bridge.register("internal.account.getId", new BridgeTaskFactory() {
            @Override
            public JsBridge.JsTask create(int id) {
                return new JsBridge.JsTask<Void>(true) {
                    @Override
                    protected JSONObject execute(Void param) {
                        Context context = SOSApplication.getAppContext();
                        String deviceCode = DeviceInfo.getDeviceCode(activity);
                        JSONObject ret = new JSONObject();
                        UserInfo userInfo = UserInfo.getUserInfo();
                        if (userInfo != null) {
                            String deviceId = userInfo.getAccount();
                            String entCode = userInfo.getEntCode();
                            boolean admin = Config.isAdminOrOwner();
                            try {
                                ret.put("entCode", entCode);
                                ret.put("clientType", "ANDROID");
                                ret.put("deviceId", deviceId);
                                ret.put("deviceCode", deviceCode);
                                // Admin flags are sent as the strings "1"/"0", not as booleans.
                                ret.put("isAdmin", admin ? "1" : "0");
                                ret.put("version", VersionUtil.getVersion(context));
                                ret.put("orgCode", userInfo.getOrgCode());
                                ret.put("orgName", userInfo.getOrgName());
                                ret.put("isSysAdmin", userInfo.getIsSysAdmin());
                                ret.put("apiUrl", Config.getServerHost());
                                ret.put("pluginHost", Config.getPluginHost());
                                // Session fields are included only while Config reports a valid
                                // user session.
                                if (Config.isUserSessionValid()) {
                                    ret.put("loginId", userInfo.getAccount());
                                    ret.put("sessionId", userInfo.getSessionId());
                                    ret.put("uid", userInfo.getUid());
                                    ret.put("empCode", userInfo.getEmpCode());
                                }
                                // Under isModeOneFourFive, experienceAccount is the first stored
                                // account when isModeFourFive also holds, and the second
                                // otherwise.
                                if (Config.isModeOneFourFive()) {
                                    ret.put("experienceAccount", Config.isModeFourFive() ? PreferenceUtil.getExperienceAccountOne() : PreferenceUtil.getExperienceAccountTwo());
                                }
                                // appType is "3" or "4" according to FeatureSwitch, checked in
                                // that order, and "2" in every other case.
                                if (FeatureSwitch.isModeThree()) {
                                    ret.put("appType", "3");
                                } else if (FeatureSwitch.isModeFour()) {
                                    ret.put("appType", "4");
                                } else {
                                    ret.put("appType", "2");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        return ret;
                    }
                };
            }
        });

        // ============ flex 的所有方法 ======================
        bridge.register("biz.util.usertrack", new BridgeTaskFactory() {
            // Accepted but not implemented: the call only logs an error and returns null.
            @Override
            public JsBridge.JsTask create(int id) {
                return new JsBridge.JsTask<ParamCallMethodSimple>(true) {
                    @Override
                    protected JSONObject execute(ParamCallMethodSimple param) {
                        AppLogger.error(TAG, "JSTaskTypes.USER_TRACK is not supported now!");
                        return null;
                    }
                };
            }
        });

        // 定位在独立线程中进行，结果异步返回
        bridge.register("device.geolocation.get", new BridgeTaskFactory() {
            // The task itself is handed to the thread so LocationCallback can answer it with the
            // fix or ERROR_UNKOWN_ERROR.
            @Override
            public JsBridge.JsTask create(int id) {
                return new JsBridge.JsTask<Void>(false) {
                    @Override
                    protected JSONObject execute(Void param) {
                        new LocationThread(this).start();
                        return null;
                    }
                };
            }
        });


        // ==================模板相关方法================

        bridge.register("biz.template.getTemplate", new BridgeTaskFactory() {
            // Looks up a stored template by id and replies with it converted to TemplateSpec and
            // serialized by Gson. An unknown id answers ERROR_RECORD_NOT_FOUND.
            @Override
            public JsBridge.JsTask create(int i) {
                return new JsBridge.JsTask<ParamTemplateInfo>(false) {

                    @Override
                    protected JSONObject execute(ParamTemplateInfo param) {
                        String templateId = param.getTemplateId();

                        TemplateEntity template = TemplateManager.getInstance().findTemplate(templateId);
                        if (template != null) {
                            Gson gson = new Gson();
                            // The Gson output is re-parsed into org.json's JSONObject because
                            // sendResult takes that type.
                            String jsonStr = gson.toJson(TemplateConverter.convert(template, com.talnodex.plugin.template.entity.TemplateSpec.class));
                            try {
                                JSONObject json = new JSONObject(jsonStr);
                                sendResult(json);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        } else {
                            sendError("ERROR_RECORD_NOT_FOUND");
                        }
                        return null;
                    }
                };
            }
        });


        // Stores the changed template bean through TemplateManager, then posts an H5OperateEvent
        // carrying the bean's type.
        bridge.register("biz.data.notifyChange", new BridgeTaskFactory() {
            @Override
            public JsBridge.JsTask create(int i) {
                return new JsBridge.JsTask<com.talnodex.plugin.template.entity.TemplateBean>(true) {

                    @Override
                    protected JSONObject execute(com.talnodex.plugin.template.entity.TemplateBean templateBean) {
                        TemplateManager.getInstance().updateTemplate(templateBean);

                        // 通过eventbus通知其他页面刷新
                        de.greenrobot.event.EventBus.getDefault().post(new com.talnodex.plugin.event.H5OperateEvent(templateBean.type));
                        return null;
                    }
                };
            }
        });


        // Saves detail data, then posts an H5OperateEvent with the template type, the template id,
        // and "1" when submitted or "0" otherwise.
        bridge.register("biz.template.saveDetail", new BridgeTaskFactory() {
            @Override
            public JsBridge.JsTask create(int i) {
                return new JsBridge.JsTask<ParamTemplateSubmit>(true) {

                    @Override
                    protected JSONObject execute(ParamTemplateSubmit templateBean) {
                        TemplateManager.getInstance().saveDetail(templateBean);
                        if (templateBean.isSubmitted()) {
                            de.greenrobot.event.EventBus.getDefault().post(new com.talnodex.plugin.event.H5OperateEvent(templateBean.templateType, templateBean.data.templateId, "1"));
                        } else {
                            de.greenrobot.event.EventBus.getDefault().post(new com.talnodex.plugin.event.H5OperateEvent(templateBean.templateType, templateBean.data.templateId, "0"));
                        }
                        return null;
                    }
                };
            }
        });


        // Loads an ApprovalInstance for the given parameters and returns it as JSON from execute.
        // A missing record answers ERROR_RECORD_NOT_FOUND, and a serialization failure answers
        // ERROR_UNKOWN_ERROR.
        bridge.register("biz.template.getDetail", new BridgeTaskFactory() {
            @Override
            public JsBridge.JsTask create(int i) {
                return new JsBridge.JsTask<ParamTemplateDraft>(true) {

                    @Override
                    protected JSONObject execute(ParamTemplateDraft templateBean) {
                        com.talnodex.plugin.template.entity.ApprovalInstance data = TemplateManager.getInstance().getDetail(templateBean);
                        if (data == null) {
                            sendError("ERROR_RECORD_NOT_FOUND");
                        } else {
                            try {

                                Gson gson = new GsonBuilder()
                                        .disableHtmlEscaping()
                                        .create();

                                return new JSONObject(gson.toJson(data));
                            } catch (Exception e) {
                                e.printStackTrace();
                                sendError("ERROR_UNKOWN_ERROR");
                            }
                        }
                        return null;
                    }
                };
            }
        });

        // Deletes the draft identified by template type and draft id; nothing is returned.
        bridge.register("biz.template.delDraft", new BridgeTaskFactory() {
            @Override
            public JsBridge.JsTask create(int i) {
                return new JsBridge.JsTask<DraftParams>(true) {

                    @Override
                    protected JSONObject execute(DraftParams draftParams) {
                        TemplateManager.getInstance().deleteDraft(draftParams.templateType, draftParams.draftId);
                        return null;
                    }
                };
            }
        });


        // Finds a template detail by the paging parameters and returns {detailId, templateId}.
        // With no match it sends ERROR_RECORD_NOT_FOUND and returns null.
        bridge.register("biz.template.getDetailIdOffset", new BridgeTaskFactory() {

            @Override
            public JsBridge.JsTask create(int id) {
                return new JsBridge.JsTask<ParamLogPaging>(true) {
                    @Override
                    protected JSONObject execute(ParamLogPaging paging) {
                        JSONObject result = null;
                        TemplateDetail templateDetail = com.talnodex.userdefined.daily.DailyDetailHelper.findDetailByPaging(paging);
                        if (templateDetail != null) {
                            JSONObject json = new JSONObject();
                            try {
                                json.put("detailId", templateDetail.getDetailId());
                                json.put("templateId", templateDetail.getTemplateId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            result = json;
                        } else {
                            sendError("ERROR_RECORD_NOT_FOUND");
                        }
                        return result;
                    }
                };
            }
        });


        // Shares a card: the data member is serialized back to a JSON string, wrapped as
        // {"content": "<that string>"}, and passed to the share activity in card mode.
        bridge.register("biz.util.shareCard", new BridgeTaskFactory() {
            @Override
            public JsBridge.JsTask create(int i) {
                return new JsBridge.JsTask<JsonElement>(true) {

                    @Override
                    protected JSONObject execute(JsonElement data) {
                        Gson gson = new Gson();
                        JsonElement obj = data.getAsJsonObject().get("data");
                        if (obj.getAsJsonObject() != null) {
                            // Nested data becomes a string value, so {"data": {"t": 1}} yields an
                            // im_card extra of {"content":"{\"t\":1}"}.
                            String dataString = gson.toJson(data.getAsJsonObject().get("data"));
                            JsonObject imCardData = new JsonObject();
                            imCardData.addProperty("content", dataString);
                            Intent intent = PageRouter.getInstance().buildIntent(activity, "com.talnodex.im.share.ShareActivity");
                            intent.putExtra("start_mode", "start_mode_card");
                            intent.putExtra("im_card", imCardData.toString());
                            activity.startActivity(intent);

                        }

                        return null;
                    }
                };
            }
        });


        // Ends the session through SessionHelper, using the application context and the
        // dengluzhuangtaiyiguoqi_weibao message.
        bridge.register("biz.navigation.logOut", new BridgeTaskFactory() {
            @Override
            public JsBridge.JsTask create(int i) {
                return new JsBridge.JsTask<Void>(true) {

                    @Override
                    protected JSONObject execute(Void data) {
                        Context appContext = SOSApplication.getAppContext();
                        SessionHelper.logOut(appContext, StringResolver.get(R.string.dengluzhuangtaiyiguoqi_weibao));
                        return null;
                    }
                };
            }
        });

        // 返回缓存的日程报告数据
        bridge.register("biz.util.getScheduleById", new BridgeTaskFactory() {
            @Override
            public JsBridge.JsTask create(int i) {
                return new JsBridge.JsTask<Map<String, String>>(true) {
                    @Override
                    protected JSONObject execute(Map<String, String> obj) {

                        JSONObject detail = null;
                        try {
                            // The request map is not consulted; whatever is stored under the fixed
                            // key is returned, and a value that is not a JSONObject makes the cast
                            // fail and sends ERROR_UNKOWN_ERROR.
                            detail = (JSONObject) DataStore.getInstance().get("schedule_report_cache_data");
                        } catch (Exception e) {
                            e.printStackTrace();
                            sendError("ERROR_UNKOWN_ERROR");
                        }
                        return detail;
                    }
                };
            }
        });


        // 查询各操作的功能权限，有权限为1，否则为0
        bridge.register("biz.enterprise.getAuthority", new BridgeTaskFactory() {
            // Employee and department codes are merged into one scope list, and each action code
            // is checked against it under the single function code.
            @Override
            public JsBridge.JsTask create(int i) {
                return new JsBridge.JsTask<FunctionAuthParams>(true) {
                    @Override
                    protected JSONObject execute(FunctionAuthParams obj) {

                        JSONObject detail = null;
                        try {
                            List<String> empCodes = obj.getEmpCodes();
                            List<String> deptCodes = obj.getDeptCodes();
                            List<String> codeList = null;
                            // Scope list: employee codes followed by department codes when both
                            // exist, with the department codes appended to the request's own
                            // employee list. When only one list exists, that list is used; when
                            // both are empty, the scope is null. For example, [E1] and [D1] give
                            // [E1, D1].
                            if (!CollectionUtils.isEmpty(empCodes)) {
                                if (!CollectionUtils.isEmpty(deptCodes)) {
                                    empCodes.addAll(deptCodes);
                                    codeList = empCodes;
                                } else {
                                    codeList = empCodes;
                                }
                            } else if (!CollectionUtils.isEmpty(deptCodes)) {
                                codeList = deptCodes;
                            }

                            String functionCode = obj.getFunctionCode();
                            List<String> actionCode = obj.getActionCode();
                            detail = new JSONObject();
                            // Actions ["add", "del"] produce a result such as {"add": 1, "del":
                            // 0}. Any exception, for example a missing action list, discards the
                            // partial result and sends ERROR_UNKOWN_ERROR.
                            for (String s : actionCode) {
                                boolean hasAuthority = AuthorityManager.getInstance().hasAuthority(functionCode, s, codeList);
                                detail.put(s, hasAuthority ? 1 : 0);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            sendError("ERROR_UNKOWN_ERROR");
                            detail = null;
                        }
                        return detail;
                    }
                };
            }
        });

        /**模板打印。*/
        bridge.register("biz.util.printHtml", new BridgeTaskFactory() {
            // Lets the user choose how to print the HTML carried in the title field, then replies
            // with null; the device must run KITKAT or later.
            @Override
            public JsBridge.JsTask<ParamTitle> create(int id) {
                return new JsBridge.JsTask<ParamTitle>(false) {
                    // Prints the bridge's WebView content through the printer PrintHelper returns
                    // for isSystem. It depends on the bridge stored by registerHandlers.
                    private void printHtml(boolean isSystem, String html) {
                        PrintHelper.getPrinter(isSystem).print(JsApiHandler.this.bridge.getWebView(), html);
                    }

                    @Override
                    protected JSONObject execute(ParamTitle params) {
                        // Below KITKAT the call is refused with a fixed message and no chooser is
                        // shown.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                            sendError("抱歉，安卓系统版本低于4.4，无法打印");
                            return null;
                        }

                        final String html = params.getTitle();
                        // Cancelling the chooser also replies with null, so the caller gets the
                        // same answer whether or not anything was printed.
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setCancelable(true)
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        sendResult((JSONObject) null);
                                    }
                                }).setItems(new String[]{"通过系统打印服务", "分享到第三方打印"}, new DialogInterface.OnClickListener() {
                                    // 这里的"通过系统打印服务"选项要求Android版本4.4以上
                                    @Override
                                    @Instrumented
                                    public void onClick(DialogInterface dialog, int which) {
                                        VdsAgent.onClick(this, dialog, which);
                                        dialog.dismiss();
                                        // Item 0 selects the system print path, and item 1 selects
                                        // the other one. The reply is sent right after printHtml
                                        // returns.
                                        printHtml(which == 0, html);
                                        sendResult((JSONObject) null);
                                    }
                                });

                        if (!(builder instanceof AlertDialog.Builder)) {
                            builder.show();
                            return null;
                        }

                        VdsAgent.showAlertDialogBuilder(builder);
                        return null;
                    }
                };
            }
        });
    }

    // ======================其他方法====================


    public void showPreloader(boolean show, String text) {

        // A showing preloader is dismissed first, so at most one is visible. A non-null dialog
        // that is no longer showing is left in place until a new one replaces it.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        // LoadingDialog creates it with an empty title. Outside touches do not close it, so it
        // stays until showPreloader is called again.
        if (show) {
            dialog = LoadingDialog.with(activity).create("", text);
            dialog.setCanceledOnTouchOutside(false);

            if (!(dialog instanceof Dialog)) {
                dialog.show();
            } else {
                VdsAgent.showDialog(dialog);
            }
        }
    }

    /**
     * Answers the online.text task from the HTTP response and hides the preloader on both
     * outcomes.
     */
    class ResponseHandler extends HttpResponseHandler {
        private JsBridge.JsTask callback;
        private String value;
        private String key;

        public ResponseHandler(JsBridge.JsTask callback, String key, String value) {
            this.callback = callback;
            this.key = key;
            this.value = value;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
            // The raw response body becomes the error text passed back to the caller.
            callback.sendError(content);
            showPreloader(false, null);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String content) {
            try {
                // The body must be a JSON object; anything else, such as an array or plain text,
                // is answered with ERROR_UNKOWN_ERROR.
                callback.sendResult(new JSONObject(content));
            } catch (JSONException e) {
                e.printStackTrace();
                callback.sendError("ERROR_UNKOWN_ERROR");
            }

            showPreloader(false, null);
        }
    }

    /**
     * Depth-first search of the view tree that returns the first DatePicker in child order, or
     * null when the group is null or contains none.
     */
    private DatePicker findDatePicker(ViewGroup group) {
        if (group != null) {
            for (int i = 0, j = group.getChildCount(); i < j; i++) {
                View child = group.getChildAt(i);
                if (child instanceof DatePicker) {
                    return (DatePicker) child;
                } else if (child instanceof ViewGroup) {
                    DatePicker result = findDatePicker((ViewGroup) child);
                    if (result != null)
                        return result;
                }
            }
        }
        return null;
    }
}
