/*
 * Card action for an approval message that the user can act on from the card itself. A tap opens
 * the approval detail screen. The first button approves at once, and the second opens a dialog
 * that asks for a rejection reason; both buttons act only when the user holds the M_APPROVAL
 * authority. Either decision is posted to the examine-flow URL, and on success the card's status
 * text is set and the card is told to redraw. refreshState rebuilds the status text and button
 * layout from the message's revoke and approve fields. The static applyApproveStatus writes a
 * revoke or void result from an incoming message onto the matching stored message.
 */
package com.talnodex.im.smartmessage.card.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.template.Config;
import com.talnodex.db.entity.SmartMessageEntity;
import com.talnodex.im.smartmessage.card.SmartMessageCardAction;
import com.talnodex.im.smartmessage.data.SmartMessageDao;
import com.talnodex.im.smartmessage.data.entity.SmartMessage;
import com.talnodex.im.view.dialog.DialogBuilder;
import com.talnodex.im.view.dialog.TitleMessageInputTwoButtonDialog;
import com.talnodex.util.CollectionUtils;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.log.AppLogger;
import com.talnodex.mgm.R;
import com.talnodex.plugin.template.entity.TemplateBean;
import com.talnodex.userdefined.approve.ApprovesDetailActivity;
import com.talnodex.util.DisplayUtil;
import com.loopj.android.http.RequestParams;

/**
 * 审批卡片
 */
public class ApproveOperateCardAction extends SmartMessageCardAction {
    /**
     * Status labels shared by the instance methods and the static applyApproveStatus; as static
     * finals they are resolved from string resources once, when the class is first initialised.
     */
    public static final String agreedLabel = StringResolver.getString(R.string.yitongyi);
    public static final String rejectedLabel = StringResolver.getString(R.string.yijujue);
    public static final String transferredLabel = StringResolver.getString(R.string.yizhuanjiao);
    public static final String revokedLabel = StringResolver.getString(R.string.yichexiao);
    public static final String voidedLabel = StringResolver.getString(R.string.yizuofei);

    public ApproveOperateCardAction(SmartMessageEntity entity) {
        super(entity);
    }

    public ApproveOperateCardAction(SmartMessage info) {
        super(info);
    }

    @Override
    public void onClick(Context context) {
        super.onClick(context);
        if (!TextUtils.isEmpty(message.getContent().getDetailId())) {
            Intent intent = new Intent();
            intent.setClass(context, ApprovesDetailActivity.class);
            intent.putExtra("detailId", message.getContent().getDetailId());
            context.startActivity(intent);
        }
    }

    /**
     * The first button approves immediately with flowStatus 1 and empty reason and transfer
     * values, with no confirmation step.
     */
    @Override
    public void onFirstAction(Context context) {
        super.onFirstAction(context);
        if (hasApproveAuthority()) {
            submitApprove(context, message.getContent().getDetailId(), 1, "", "");
        } else {
            onNoAuthority(context);
        }
    }

    /**
     * The second button rejects through showRefuseDialog, which posts flowStatus -1 only after the
     * user confirms the dialog.
     */
    @Override
    public void onSecondAction(Context context) {
        super.onSecondAction(context);
        if (hasApproveAuthority()) {
            showRefuseDialog(context);
        } else {
            onNoAuthority(context);
        }
    }

    /**
     * Both buttons share this permission check; without the authority they fall through to the
     * inherited onNoAuthority.
     */
    private boolean hasApproveAuthority() {
        return AuthorityManager.getInstance().hasAuthority("M_APPROVAL");
    }

