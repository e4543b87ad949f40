/*
 * Carries a CRM error code as the exception message, and getMessage replaces known codes with a
 * localized text built from string resources. The info-based constructor passes
 * CrmExceptionInfo.getExceptionDesc() as the message and keeps the info for getExptData. The
 * code-only constructor first wraps the code in a new CrmExceptionInfo. Chart loaders throw it
 * with NO_DATA when a query returns null.
 */
package com.talnodex.hqcrm.project.errors;

import com.talnodex.StringResolver;
import com.talnodex.fromcrm.c.model.CrmExceptionInfo;
import com.talnodex.fromcrm.error.CrmServerException;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;

import com.talnodex.mgm.R;

/**
 * Description :CRM项目的异常
 *
 */

public class ProjectException extends CrmServerException {

    /**
     * 项目id为空
     */
    public static final String ERROR_PROJECTID_NULL = "10001";
    /**
     * 所属客户id为空
     */
    public static final String ERROR_CUSTOMERID_NULL = "10002";
    /**
     * 联系人id为空
     */
    public static final String ERROR_CONTACTCODE_NULL = "10003";
    /**
     * 项目负责人或参与人为空
     */
    public static final String ERROR_EMPCODE_NULL = "10004";
    /**
     * 预计成交时间为空
     */
    public static final String ERROR_PAYTIME_NULL = "10005";
    /**
     * 项目预算为空
     */
    public static final String ERROR_TOTALMONEY_NULL = "10006";
    /**
     * 销售预测为空
     */
    public static final String ERROR_FORECAST_NULL = "10007";
    /**
     * 项目类型为空
     */
    public static final String ERROR_TYPE_NULL = "10008";
    /**
     * 费用时间为空
     */
    public static final String ERROR_EXPENSETIME_NULL = "10009";
    /**
     * 回款金额为空
     */
    public static final String ERROR_MONEY_NULL = "10010";
    /**
     * 上传文件列表为空
     */
    public static final String ERROR_PICTURES_NULL = "10011";
    /**
     * 费用为空
     */
    public static final String ERROR_EXPENSE_NULL = "10012";
    /**
     * 项目状态为空
     */
    public static final String ERROR_SALESTAGE_NULL = "10013";

    /**
     * 执行计划期间为空
     */
    public static final String ERROR_CONTACTPERIOD_NULL = "10014";
    /**
     * 文本型评估内容为空
     */
    public static final String ERROR_NOTE_NULL = "10015";
    /**
     * 阶段类型不可为空
     */
    public static final String ERROR_REPORTTYPE_NULL = "10016";
    /**
     * 项目类型不可为空
     */
    public static final String ERROR_PROJECTTYPE_NULL = "10017";
    /**
     * 跟进记录不可为空
     */
    public static final String ERROR_FOLLOW_NULL = "10018";
    /**
     * 无数据
     */
    public static final String NO_DATA = "10019";


    /**
     * 无权限
     */
    public static final String NO_AUTHORITY = "crm_404";


    /**
     * Stores the info in the inherited exceptionData field, which getExptData returns.
     */
    public ProjectException(CrmExceptionInfo exptData) {
        super(exptData.getExceptionDesc());
        this.exceptionData = exptData;
    }

    /**
     * getMessage translates a code only when the message handed to super equals that code string.
     */
    public ProjectException(String exceptionCode) {
        this(new CrmExceptionInfo(exceptionCode));
    }

