/*
 * Describes one entry of the function list: an id, a display name and either a drawable icon or,
 * for plugin entries, an icon URL and a mobile URL. loadIcon and launch both first check whether
 * funDiv equals TYPE_PLUGIN. Plugin entries load their icon from the network and open their URL
 * through PluginLauncher, while all others use the drawable and are dispatched on id to a screen,
 * a routed page or a toast. Equality and hashing use the id alone, and the item travels between
 * components as a Parcelable whose write and read order must stay matched.
 */
package com.talnodex.work.entity;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.customer.page.createorupdate.CustomerCreateOrUpdateActivity;
import com.talnodex.customer.page.nearby_customer.NearbyCustomerActivity;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.deprecated._customernew.activity.CustomerListActivity;
import com.talnodex.duang.DuangSendActivity;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.lib.pageroute.PageRouter;
import com.talnodex.location.attendance.AttendanceManageActivity;
import com.talnodex.location.attendance.config.AttendanceConfigStore;
import com.talnodex.location.page.newattendance.NAttendanceManageActivity;
import com.talnodex.mgm.R;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.plugin.template.SelectTemplateActivity;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.product.activity.ProductActivity;
import com.talnodex.quickoperation.view.impl.ScheduleQuickOperationActivity;
import com.talnodex.template.Config;
import com.talnodex.userdefined.approve.ApproveActivity;
import com.talnodex.userdefined.daily.DailyActivity;
import com.talnodex.userdefined.notice.NoticeActivity;
import com.talnodex.userdefined.photomsgs.PhotoMsgsListActivity;
import com.talnodex.util.ToastUtils;
import com.talnodex.visit.activity.AgendaMainActivity;
import com.talnodex.visit.activity.VisitRouteListActivity;
import com.talnodex.work.ui.activity.MyProjectActivity;
import com.talnodex.work.ui.activity.NewProjectActivity;
import com.talnodex.work.ui.activity.WorkCustomerManageActivity;

/**
 * 类描述：功能列表item数据
 */
public class WorkItem implements Parcelable {

    /**
     * Ids compared with getId in launch; an item whose id matches none of them ends in the
     * fallback toast.
     */
    public final static String AGENDA = "M_SCHEDULE";  // 日程
    public final static String DIARY = "M_JOURNEL";  // 日志
    public final static String APPROVE = "M_APPROVAL";  // 审批
    public final static String TAKE_PHOTO = "M_PHOTO_INFO";  // 拍访
    public final static String NOTICE = "M_ANNOUNCEMENT";  // 公告
    public final static String PRODUCT_SERVICE = "M_PRODUCT"; // 产品
    public final static String ENTERPRISE_MANAGE = "M_ENT_MGT"; // 企业管理
    public final static String TEMPLATE_MANAGE = "M_TEMPLATE_MGT"; // 模板管理
    public final static String CUSTOMER_MANAGE = "20003"; // 客户管理
    public final static String ATTENDANCE = "M_ATTENDANCE"; // 考勤
    public final static String WORK_SUM = "201"; // 工作小结
    public final static String BUSINESS_TEL = "M_BIZCALL"; // 业务电话
    public final static String CLOUD_DISK = "M_CLOUD"; // 云盘
    public final static String VISIT_ROUTE = "M_VISIT_ROUTE"; // 出访路线
    public final static String CUSTOMER = "M_CUSTOMER"; // 客户
    public final static String AWAIT_SALEORDER = "20012";  // 待下销售单
    public final static String ORDER = "20013"; // 销售单
    public final static String AGREEMENT = "M_CONTRACT"; // 协议单
    public final static String PRICELIST = "20014"; // 价格单
    public final static String BI_DA_CREATE = "M_BIDA";
    public final static String TARGET = "M_GOAL"; // 目标

    public final static String PRODUCT_CREATE = "PRODUCT_CREATE"; // 创建产品

    public final static String CUSTOMER_CREATE = "F_CUSTOMER_CREATE"; // 创建客户
    public final static String PROJECT = "M_PROJECT";// 项目
    public final static String JOURNEL_CREATE = "F_JOURNEL_CREATE"; // 创建日志
    public final static String APPROVAL_CREATE = "F_APPROVAL_CREATE"; // 创建审批
    public final static String SCHEDULE_CREATE = "F_SCHEDULE_CREATE"; // 创建日程
    public final static String PROJECT_CREATE = "F_PROJECT_CREATE"; // 创建项目
    public final static String SCHEDULE_TEMPVISIT = "F_SCHEDULE_TEMPVISIT"; // 临时拜访

    /**
     * Values of funDiv: only TYPE_PLUGIN changes behaviour, and any other value, null included,
     * takes the native paths.
     */
    public static String TYPE_COMMON = "1";
    public static String TYPE_PLUGIN = "2";
    public static String PARAM_FLAG_WORKITEM = "PARAM_FLAG_WORKITEM";

    private static final String TAG = WorkItem.class.getSimpleName();