    private void showRefuseDialog(final Context context) {
        // The dialog needs a support FragmentManager, so for any other kind of Context the
        // rejection returns without showing anything.
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity fragmentAct = (FragmentActivity) context;
        String title = StringResolver.getString(R.string.qingtianxiejujueliyou);
        // The card body's title becomes the dialog message, and the reason-prompt string becomes
        // the input hint.
        String hintText = message.getContent().getBody().getTitle();
        String leftButtonText = StringResolver.getString(R.string.jujueyuanyin);
        String cancelText = StringResolver.getString(R.string.common_cancel);
        String confirmText = StringResolver.getString(R.string.common_confirm);
        DialogBuilder builder = new DialogBuilder();
        TitleMessageInputTwoButtonDialog dialog =
                TitleMessageInputTwoButtonDialog.newInstance(builder.setTitle(title).setMessage(hintText).setHint(leftButtonText)
                        .setCancelText(cancelText).setConfirmText(confirmText).build());

        dialog.setOnConfirmClickListener(new BaseDialogFragment.DialogClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The dialog stores the typed text as the view's R.id.data tag, and it is sent as
                // the reason as it is, empty or not.
                String reason = (String) v.getTag(R.id.data);
                submitApprove(context, message.getContent().getDetailId(), -1, reason, "");
            }
        });

        FragmentManager fm = fragmentAct.getSupportFragmentManager();
        // Either branch shows the dialog under the tag refuse_dialog; the DialogFragment branch
        // routes the show through VdsAgent.
        if (!(dialog instanceof DialogFragment)) {
            dialog.show(fm, "refuse_dialog");
        } else {
            VdsAgent.showDialogFragment((DialogFragment) dialog, fm, "refuse_dialog");
        }
    }

    /**
     * Maps the submitted flowStatus to a label: 1 becomes agreed and -1 becomes rejected. Any
     * other value leaves the text unchanged but still triggers the card redraw. These submit codes
     * differ from the stored approveStatus codes 1 to 4 read in getCurrentStatus.
     */
    private void updateApproveStatus(int approveStatus) {
        if (approveStatus == 1) {
            message.getContent().setStatusText(agreedLabel);
        } else if (approveStatus == -1) {
            message.getContent().setStatusText(rejectedLabel);
        }
        notifyCardChanged();
    }

    @Override
    protected void refreshState() {
        super.refreshState();

        // m holds the current status label or, failing that, the prompt text, and it replaces the
        // status text on every refresh.
        String m = getCurrentStatus();
        message.getContent().setStatusText(m);

        // Any status text switches the card to button mode 2 with buttons shown. With no status
        // and host type 13 the card gets mode 1 with agree and reject texts. Other host types with
        // no status keep whatever button settings they already had.
        if(!TextUtils.isEmpty(m)){
            message.getContent().setShowButtons("1");
            message.getContent().setButtonMode("2");
        } else if(message.getContent().getHostType() == 13) {
            //宿主类型为13且状态为未操作时，将按钮文字修改成"同意"|"拒绝"
            message.getContent().setShowButtons("1");
            message.getContent().setButtonMode("1");
            message.getContent().setFirstButtonText(StringResolver.getString(R.string.tongyi));
            message.getContent().setSecondButtonText(StringResolver.getString(R.string.jujue));
        }
    }

    /**
     * A revoke status of "1" wins over any approve status; otherwise approveStatus 1 to 4 maps to
     * agreed, rejected, transferred or voided. Example: revokeStatus "1" with approveStatus "1"
     * gives the revoked label.
     */
    private String getCurrentStatus() {
        String msgStatus = "";
        String approveStatus = message.getApproveStatus();

        if (TextUtils.equals(message.getRevokeStatus(), "1")) {
            // 已撤销
            msgStatus = revokedLabel;
        } else if (CollectionUtils.isNotEmpty(approveStatus)) {
            // Integer.valueOf throws NumberFormatException for a non-numeric status, and values
            // outside 1 to 4 leave msgStatus empty.
            switch (Integer.valueOf(approveStatus)) {
                case 1:
                    // 已同意
                    msgStatus = agreedLabel;
                    break;
                case 2:
                    // 已拒绝
                    msgStatus = rejectedLabel;
                    break;
                case 3:
                    // 已转交
                    msgStatus = transferredLabel;
                    break;
                case 4:
                    // 已作废
                    msgStatus = voidedLabel;
                    break;
            }
        }

        // An empty result, whether from no status or from an unknown code, falls back to the
        // prompt text; refreshState treats a still-empty value as not yet acted on.
        if(TextUtils.isEmpty(msgStatus)) {
            //当本地card中不存在任何状态时，使用"提示消息字段"
            msgStatus = message.getContent().getPromptText();
        }

        return msgStatus;
    }

    /**
     * Posts detailId, flowStatus, reason and transfer to the examine-flow URL through the
     * application's shared HTTP client; the card changes only inside the success callback.
     */
    private void submitApprove(final Context context, String detaiId, final int flowStatus, String reason, String transferUserId) {
        RequestParams params = RequestParamsBuilder.create()
                .put("detailId", detaiId)
                .put("flowStatus", Integer.valueOf(flowStatus))
                .put("reason", reason)
                .put("transfer", transferUserId)
                .build();
        AppLogger.debug("ApproveCard", params.toString());
        SOSApplication.getInstance().getHttpClient().post(SOSApplication.getAppContext(), Config.getExamineFlowUrl(), params,
                new JsonResponseHandler() {
                    @Override
                    protected void onSuccess(Object response, String responseString) {
                        handleSuccess((HttpResponse<TemplateBean>) response, responseString);
                    }

                    protected void handleSuccess(final HttpResponse<TemplateBean> response, String responseString) {
                        AppLogger.info("ApproveCard", "onSuccess网络请求返回值:" + responseString);
                        // On a successful response the card label is updated from the flowStatus
                        // captured at submit time, and a missing data type is filled in as examine
                        // on the response object.
                        if (response.isSuccess()) {
                            updateApproveStatus(flowStatus);
                            if (TextUtils.isEmpty(response.getData().type)) {
                                response.getData().type = "examine";
                            }
                        } else {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast toast = Toast.makeText(context, response.getDesc() + "", Toast.LENGTH_SHORT);
                                    if (toast instanceof Toast) {
                                        VdsAgent.showToast(toast);
                                    } else {
                                        toast.show();
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    protected void onFailure(int code, boolean isNetworkError, String errorMsg) {
                        AppLogger.info("ApproveCard", StringResolver.getString(R.string.wangluoqingqiufanhuizhi_) + code);
                    }
                });
    }

    /**
     * 应用审批结果到审批消息中
     * @param resultMsg 审批结果
     */
    public static void applyApproveStatus(SmartMessage resultMsg) {
        // The detail id and the templateId extra must both be non-empty, because together they
        // look up the stored message through SmartMessageDao.queryMessage.
        String detailId = resultMsg.getContent().getDetailId();
        String replyCode = DisplayUtil.getStringValue(resultMsg.getContent().getExtraParams(), "templateId");
        if (!TextUtils.isEmpty(detailId) && !TextUtils.isEmpty(replyCode)) {
            // 查询本地是否有消息
            SmartMessage localMessage = SmartMessageDao.queryMessage(resultMsg.getContent().getDetailId(), replyCode);
            if (null != localMessage) {
                String approveStatus = DisplayUtil.getStringValue(resultMsg.getContent().getExtraParams(), "flowStatus");
                // An incoming flowStatus of "-1" marks the stored card revoked and "3" marks it
                // voided; any other value changes no label, but updateContent and saveMessage
                // still run.
                if("-1".equals(approveStatus)) {
                    //"已撤销"状态
                    localMessage.getContent().setStatusText(revokedLabel);
                } else if("3".equals(approveStatus)) {
                    //"已作废"状态
                    localMessage.getContent().setStatusText(voidedLabel);
                }
                localMessage.updateContent();
                SmartMessageDao.saveMessage(localMessage);
            }
        }
    }
}