    /**
     * Passes the message and cause straight to the superclass and stores no CrmExceptionInfo here.
     */
    public ProjectException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    @Override
    public String getMessage() {
        // The raw message is compared with each code in turn; the first match picks the text that
        // is passed to getErrorDescription along with the code.
        String oldMsg = super.getMessage();
        String newMsg;

        if (ERROR_PROJECTID_NULL.equals(oldMsg)) {
            // Only the project and expense messages go through ProjectNameLabels.translate.
            newMsg = getErrorDescription(oldMsg, ProjectNameLabels.translate(StringResolver.join(new int[]{R.string.xiangmu, R.string.bunengweikong})));

        } else if (ERROR_CUSTOMERID_NULL.equals(oldMsg)) {
            newMsg = getErrorDescription(oldMsg, StringResolver.join(new int[]{R.string.kehu, R.string.bunengweikong}));

        } else if (ERROR_CONTACTCODE_NULL.equals(oldMsg)) {
            newMsg = getErrorDescription(oldMsg, StringResolver.join(new int[]{R.string.lianxiren, R.string.bunengweikong}));

        } else if (ERROR_EMPCODE_NULL.equals(oldMsg)) {
            newMsg = getErrorDescription(oldMsg, StringResolver.join(new int[]{R.string.renyuan, R.string.bunengweikong}));

        } else if (ERROR_TOTALMONEY_NULL.equals(oldMsg) | ERROR_MONEY_NULL.equals(oldMsg)) {
            // Two codes share this branch and its text: ERROR_TOTALMONEY_NULL and ERROR_MONEY_NULL
            // both use R.string.jine_ joined with R.string.bunengweikong.
            newMsg = getErrorDescription(oldMsg, StringResolver.join(new int[]{R.string.jine_, R.string.bunengweikong}));

        } else if (ERROR_FORECAST_NULL.equals(oldMsg)) {
            newMsg = getErrorDescription(oldMsg, StringResolver.join(new int[]{R.string.xiaoshouyuce, R.string.bunengweikong}));

        } else if (ERROR_TYPE_NULL.equals(oldMsg)) {
            newMsg = getErrorDescription(oldMsg, StringResolver.join(new int[]{R.string.leixing, R.string.bunengweikong}));

        } else if (ERROR_EXPENSETIME_NULL.equals(oldMsg) | ERROR_PAYTIME_NULL.equals(oldMsg)) {
            // ERROR_EXPENSETIME_NULL and ERROR_PAYTIME_NULL likewise share the R.string.shijian
            // text.
            newMsg = getErrorDescription(oldMsg, StringResolver.join(new int[]{R.string.shijian, R.string.bunengweikong}));

        } else if (ERROR_PICTURES_NULL.equals(oldMsg)) {
            newMsg = getErrorDescription(oldMsg, StringResolver.join(new int[]{R.string.tupian, R.string.bunengweikong}));

        } else if (ERROR_EXPENSE_NULL.equals(oldMsg)) {
            newMsg = getErrorDescription(oldMsg, ProjectNameLabels.translate(StringResolver.join(new int[]{R.string.xiangmufeiyong, R.string.bunengweikong})));

        } else if (ERROR_NOTE_NULL.equals(oldMsg)) {
            newMsg = getErrorDescription(oldMsg, StringResolver.join(new int[]{R.string.miaoshu, R.string.bunengweikong}));

        } else if (ERROR_REPORTTYPE_NULL.equals(oldMsg)) {
            newMsg = getErrorDescription(oldMsg, StringResolver.join(new int[]{R.string.baobiao, R.string.bunengweikong}));

        } else if (ERROR_FOLLOW_NULL.equals(oldMsg)) {
            newMsg = getErrorDescription(oldMsg, StringResolver.join(new int[]{R.string.genjinjilu, R.string.bunengweikong}));

        } else if (NO_DATA.equals(oldMsg)) {
            // NO_DATA uses a single string rather than a joined pair.
            newMsg = getErrorDescription(oldMsg, StringResolver.getString(R.string.zanwushuju));

        } else {
            // Codes without a branch, such as ERROR_SALESTAGE_NULL, ERROR_CONTACTPERIOD_NULL,
            // ERROR_PROJECTTYPE_NULL and NO_AUTHORITY, and any other message are returned
            // unchanged.
            newMsg = oldMsg;
        }
        return newMsg;
    }

    /**
     * Returns the CrmExceptionInfo stored by the info-based constructors.
     */
    public CrmExceptionInfo getExptData() {
        return exceptionData;
    }
}