    @Override
    public boolean equals(Object o) {
        // Two items are equal when their ids match by TextUtils.equals, so two items with null ids
        // are equal, and name, icon and URLs are ignored. hashCode agrees by hashing the id, with
        // 0 for null.
        if (o instanceof WorkItem) {
            WorkItem other = (WorkItem) o;
            return TextUtils.equals(other.getId(), this.getId());
        }
        return false;
    }

    @Override
    public int hashCode() {
        String id = this.getId();
        return id == null ? 0 : id.hashCode();
    }

    private String id;
    private String name;
    private int icon;
    /**
     * Set here only from a parcel; the constructors leave it false.
     */
    private boolean enabled;
    private int num; // 工作往来数量
    private String funDiv; //1：原生 2：插件
    private String mobileUrl;
    private String iconUrl;

    // 原生构造函数
    public WorkItem(String id, String name, int icon) {
        // Native items are always tagged TYPE_COMMON, so they never take the plugin paths.
        this.funDiv = TYPE_COMMON;
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    // 插件构造函数
    public WorkItem(String funDiv, String id, String name, String iconUrl, String mobileUrl) {
        // funDiv is taken as given, so an item built here acts as a plugin only when funDiv is
        // TYPE_PLUGIN.
        this.funDiv = funDiv;
        this.id = id;
        this.name = name;
        this.iconUrl = iconUrl;
        this.mobileUrl = mobileUrl;
    }

    /**
     * Leaves every field at its default, including a null funDiv and id, so launch on such an item
     * ends in the fallback toast.
     */
    public WorkItem() {
    }


    public String getFunDiv() {
        return funDiv;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void loadIcon(ImageView iconView) {
        // Plugin icons load from iconUrl with the plugin drawable as placeholder. Other items set
        // the icon resource id, which stays 0 unless a constructor or setIcon gave one.
        if (TextUtils.equals(TYPE_PLUGIN, this.getFunDiv())) {
            ImageLoader.with(iconView.getContext())
                    .load(this.getIconUrl())
                    .placeholder(R.drawable.plugin)
                    .into(iconView);
        } else {
            iconView.setImageResource(this.getIcon());
        }
    }

    public void launchFromFragment(Fragment fragment) {
        // The fragment should be attached, since its context is what launch opens screens with.
        launch(fragment.getContext());
    }

    /**
     * 启动
     */
    public void launch(Context context) {
        // The plugin check comes first, so a plugin item opens its mobileUrl even when its id
        // equals one of the constants below.
        if (TextUtils.equals(TYPE_PLUGIN, this.getFunDiv())) {

            PluginLauncher.launch(context, getMobileUrl());

        } else if (TARGET.equals(this.getId())) {

            // Routed pages are opened by name through PageRouter rather than by class.
            context.startActivity(PageRouter.getInstance().buildIntent(context, "com.talnodex.hqcrm.goal.list"));

        } else if (PROJECT.equals(this.getId())) {
            Intent intent = new Intent(context, MyProjectActivity.class);
            // Passes the current user's employee code to the project list as an extra.
            intent.putExtra("myproject_intent_empcode", UserInfo.getUserInfo().getEmpCode());
            context.startActivity(intent);

        } else if (TEMPLATE_MANAGE.equals(this.getId())) {
            // Template and enterprise management open URLs from Config in the plugin launcher,
            // even for native items.
            String url = Config.getTemplateIndexUrl();
            PluginLauncher.launch(context, url);

        } else if (CUSTOMER_MANAGE.equals(this.getId())) {
            context.startActivity(new Intent(context, WorkCustomerManageActivity.class));

        } else if (ENTERPRISE_MANAGE.equals(this.getId())) {
            String url = Config.getEnterprisePageUrl();
            PluginLauncher.launch(context, url);

        } else if (PRODUCT_SERVICE.equals(this.getId())) {
            Intent intent = new Intent();
            intent.setClass(context, ProductActivity.class);
            context.startActivity(intent);

        } else if (NOTICE.equals(this.getId())) {
            context.startActivity(new Intent(context, NoticeActivity.class));

        } else if (ATTENDANCE.equals(this.getId())) {
            // The attendance screen is chosen from AttendanceConfigStore each time launch runs,
            // not when the item is built.
            if (AttendanceConfigStore.isNewAttendanceEnabled()) {
                context.startActivity(new Intent(context, NAttendanceManageActivity.class));
            } else {
                context.startActivity(new Intent(context, AttendanceManageActivity.class));
            }

        } else if (APPROVE.equals(this.getId())) {
            context.startActivity(new Intent(context, ApproveActivity.class));

        } else if (WORK_SUM.equals(this.getId())) {
            // 工作小结

        } else if (DIARY.equals(this.getId())) {
            context.startActivity(new Intent(context, DailyActivity.class));

        } else if (BUSINESS_TEL.equals(this.getId())) {
            // Shows the same toast string as the final fallback branch, as the cloud disk entry
            // also does.
            ToastUtils.show(SOSApplication.getAppContext(), StringResolver.getString(R.string.jingqingqidai));

        } else if (CLOUD_DISK.equals(this.getId())) {
            ToastUtils.show(SOSApplication.getAppContext(), StringResolver.getString(R.string.jingqingqidai));

        } else if (VISIT_ROUTE.equals(this.getId())) {
            context.startActivity(new Intent(context, VisitRouteListActivity.class));

        } else if (CUSTOMER.equals(this.getId())) {
            context.startActivity(new Intent(context, CustomerListActivity.class));

        } else if (AGENDA.equals(this.getId())) {
            context.startActivity(new Intent(context, AgendaMainActivity.class));

        } else if (TAKE_PHOTO.equals(this.getId())) {
            TemplateEntity bean = TemplateManager.getInstance().getPhotoTemplate();
            // Without a photo template the user gets a toast and no screen opens; otherwise the
            // template's id goes in the templateId extra.
            if (bean == null) {
                Toast toast = Toast.makeText(context, context.getResources().getString(R.string.meizhaodaoxiangguanmoban),
                        Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
            } else {
                String templateId = bean.getTemplateId();
                Intent intent = new Intent();
                intent.setClass(context, PhotoMsgsListActivity.class);
                intent.putExtra("templateId", templateId);
                context.startActivity(intent);
            }

        } else if (VISIT_ROUTE.equals(this.getId())) {
            context.startActivity(new Intent(context, VisitRouteListActivity.class));

        } else if (AWAIT_SALEORDER.equals(this.getId())) {
            context.startActivity(PageRouter.getInstance().buildIntent(context, "com.talnodex.hqcrm.awaitsaleorder.ui.AwaitSaleOrderActivity"));

        } else if (ORDER.equals(this.getId())) {
            Intent intent = PageRouter.getInstance().buildIntent(context, "com.talnodex.hqcrm.BizList.ui.BizListActicity");
            // Orders and agreements open the same routed page and differ only by the CurBiz extra,
            // 1 for orders and 2 for agreements.
            intent.putExtra("CurBiz", 1);
            context.startActivity(intent);

        } else if (AGREEMENT.equals(this.getId())) {
            Intent intent = PageRouter.getInstance().buildIntent(context, "com.talnodex.hqcrm.BizList.ui.BizListActicity");
            intent.putExtra("CurBiz", 2);
            context.startActivity(intent);

        } else if (PRICELIST.equals(this.getId())) {
            context.startActivity(PageRouter.getInstance().buildIntent(context, "com.talnodex.hqcrm.price.ui.PriceListManagerActivity"));

        } else if (BI_DA_CREATE.equals(this.getId())) {
            context.startActivity(new Intent(context, DuangSendActivity.class));

        } else if (CUSTOMER_CREATE.equals(this.getId())) {
            context.startActivity(new Intent(context, CustomerCreateOrUpdateActivity.class));

        } else if (JOURNEL_CREATE.equals(this.getId())) {
            // Journal and approval creation go through SelectTemplateActivity's static starters
            // rather than an Intent built here.
            SelectTemplateActivity.startForJournal(context);

        } else if (APPROVAL_CREATE.equals(this.getId())) {
            SelectTemplateActivity.startForApproval(context);

        } else if (SCHEDULE_CREATE.equals(this.getId())) {
            ScheduleQuickOperationActivity.start(context, 0L);

        } else if (PROJECT_CREATE.equals(this.getId())) {
            context.startActivity(new Intent(context, NewProjectActivity.class));

        } else if (SCHEDULE_TEMPVISIT.equals(this.getId())) {
            NearbyCustomerActivity.start(context);

        } else {
            // Reached for any id that no branch above matches, a null id included.
            ToastUtils.show(SOSApplication.getAppContext(), StringResolver.getString(R.string.jingqingqidai));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in a fixed order that the Parcel constructor reads back in the same
        // order. Adding or reordering a field means changing both, or values land in the wrong
        // fields.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.icon);
        // The boolean travels as one byte, 1 for true and 0 for false, and reading treats any
        // nonzero byte as true.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.num);
        dest.writeString(this.funDiv);
        dest.writeString(this.mobileUrl);
        dest.writeString(this.iconUrl);
    }

    protected WorkItem(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.icon = in.readInt();
        this.enabled = in.readByte() != 0;
        this.num = in.readInt();
        this.funDiv = in.readString();
        this.mobileUrl = in.readString();
        this.iconUrl = in.readString();
    }

    /**
     * Lets Parcel and Intent extras rebuild items through the parcel constructor; newArray only
     * allocates.
     */
    public static final Parcelable.Creator<WorkItem> CREATOR = new Parcelable.Creator<WorkItem>() {
        @Override
        public WorkItem createFromParcel(Parcel source) {
            return new WorkItem(source);
        }

        @Override
        public WorkItem[] newArray(int size) {
            return new WorkItem[size];
        }
    };
}
