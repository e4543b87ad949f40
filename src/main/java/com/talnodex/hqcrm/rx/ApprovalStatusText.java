/*
 * Maps an approval status code string to its localized label through StringResolver.
 */
package com.talnodex.hqcrm.rx;

import com.talnodex.StringResolver;
import com.talnodex.mgm.R;

/**
 * 审批状态文本
 */
public class ApprovalStatusText {

    public static String getStatusText(String status) {
        String statusText = "";
        // A switch on a String throws NullPointerException for a null status; a code that matches
        // no case, such as "4", leaves statusText at its initial empty string.
        switch (status) {
            case "0":
                //待审批
                statusText = StringResolver.get(new int[]{R.string.daishenpi});
                break;
            case "1":
                //审批通过
                statusText = StringResolver.get(new int[]{R.string.shenpitongguo});
                break;
            case "2":
                //审批未通过
                statusText = StringResolver.get(new int[]{R.string.shenpiweitongguo});
                break;
            case "-1":
                //已撤销
                statusText = StringResolver.get(new int[]{R.string.yichexiao});
                break;
            case "3":
                //已作废
                statusText = StringResolver.get(new int[]{R.string.yizuofei});
                break;
            case "-2":
                //未提交审批
                statusText = StringResolver.get(new int[]{R.string.weitijiaoshenpi});
                break;
        }
        return statusText;
    }
}
