/*
 * Shows a settings screen of titled groups of tappable rows, where each row opens a plugin URL, a
 * local activity or a routed page. onCreate injects the presenter, sets the layout and calls
 * initViews, which builds a list of MenuGroup models in buildMenuGroups and then turns them into
 * views in renderGroups. Whether a row appears depends on module checks (WorkPermissions),
 * authority checks (AuthorityManager) and FeatureSwitch.isCrmEnabled, which adds a whole extra
 * group. CRM rows hand their target page a title, an int type and a list of CrmPageParams as
 * intent extras through putPageParams. The injected presenter supplies display labels, so it must
 * be set before the menu is built.
 */
package com.talnodex.userdefined.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talnodex.StringResolver;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.commodity.activity.CommodityManageActivity;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.pageroute.PageRouter;
import com.talnodex.location.attendance.config.AttendanceConfigStore;
import com.talnodex.mgm.R;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.product.activity.ProductServeActivity;
import com.talnodex.template.Config;
import com.talnodex.userdefined.setting.presenter.IEntSettingPresenter;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.FeatureSwitch;
import com.talnodex.visit.activity.ScheduleManageNewActivity;
import com.talnodex.work.permission.WorkPermissions;
import com.talnodex.work.ui.activity.WorkCustomerManageActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class EntSettingActivity extends UserTrackActivity {
    /**
     * Set by SOSApplication.inject in onCreate; the CRM branch of buildMenuGroups and several CRM
     * click handlers call getLabel on it, so a null here fails as soon as CRM is enabled.
     */
    @Inject IEntSettingPresenter mCrmPresenter;

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        // Injection has to come before initViews, because buildMenuGroups calls
        // mCrmPresenter.getLabel while building the CRM group; reversing the order would leave the
        // field null at that point.
        SOSApplication.getInstance().inject(this);
        // The layout must be in place before initViews, since initViews looks up the container and
        // the top bar views by id inside it.
        setContentView(R.layout.activity_entsetting_layout);
        initViews();
    }

    /**
     * Builds groups in a fixed order: the employee group, the business group, the CRM group only
     * when CRM is enabled, and the advanced group last. Items are added to their list before their
     * fields are filled, which works because the list holds the same object reference. Rows that
     * never set visible stay shown because MenuItem2.visible defaults to true. No views are
     * created here; renderGroups consumes the result.
     */
    private List<MenuGroup> buildMenuGroups() {
        List<MenuGroup> groups = new ArrayList<>();

        MenuGroup group = new MenuGroup();
        group.titleRes = R.string.yuangongguanli;
        List<MenuItem2> items = new ArrayList<>();
        MenuItem2 item = new MenuItem2();
        items.add(item);
        item.iconRes = R.drawable.entsetting_01;
        item.titleRes = R.string.bumenguanli;
        item.subtitleRes = R.string.tiaozhengbumenheyuangong;
        // Three outcomes decided at tap time: the first role check opens the department page with
        // no parameter, the second opens it scoped to the user's own org code (a code D7 gives the
        // department URL followed by "?parentCode=D7"), and any other user only gets a toast.
        item.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.isSysAdminZero()) {
                    PluginLauncher.launch(EntSettingActivity.this, Config.getDepartmentPageUrl());
                } else if (Config.isSuperSysAdmin()) {
                    String currentDeptCode = UserInfo.getUserInfo().getOrgCode();
                    String url = Config.getDepartmentPageUrl() + "?parentCode=" + currentDeptCode;
                    PluginLauncher.launch(EntSettingActivity.this, url);
                } else {
                    Toast.makeText(EntSettingActivity.this, StringResolver.getString(R.string.jinqiyeguanliyuankeyichakan), Toast.LENGTH_SHORT).show();
                }
            }
        };
        MenuItem2 item2 = new MenuItem2();
        items.add(item2);
        item2.iconRes = R.drawable.entsetting_02;
        item2.titleRes = R.string.kaoqinguanli;
        item2.subtitleRes = R.string.shezhiyuangongshangbanshijian;
        item2.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The choice between the two attendance URLs is made on each tap, so a change
                // reported by AttendanceConfigStore takes effect without rebuilding the menu.
                if (AttendanceConfigStore.isNewAttendance()) {
                    PluginLauncher.launch(EntSettingActivity.this, Config.getNewAttendancePageUrl());
                } else {
                    PluginLauncher.launch(EntSettingActivity.this, Config.getOldAttendancePageUrl());
                }
            }
        };
        // The row is hidden, not removed: it stays in the list, so renderGroups still counts its
        // index, but no view is drawn for it.
        item2.visible = WorkPermissions.isModuleEnabled("M_ATTENDANCE");

        MenuItem2 item3 = new MenuItem2();
        items.add(item3);
        item3.iconRes = R.drawable.entsetting_03;
        item3.titleRes = R.string.yuangongdingweiguanli;
        item3.subtitleRes = R.string.shezhiyuangongdingweiguijihedianziweilan;
        item3.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginLauncher.launch(EntSettingActivity.this, Config.getLocationPageUrl());
            }
        };
        // Visibility depends only on the module check; the click handler itself performs no role
        // check.
        item3.visible = WorkPermissions.isModuleEnabled("M_EMPLOYEE_LOCATION");

        group.items = items;
        groups.add(group);

        MenuGroup group2 = new MenuGroup();
        group2.titleRes = R.string.yewuguanli;
        List<MenuItem2> items2 = new ArrayList<>();

        MenuItem2 item5 = new MenuItem2();
        items2.add(item5);
        item5.iconRes = R.drawable.entsetting_05;
        item5.titleRes = R.string.kehuguanli;
        item5.subtitleRes = R.string.lanweifenpeichakanquanxian;
        // This row sets no visible flag, so it is always drawn, and it opens a local activity
        // directly rather than a plugin URL.
        item5.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EntSettingActivity.this, WorkCustomerManageActivity.class);
                startActivity(intent);
            }
        };

        MenuItem2 item16 = new MenuItem2();
        items2.add(item16);
        item16.iconRes = R.drawable.schedule_manage;
        item16.titleRes = R.string.richengguanli;
        item16.subtitleRes = R.string.zidingyirichengleixingrurenwu;
        item16.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(EntSettingActivity.this, ScheduleManageNewActivity.class);
                startActivity(intent);
            }
        };

        MenuItem2 item6 = new MenuItem2();
        items2.add(item6);
        item6.iconRes = R.drawable.entsetting_07;
        // The title and subtitle follow the same switch that adds the CRM group below, so with CRM
        // on this row uses the R.string.neibuxiangmuguanli pair and otherwise the
        // R.string.xiangmuguanli pair.
        if (FeatureSwitch.isCrmEnabled()) {
            item6.titleRes = R.string.neibuxiangmuguanli;
            item6.subtitleRes = R.string.neibuxiangmudezidingyilanwei;
        } else {
            item6.titleRes = R.string.xiangmuguanli;
            item6.subtitleRes = R.string.xiangmudezidingyilanwei;
        }
        item6.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginLauncher.launch(EntSettingActivity.this, Config.getProjectCreateTemplateUrl());
            }
        };
        item6.visible = WorkPermissions.isModuleEnabled("M_PROJECT");

        // This row passes two gates: the authority decides whether it is added to the list at all,
        // and the module check then decides its visibility; without the authority the row is
        // absent rather than hidden.
        if (AuthorityManager.getInstance().hasAuthority("M_PRODUCT")) {
            MenuItem2 item18 = new MenuItem2();
            items2.add(item18);
            item18.iconRes = R.drawable.entsetting_08;
            item18.titleRes = R.string.chanpinguanli;
            item18.subtitleRes = R.string.chanpindefenleiguanli;
            item18.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(EntSettingActivity.this, ProductServeActivity.class);
                    startActivity(intent);
                }
            };
            item18.visible = WorkPermissions.isModuleEnabled("M_PRODUCT");
        }

        MenuItem2 item17 = new MenuItem2();
        items2.add(item17);
        item17.iconRes = R.drawable.entsetting_16;
        item17.titleRes = R.string.shenpiguanli;
        item17.subtitleRes = R.string.shenpiguanlitps;
        item17.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginLauncher.launch(EntSettingActivity.this, Config.getExamineTemplateUrl());
            }
        };
        item17.visible = WorkPermissions.isModuleEnabled("M_APPROVAL");

        MenuItem2 item15 = new MenuItem2();
        items2.add(item15);
        item15.iconRes = R.drawable.entsetting_15;
        item15.titleRes = R.string.rizhiguanli;
        item15.subtitleRes = R.string.rizhiguanlitips;
        item15.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PluginLauncher.launch(EntSettingActivity.this, Config.getLogTemplateUrl());
            }
        };
        item15.visible = WorkPermissions.isModuleEnabled("M_JOURNEL");

        MenuItem2 item8 = new MenuItem2();
        items2.add(item8);
        item8.iconRes = R.drawable.entsetting_12;
        item8.titleRes = R.string.qiyeyingyong;
        item8.subtitleRes = R.string.zaiwodeyemiantianjiah5;
        item8.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No separator is inserted, so the URL is the plugin host followed directly by
                // "enterprise/enterpriseApp/enterpriseApp.html".
                String url = Config.getPluginHost() + "enterprise/enterpriseApp/enterpriseApp.html";
                PluginLauncher.launch(EntSettingActivity.this, url);
            }
        };
        item8.visible = WorkPermissions.isModuleEnabled("M_ENTERPRISE_APPLICATION");

        MenuItem2 item9 = new MenuItem2();
        items2.add(item9);
        item9.iconRes = R.drawable.entsetting_12;
        item9.titleRes = R.string.shangpinguanli;
        item9.subtitleRes = R.string.zaiwodeyemiantianjiah5;
        item9.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommodityManageActivity.start(EntSettingActivity.this);
            }
        };
        // Shares its icon, subtitle and module key with the previous row, so both rows appear or
        // disappear together.
        item9.visible = WorkPermissions.isModuleEnabled("M_ENTERPRISE_APPLICATION");

        // The business group lands at index 1 of groups; the price-list block further down relies
        // on that position.
        group2.items = items2;
        groups.add(group2);
        // When CRM is on, templateType is fixed once as "edit" or "preview" from the admin check
        // and captured by every CRM click handler below, so all template URLs requested through
        // Config.getTemplateCreateUrl use the same mode.
        if (FeatureSwitch.isCrmEnabled()) {
            //add crm group
            final String templateType = Config.isSysAdminZero() ? "edit" : "preview";
            MenuGroup crmGroup = new MenuGroup();
            crmGroup.titleRes = R.string.crm_manage;
            // renderGroups prefers a non-empty titleText over titleRes, so the presenter's label
            // becomes the header; a null or empty label falls back to the resource string.
            crmGroup.titleText = mCrmPresenter.getLabel(getString(R.string.crm_manage));

            List<MenuItem2> crmItems = new ArrayList<>();

            MenuItem2 crmGroupItem1 = new MenuItem2();
            crmItems.add(crmGroupItem1);
            crmGroupItem1.iconRes = R.drawable.me_business_management;
            crmGroupItem1.titleRes = R.string.xiangmuguanli;
            crmGroupItem1.titleText = mCrmPresenter.getLabel(getString(R.string.xiangmuguanli));
            crmGroupItem1.subtitleRes = R.string.crm_manage_message;
            crmGroupItem1.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the shared CRM settings page with type 1 and one template entry. The
                    // same page key is reused by the contract, order, expense, payment and contact
                    // rows, and the six rows pass types 1 through 6, one value each.
                    Intent intent = PageRouter.getInstance().getIntent(EntSettingActivity.this, "PAGE_CRMENTSETTINGSPAGE");
                    CrmPageParams crmPageParams = new CrmPageParams();
                    crmPageParams.minTitleStr = mCrmPresenter.getLabel(getString(R.string.project_template));
                    crmPageParams.subTitleStr = getString(R.string.mobansheding_bianji);
                    crmPageParams.url = Config.getTemplateCreateUrl(templateType, "crm-project");
                    putPageParams(intent, mCrmPresenter.getLabel(getString(R.string.xiangmuguanli)), 1, crmPageParams);
                    startActivity(intent);
                }
            };

            // Added only with the M_CLUE authority; the routed page receives no extras.
            if (AuthorityManager.getInstance().hasAuthority("M_CLUE")) {
                MenuItem2 crmGroupItem7 = new MenuItem2();
                crmItems.add(crmGroupItem7);
                crmGroupItem7.iconRes = R.drawable.me_business_clue_management;
                crmGroupItem7.titleRes = R.string.xiansuoguanli;
                crmGroupItem7.subtitleRes = R.string.xiaoshouxiansuomoban;
                crmGroupItem7.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = PageRouter.getInstance().getIntent(EntSettingActivity.this, "PAGE_CRMCLUEMANAGE");
                        startActivity(intent);
                    }
                };
            }

            MenuItem2 crmGroupItem2 = new MenuItem2();
            crmItems.add(crmGroupItem2);
            crmGroupItem2.iconRes = R.drawable.me_customer_management;
            crmGroupItem2.titleRes = R.string.gonghaiguanli;
            crmGroupItem2.subtitleRes = R.string.gonghaidesc;
            crmGroupItem2.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = PageRouter.getInstance().getIntent(EntSettingActivity.this, "PAGE_CRMPUBLICSEAMANAGE");
                    // Passes publicSeaSetting_type as 1 to the routed page, which reads the extra
                    // itself.
                    intent.putExtra("publicSeaSetting_type", 1);
                    startActivity(intent);
                }
            };

            if (AuthorityManager.getInstance().hasAuthority("M_CONTRACT")) {
                MenuItem2 crmContackItem = new MenuItem2();
                crmItems.add(crmContackItem);
                crmContackItem.iconRes = R.drawable.me_business_contract;
                crmContackItem.titleRes = R.string.hetongguanli;
                crmContackItem.subtitleRes = R.string.hetongdesc;
                crmContackItem.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = Config.getTemplateCreateUrl(templateType, "crm-contract");
                        Intent intent = PageRouter.getInstance().getIntent(EntSettingActivity.this, "PAGE_CRMENTSETTINGSPAGE");
                        CrmPageParams crmPageParams = new CrmPageParams();
                        crmPageParams.minTitleStr = mCrmPresenter.getLabel(getString(R.string.hetongmuban));
                        crmPageParams.subTitleStr = getString(R.string.mobansheding_bianji);
                        crmPageParams.url = url;
                        // Passes type 6. The title is the plain resource string, whereas the other
                        // CRM rows pass the presenter's label.
                        putPageParams(intent, getString(R.string.hetongguanli), 6, crmPageParams);
                        startActivity(intent);
                    }
                };
            }

            if (AuthorityManager.getInstance().hasAuthority("M_ORDER")) {
                MenuItem2 orderItem = new MenuItem2();
                crmItems.add(orderItem);
                orderItem.iconRes = R.drawable.me_business_management_ordermanagement;
                orderItem.titleRes = R.string.dingdanguanli;
                orderItem.subtitleRes = R.string.dingdandesc;
                orderItem.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = Config.getTemplateCreateUrl(templateType, "crm-order");
                        Intent intent = PageRouter.getInstance().getIntent(EntSettingActivity.this, "PAGE_CRMENTSETTINGSPAGE");
                        CrmPageParams crmPageParams = new CrmPageParams();
                        crmPageParams.minTitleStr = mCrmPresenter.getLabel(getString(R.string.shangjidingdanmoban));
                        crmPageParams.subTitleStr = getString(R.string.mobansheding_bianji);
                        crmPageParams.url = url;
                        // 1 << 2 evaluates to 4, so the order row passes type 4.
                        putPageParams(intent, mCrmPresenter.getLabel(getString(R.string.dingdanguanli)), 1 << 2, crmPageParams);
                        startActivity(intent);
                    }
                };
            }

            if (AuthorityManager.getInstance().hasAuthority("M_EXPENSE")) {
                MenuItem2 expenseItem = new MenuItem2();
                crmItems.add(expenseItem);
                expenseItem.iconRes = R.drawable.me_business_cost_management;
                expenseItem.titleRes = R.string.feiyongguanli;
                expenseItem.subtitleRes = R.string.feiyongdesc;
                expenseItem.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = Config.getTemplateCreateUrl(templateType, "crm-expense");
                        Intent intent = PageRouter.getInstance().getIntent(EntSettingActivity.this, "PAGE_CRMENTSETTINGSPAGE");
                        CrmPageParams crmPageParams = new CrmPageParams();
                        crmPageParams.minTitleStr = mCrmPresenter.getLabel(getString(R.string.feiyongmuban));
                        crmPageParams.subTitleStr = getString(R.string.mobansheding_bianji);
                        crmPageParams.url = url;
                        // 1 << 1 evaluates to 2, so the expense row passes type 2.
                        putPageParams(intent, mCrmPresenter.getLabel(getString(R.string.feiyongguanli)), 1 << 1, crmPageParams);
                        startActivity(intent);
                    }
                };
            }

            MenuItem2 paymentItem = new MenuItem2();
            crmItems.add(paymentItem);
            paymentItem.iconRes = R.drawable.me_business_payment_management;
            paymentItem.titleRes = R.string.huikuanguanli;
            // The subtitle is chosen at build time from M_RECEIPT_PLAN, and the click handler
            // checks the same authority again when the row is tapped.
            if (AuthorityManager.getInstance().hasAuthority("M_RECEIPT_PLAN")) {
                paymentItem.subtitleRes = R.string.huikuandesc;
            } else {
                paymentItem.subtitleRes = R.string.huikuandescwithoutplan;
            }
            paymentItem.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stays null without M_RECEIPT_PLAN. Because putPageParams drops nulls, the
                    // page gets two entries (plan, then record) when the authority is held and
                    // only the record entry otherwise.
                    CrmPageParams receiptsPlanCrmPageParams = null;
                    Intent intent = PageRouter.getInstance().getIntent(EntSettingActivity.this, "PAGE_CRMENTSETTINGSPAGE");
                    if (AuthorityManager.getInstance().hasAuthority("M_RECEIPT_PLAN")) {
                        String urlReceiptsPlan = Config.getTemplateCreateUrl(templateType, "crm-receipts-plan");
                        receiptsPlanCrmPageParams = new CrmPageParams();
                        receiptsPlanCrmPageParams.minTitleStr = mCrmPresenter.getLabel(getString(R.string.huikuanjihuamoban));
                        receiptsPlanCrmPageParams.subTitleStr = getString(R.string.mobansheding_bianji);
                        receiptsPlanCrmPageParams.url = urlReceiptsPlan;
                    }

                    String urlReceipts = Config.getTemplateCreateUrl(templateType, "crm-receipts");
                    CrmPageParams receiptsCrmPageParams = new CrmPageParams();
                    receiptsCrmPageParams.minTitleStr = mCrmPresenter.getLabel(getString(R.string.huikuanjilumoban));
                    receiptsCrmPageParams.subTitleStr = getString(R.string.mobansheding_bianji);
                    receiptsCrmPageParams.url = urlReceipts;
                    putPageParams(intent, mCrmPresenter.getLabel(getString(R.string.huikuanguanli)), 3, receiptsPlanCrmPageParams, receiptsCrmPageParams);
                    startActivity(intent);
                }
            };

            MenuItem2 crmPartner = new MenuItem2();
            crmItems.add(crmPartner);
            crmPartner.iconRes = R.drawable.crm_set_partner;
            crmPartner.titleRes = R.string.hezuofangguanli;
            crmPartner.subtitleRes = R.string.hezuofangjueseshezhi;
            crmPartner.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fully qualified class name string is passed to PageRouter.getIntent in
                    // place of a page key.
                    Intent intent = PageRouter.getInstance().getIntent(EntSettingActivity.this, "com.talnodex.hqcrm.settings.ui.PartnerManageActivity");
                    startActivity(intent);
                }
            };

            MenuItem2 crmGroupItem3 = new MenuItem2();
            crmItems.add(crmGroupItem3);
            crmGroupItem3.iconRes = R.drawable.me_business_contacts_management;
            crmGroupItem3.titleRes = R.string.lianxirenguanli;
            crmGroupItem3.subtitleRes = R.string.crm_lianxiren_desc;
            crmGroupItem3.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = PageRouter.getInstance().getIntent(EntSettingActivity.this, "PAGE_CRMENTSETTINGSPAGE");
                    // Called with no CrmPageParams, so the "items" extra is an empty list rather
                    // than missing.
                    putPageParams(intent, mCrmPresenter.getLabel(getString(R.string.lianxirenguanli)), 5);
                    startActivity(intent);
                }
            };

            MenuItem2 crmGroupItem4 = new MenuItem2();
            crmItems.add(crmGroupItem4);
            crmGroupItem4.iconRes = R.drawable.me_business_collision_avoidance_mode;
            crmGroupItem4.titleRes = R.string.fangzhuangdanmoshi;
            crmGroupItem4.subtitleRes = R.string.zhuangdandesc;
            crmGroupItem4.clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The intent is built by class name with setClassName instead of going through
                    // PageRouter, so if that class cannot be resolved, startActivity throws
                    // ActivityNotFoundException.
                    intent.setClassName(EntSettingActivity.this, "com.talnodex.hqcrm.settings.ui.CRMOrderModeSetting");
                    startActivity(intent);
                }
            };
            crmGroup.items = crmItems;
            groups.add(crmGroup);

            // Requires both authorities. groups.get(1) is the business group, because at this
            // point groups holds the employee, business and CRM groups in that order. The price
            // row is appended after that group's existing rows, sets no visible flag, and is
            // therefore always drawn once added.
            if (AuthorityManager.getInstance().hasAuthority("M_PRICE_LIST") && AuthorityManager.getInstance().hasAuthority("M_PRODUCT")) {
                MenuGroup group1 = groups.get(1);
                MenuItem2 priceManagment = new MenuItem2();
                priceManagment.iconRes = R.drawable.management_pricelist;
                priceManagment.titleRes = R.string.price_list_mgr;
                priceManagment.subtitleRes = R.string.price_list_mgr_tips;
                priceManagment.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The admin check runs on each tap; users who fail it see the same toast
                        // as the other admin-only rows.
                        if (Config.isSysAdminZero()) {
                            startActivity(PageRouter.getInstance().getIntent(EntSettingActivity.this, "com.talnodex.hqcrm.price.ui.PriceListManagerActivity"));
                        } else {
                            Toast.makeText(EntSettingActivity.this, StringResolver.getString(R.string.jinqiyeguanliyuankeyichakan), Toast.LENGTH_SHORT).show();
                        }
                    }
                };
                group1.items.add(priceManagment);
            }
        }
        // The advanced group is added last, so it sits at index 3 with CRM on and at index 2
        // otherwise.
        MenuGroup group3 = new MenuGroup();
        group3.titleRes = R.string.gaojigongneng;
        List<MenuItem2> items3 = new ArrayList<>();

        MenuItem2 item10 = new MenuItem2();
        items3.add(item10);
        item10.iconRes = R.drawable.entsetting_11;
        item10.titleRes = R.string.wodeqiye;
        item10.subtitleRes = R.string.xiugaiqiyemingchengjiesanqiye;
        // All three rows in this group follow one pattern: open a plugin URL when the admin check
        // passes, otherwise show the same toast.
        item10.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.isSysAdminZero()) {
                    PluginLauncher.launch(EntSettingActivity.this, Config.getEpInfoPageUrl());
                } else {
                    Toast.makeText(EntSettingActivity.this, StringResolver.getString(R.string.jinqiyeguanliyuankeyichakan), Toast.LENGTH_SHORT).show();
                }
            }
        };


        MenuItem2 item11 = new MenuItem2();
        items3.add(item11);
        item11.iconRes = R.drawable.entsetting_09;
        item11.titleRes = R.string.shujuhuishouzhan;
        item11.subtitleRes = R.string.yishanchukehumobanhelizhiyuangong;
        item11.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.isSysAdminZero()) {
                    PluginLauncher.launch(EntSettingActivity.this, Config.getTrashPageUrl());
                } else {
                    Toast.makeText(EntSettingActivity.this, StringResolver.getString(R.string.jinqiyeguanliyuankeyichakan), Toast.LENGTH_SHORT).show();
                }
            }
        };

        MenuItem2 item12 = new MenuItem2();
        items3.add(item12);
        item12.iconRes = R.drawable.entsetting_10;
        item12.titleRes = R.string.tongyongshezhi;
        item12.subtitleRes = R.string.xianshishuiyinfangjietu;
        item12.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Config.isSysAdminZero()) {
                    PluginLauncher.launch(EntSettingActivity.this, Config.getDataScrtPageUrl());
                } else {
                    Toast.makeText(EntSettingActivity.this, StringResolver.getString(R.string.jinqiyeguanliyuankeyichakan), Toast.LENGTH_SHORT).show();
                }
            }
        };

        group3.items = items3;
        groups.add(group3);
        return groups;
    }

    /**
     * Collects the non-null params into an ArrayList, which is Serializable, so putExtra stores it
     * under "items" next to "type" and "title". For example, (null, receipts) yields a one-element
     * list, and a call with no params yields an empty list that is still stored. Every caller
     * passes params explicitly or none at all, so the varargs array itself is never null.
     */
    private void putPageParams(Intent intent, String title, int type, CrmPageParams... params) {
        ArrayList<CrmPageParams> crmPageParamsList = new ArrayList<>();
        for (CrmPageParams param : params) {
            if (param != null) {
                crmPageParamsList.add(param);
            }
        }
        intent.putExtra("items", crmPageParamsList);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
    }

    /**
     * Walks groups in list order and inflates a group view only for groups with at least one
     * visible row; a group whose rows are all hidden is skipped entirely, leaving no empty header.
     */
    private void renderGroups(List<MenuGroup> groups, LinearLayout root) {
        for (MenuGroup group : groups) {
            if (group.hasVisibleItem()) {
                LinearLayout view = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_entsetting_group, null);
                LinearLayout content = (LinearLayout) view.findViewById(R.id.group_layout);

                TextView title = (TextView) view.findViewById(R.id.title);
                // Only the CRM group sets titleText; every other group shows its titleRes.
                if (TextUtils.isEmpty(group.titleText)) {
                    title.setText(group.titleRes);
                } else {
                    title.setText(group.titleText);
                }

                for (int i = 0; i < group.items.size(); i++) {
                    MenuItem2 item = group.items.get(i);
                    // Hidden rows get no view, but the loop index still counts them. For that
                    // reason the divider check below compares against lastVisibleItemIndex rather
                    // than items.size() - 1.
                    if (item.visible) {
                        RelativeLayout item1 = (RelativeLayout) getLayoutInflater().inflate(R.layout.activity_entsetting_item, null);
                        ((ImageView) item1.findViewById(R.id.icon)).setImageResource(item.iconRes);
                        TextView text = (TextView) item1.findViewById(R.id.main_title);
                        if (!TextUtils.isEmpty(item.titleText)) {
                            text.setText(item.titleText);
                        } else {
                            text.setText(item.titleRes);
                        }
                        TextView subText = (TextView) item1.findViewById(R.id.sub_title);
                        if (!TextUtils.isEmpty(item.subtitleText)) {
                            subText.setText(item.subtitleText);
                        } else if (item.subtitleRes != 0) {
                            subText.setText(item.subtitleRes);
                        } else {
                            subText.setText("");
                        }
                        // A row without a listener is still added but does not respond to taps.
                        if (item.clickListener != null) {
                            item1.setOnClickListener(item.clickListener);
                        }
                        content.addView(item1);
                        // Dividers appear only between visible rows. With visibility [true, false,
                        // true, false], the last visible index is 2, so a divider follows row 0,
                        // none follows row 2, and the hidden rows 1 and 3 add nothing.
                        if (i != group.lastVisibleItemIndex()) {
                            addDivider(content);
                        }
                    }
                }
                root.addView(view);
            }
        }
    }

    private void addDivider(LinearLayout parent) {
        View divider = new View(this);
        divider.setBackgroundResource(R.color.main_tab_bar_line);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(EntSettingActivity.this, .5f));
        layoutParams.leftMargin = DensityUtils.dpToPx(EntSettingActivity.this, 15f);
        parent.addView(divider, layoutParams);
    }

    /**
     * Builds the model and renders it into R.id.container. The menu is built once per onCreate, so
     * authority, module or feature-switch changes show only after the activity is recreated.
     */
    private void initViews() {
        List<MenuGroup> groups = buildMenuGroups();

        LinearLayout container = (LinearLayout) findViewById(R.id.container);
        renderGroups(groups, container);

        // The left top-bar text acts as back and closes this activity.
        findViewById(R.id.top_left_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right top-bar action is unused on this screen and removed from the layout.
        findViewById(R.id.top_right_text).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.top_activity_name)).setText(StringResolver.getString(R.string.qiyeshezhi));
    }

    /**
     * Model for one titled group. items must be non-null before hasVisibleItem or
     * lastVisibleItemIndex is called; every group built above sets it. A non-empty titleText takes
     * priority over titleRes when the header is drawn.
     */
    static class MenuGroup {
        public int titleRes;
        public String titleText;
        public List<MenuItem2> items;

        /**
         * Stops at the first visible row and returns true; an empty list returns false.
         */
        public boolean hasVisibleItem() {
            boolean ret = false;
            for (MenuItem2 item : items) {
                if (item.visible) {
                    ret = true;
                    break;
                }
            }
            return ret;
        }

        /**
         * Scans from the end and returns the index of the last visible row, or -1 when no row is
         * visible. For example, [true, true, false] gives 1. renderGroups calls it only for groups
         * that have a visible row, so -1 never reaches the divider check.
         */
        public int lastVisibleItemIndex() {
            int ret = -1;
            for (int i = items.size() - 1; i >= 0; i--) {
                if (items.get(i).visible) {
                    ret = i;
                    break;
                }
            }
            return ret;
        }
    }

    /**
     * Model for one row. A non-empty titleText or subtitleText overrides the matching resource id
     * at render time. visible starts true, so a row is shown unless a module check clears it, and
     * a null clickListener leaves the row without a tap handler.
     */
    public static class MenuItem2 {
        public int iconRes;
        public int titleRes;
        public String titleText;
        public int subtitleRes;
        public String subtitleText;
        public boolean visible = true;
        public View.OnClickListener clickListener;
    }

    /**
     * Each instance describes one template entry for a CRM settings page: minTitleStr is a
     * presenter label, subTitleStr comes from R.string.mobansheding_bianji, and url comes from
     * Config.getTemplateCreateUrl. Implementing Serializable lets an ArrayList of these travel in
     * the "items" intent extra.
     */
    public static class CrmPageParams implements Serializable{
        public String minTitleStr;
        public String subTitleStr;
        public String url;
    }

}
