/*
 * Keeps the CRM report subscription and unsubscription lists as JSON in shared preferences and
 * converts them to and from the server's form format. On the way out, getSubscriptions and
 * getUnsubscriptions load the stored lists, buildForm renumbers each entry's type, buildSyncData
 * wraps both forms in one SyncData, and syncSubscriptions uploads it on a background thread. On
 * the way in, applyServerData parses the server forms, maps each type back, rebuilds the order
 * from list position and overwrites the matching preference key. The outgoing and incoming type
 * mappings mirror each other code for code, so a change on one side needs the matching change on
 * the other.
 */
package com.talnodex.hqcrm.report.subscription;

import android.os.Process;

import com.talnodex.application.SOSApplication;
import com.talnodex.entity.ReportForm;
import com.talnodex.entity.ReportFormItem;
import com.talnodex.entity.SyncData;
import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.sync.SettingUploader;
import com.talnodex.template.Config;
import com.talnodex.util.IntParser;
import com.talnodex.util.JsonUtil;
import com.talnodex.util.PreferenceUtil;
import com.talnodex.visit.di.CrmReportGetAndSetUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 报表订阅后台持久化
 */
public class ReportSubscriber implements CrmReportGetAndSetUtil {



    /**
     * The preference reads, the JSON building and the upload call all run inside run(), so they
     * stay off the caller's thread, and nothing here waits for or reports the result.
     */
    public void syncSubscriptions() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Background priority keeps this work from competing with the UI thread for CPU
                // time.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                // The upload payload is always a one-element list that holds the CRM report
                // SyncData.
                List<SyncData> items = new ArrayList<SyncData>();
                items.add(buildSyncData());
                uploadSettings(items);
            }
        }).start();
    }

    /**
     * The whole list is serialized into the single clientData parameter and sent under the
     * "user_setting" tag to the URL from Config.
     */
    protected static void uploadSettings(final List<SyncData> items) {
        String url = Config.getSetClientManagerUrl();
        RequestParams requestParams = RequestParamsBuilder.obtain()
                .add("clientData", JsonUtil.toJson(items)).build();
        SettingUploader uploader = new SettingUploader(SOSApplication.getAppContext());
        uploader.upload(url, "user_setting", requestParams);
    }

    /**
     * Both forms go into one JSON string, subscriptions first and then unsubscriptions;
     * applyServerData does not depend on that order, because it dispatches on each form's name.
     */
    @Override
    public SyncData buildSyncData() {
        List<ReportForm> forms = new ArrayList<ReportForm>();

        ReportForm form1 = buildForm("reportFormInfo", getSubscriptions());
        ReportForm form2 = buildForm("unloadReportFormInfo", getUnsubscriptions());
        forms.add(form1);
        forms.add(form2);
        String data = JsonUtil.toJson(forms);

        SyncData item = new SyncData();
        item.setCode("500");//设置code，标识Crm报表
        item.setData(data);
        return item;
    }

    /**
     * Maps each stored ReportType to a ReportFormItem in the same list order; only local types "2"
     * and "3" carry a subtype across, while custom reports fold their subtype into the type code.
     */
    private static ReportForm buildForm(String name, List<ReportType> subscriptions) {
        List<ReportFormItem> formItems = new ArrayList<ReportFormItem>();


        // Local codes "0" to "4" are each raised by one (so "0" becomes "1" and "4" becomes "5"),
        // custom "5" becomes subtype plus 1000, and the remaining codes are sent unchanged.
        for (ReportType reportType : subscriptions) {
            ReportFormItem formItem = new ReportFormItem();
            String type = reportType.getType();
            if ("0".equals(type)) {//新增客户
                formItem.setType("1");
            } else if ("1".equals(type)) {//巡访完成率
                formItem.setType("2");
            } else if ("2".equals(type)) {//联系人
                formItem.setType("3");
                formItem.setSubType(reportType.getSubType());
            } else if ("3".equals(type)) {//商机
                formItem.setType("4");
                formItem.setSubType(reportType.getSubType());
            } else if ("4".equals(type)) {//订单
                formItem.setType("5");
            } else if ("6".equals(type)) {//回款
                formItem.setType("6");
            } else if ("7".equals(type)) {//巡访
                formItem.setType("7");
            } else if ("8".equals(type)) {//商机列表


                formItem.setType("8");
            } else if ("9".equals(type)) {//项目管理


                formItem.setType("9");
            } else if ("10".equals(type)) {//商机统计

                formItem.setType("10");
            }else if ("11".equals(type)) {//商机暂停表

                formItem.setType("11");
            }else if ("5".equals(type)) {//自定义
                // For example, a custom report with subtype "3" is sent as 3 + 1000 = "1003", and
                // applyServerData subtracts the 1000 again.
                formItem.setType(String.valueOf(IntParser.parseInt(reportType.getSubType()) + 1000));
            }else if ("12".equals(type)) {//商机客户表


                formItem.setType("12");
            }else if ("13".equals(type)) {//销售活动表

                formItem.setType("13");
            }else if ("500".equals(type)) {//新增签到统计


                formItem.setType("500");
            }else if ("501".equals(type)) {//签到客户分布


                formItem.setType("501");
            }else if ("502".equals(type)) {//签到员工分布


                formItem.setType("502");
            }else if ("503".equals(type)) {//关键指标


                formItem.setType("503");
            }else if ("504".equals(type)) {//按天统计


                formItem.setType("504");
            }else if ("505".equals(type)) {//按周统计


                formItem.setType("505");
            }else if ("506".equals(type)) {//按月统计


                formItem.setType("506");
            }else if ("507".equals(type)) {
                formItem.setType("507");
            }else if ("508".equals(type)) {
                formItem.setType("508");
            }else if ("509".equals(type)) {
                formItem.setType("509");
            }else if ("510".equals(type)) {
                formItem.setType("510");
            }else if ("511".equals(type)) {
                formItem.setType("511");
            }else if ("512".equals(type)) {
                formItem.setType("512");
            }else if ("513".equals(type)) {
                formItem.setType("513");
            }
            // An entry whose type matches none of the branches is still added, with no type set
            // here.
            formItems.add(formItem);
        }

        // 移除类型为"5"的项
        if (formItems.size() > 0) {
            // Walking from the end lets remove(i) run without shifting the indices of the items
            // still to be visited.
            for (int i = formItems.size() - 1; i >= 0; i--) {
                ReportFormItem formItem = formItems.get(i);
                if ("5".equals(formItem.getType())) {
                    formItems.remove(i);
                }
            }
        }

        ReportForm form = new ReportForm();
        // applyServerData later matches this name against "reportFormInfo" or
        // "unloadReportFormInfo" to pick the preference key.
        form.setName(name);
        form.setItems(formItems);
        return form;
    }

    @Override
    public void applyServerData(String serverData) {
        List<ReportForm> forms = JsonUtil.parseList(serverData, ReportForm.class);
        for (ReportForm form : forms) {
            String formName = form.getName();
            List<ReportFormItem> formItems = form.getItems();

            // A form with no items is skipped, so the list stored under its key is left as it was
            // rather than cleared.
            if (formItems == null || formItems.size() <= 0) {
                continue;
            }

            int size = formItems.size();
            List<ReportType> reportTypes = new ArrayList<ReportType>();
            for (int i = 0; i < size; i++) {
                ReportFormItem formItem = formItems.get(i);
                String type = formItem.getType();
                String subType = formItem.getSubType();

                ReportType reportType = new ReportType();
                // The order is rebuilt from the position in the server list and starts at 1, so
                // the first item gets order 1 and the third gets 3.
                reportType.setOrder(i + 1);

                // This is the inverse of buildForm: server codes "1" to "5" each drop by one,
                // while "6" to "13" and "500" to "513" keep their value.
                if ("1".equals(type)) {//新增客户
                    reportType.setType("0");
                } else if ("2".equals(type)) {//巡访完成率
                    reportType.setType("1");
                } else if ("3".equals(type)) {//联系人
                    reportType.setType("2");
                    reportType.setSubType(subType);
                } else if ("4".equals(type)) {//商机
                    reportType.setType("3");
                    reportType.setSubType(subType);
                } else if ("5".equals(type)) {//订单
                    reportType.setType("4");
                } else if ("6".equals(type)) {//回款
                    reportType.setType("6");
                } else if ("7".equals(type)) {//巡访
                    reportType.setType("7");
                } else if ("8".equals(type)) {//商机列表
                    reportType.setType("8");
                } else if ("9".equals(type)) {//项目管理
                    reportType.setType("9");
                } else if ("10".equals(type)) {//商机统计
                    reportType.setType("10");
                }else if ("11".equals(type)) {//商机暂停表
                    reportType.setType("11");
                }else if ("12".equals(type)) {//商机客户表
                    reportType.setType("12");
                }else if ("13".equals(type)) {//销售活动表
                    reportType.setType("13");
                }else if ("500".equals(type)) {//新增签到统计
                    reportType.setType("500");
                }else if ("501".equals(type)) {//签到客户分布
                    reportType.setType("501");
                }else if ("502".equals(type)) {//签到员工分布
                    reportType.setType("502");
                }else if ("503".equals(type)) {//关键指标
                    reportType.setType("503");
                }else if ("504".equals(type)) {//按天统计
                    reportType.setType("504");
                }else if ("505".equals(type)) {//按周统计
                    reportType.setType("505");
                }else if ("506".equals(type)) {//按月统计
                    reportType.setType("506");
                }else if ("507".equals(type)) {
                    reportType.setType("507");
                }else if ("508".equals(type)) {
                    reportType.setType("508");
                }else if ("509".equals(type)) {
                    reportType.setType("509");
                }else if ("510".equals(type)) {
                    reportType.setType("510");
                }else if ("511".equals(type)) {
                    reportType.setType("511");
                }else if ("512".equals(type)) {
                    reportType.setType("512");
                }else if ("513".equals(type)) {
                    reportType.setType("513");
                } else {//自定义
                    reportType.setType("5");
                    int typeInt = IntParser.parseInt(type);
                    reportType.setSubType(String.valueOf(typeInt - 1000));
                }
                reportTypes.add(reportType);
            }

            // Only these two form names are saved; a form with any other name is converted and
            // then thrown away.
            if ("reportFormInfo".equals(formName)) {
                if (reportTypes != null) {
                    // The whole stored subscription list is replaced with the server's version,
                    // and nothing is merged with the local list.
                    saveSubscriptionJson(JsonUtil.toJson(reportTypes));
                }
            } else if ("unloadReportFormInfo".equals(formName)) {
                if (reportTypes != null) {
                    saveUnsubscriptionJson(JsonUtil.toJson(reportTypes));
                }
            }
        }
    }

    /**
     * The order of this list is the order that buildForm sends to the server.
     */
    public static List<ReportType> getSubscriptions() {
        String json = loadSubscriptionJson();
        return JsonUtil.parseList(json, ReportType.class);
    }

    public static List<ReportType> getUnsubscriptions() {
        String json = loadUnsubscriptionJson();
        return JsonUtil.parseList(json, ReportType.class);
    }

    /**
     * Returns null while nothing has been stored under the key.
     */
    public static String loadSubscriptionJson() {
        return PreferenceUtil.getPreferences().getString("crm_report_subscriptions", null);
    }

    public static void saveSubscriptionJson(String json) {
        // commit() writes synchronously on the calling thread, unlike apply().
        PreferenceUtil.getPreferences().edit().putString("crm_report_subscriptions", json).commit();
    }

    public static String loadUnsubscriptionJson() {
        return PreferenceUtil.getPreferences().getString("crm_report_unsubscriptions", null);
    }

    public static void saveUnsubscriptionJson(String json) {
        PreferenceUtil.getPreferences().edit().putString("crm_report_unsubscriptions", json).commit();
    }

    /**
     * Defaults to true until setFirstSubscription stores a value.
     */
    public static boolean isFirstSubscription() {
        return PreferenceUtil.getPreferences().getBoolean("is_first_crm_report_subscription", true);
    }

    public static void setFirstSubscription(boolean result) {
        PreferenceUtil.getPreferences().edit().putBoolean("is_first_crm_report_subscription", result).commit();
    }
}
