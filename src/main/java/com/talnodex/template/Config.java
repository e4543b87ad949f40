/*
 * Central static source of client settings, local database names and server addresses; every
 * address getter rebuilds its string on each call from the host current at that moment. Hosts come
 * from HostManager, keyed by edition (FeatureSwitch.isCrmEdition picks the CRM or the standard
 * host type) and by service (server or plugin), plus a few fixed hosts written as literals. REST
 * addresses are layered: getApiBaseUrl adds the mobile context path to the server host,
 * getRcmCommonUrl adds the shared rcm/common/ segment, and getEntBaseUrl adds rcm/e/ plus the
 * enterprise code read from UserInfo. Embedded HTML pages sit on the plugin host, and template or
 * CRM pages first fetch a template id from TemplateManager. Role, mode and session checks read
 * SessionManager, UserInfo and PreferenceUtil live, so their answers follow whoever is logged in
 * when they are called.
 */
package com.talnodex.template;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.SessionManager;
import com.talnodex.data.UserInfo;
import com.talnodex.data.preference.PreferenceManager;
import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.host.HostManager;
import com.talnodex.host.constant.HostType;
import com.talnodex.host.constant.ServiceType;
import com.talnodex.log.AppLogger;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.util.AppUtil;
import com.talnodex.util.CryptoUtil;
import com.talnodex.util.FeatureSwitch;
import com.talnodex.util.NumberParser;
import com.talnodex.util.PreferenceUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.Arrays;

/*
客户端参数设置
 */
public class Config {
	/**
	 * Private, so only code in this class can change it; isEnabled reports its current value,
	 * which is false at start.
	 */
	private static boolean enabled = false;
    /**
     * Evaluated once, when the class is first loaded, and given a trailing slash so callers can
     * append relative names directly. Unlike getAppDirectory, it does not check whether external
     * storage is mounted.
     */
    public static String externalStorageRoot = Environment.getExternalStorageDirectory()+"/";

    /**
     * 获取服务器host
     * @return
     */
    public static String getServerHost(){
        // Asked of HostManager on every call, so a host change made there takes effect without
        // restarting. The edition flag picks the host type; every getApiBaseUrl, getRcmCommonUrl
        // and getEntBaseUrl address starts from this value.
        return HostManager.getInstance().getHost(FeatureSwitch.isCrmEdition() ? HostType.HQCRM : HostType.HQT, ServiceType.SERVER);
    }

    /**
     * 获取插件服务器Host
     * @return
     */
    public static String getPluginHost(){
        // Same lookup as getServerHost but for the plugin service; the embedded page getters
        // append their paths to this result with no slash check, unlike resolveServerUrl, which
        // adds a missing slash itself.
        return HostManager.getInstance().getHost(FeatureSwitch.isCrmEdition() ? HostType.HQCRM : HostType.HQT, ServiceType.PLUGIN);
    }

    /**
     * Fixed image host ending in "/", the base for resolveImageUrl. convertImageUrl writes the
     * same host as a literal instead of calling this method, so a host change must be made in both
     * places.
     */
    public static String getImageHost(){
        return "https://images.acme.example/";
    }
    public static boolean isEnabled() {
		return enabled;
	}
	
	public static String modulesFileName = "modules.xml";

	/**
	 * Ends with "?" so callers can append query pairs straight after it.
	 */
	public static String v40BoundsUrl = " http://gg.acme.example/h5mobile/v40bounds/index.php?";
	
	/**
	 * Boxed Boolean, public and mutable, starting as false.
	 */
	public static Boolean isBoundsMode = false;
	/**
	 * Appended by getApiBaseUrl to the server host; since getRcmCommonUrl and getEntBaseUrl build
	 * on getApiBaseUrl, changing this moves nearly every REST endpoint in the class. It must keep
	 * its trailing slash because the paths added after it do not start with one.
	 */
	public static String mobileContextPath = "mobile-0.0.1-SNAPSHOT/";
	/**
	 * Builds the per-user shared database name and stores it in commonDbName as a side effect, so
	 * that field holds "common.db" until the first call and afterwards the name built for the most
	 * recent user. Example: user key "u1" gives "common_u1.db".
	 */
	public static String getUserCommonDbName() {
		commonDbName = "common_" + getCurrentUserKey() + ".db";
		return commonDbName;
	}

    /**
     * Every per-user database name embeds this key, so two accounts on one device get separate
     * database files.
     */
    public static String getCurrentUserKey() {
        return SessionManager.getInstance().getUserKey();
    }

	/**
	 * Matches the initial value of commonDbName but never carries a user key, so it names one
	 * database shared by all users.
	 */
	public static String getDefaultCommonDbName(){
		return "common.db";
	}

	/**
	 * Delegates to buildOfflineDbName with the current user key, which also overwrites
	 * httpOfflineDbName.
	 */
	public static String getOfflineDbName() {
		return buildOfflineDbName(getCurrentUserKey());
	}

	/**
	 * Same pattern as getUserCommonDbName: returns "im_<key>.db" and caches it in imDbName, so
	 * reading the field before this call yields the default "im.db".
	 */
	public static String getImDbName(){
		imDbName = "im_" + getCurrentUserKey() + ".db";
		return imDbName;
	}

	/**
	 * Returns "sosgpsClient_<key>.db" and caches it in sosgpsDbName; the field keeps its default
	 * until the first call.
	 */
	public static String getSosgpsDbName(){
		sosgpsDbName = "sosgpsClient_" + getCurrentUserKey() + ".db";
		return sosgpsDbName;
	}

    /**
     * Holds the default until getSosgpsDbName runs, then the name built for the last user it saw.
     */
    public static String sosgpsDbName = "sosgpsClient.db";

    /**
     * Overwritten by getUserCommonDbName; read it only after that method has run for the current
     * user.
     */
    public static String commonDbName = "common.db";

	/**
	 * Accepts any uid, not just the current one, yet still overwrites the shared httpOfflineDbName
	 * field, so building a name for another user changes what that field reports. Example: uid
	 * "42" gives "http_offline_42.db".
	 */
	public static String buildOfflineDbName(String uid) {
		httpOfflineDbName = "http_offline_" + uid + ".db";
		return httpOfflineDbName;
	}

	/**
	 * Last offline database name built by buildOfflineDbName; "http_offline.db" before any call.
	 */
	public static String httpOfflineDbName = "http_offline.db";

	/**
	 * Last name built by getImDbName; "im.db" until then.
	 */
	public static String imDbName = "im.db";

    /**
     * Public mutable byte starting at 0.
     */
    public static byte reservedFlagByte = 0;

    public static String kernelApkName = "android.os.kernel.apk";

	/**
	 * Folder name only, with no path separators.
	 */
	public static String downloadDirName = "download";

    /**
     * Public mutable counter starting at 0; being static, its value is shared by every caller in
     * the process.
     */
    public static int pageIndex = 0;

    /**
     * Both flags start true and are public and mutable, so any class can switch them at runtime.
     */
    public static boolean autoSyncEnabled = true;
    public static boolean debugModeEnabled = true;

    /**
     * Starts at 0; public and shared across the process.
     */
    public static int errorCode = 0;

    /**
     * No initializer, so it starts at 0 by Java's default for static int fields.
     */
    public static int syncCount;

    /**
     * Also starts at 0 through the default static int value.
     */
    public static int retryCount;

    public static String resolveServerUrl(final String urlString) {
        // TextUtils.isEmpty treats null as empty, so both null and "" come back exactly as given.
        if ( TextUtils.isEmpty( urlString ) ) {
            return urlString;
        }

        //先过滤以分号结尾的url
        final String trimedUrl = urlString.endsWith(";") ? urlString.substring(0, urlString.length() - 1) : urlString;

        // A parsed scheme such as "https" means the address is absolute and is returned as is.
        // Only one trailing semicolon was removed above, so "a;;" keeps one.
        try {
            //判断是否完整URL
            final URI uri = new URI( trimedUrl );
            if ( !TextUtils.isEmpty( uri.getScheme() ) ) {
                return trimedUrl;
            }
        } catch ( URISyntaxException e ) {
            // Input that java.net.URI cannot parse, for example one containing spaces, is logged
            // and returned without the host being prefixed.
            e.printStackTrace();
            AppLogger.e(Config.class.getSimpleName(), "not valid url, url=" + trimedUrl);
            return trimedUrl;
        }


        //先去掉url头部/或\的部分再补全
        String normalizedUrl = trimedUrl;
        // Strips any number of leading "/" or "\" so exactly one slash sits between host and path.
        // Example: "//a/b" parses with no scheme (only an authority), reaches this loop, becomes
        // "a/b", and so resolves to host plus "a/b".
        while ( normalizedUrl.length() > 0 ) {
            if ( normalizedUrl.startsWith( "/" ) || normalizedUrl.startsWith( "\\" ) ) {
                normalizedUrl = normalizedUrl.substring( 1 );
            } else {
                break;
            }
        }

        //进行补全
        String serverRoot = getServerHost();
        if ( !serverRoot.endsWith( "/" ) ) {
            serverRoot += "/";
        }
        normalizedUrl = serverRoot + normalizedUrl;

        return normalizedUrl;
    }

    /**
     * Same pipeline as resolveServerUrl (empty check, trailing semicolon removal, scheme test,
     * slash stripping) but based on getImageHost; keep the two methods in step when changing
     * either.
     */
    public static String resolveImageUrl(final String urlString) {
        if ( TextUtils.isEmpty( urlString ) ) {
            return urlString;
        }

        //先过滤以分号结尾的url
        final String trimedUrl = urlString.endsWith(";") ? urlString.substring(0, urlString.length() - 1) : urlString;

        // Absolute addresses, such as ones already on a CDN, return untouched; unparseable ones
        // are logged and returned unresolved.
        try {
            //判断是否完整URL
            final URI uri = new URI( trimedUrl );
            if ( !TextUtils.isEmpty( uri.getScheme() ) ) {
                return trimedUrl;
            }
        } catch ( URISyntaxException e ) {
            e.printStackTrace();
            AppLogger.e(Config.class.getSimpleName(), "not valid url, url=" + trimedUrl);
            return trimedUrl;
        }

        //先去掉url头部/或\的部分再补全
        String normalizedUrl = trimedUrl;
        // Leading slashes and backslashes are removed so the path joins the image host with a
        // single slash.
        while ( normalizedUrl.length() > 0 ) {
            if ( normalizedUrl.startsWith( "/" ) || normalizedUrl.startsWith( "\\" ) ) {
                normalizedUrl = normalizedUrl.substring( 1 );
            } else {
                break;
            }
        }

        //进行补全
        String imageHost = getImageHost();
        // getImageHost already ends with "/", so this branch only matters if that method's value
        // changes.
        if ( !imageHost.endsWith( "/" ) ) {
            imageHost += "/";
        }
        normalizedUrl = imageHost + normalizedUrl;
        return normalizedUrl;
    }

    /**
     * Alias of getServerHost with no extra processing.
     */
    public static String getServerRoot() {
        return getServerHost();
    }

    /**
     * Defined purely as the negation of isUserSessionValid, so both always agree.
     */
    public static boolean isLoggedOut() {
        return !isUserSessionValid();
    }

    /**
     * 模式1/模式4/模式5
     *
     * @return true: 模式1/模式4/模式5  false: 除此之外
     */
    public static boolean isModeOneFourFive(){
        // True for work modes 1, 4 and 5 and false for all others; mode 3, for instance, gives
        // false. Every mode for which isModeFourFive is true also satisfies this check.
        return (PreferenceUtil.getWorkMode() == 1 || PreferenceUtil.getWorkMode() == 4 || PreferenceUtil.getWorkMode() == 5);
    }

    /**
     * 模式3
     *
     * @return true: 模式3  false: 除此之外
     */
    public static boolean isModeThree(){
        // Single comparison against the stored work mode; it cannot be true together with
        // isModeOneFourFive.
        return PreferenceUtil.getWorkMode() == 3;
    }

    /**
     * 模式4和模式5
     * @return true: 模式4和5  false: 除此之外
     */
    public static boolean isModeFourFive(){
        // A subset of isModeOneFourFive: modes 4 and 5 pass, mode 1 does not.
        return PreferenceUtil.getWorkMode() == 4 || PreferenceUtil.getWorkMode() == 5;
    }

    /**
     * 当前用户是否有登录session
     *
     * @return
     */
    public static boolean isUserSessionValid() {
        // Asks SessionManager on each call, so the answer changes as soon as a session is created
        // or cleared.
        return SessionManager.getInstance().hasSession();
    }

    /**
     * True when data was never initialized, when the saved version code differs from the installed
     * one, or when a forced refresh is flagged. Example: saved 120 and installed 121 give true
     * whatever the other flags say. It covers every case isVersionChanged reports, and more.
     */
    public static boolean needsAppRefresh() {
        int cachedVersionCode = PreferenceUtil.getSavedVersionCode();
        int currentVersionCode = AppUtil.getVersionCode(SOSApplication.getAppContext());
        return !PreferenceUtil.isDataInitialized() || cachedVersionCode != currentVersionCode || PreferenceUtil.isForceRefresh();
    }

    /**
     * True for either admin value or the owner flag.
     */
    public static boolean isAdminOrOwner() {
        return isSysAdmin() || isOwner();
    }

    /**
     * Both admin codes count: an isSysAdmin value of "0" or "1" passes, and any other value,
     * including null, fails.
     */
    public static boolean isSysAdmin() {
        return isSysAdminZero() || isSuperSysAdmin();
    }

    /**
     * Comparing from the literal side keeps a null value from throwing; null simply gives false.
     * The template-creation getters use this flag to choose edit rather than preview pages.
     */
    public static boolean isSysAdminZero() {
        String isSysAdmin = UserInfo.getUserInfo().getIsSysAdmin();
        return "0".equals(isSysAdmin);
    }

    public static boolean isSuperSysAdmin() {
        String isSysAdmin = UserInfo.getUserInfo().getIsSysAdmin();
        return "1".equals(isSysAdmin);
    }

    /**
     * Only the text "1" marks an owner; null or other values give false.
     */
    public static boolean isOwner() {
        String isOwner = UserInfo.getUserInfo().getIsOwner();
        return "1".equals(isOwner);
    }

    /**
     * Requires the owner flag plus an org code that is "-1", empty, or equal to the enterprise
     * code. Example: org code "E01" and enterprise code "E01" pass; org code "D07" fails.
     */
    public static boolean isEnterpriseOwner() {
        return isOwner() && ("-1".equals(UserInfo.getUserInfo().getOrgCode())
                || "".equals(UserInfo.getUserInfo().getOrgCode())
                || UserInfo.getUserInfo().getEntCode()
                .equals(UserInfo.getUserInfo().getOrgCode())); // 企业创建者
    }

    //当前用户在员工列表中是否为启用状态
    public static boolean isCurrentEmployeeActive() {
        // Looks up the current user's employee code in EmployeeManager, matching on the USER_CODE
        // field.
        EmployeeManager manager = EmployeeManager.getInstance();
        Employee employee = manager.findEmployee(EmployeeField.USER_CODE, UserInfo.getUserInfo().getEmpCode());
        // An employee absent from the local list counts as inactive, the same result as a state
        // other than 1.
        if (employee != null) {
            //启用状态的员工state是1.
            return 1 == employee.getState();
        } else {
            return false;
        }
    }

    /**
     * 本地保存的版本号与目前app版本号是否不一致
     */
    public static boolean isVersionChanged() {
        // Only compares the two codes; it does not store the new code, so it keeps returning true
        // until something else updates the saved value.
        int cacheVersionCode = PreferenceUtil.getSavedVersionCode();
        int currentVersionCode = AppUtil.getVersionCode(SOSApplication.getAppContext());
        return cacheVersionCode != currentVersionCode;
    }

    /**
     * With external storage mounted, the folder is an app-named directory under external storage;
     * otherwise it is a private app directory from Context.getDir. Either way the result is
     * created if missing before being returned.
     */
    public static File getAppDirectory(String folderName) {
        File folder;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {

            folder = new File(Environment.getExternalStorageDirectory(),
                    "talnodex/" + folderName);
        } else {
            // getDir already creates the directory in MODE_PRIVATE, so the existence check below
            // matters mainly for the external-storage path.
            folder = SOSApplication.getAppContext().getDir(folderName,
                    Context.MODE_PRIVATE);
        }
        // The result of mkdirs is not checked, so callers receive the File even if creation
        // failed.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return folder;
    }

    /**
     * App在线升级检测接口
     * @return
     */
    public static String getAppVersionCheckUrl() {
        // Device id and enterprise code are concatenated into the query as they are, with no URL
        // encoding. The CRM edition adds one more fixed id parameter; otherwise the two branches
        // are identical.
        String deviceId = UserInfo.getUserInfo().getUid();
        String entCode = UserInfo.getUserInfo().getEntCode();
        return FeatureSwitch.isCrmEdition() ?
                getPluginHost() + "appstore/api/checkversion" +
                        "?deviceId=" + deviceId + "&entCode=" + entCode + "&id=47"
                :
                getPluginHost() + "appstore/api/checkversion" +
                        "?deviceId=" + deviceId + "&entCode=" + entCode;
    }

    /**
     * app市场
     *
     * @param type 跳转到app市场定位的位置，大于0时拼接到url
     * @return
     */
    public static String getAppMarketUrl(int type) {
        // A type above 0 is added as a query parameter; 0 or a negative value leaves the bare
        // page. Example: type 3 gives "...market.php?type=3".
        String url = getPluginHost() + "/hqappmarket/market.php";
        if (type > 0) {
            url += "?type=" + type;
        }
        return url;
    }


    /**
     * A fixed address not built on the plugin host, so it ignores host switching.
     */
    public static String getInvitationPageUrl(){
        return "https://plugin.acme.example/app_h5/invitation.html";
    }


    /**
     * Parameters go out in the order year, month, rank, name, each concatenated without encoding;
     * callers must pass text that is safe inside a query string.
     */
    public static String getSharePageUrl(String year, String month, String name, String rank){
        return "https://plugin.acme.example/app_h5/share.php?year="+year+
                "&month="+month+
                "&rank="+rank+
                "&name="+name;
    }

    @Deprecated
    public static String getInvitationCodeUrl() {
        // Ends with "?" so the caller appends its own query pairs.
        return getApiBaseUrl() + "invitation/getInvitationCode.do?";
    }


    //跳转到日志模板页面
    public static String getLogTemplateUrl() {
        // TmpName carries a Chinese label written directly into the string rather than
        // percent-encoded.
        return getPluginHost() + "hqapp_template/index.html?TmpName=日志&TmpType=log";
    }

    /**
     * Fixed plugin-host pages with no parameters; these and the next three share the same shape.
     */
    public static String getBatchImportPageUrl() {
        return getPluginHost() + "customer/batch-import.html";
    }

    public static String getUserListPageUrl() {
        return getPluginHost() + "customer/user-list.html";
    }

    public static String getModifyProfilePageUrl() {
        return getPluginHost() + "customer/modify-profile.html";
    }

    public static String getProductPageUrl() {
        return getPluginHost() + "product/product.html";
    }

    /**
     * templateId is always present; detailId is added only when non-empty, so passing null or ""
     * yields the address without a record id.
     */
    public static String getProductEditUrl(String templateId, String detailId) {
        String url = getPluginHost() + "hqapp_template/product-edit.html?templateType="
                + "product" + "&templateId=" + templateId;
        if( !TextUtils.isEmpty(detailId) ) {
            url += "&detailId=" + detailId;
        }
        return url;
    }

    /**
     * Unlike the edit address, both ids are always written, even when empty.
     */
    public static String getProductViewUrl(String templateId, String detaiId) {
        return getPluginHost() + "hqapp_template/product-view.html?" + "templateId=" + templateId + "&detailId=" + detaiId + "&templateType="
                + "product";
    }

    /**
     * Same page shape as getProductEditUrl, with templateType set to customer and detailId
     * optional.
     */
    public static String getCustomerEditUrl(String templateId, String detailId) {
        String url = getPluginHost() + "hqapp_template/customer-edit.html?templateType="
                + "customer" + "&templateId=" + templateId;
        if( !TextUtils.isEmpty(detailId) ) {
            url += "&detailId=" + detailId;
        }
        return url;
    }

    /**
     * A missing contact template leaves templateId empty rather than aborting, so the page still
     * opens, just without a template id.
     */
    public static String getContactCreateTemplateUrl() {
        TemplateEntity template = TemplateManager.getInstance().getContactTemplate();
        String templateId = "";
        if (template != null) {
            templateId = template.getTemplateId();
        }
        // System admins with code "0" get action=edit; everyone else, including admins with code
        // "1", gets action=preview.
        return isSysAdminZero() ? getPluginHost() + "hqapp_template/create-template.html?action=edit&templateId="
                + templateId + "&templateType=" + "contact" : getPluginHost() + "hqapp_template/create-template.html?action=preview&templateId="
                + templateId + "&templateType=" + "contact";
    }

    /**
     * The caller supplies the action verbatim. A missing template produces an empty templateId,
     * unlike the CRM getters further down, which return "" for the whole address.
     */
    public static String getCluePoolTemplateUrl(String action) {
        TemplateEntity template = TemplateManager.getInstance().getCluePoolTemplate();
        String templateId = template != null ? template.getTemplateId() : "";
        return getPluginHost() + "hqapp_template/create-template.html?" +
                ("action=" + action) + ("&templateId=" + templateId) +
                ("&templateType=" + "crm-cluepool");
    }

    /**
     * The path begins with "/" after the plugin host.
     */
    public static String getClueSourcePageUrl(String action) {
        return getPluginHost() + "/crm/crm-clue-source.html?action=" + action;
    }


    /**
     * Reuses the customer edit page, told apart only by templateType=contact; detailId is
     * optional, as for customers.
     */
    public static String getContactEditUrl(String templateId, String detailId) {
        String url = getPluginHost() + "hqapp_template/customer-edit.html?templateType="
                + "contact" + "&templateId=" + templateId;

        if( !TextUtils.isEmpty(detailId) ) {
            url += "&detailId=" + detailId;
        }

        return url;
    }

    /**
     * Customer view page with templateType=contact; detailId is omitted when empty.
     */
    public static String getContactViewUrl(String templateId, String detailId) {
        String url = getPluginHost() + "hqapp_template/customer-view.html?templateType="
                + "contact" + "&templateId=" + templateId;
        if( !TextUtils.isEmpty(detailId) ) {
            url += "&detailId=" + detailId;
        }
        return url;
    }

    /**
     * Project records use the customer edit page as well, selected by templateType=project.
     */
    public static String getProjectEditUrl(String templateId, String detailId) {
        String url = getPluginHost() + "hqapp_template/customer-edit.html?templateType="
                + "project" + "&templateId=" + templateId;
        if( !TextUtils.isEmpty(detailId) ) {
            url += "&detailId=" + detailId;
        }
        return url;
    }

    /**
     * Both ids are always written here, unlike getContactViewUrl, which drops an empty detailId.
     */
    public static String getProjectViewUrl(String templateId, String detailId) {
        return getPluginHost() + "hqapp_template/customer-view.html?" + "templateId="
                + templateId + "&detailId=" + detailId + "&templateType="
                + "project";
    }

    public static String getCustomerViewUrl(String templateId, String detailId) {
        return getPluginHost() + "hqapp_template/customer-view.html?" + "templateId="
                + templateId + "&detailId=" + detailId + "&templateType="
                + "customer";
    }

    /**
     * The employee code goes straight into the code parameter without encoding.
     */
    public static String getStaffAccessUrl(String empCode) {
        return getPluginHost() + "enterprise/access/staff-access.html?code=" + empCode;
    }

    /**
     * Same rule as getContactCreateTemplateUrl: an empty id when there is no template, edit for
     * code-"0" admins, preview otherwise.
     */
    public static String getCustomerCreateTemplateUrl() {
        TemplateEntity template = TemplateManager.getInstance().getCustomerTemplate();
        String templateId = "";
        if (template != null) {
            templateId = template.getTemplateId();
        }
        return isSysAdminZero() ? getPluginHost() + "hqapp_template/create-template.html?action=edit&templateId="
                + templateId + "&templateType=" + "customer" : getPluginHost() + "hqapp_template/create-template.html?action=preview&templateId="
                + templateId + "&templateType=" + "customer";
    }

    /**
     * Product variant of the create-template address; the action again depends on isSysAdminZero.
     */
    public static String getProductCreateTemplateUrl() {
        TemplateEntity template = TemplateManager.getInstance().getProductTemplate();
        String templateId = "";
        if (template != null) {
            templateId = template.getTemplateId();
        }
        return isSysAdminZero() ? getPluginHost() + "hqapp_template/create-template.html?action=edit&templateId="
                + templateId + "&templateType=" + "product" : getPluginHost() + "hqapp_template/create-template.html?action=preview&templateId="
                + templateId + "&templateType=" + "product";
    }

    /**
     * Project variant of the create-template address; the same edit or preview rule applies.
     */
    public static String getProjectCreateTemplateUrl() {
        TemplateEntity template = TemplateManager.getInstance().getProjectTemplate();
        String templateId = "";
        if (template != null) {
            templateId = template.getTemplateId();
        }
        return isSysAdminZero() ? getPluginHost() + "hqapp_template/create-template.html?action=edit&templateId="
                + templateId + "&templateType=" + "project" : getPluginHost() + "hqapp_template/create-template.html?action=preview&templateId="
                + templateId + "&templateType=" + "project";
    }

    public static String getSelectTemplateUrl(String templateType) {
        return getPluginHost() + "hqapp_template/select-template.html?templateType="
                + templateType;
    }

    /**
     * With no template of that type the whole address is "", so callers must test for empty before
     * loading it. recall=1 is always set.
     */
    public static String getCrmTemplateRecallUrl(String templateType, String detailId, String approveId) {
        TemplateEntity template = TemplateManager.getInstance().getTemplateByType(templateType);
        if (null == template) {
            return "";
        }
        return getPluginHost() + "crm/crm-template-view.html?" + "templateId="
                + template.getTemplateId() + "&templateType=" + templateType + "&detailId=" + detailId + "&recall=1&approveId=" + approveId;
    }

    /**
     * A null or empty templateId becomes "" and draftId is appended only when present; detailId
     * and templateType are written as given.
     */
    public static String getTemplateViewUrl(String templateType, String detailId, String templateId, String draftId) {
        String url = getPluginHost() + "hqapp_template/template-view.html?" + "detailId="
                + detailId + "&templateId=" + (TextUtils.isEmpty(templateId) ? "" : templateId) + "&templateType=" + templateType;
        if( !TextUtils.isEmpty(draftId) ) {
            url += "&draftId=" + draftId;
        }
        return url;
    }

    /**
     * Same as getTemplateViewUrl plus hasBIDA, always present as "1" or "0".
     */
    public static String getTemplateViewWithBidaUrl(String templateType, String detailId, String templateId, String draftId, boolean isHasBida) {
        String hasBida = isHasBida ? "1" : "0";
        String url = getPluginHost() + "hqapp_template/template-view.html?" + "detailId="
                + detailId + "&templateId=" + (TextUtils.isEmpty(templateId) ? "" : templateId) + "&templateType=" + templateType;
        if( !TextUtils.isEmpty(draftId) ) {
            url += "&draftId=" + draftId;
        }
        url += "&hasBIDA=" + hasBida;
        return url;
    }

    /**
     * Print-page counterpart of getTemplateViewWithBidaUrl, with the same parameters and the same
     * rules.
     */
    public static String getExaminePrintUrl(String templateType, String detailId, String templateId, String draftId, boolean hasBida) {
        String hasBidaStr = hasBida ? "1" : "0";
        String url = getPluginHost() + "hqapp_template/examine-print.html?" + "detailId="
                + detailId + "&templateId=" + (TextUtils.isEmpty(templateId) ? "" : templateId) + "&templateType=" + templateType;
        if( !TextUtils.isEmpty(draftId) ) {
            url += "&draftId=" + draftId;
        }
        url += "&hasBIDA=" + hasBidaStr;
        return url;
    }

    public static String getTemplateEditUrl(String templateType,
                                            String templateId, String draftId, boolean selectEnable) {
        // Null is mapped to "" because plain string concatenation would otherwise write the text
        // "null".
        String realTemplateId = templateId == null ? "" : templateId;

        String url = getPluginHost() + "hqapp_template/template-edit.html?"
                + "templateId=" + realTemplateId + "&templateType="
                + templateType;
        if ( !TextUtils.isEmpty( draftId ) ) {
            url += "&draftId=" + draftId;
        }
        // selectEnable is added only for these schedule-report types. The test is a substring
        // search in "[train, visit, meet, task]", so "visit" matches and so does any fragment of
        // that text, such as "ask".
        String[] exactScheduleReportTypes = { "train", "visit", "meet", "task" };
        String templateTypesString = Arrays.toString(exactScheduleReportTypes);
        if (templateTypesString.contains(templateType)) {
            url += "&selectEnable=" + (selectEnable ? "1" : "0");
        }
        return url;
    }

    public static String getStaffInfoUrl(String employeeCode) {
        return getPluginHost() + "enterprise/department/staff-info.html?code=" + employeeCode;
    }

    /**
     * detailId repeats scheduleId, draftId is omitted when empty, and an empty exeScheduleId still
     * leaves its key present with no value. Example: draftId "" and exeScheduleId "" give
     * "...&scheduleId=9&exeScheduleId=&startTime=...&detailId=9".
     */
    public static String getTemplateScheduleUrl(String templateType, String draftId, String scheduleId, String exeScheduleId, String startTime,
                                                String endTime) {
        return getPluginHost() + "hqapp_template/template-schedule.html?" + "templateType="
                + templateType + (TextUtils.isEmpty(draftId) ? "" : "&draftId=" + draftId) + "&scheduleId="
                + scheduleId + "&exeScheduleId=" + (TextUtils.isEmpty(exeScheduleId) ? "" : exeScheduleId) + "&startTime=" + startTime + "&endTime="
                + endTime + "&detailId=" + scheduleId;
    }

    public static String getLogFilterUrl() {
        return getPluginHost() + "hqapp_template/log-filter.html";
    }

    public static String getExamineFilterUrl() {
        return getPluginHost() + "hqapp_template/examine-filter.html";
    }

    /**
     * 密码登录
     * @return
     */
    public static String getLoginUrl() {
        // Built on the common base, which carries no enterprise code, so it works before any
        // UserInfo is loaded.
        return getRcmCommonUrl() + "user/login.do";
    }

    /**
     *
     * 退出登录
     * @return
     */
    public static String getLogoutUrl() {
        return getRcmCommonUrl() + "user/logout.do";
    }

    /**
     * 登录校验
     * @return
     */
    public static String getLoginValidateUrl() {
        // Unlike login, this sits under the enterprise base and so needs an enterprise code in
        // UserInfo.
        return getEntBaseUrl() + "user/loginValidate.do";
    }

    /**
     *
     * 处理日程
     * @return
     */
    public static String getExcuteScheduleUrl() {
        return getEntBaseUrl() + "schedule/excuteSchedule.do";
    }

    /**
     *
     *拜访计划CRM客户列表
     * @return
     */
    public static String getScheduleCustListUrl() {
        return getEntBaseUrl() + "schedule/getScheduleCustList.do";
    }


	/**
	 * CRM客户查重
	 * @return 
	 */
	public static String getIsExistByCodeUrl() {
		return getEntBaseUrl() + "customer/isExistByCode.do";
	}

    /**
     * 通用接口地址
     * @return
     */
    public static String getRcmCommonUrl() {
        // The shared segment for login, registration and other calls made without an enterprise
        // context.
        return getApiBaseUrl() + "rcm/common/";
    }

    /**
     * 服务器地址
     *
     * @return
     */
    public static String getApiBaseUrl() {
        // Server host plus mobileContextPath; both keep their trailing slash, so paths appended
        // here must not start with one.
        return getServerHost() + mobileContextPath;
    }

    /**
     * 企业基础地址
     *
     * @return
     */
    public static String getEntBaseUrl() {
        // Re-reads the enterprise code on every call, so addresses follow an enterprise switch at
        // once. Example: code "E01" gives host + context + "rcm/e/E01/".
        return getApiBaseUrl() + "rcm/e/" + UserInfo.getUserInfo().getEntCode()
                + "/";
    }

    /**
     * Uplink and downlink data go to the API base without an enterprise segment.
     */
    public static String getUplinkDataUrl() {
        return getApiBaseUrl() + "uplinkdata/uplink.do";
    }

    public static String getBatchDownloadUrl() {
        return getEntBaseUrl() + "download/batchDownload.do";
    }

    public static String getDownlinkDataUrl() {
        return getApiBaseUrl() + "downlinkdata/downlink.do";
    }

    /**
     * Old attendance upload; getUploadNewAttendanceUrl targets the newer newAttendanceManage
     * module.
     */
    public static String getUploadAttendanceUrl() {
        return getEntBaseUrl() + "attendanceManage/uploadAttendance.do";
    }

    public static String getUploadNewAttendanceUrl(){
        return getEntBaseUrl() + "newAttendanceManage/uploadAttendance.do";
    }

    /**
     * Generic upload endpoint on the API base, without an enterprise segment.
     */
    public static String getMobileUploadUrl() {
        return getApiBaseUrl() + "mobile/upload.do";
    }

    /**
     * Customer endpoints below are all enterprise-scoped and differ only in their path.
     */
    public static String getSaveCustomerFollowUpEmployeeUrl() {
        return getEntBaseUrl() + "customer/saveCustomerFollowUpEmployee.do";
    }

    public static String getDeleteCustomerUrl() {
        return getEntBaseUrl() + "customer/deleteCustomer.do";
    }

    //修改客户信息的接口
    public static String getEditCustomerUrl() {
        return getEntBaseUrl() + "customer/editCustomer.do";
    }

    public static String getTransferCustomerDeptUrl() {
        return getEntBaseUrl() + "customer/transferCustomerDept.do";
    }

    public static String getSetTopCustomerUrl() {
        return getEntBaseUrl() + "customer/setTopCustomerIncludeOwner.do";
    }

    public static String getSetFollowCustomerUrl() {
        return getEntBaseUrl() + "customer/setFollowCustomerIncludeOwner.do";
    }

    public static String getUpdateCustomerPoiUrl() {
        return getEntBaseUrl() + "customer/updateCustomerPoiNew.do";
    }

    public static String getRecoverCustomerUrl() {
        return getEntBaseUrl() + "dataRecovery/recoverCustomer.do";
    }

    public static String getCustomerHistoryLogsUrl() {
        return getEntBaseUrl() + "customer/queryCustomerHistoryLogs.do";
    }

    public static String getAddCustomerFollowUrl() {
        return getEntBaseUrl() + "customer/follow/add.do";
    }

    public static String getBatchChangeParentDeptUrl() {
        return getEntBaseUrl() + "organization/batChangeParentDept.do";
    }

    public static String getCustomOptionsUrl() {
        return getEntBaseUrl() + "customer/getCustomOptions.do";
    }

    public static String getUploadLogUrl() {
        return getApiBaseUrl() + "uplinkdata/uploadLog.do";
    }

    /**
     * Conversation endpoints under im/conversation/ on the enterprise base.
     */
    public static String getUpdateConversationUrl() {
        return getEntBaseUrl() + "im/conversation/update.do";
    }

    public static String getDeleteConversationUrl() {
        return getEntBaseUrl() + "im/conversation/delete.do";
    }

    public static String getPullConversationUrl() {
        return getEntBaseUrl() + "im/conversation/pull.do";
    }

    public static String getMessagesBySessionsUrl() {
        // The message queries use a fixed host, so edition or HostManager changes do not affect
        // them.
        return "http://msg.acme.example/bigdata/query/getMessagesBySessions.do";
    }

    public static String getMessagesBySessionIdUrl() {
        return "http://msg.acme.example/bigdata/query/getMessagesBySessionId.do";
    }

    public static String getDeleteMessageUrl() {
        return "http://msg.acme.example/bigdata/query/deleteMessage.do";
    }

    /**
     * Integral (points) endpoints; all except the deprecated one below sit on the enterprise base.
     */
    public static String getAchievementInfoUrl() {
        return getEntBaseUrl() + "integral/getAchievementInfo.do";
    }

    public static String getIntegralInfoUrl() {
        return getEntBaseUrl() + "integral/getIntegralInfo.do";
    }

    public static String getUploadEmplPhotoUrl() {
        return getEntBaseUrl() + "emplInfo/uploadEmplPhoto.do";
    }
    public static String getUploadEmplInfoUrl() {
        return getEntBaseUrl() + "emplInfo/uploadEmplInfo.do";
    }

    public static String getSaveIntegralAddressUrl() {
        return getEntBaseUrl() + "integral/saveIntegralAddressInfo.do";
    }

    public static String getIntegralMonthHistoryRankUrl() {
        return getEntBaseUrl() + "integral/getIntegralMonthHistoryRank.do";
    }

    public static String getUpgradeAddIntegralUrl() {
        return getEntBaseUrl() + "integral/upgradeAddIntegral.do";
    }

    @Deprecated
    public static String getAddIntegralAndConDayUrl() {
        // Deprecated and built on the API base, without an enterprise code.
        return getApiBaseUrl() + "integral/addIntegralAndConDay.do";
    }

    public static String getIntegralFormUrl() {
        return getEntBaseUrl() + "integral/getIntegralForm.do";
    }

    public static String getIntegralMonthHistoryUrl() {
        return getEntBaseUrl() + "integral/getIntegralMonthHistory.do";
    }

    public static String getMilitaryRankChartUrl() {
        return getEntBaseUrl() + "integral/getMilitaryRankChart.do";
    }

    public static String getDailyTaskUrl() {
        return getEntBaseUrl() + "integral/getDailyTask.do";
    }

    public static String getTimeSyncUrl() {
        return getEntBaseUrl() + "time/sync.do";
    }

    public static String getIntegralInfoHisUrl() {
        return getEntBaseUrl() + "integral/getIntegralInfoHis.do";
    }

    /**
     * Schedule endpoints; each "Pre" variant is a separate path next to its plain counterpart.
     */
    public static String getSysScheduleUrl() {
        return getEntBaseUrl() + "schedule/sysSchedule.do";
    }

    public static String getSysExeScheduleUrl() {
        return getEntBaseUrl() + "schedule/sysExeSchedule.do";
    }

    public static String getUpdateExecutorUrl() {
        return getEntBaseUrl() + "schedule/updateExecutor.do";
    }

    public static String getStartVisitUrl() {
        return getEntBaseUrl() + "schedule/startVisit.do";
    }

    public static String getEndVisitUrl() {
        return getEntBaseUrl() + "schedule/endVisit.do";
    }

    public static String getCreateScheduleUrl() {
        return getEntBaseUrl() + "schedule/createSchedule.do";
    }

    public static String getUpdatePartialScheduleUrl() {
        return getEntBaseUrl() + "schedule/updatePartial.do";
    }

    public static String getAddRouteScheduleUrl() {
        return getEntBaseUrl() + "schedule/addRouteSchedule.do";
    }

    public static String getUpdateRouteScheduleUrl() {
        return getEntBaseUrl() + "schedule/updateRouteSchedule.do";
    }

    public static String getUpdateScheduleUrl() {
        return getEntBaseUrl() + "schedule/updateSchedule.do";
    }

    public static String getRevokeScheduleUrl() {
        return getEntBaseUrl() + "schedule/revokeSchedule.do";
    }

    public static String getRecoveryScheduleUrl() {
        return getEntBaseUrl() + "schedule/recoverySchedule.do";
    }

    public static String getRefuseScheduleUrl() {
        return getEntBaseUrl() + "schedule/refuseSchedule.do";
    }

    public static String getRefuseRouteScheduleUrl() {
        return getEntBaseUrl() + "schedule/refuseRouteSchedule.do";
    }

    public static String getScheduleByCustUrl() {
        return getEntBaseUrl() + "schedule/getScheduleByCust.do";
    }

    public static String getScheduleByProjectUrl() {
        return getEntBaseUrl() + "schedule/getScheduleByProject.do";
    }


    public static String getScheduleByUserUrl() {
        return getEntBaseUrl() + "schedule/getScheduleByUser.do";
    }

    public static String getScheduleByCustPreUrl() {
        return getEntBaseUrl() + "schedule/getScheduleByCustPre.do";
    }

    public static String getScheduleByProjectPreUrl() {
        return getEntBaseUrl() + "schedule/getScheduleByProjectPre.do";
    }


    public static String getScheduleByUserPreUrl() {
        return getEntBaseUrl() + "schedule/getScheduleByUserPre.do";
    }

    public static String getScheduleByIdUrl() {
        return getEntBaseUrl() + "schedule/getScheduleById.do";
    }

    public static String getExeScheduleByIdUrl() {
        return getEntBaseUrl() + "schedule/getExeScheduleById.do";
    }

    public static String getScheduleDetailUrl() {
        return getEntBaseUrl() + "schedule/getScheduleDetail.do";
    }

    public static String getIsPartialEditUrl() {
        return getEntBaseUrl() + "schedule/isPartialEdit.do";
    }

    public static String getSubmitExeScheduleUrl() {
        return getEntBaseUrl() + "schedule/submitExeSchedule.do";
    }

    public static String getSetScheduleCompleteUrl() {
        return getEntBaseUrl() + "schedule/setScheduleComplete.do";
    }

    public static String getDelExeScheduleUrl() {
        return getEntBaseUrl() + "schedule/delExeSchedule.do";
    }

    public static String getPeriodScheduleCountUrl() {
        return getEntBaseUrl() + "schedule/getPeriodScheduleCount.do";
    }

    public static String getDayScheduleInfoUrl() {
        return getEntBaseUrl() + "schedule/getDayScheduleInfo.do";
    }

    public static String getRevokeAllRouteScheduleUrl() {
        return getEntBaseUrl() + "schedule/revokeAllRouteSchedule.do";
    }

    public static String getRecoveryAllRouteScheduleUrl() {
        return getEntBaseUrl() + "schedule/recoveryAllRouteSchedule.do";
    }

    public static String getSearchScheduleListUrl() {
        return getEntBaseUrl() + "schedule/searchScheduleList.do";
    }

    public static String getSearchScheduleListPreUrl() {
        return getEntBaseUrl() + "schedule/searchScheduleListPre.do";
    }

    public static String getSearchScheduleByNameUrl() {
        return getEntBaseUrl() + "schedule/searchScheduleByName.do";
    }

    public static String getSearchScheduleByNamePreUrl() {
        return getEntBaseUrl() + "schedule/searchScheduleByNamePre.do";
    }

    public static String getScheduleSettingPageConfigUrl() {
        return getEntBaseUrl() + "scheduleSetting/loadPageConfig.do";
    }

    public static String getSetClientManagerUrl() {
        return getEntBaseUrl() + "client/setClientManager.do";
    }

    public static String getOrganizationDetailUrl() {
        return getEntBaseUrl() + "organization/getOrganizationDetail.do";
    }

    public static String getVisitRouteListUrl() {
        return getEntBaseUrl() + "visitroute/list.do";
    }

    /**
     * Returns the same address as getRemoveVisitRouteUrl; a path change has to be made in both.
     */
    public static String getDeleteVisitRouteUrl() {
        return getEntBaseUrl() + "visitroute/delete.do";
    }

    public static String getListEmpByKeyUrl() {
        return getEntBaseUrl() + "role/listEmpByKey.do";
    }

    public static String getListEmpUrl() {
        return getEntBaseUrl() + "role/listEmp.do";
    }

    public static String getExecutorTimeUrl() {
        return getEntBaseUrl() + "schedule/getExecutorTime.do";
    }

    public static String getListEmpByKeyNoAuthUrl() {
        return getEntBaseUrl() + "role/listEmpByKeyNoAuth.do";
    }

    public static String getVisitRouteDetailUrl() {
        return getEntBaseUrl() + "visitroute/detail.do";
    }

    public static String getRemoveVisitRouteUrl() {
        return getEntBaseUrl() + "visitroute/delete.do";
    }

    public static String getRemoveUserUrl() {
        return getEntBaseUrl() + "user/removeUser.do";
    }

    public static String getRecoveryUserUrl() {
        return getEntBaseUrl() + "organization/recoveryUser.do";
    }

    public static String getAuthRolesByEmpUrl() {
        return getEntBaseUrl() + "role/queryAuthRolesByEmp.do";
    }

    public static String getRouteHistoryLogsUrl() {
        return getEntBaseUrl() + "visitroute/queryRouteHistoryLogs.do";
    }

    public static String getModifyEmpRoleUrl() {
        return getEntBaseUrl() + "role/modifyEmpRole.do";
    }

    public static String getSyncEmpDelUrl() {
        return getEntBaseUrl() + "organization/syncEmpDel.do";
    }

    /**
     * Same address as getEditGroupUrl; keep the two in step.
     */
    public static String getGroupEditUrl() {
        return getEntBaseUrl() + "link/editGroup.do";
    }

    public static String getImGroupsUrl() {
        return getEntBaseUrl() + "link/getImGroups.do";
    }

    public static String getCircleMessageForCustomerUrl() {
        return getEntBaseUrl() + "link/getCircleMessageForCustomer.do";
    }

    public static String getLinkUserInfoUrl(){
        return getEntBaseUrl() + "link/getUserInfo.do";
    }

    public static String getSaveGroupUrl(){
        return getEntBaseUrl() + "link/saveGroup.do";
    }

    public static String getEmployeeListByUidUrl() {
        return getEntBaseUrl() + "organization/getEmployeeListByUid.do";
    }

    public static String getSetUserConcernUrl() {
        return getEntBaseUrl() + "link/setUserConcern.do";
    }

    public static String getGroupInfoUrl() {
        return getEntBaseUrl() + "link/getGroupInfo.do";
    }

    public static String getSetGroupSetInfoUrl(){
        return getEntBaseUrl() + "link/setGroupSetInfo.do";
    }

    public static String getGroupSetInfoUrl(){
        return getEntBaseUrl() + "link/getGroupSetInfo.do";
    }

    public static String getEditGroupUrl(){
        return getEntBaseUrl() + "link/editGroup.do";
    }

    public static String getConversationTopSortUrl(){
        return getEntBaseUrl() + "link/getConversationTopSort.do";
    }

    public static String getSetConversationTopSortUrl(){
        return getEntBaseUrl() + "link/setConversationTopSort.do";
    }

    /**
     * Work-state endpoints use the API base, not the enterprise base.
     */
    public static String getReceiveWorkStateUrl(){
        return getApiBaseUrl() + "im/setReceiveWorkState.do";
    }

    public static String getSendWorkStateUrl(){
        return getApiBaseUrl() + "im/setSendWorkState.do";
    }

    public static String getSetGroupImageUrl(){
        return getEntBaseUrl() + "link/setGroupImage.do";
    }

    public static String getCardInfosUrl(){
        return getEntBaseUrl() + "card/getCardInfos.do";
    }

    public static String getSaveCardStatusUrl(){
        return getEntBaseUrl() + "card/saveCardStatus.do";
    }

    /**
     * Product endpoints live under the product3/ path.
     */
    public static String getSyncProductUrl() {
        return getEntBaseUrl() + "product3/syncProduct.do";
    }

    public static String getProductDetailUrl() {
        return getEntBaseUrl() + "product3/getProductDetail.do";
    }

    public static String getDeleteProductUrl() {
        return getEntBaseUrl() + "product3/deleteProduct.do";
    }

    public static String getDeleteClassProductUrl() {
        return getEntBaseUrl() + "product3/deleteClassProduct.do";
    }

    public static String getAddProductClassUrl() {
        return getEntBaseUrl() + "product3/addProductClass.do";
    }

    public static String getUpdateProductClassUrl() {
        return getEntBaseUrl() + "product3/updateProductClass.do";
    }

    public static String getSetEntStateUrl(){
        return getEntBaseUrl() + "ent/setEntState.do";
    }

    public static String getOrderInfoUrl(){
        return getEntBaseUrl() + "pay/getOrderInfo.do";
    }

    public static String getAddProductUrl() {
        return getEntBaseUrl() + "product3/addProduct.do";
    }

    public static String getUpdateProductUrl() {
        return getEntBaseUrl() + "product3/updateProduct.do";
    }

    public static String getQueryCustomerByNameUrl() {
        return getEntBaseUrl() + "customer/queryCustomerByName.do";
    }

    public static String getAddCustomerPzUrl() {
        // Ends with "?" so callers append query pairs directly.
        return getEntBaseUrl() + "customer/addCustomerPz.do?";
    }

    public static String getCustomerHomePageUrl() {
        return getEntBaseUrl() + "customer/queryHomePage.do";
    }

    public static String getAddCustomerContactsPzUrl() {
        return getEntBaseUrl() + "customer/addCustomerContactsPz.do";
    }

    public static String getEditCustomerContactPzUrl() {
        return getEntBaseUrl() + "customer/editCustomerContactPz.do";
    }

    public static String getDeleteCustomerContactPzUrl() {
        return getEntBaseUrl() + "customer/deleteCustomerContactPz.do";
    }

    public static String getQueryCustomerDetailInfoPzUrl() {
        return getEntBaseUrl() + "customer/queryCustomerDetailInfoPz.do";
    }

    public static String getQueryContactByContactIdUrl() {
        return getEntBaseUrl() + "customer/queryContactByContactId.do";
    }

    /**
     * Project endpoints; each adds a fixed path to the enterprise base.
     */
    public static String getAddProjectUrl() {
        return getEntBaseUrl() + "project/add.do";
    }

    public static String getModifyProjectUrl() {
        return getEntBaseUrl() + "project/modify.do";
    }

    public static String getPullProjectUrl() {
        return getEntBaseUrl() + "project/pull.do";
    }

    public static String getStopProjectUrl() {
        return getEntBaseUrl() + "project/stop.do";
    }

    public static String getRecoverProjectUrl() {
        return getEntBaseUrl() + "project/recoverProject.do";
    }

    public static String getArchiveProjectUrl() {
        return getEntBaseUrl() + "project/archive.do";
    }

    public static String getTopProjectUrl() {
        return getEntBaseUrl() + "project/top.do";
    }

    public static String getUploadProjectFileUrl() {
        return getEntBaseUrl() + "projectfile/upload.do";
    }

    public static String getProjectFileListUrl() {
        return getEntBaseUrl() + "projectfile/list.do";
    }

    public static String getRenameProjectFileUrl() {
        return getEntBaseUrl() + "projectfile/rename.do";
    }

    public static String getDeleteProjectFileUrl() {
        return getEntBaseUrl() + "projectfile/delete.do";
    }

    public static String getModifyProjectManagerUrl() {
        return getEntBaseUrl() + "project/modifyProjectManager.do";
    }

    public static String getModifyProjectEmployeeUrl() {
        return getEntBaseUrl() + "project/modifyProjectEmployee.do";
    }

    public static String getModifyProjectDescUrl() {
        return getEntBaseUrl() + "project/modifyProjectDesc.do";
    }

    public static String getDissGroupUrl() {
        return getEntBaseUrl() + "project/dissGroup.do";
    }

    public static String getRecoveryGroupUrl() {
        return getEntBaseUrl() + "project/recoveryGroup.do";
    }

    public static String getQuitProjectUrl() {
        return getEntBaseUrl() + "project/quitProject.do";
    }

    public static String getModifyProjectNameUrl() {
        return getEntBaseUrl() + "project/modifyProjectName.do";
    }

    public static String getProjectListUrl() {
        return getEntBaseUrl() + "project/list.do";
    }

    public static String getOperationCustomerLevelsUrl() {
        return getEntBaseUrl() + "customer/operationCustomerLevels.do";
    }

    public static String getCustContactWorkProgressUrl() {
        return getEntBaseUrl() + "customer/custContactWorkProgress.do";
    }

    public static String getSendCustomerMemoUrl() {
        return getEntBaseUrl() + "link/sendCustomerMemo.do";
    }

    /**
     * Examine (approval) endpoints. getExamineFlowAltUrl and getExamineFlowUrl return the same
     * address.
     */
    public static String getBatchExamineFlowUrl(){
        return Config.getEntBaseUrl() + "examine/batchExamineFlow.do";
    }

    public static String getScrapExamineUrl(){
        return Config.getEntBaseUrl() + "examine/scrapExamine.do";
    }

    public static String getExamineFlowAltUrl(){
        return Config.getEntBaseUrl() + "examine/examineFlow.do";
    }

    public static String getRevokeExamineUrl(){
        return Config.getEntBaseUrl() + "examine/revokeExamine.do";
    }

    public static String getExamineDetailUrl(){
        return Config.getEntBaseUrl() + "examine/getExamineDetail.do";
    }

    public static String getExamineFlowUrl(){
        return Config.getEntBaseUrl() + "examine/examineFlow.do";
    }

    public static String getPendingExamineCountUrl(){
        return Config.getEntBaseUrl() + "examine/getPendingExamineCount.do";
    }

    /***
     * 员工部件审批接口
     * @return
     */
    public static String getExamineListForWidgetUrl(){
        return getEntBaseUrl() + "/examine/queryExamineListForWidget.do";
    }

    public static String getExaminesByEmpCodeUrl(){
        return Config.getEntBaseUrl() + "examine/getExaminesByEmpCode.do";
    }

    public static String getSysSubExamineUrl(){
        return Config.getEntBaseUrl() + "examine/sysSubExamine.do";
    }

    public static String getSysExamineByFlagUrl(){
        return Config.getEntBaseUrl() + "examine/sysExamineByFlag.do";
    }

    /**
     * Configuration endpoints on the enterprise base.
     */
    public static String getJsonConfigUrl(){
        return Config.getEntBaseUrl() + "configuration/getJsonConfig.do";
    }

    public static String getConfigUrl(){
        return Config.getEntBaseUrl() + "configuration/getConfig.do";
    }

    public static String getGroupNoticeUrl(){
        return Config.getEntBaseUrl() + "link/getGroupNotice.do";
    }

    public static String getDelGroupNoticeUrl(){
        return Config.getEntBaseUrl() + "link/delGroupNotice.do";
    }

    public static String getSetGroupNoticeUrl(){
        return Config.getEntBaseUrl() + "link/setGroupNotice.do";
    }

    public static String getSetGroupNoticeIsReadUrl(){
        return Config.getEntBaseUrl() + "link/setGroupNoticeIsRead.do";
    }

    public static String getGroupNoticeReadStateUrl(){
        return Config.getEntBaseUrl() + "link/getGroupNoticeReadState.do";
    }

    /**
     * Notice endpoints under notice/.
     */
    public static String getRefreshNoticeByPageUrl(){
        return getEntBaseUrl() + "notice/refreshNoticeByPage.do";
    }

    public static String getPostNoticeUrl(){
        return getEntBaseUrl() + "notice/postNotice.do";
    }

    public static String getReadNoticeUrl(){
        return getEntBaseUrl() + "notice/readNotice.do";
    }

    public static String getRevokeNoticeUrl(){
        return getEntBaseUrl() + "notice/revokeNotice.do";
    }

    public static String getFetchNewsByUrlUrl(){
        return getEntBaseUrl() + "/link/fetchNewsByUrl.do";
    }

    /**
     * 获取日程备注
     * @return
     */
    public static String getScheduleCommentUrl() {
        // Comment endpoints: one getter and one add path per record kind (schedule, daily,
        // examine, project).
        return Config.getEntBaseUrl() + "comment/getScheduleComment.do";
    }

    /***
     * 获取日志备注
     * @return
     */
    public static String getDailyCommentUrl() {
        return Config.getEntBaseUrl() + "comment/getDailyComment.do";
    }

    /***
     * 获取审批备注
     * @return
     */
    public static String getExamineCommentUrl() {
        return Config.getEntBaseUrl() + "comment/getExamineComment.do";
    }

    /***
     * 项目备注列表接口
     * @return
     */
    public static String getProjectCommentUrl() {
        return Config.getEntBaseUrl() + "comment/getProjectComment.do";
    }

    /***
     * 添加日程备注接口
     * @return
     */
    public static String getAddSchCommentUrl() {
        return Config.getEntBaseUrl() + "comment/addSchComment.do";
    }

    /***
     * 添加日志備注接口
     * @return
     */
    public static String getAddDailyCommentUrl() {
        return Config.getEntBaseUrl() + "comment/addDailyComment.do";
    }

    /***
     * 添加审批备注接口
     * @return
     */
    public static String getAddExamineCommentUrl() {
        return Config.getEntBaseUrl() + "comment/addExamineComment.do";
    }

    /***
     * 添加项目备注接口
     * @return
     */
    public static String getAddProjectCommentUrl() {
        return Config.getEntBaseUrl() + "comment/addProjectComment.do";
    }

    /***
     * 日程详情接口
     * @return
     */
    public static String getScheduleDetailNewUrl(){
        return Config.getEntBaseUrl() + "schedule/getScheduleDetailNew.do";
    }

    /***
     * 修改客户属性接口
     * @return
     */
    public static String getModifyCustomerShareTypeUrl(){
        // Unlike most customer endpoints this sits on the API base under crm/, without an
        // enterprise code.
        return Config.getApiBaseUrl() + "crm/customer/modifyCustomerShareType.do";
    }

    /***
     * 查询员工对客户是否有权限
     * @return
     */
    public static String getAuthorityOfCustomersUrl(){
        return Config.getEntBaseUrl() + "customer/queryAuthorityOfCustomers.do";
    }

    /**
     * 查询员工对单个客户是否有权限
     * @return
     */
    public static String getAuthorityOfCustomerUrl(){
        return Config.getEntBaseUrl() + "customer/queryAuthorityOfCustomer.do";
    }

    /***
     * 拒绝行程接口
     * @return
     */
    public static String getRefuseRouteScheduleNewUrl(){
        // Same address as getRefuseRouteScheduleUrl.
        return Config.getEntBaseUrl() + "schedule/refuseRouteSchedule.do";
    }

    /**
     * 旧图片地址转换为图片服务器地址
     * @return
     */
    public static String convertImageUrl(String url) {
        // Rewrites two kinds of stored image address onto the image host; anything else, and null
        // or "", comes back unchanged.
        if (!TextUtils.isEmpty(url)) {
            // Only the first occurrence of the legacy host prefix is replaced, leaving the rest of
            // the path as it is.
            if (url.startsWith("http://images.legacy.example")) {
                url = url.replaceFirst("http://images.legacy.example", "https://images.acme.example");
            } else {
                String serverHost = getServerHost();
                // The slash is added so the prefix test below matches the host followed by exactly
                // one slash.
                if (!serverHost.endsWith("/")) {
                    serverHost = serverHost + "/";
                }
                if (url.startsWith(serverHost + "filemanage/")) {
                    url = "https://images.acme.example/" + url.replaceFirst(serverHost, "");
                }
            }
        }
        return url;
    }

    /**
     * Location saving uses its own fixed host from getLocationHost, apart from HostManager.
     */
    public static String getLocationSaveUrl() {
        return getLocationHost() + "location6/save.do";
    }

    private static String getLocationHost() {
        return "https://loca6.acme.example/";
    }

    /**
     * 带授权模式的报表主页API
     * @return
     */
    public static String getScheduleReportHomeUrl(){
        // Report endpoints; this and the others below are enterprise-scoped.
        return getEntBaseUrl() +"report/scheduleReportHomePageWithAuthV64.do";
    }
    /**
     * 全国各户数量统计
     * @return
     */
    public static String getCountryCustomerCountUrl(){
        return getEntBaseUrl() + "report/queryCountryCustomerCount.do";
    }

    /**
     * 省级客户数量统计
     * @return
     */
    public static String getProvinceCustomerCountUrl(){
        return getEntBaseUrl() + "report/queryProvinceCustomerCount.do";
    }

    /**
     * 市级客户数量统计
     * @return
     */
    public static String getCityCustomerCountUrl(){
        return getEntBaseUrl() + "report/queryCityCustomerCount.do";
    }

    /**
     * 地区客户数量统计
     * @return
     */
    public static String getDistrictCustomerCountUrl(){
        return getEntBaseUrl() + "report/queryDistrictCustomerCount.do";
    }

    /**
     * 客户日程总表
     * @return
     */
    public static String getScheduleReportUrl(){
        return getEntBaseUrl() +"report/scheduleReportWithAuthV64.do";
    }

    /**
     * 老版考勤主页
     * @return
     */
    public static String getAttendReportHomeUrl(){
        // Old attendance reports; each has a V63 or New counterpart just below.
        return Config.getEntBaseUrl() + "report/attendReportHomePage.do";
    }

    /**
     * 新版考勤主页
     * @return
     */
    public static String getAttendV63ReportHomeUrl(){
        return Config.getEntBaseUrl() + "report/attendV63ReportHomePage.do";
    }

    /**
     * 老版考勤报表
     * @return
     */
    public static String getAttendReportUrl(){
        return Config.getEntBaseUrl() + "report/attendReport.do";
    }


    /**
     * 新版考勤报表
     * @return
     */
    public static String getAttendV63ReportUrl(){
        return Config.getEntBaseUrl() + "report/attendV63Report.do";
    }

    /**
     * 老版考勤详情：点击报表具体人员
     * @return
     */
    public static String getAttendDetailUrl(){
        return Config.getEntBaseUrl() + "report/attendDetail.do";
    }

    /**
     * 新版考勤详情：点击报表具体人员
     * @return
     */
    public static String getAttendDetailNewUrl(){
        return Config.getEntBaseUrl() + "report/attendDetailNew.do";
    }


    /**
     * 注册接口
     * @return
     */
    public static String getRegisterUserUrl() {
        // Registration and verification endpoints sit on the common base, which works without an
        // enterprise code.
        return getRcmCommonUrl() + "user/registerUser.do";
    }

    /**
     * 校验
     * @return
     */
    public static String getCheckSmsCodeUrl() {
        return getRcmCommonUrl() + "user/checkSmsCode.do";
    }

    /**
     * 发送短信验证码
     * @return
     */
    public static String getSendSmsCodeUrl() {
        return getRcmCommonUrl() + "user/sendSmsCodeByVerifyCode.do";
    }

    /**
     * 注册企业
     * @return
     */
    public static String getRegisterEntUrl() {
        return getRcmCommonUrl() + "user/registerEnt.do";
    }


    /**
     * 加入企业
     * @return
     */
    public static String getJoinEntUrl() {
        return getRcmCommonUrl() + "user/joinEnt.do";
    }

    /**
     * 检测号码是否存在
     * @return
     */
    public static String getVerifyPhoneUrl() {
        return getRcmCommonUrl() + "user/verificationPhone.do";
    }

    /**
     * 验证码登录校验手机号码是否存在
     * @return
     */
    public static String getVerifyPhoneAndCodeUrl() {
        return getRcmCommonUrl() + "user/verificationPhoneAndCode.do";
    }

    /**
     * 获取企业信息
     * @return
     */
    public static String getEntInfoUrl() {
        return getRcmCommonUrl() + "user/getEntInfo.do";
    }

    /**
     * 重复加入企业
     * @return
     */
    public static String getAgainJoinEntUrl() {
        return getRcmCommonUrl() + "user/againJoinEnt.do";
    }

    /**
     * 提醒加入企业
     * @return
     */
    public static String getRemindJoinEntUrl() {
        return getRcmCommonUrl() + "user/remindJoinEnt.do";
    }

    /**
     * 绑定手机号码
     * @return
     */
    public static String getBindTelPhoneUrl() {
        return getRcmCommonUrl() + "user/bindingTelPhone.do";
    }

    /**
     * 一键登录接口
     * @return
     */
    public static String getFastLoginUrl() {
        return getRcmCommonUrl() + "user/fastLogin.do";
    }

    /**
     * 验证码登录接口
     * @return
     */
    public static String getVerificationCodeLoginUrl() {
        return getRcmCommonUrl() + "user/verificationCodeLogin.do";
    }

    /**
     * 获取图片验证码
     * @return
     */
    public static String getVerifyCodeImgUrl() {
        return getRcmCommonUrl() + "user/getVerifyCodeImg.do";
    }

    /**
     * 邀请成员加入企业
     * @return
     */
    public static String getInviteUserUrl() {
        // Invitation, join-list and review need the enterprise base, while cancelling a join
        // (below) uses the common base.
        return getEntBaseUrl() + "user/invatationUser.do";
    }

    /**
     * 查询企业待加入成员列表
     * @return
     */
    public static String getJoinEntUserUrl() {
        return getEntBaseUrl() + "user/getJoinEntUser.do";
    }

    /**
     * 取消加入企业邀请
     * @return
     */
    public static String getCancelJoinEntUrl() {
        return getRcmCommonUrl() + "user/cancelJoinEnt.do";
    }

    /**
     * 企业管理员验证待加入成员
     * @return
     */
    public static String getExamineJoinUserUrl() {
        return getEntBaseUrl() + "user/examineJoinUser.do";
    }


    /**
     * Pc注销
     * @return
     */
    public static String getPcLoginOutUrl() {
        return getRcmCommonUrl() + "user/pcLoginOut.do";
    }

    /**
     * Duang endpoints, all under link/ on the enterprise base.
     */
    public static String getDuangUrl() {
        return getEntBaseUrl() + "link/duang.do";
    }

    public static String getGetDuangUrl() {
        return getEntBaseUrl() + "link/getDuang.do";
    }

    public static String getEnterDuangUrl(){
        return Config.getEntBaseUrl() + "link/enterDuang.do";
    }

    public static String getDeleteDuangUrl(){
        return Config.getEntBaseUrl() + "link/deleteDuang.do";
    }

    public static String getReplyDuangUrl(){
        return Config.getEntBaseUrl() + "link/replyDuang.do";
    }

    public static String getDuangReplyFullUrl(){
        return Config.getEntBaseUrl() + "link/getDuangReplyFull.do";
    }

    public static String getDuangEnterUrl(){
        return Config.getEntBaseUrl() + "link/getDuangEnter.do";
    }

    public static String getAgainDuangUrl(){
        return Config.getEntBaseUrl() + "link/againDuang.do";
    }

    public static String getDuangForBusinessUrl(){
        return getEntBaseUrl() + "/link/duangForBusiness.do";
    }

    /**
     * 附件上传接口
     * @return
     */
    public static String getAttachmentUploadUrl(){
        return Config.getEntBaseUrl() + "attachment/upload.do";
    }

    /**
     * Wraps a caller-supplied name as report/<name>.do. Example: "attendReport" yields the same
     * address as getAttendReportUrl.
     */
    public static String getReportUrl(String urlStr) {
        return getEntBaseUrl() + "report/" + urlStr + ".do";
    }

    //获取拉链总表和拉链报表一、获取拉链总表接口
    public static String getScheduleReportEmployeeStatusUrl() {
        return getEntBaseUrl() + "report/scheduleReportEmployeeStatusWithAuthV64.do";
    }

    //获取拉链总表和拉链报表二、获取拉链报表接口
    public static String getSearchScheduleListV64Url() {
        return getEntBaseUrl() + "report/searchScheduleListV64.do";
    }

    //客户审批记录
    public static String getExamineListByCusCodeUrl() {
        return getEntBaseUrl() + "customer/queryExamineListByCusCode.do";
    }

    //客户日志记录
    public static String getDailyListByCusCodeUrl() {
        return getEntBaseUrl() + "customer/queryDailyListByCusCode.do";
    }

    /**
     * Enterprise module index and list endpoints.
     */
    public static String getSaveApplicationIndexUrl() {
        return getEntBaseUrl() + "entmodule/saveApplicationIndex.do";
    }

    public static String getApplicationListUrl() {
        return getEntBaseUrl() + "entmodule/getApplicationList.do";
    }

    //获取模版列表
    public static String getTemplateListUrl() {
        return getEntBaseUrl() + "template/queryList.do";
    }

    //获取模版字段
    public static String getTemplateFieldsUrl() {
        return getEntBaseUrl() + "template/queryTemplateFields.do";
    }

    /**
     * Plugin-host HTML pages with no parameters.
     */
    public static String getEnterprisePageUrl() {
        return getPluginHost() + "enterprise/index.html";
    }

    public static String getTemplateIndexUrl() {
        return getPluginHost() + "hqapp_template/index.html";
    }
    //审批模版
    public static String getExamineTemplateUrl() {
        // Like the log template page, TmpName carries an unencoded Chinese label.
        return getPluginHost() + "hqapp_template/index.html?TmpName=审批&TmpType=examine";
    }
    //日程模版
    public static String getScheduleTemplateUrl() {
        return getPluginHost() + "hqapp_template/index.html?TmpName=日程&TmpType=schedule";
    }

    /**
     * 校验密码接口
     *
     * @return
     */
    public static String getCheckPasswordUrl() {
        // Checking the password uses the common base; resetting it (below) needs the enterprise
        // base.
        return getRcmCommonUrl() + "user/checkPassword.do";
    }

    /**
     * 重置密码
     * @return
     */
    public static String getResetPasswordUrl() {
        return getEntBaseUrl() + "user/resetPassword.do";
    }

    /**
     * 获取绑定账号接口
     * @return
     */
    public static String getAccountBindingUrl(){
        // Account-binding endpoints under setting/.
        return getEntBaseUrl() + "setting/getAccountBinding.do";
    }

    /**
     * 编辑绑定账号接口
     * @return
     */
    public static String getUpdateAccountBindingUrl(){
        return getEntBaseUrl() + "setting/updateAccountBinding.do";
    }

    /**
     * 添加绑定账号接口
     * @return
     */
    public static String getAddAccountBindingUrl(){
        return getEntBaseUrl() + "setting/addAccountBinding.do";
    }

    /**
     * 删除绑定账号接口
     * @return
     */
    public static String getDelAccountBindingUrl(){
        return getEntBaseUrl() + "setting/delAccountBinding.do";
    }


    public static String getBaseDataTimeUrl() {
        // Ends with "?" so callers can append query pairs.
        return getEntBaseUrl() + "setting/getBaseDataTime.do?";
    }

    /**
     * 获取配置
     * @return
     */
    public static String getEntConfUrl() {
        return getEntBaseUrl() + "ent/getEntConf.do";
    }

    public static String getEntappListUrl(){
        return getEntBaseUrl() + "/entapp/list.do";
    }

    /**
     * 修改客户员工信息
     * @return
     */
    public static String getEditCustomerFollowUpEmployeeUrl(){
        return getEntBaseUrl() + "customer/editCustomerFollowUpEmployee.do";
    }

    /**
     * 新建CRM相关单据，开启界面
     */
    public static String getTemplateCreateUrl(String action, String templateType) {
        TemplateEntity template ;
        // Only crm-project is looked up with getCrmTemplateByType; every other type goes through
        // getTemplateByType.
        if("crm-project".equals(templateType)) {
            template = TemplateManager.getInstance().getCrmTemplateByType(templateType);
        } else {
            template = TemplateManager.getInstance().getTemplateByType(templateType);
        }
        // With no template the address is "", so callers must not open it blindly.
        if (null == template) {
            return "";
        }
        return getPluginHost() + "hqapp_template/create-template.html?action=" + action + "&templateId=" + template.getTemplateId()
                + "&templateType=" + templateType;
    }

    /**
     * Returns "" when no template exists; otherwise each optional argument passes through
     * NumberParser.nullToEmpty before concatenation.
     */
    public static String getCrmTemplateNewUrl(String templateType, String draftId, String projectId, String projectName, String customerCode, String customerName) {
        TemplateEntity template = TemplateManager.getInstance().getTemplateByType(templateType);
        if (null == template) {
            return "";
        }

        return Config.getPluginHost() + "crm/crm-template.html?action=new&templateId=" + template.getTemplateId() + "&templateType=" +
                NumberParser.nullToEmpty(templateType) + "&draftId=" + NumberParser.nullToEmpty(draftId) + "&projectId=" +
                NumberParser.nullToEmpty(projectId) + "&projectName=" + NumberParser.nullToEmpty(projectName) +
                "&customerCode=" + NumberParser.nullToEmpty(customerCode) + "&customerName=" + NumberParser.nullToEmpty(customerName);

    }

    /**
     * draftId is always sent with no value, and fromPage is concatenated directly, without the
     * nullToEmpty call used for the other parameters.
     */
    public static String getCrmOrderNewUrl(String projectId, String projectName, String customerCode, String customerName, String fromPage) {
        TemplateEntity template = TemplateManager.getInstance().getTemplateByType("crm-order");
        if (null == template) {
            return "";
        }

        return Config.getPluginHost() + "crm/crm-template.html?action=new&templateId=" + template.getTemplateId() + "&templateType=" +
                "crm-order" +
                "&draftId=" + "&projectId=" + NumberParser.nullToEmpty(projectId) +
                "&projectName=" + NumberParser.nullToEmpty(projectName) +
                "&customerCode=" + NumberParser.nullToEmpty(customerCode) +
                "&customerName=" + NumberParser.nullToEmpty(customerName) + "&fromPage=" + fromPage;
    }

    /**
     * @param orderData
     * @return
     */
    public static String getCrmOrderUrl(String orderData) {
        // Reuse without project context: the empty projectId keeps the project and customer
        // parameters off.
        return getCrmOrderReuseUrl(orderData, "", "", "", "");
    }

    public static String getCrmOrderReuseUrl(String orderData, String projectId, String projectName, String customCode, String customerName) {
        TemplateEntity template = TemplateManager.getInstance().getTemplateByType("crm-order");
        if (null == template) {
            return "";
        }

        // action=reuse with the caller's orderData sent as formData, unencoded.
        String url = getPluginHost() + "crm/crm-template.html?action=reuse&templateId=" + template.getTemplateId()
                + "&templateType=" + "crm-order" + "&draftId=" + "&formData=" + orderData;
        // All four project and customer values are added together, and only when projectId is
        // non-empty.
        if (!TextUtils.isEmpty(projectId)) {
            url = url + "&projectId=" + projectId + "&projectName=" + projectName + "&customerCode=" + customCode + "&customerName=" + customerName;
        }

        return url;

    }

    /**
     * Returns "" without an order template; otherwise every argument is written in as given.
     */
    public static String getCrmOrderViewUrl(String detailId, String projectStatus, String approveId, String fromPage) {
        TemplateEntity template = TemplateManager.getInstance().getTemplateByType("crm-order");
        if (null == template) {
            return "";
        }

        return getPluginHost() + "crm/crm-template-view.html?templateId=" + template.getTemplateId() + "&templateType=" + "crm-order" + "&projectStatus=" + projectStatus
                + "&detailId=" + detailId + "&approveId=" + approveId + "&fromPage=" + fromPage;
    }

    public static String getCrmProjectUrl(String detailId, String draftId) {
        TemplateEntity template = TemplateManager.getInstance().getCrmTemplateByType("crm-project");
        if (template == null) {
            return "";
        }
        // A null detailId means action=new with no detailId parameter; anything else means edit.
        // draftId is always appended.
        return getPluginHost() + "crm/crm-project.html?action=" + (detailId == null ? "new" : "edit") + "&templateId=" + template.getTemplateId() +
                "&templateType=" + ("crm-project") +
                (detailId == null ? "" : "&detailId=" + detailId) + "&draftId=" + draftId;
    }

    /**
     * Same new-or-edit rule as getCrmProjectUrl, but for the clue pool and without draftId.
     */
    public static String getCrmCluepoolUrl(String detailId) {
        TemplateEntity template = TemplateManager.getInstance().getCrmTemplateByType("crm-cluepool");
        if (template == null) {
            return "";
        }
        return getPluginHost() + "crm/crm-project.html?action=" + (detailId == null ? "new" : "edit") + "&templateId=" + template.getTemplateId() +
                "&templateType=" + ("crm-cluepool") + (detailId == null ? "" : "&detailId=" + detailId);
    }

    /**
     * Clue-pool view page; detailId is always written.
     */
    public static String getCrmCluepoolViewUrl(String detailId) {
        TemplateEntity template = TemplateManager.getInstance().getCrmTemplateByType("crm-cluepool");
        if (template == null) {
            return "";
        }
        return getPluginHost() + "crm/crm-project-view.html?templateId=" + template.getTemplateId() +
                "&templateType=" + ("crm-cluepool") + "&detailId=" + detailId;
    }

    /**
     * Project view page, using the crm-project template from getCrmTemplateByType.
     */
    public static String getCrmProjectViewUrl(String detailId) {
        TemplateEntity template = TemplateManager.getInstance().getCrmTemplateByType("crm-project");
        if (template == null) {
            return "";
        }
        return getPluginHost() + "crm/crm-project-view.html?templateId=" + template.getTemplateId() +
                "&templateType=" + ("crm-project") + "&detailId=" + detailId;
    }

    /**
     * Returns "" without a template; all other arguments are concatenated unchecked.
     */
    public static String getCrmTemplateViewUrl(String templateType, String detailId, String projectId, String projectStatus, String projectName, String customCode, String customerName) {
        TemplateEntity template = TemplateManager.getInstance().getTemplateByType(templateType);
        if (null == template) {
            return "";
        }

        return getPluginHost() + "crm/crm-template-view.html?templateId=" + template.getTemplateId() +
                "&templateType=" + templateType + "&detailId=" + detailId
                + "&projectId=" + projectId + "&projectStatus=" + projectStatus +
                "&projectName=" + projectName + "&customerCode=" + customCode
                + "&customerName=" + customerName;
    }

    /**
     * Same address as getCrmTemplateViewUrl plus approveId.
     */
    public static String getCrmTemplateViewApproveUrl(String templateType, String detailId, String projectId, String projectStatus, String projectName, String customCode, String customerName, String approveId) {
        TemplateEntity template = TemplateManager.getInstance().getTemplateByType(templateType);
        if (null == template) {
            return "";
        }

        return getPluginHost() + "crm/crm-template-view.html?templateId=" + template.getTemplateId() +
                "&templateType=" + templateType + "&detailId=" + detailId
                + "&projectId=" + projectId + "&projectStatus=" + projectStatus +
                "&projectName=" + projectName + "&customerCode=" + customCode
                + "&customerName=" + customerName + "&approveId=" + approveId;
    }

    public static String getCrmReceiptsNewUrl(String draftId, String projectId, String projectName, String customerCode, String customerName, String refType, String ref, String fromPage) {
        TemplateEntity template = TemplateManager.getInstance().getTemplateByType("crm-receipts");
        if (template == null) {
            return "";
        }
        // refType and refObj are each added only when their argument is non-null; note the
        // parameter for ref is named refObj.
        return getPluginHost() + "crm/crm-template.html?action=new&templateId=" +
                template.getTemplateId() + "&templateType=" + "crm-receipts" + "&draftId=" + draftId + "&projectId=" + projectId +
                "&projectName=" + projectName + "&customerCode=" + customerCode + (refType == null ? "" : "&refType=" + refType) + (ref == null ? "" : "&refObj=" + ref) +
                "&customerName=" + customerName + "&" + "fromPage" + "=" + fromPage;
    }

    /**
     * Returns "" without a receipts template; otherwise the parameters follow in a fixed order.
     */
    public static String getCrmReceiptsViewUrl(String detailId, String projectStatus, String projectId, String projectName, String customerCode, String customerName, String approveId, String fromPage) {
        TemplateEntity template = TemplateManager.getInstance().getTemplateByType("crm-receipts");
        if (template == null) {
            return "";
        }

        return getPluginHost() + "crm/crm-template-view.html?" + "&templateId=" + template.getTemplateId() + "&templateType=" + "crm-receipts" + "&projectStatus=" + projectStatus + "&projectId=" + projectId + "&projectName=" + projectName + "&customerCode=" + customerCode +
                "&customerName=" + customerName + "&approveId=" + approveId + "&detailId=" + detailId + "&fromPage=" + fromPage;
    }


    public static String getCrmReceiptsPlanNewUrl(String projectId, String projectName, String customerCode, String customerName, String refType, String ref, String fromPage) {
        TemplateEntity template = TemplateManager.getInstance().getCrmTemplateByType("crm-receipts-plan");
        if (template == null) {
            return "";
        }
        // Unlike getCrmReceiptsNewUrl, refType and refObj are always written here, null or not.
        return getPluginHost() + "crm/crm-template.html?action=new&templateId=" +
                template.getTemplateId() + "&templateType=" + "crm-receipts-plan" + "&projectId=" + projectId +
                "&projectName=" + projectName + "&customerCode=" + customerCode + "&refType=" + refType + "&refObj=" + ref +
                "&customerName=" + customerName + "&fromPage=" + fromPage;
    }

    /**
     * Receipts-plan view, looked up with getCrmTemplateByType and returning "" when missing.
     */
    public static String getCrmReceiptsPlanViewUrl(String detailId, String projectStatus, String projectId, String projectName, String customerCode, String customerName, String fromPage) {
        TemplateEntity template = TemplateManager.getInstance().getCrmTemplateByType("crm-receipts-plan");
        if (template == null) {
            return "";
        }

        return getPluginHost() + "crm/crm-template-view.html?" + "&templateId=" + template.getTemplateId() + "&templateType=" + "crm-receipts-plan" + "&projectStatus=" + projectStatus + "&projectId=" + projectId +
                "&projectName=" + projectName + "&customerCode=" + customerCode + "&customerName=" + customerName + "&detailId=" + detailId + "&fromPage=" + fromPage;
    }

//获取考勤时间
    public static String getAttendanceTimeUrl(){
        // Attendance time and daily-info endpoints on the enterprise base.
        return Config.getEntBaseUrl() + "organization/getAttendanceTime.do";
    }

    public static String getDayAttendanceInfoUrl(){
        return Config.getEntBaseUrl() + "newAttendanceManage/getDayAttendanceInfo4White.do";
    }


    /**
     * Update pages on the plugin host: one general, one for the CRM edition.
     */
    public static String getAppUpdatePageUrl() {
        return getPluginHost() + "app/update.html";
    }
    public static String getCrmUpdatePageUrl() {
        return getPluginHost() + "app/crm/crm_update/index.html";
    }

    /**
     * 通讯录（部门）
     * @return
     */
    public static String getDepartmentPageUrl() {
        return getPluginHost() + "enterprise/department/dp-index.html";
    }

    /**
     * 老版考勤页面
     * @return
     */
    public static String getOldAttendancePageUrl() {
        return getPluginHost() + "enterprise/attendance/at-index-old.html";
    }

    /**
     * 新版考勤页面Url，hasTimer表示是否开通计时打卡
     *
     * @return
     */
    public static String getNewAttendancePageUrl() {
        // Reads the timer-clock preference on every call.
        boolean hasTimer = PreferenceManager.getInstance().isTimerClockEnabled();
        StringBuilder urlString = new StringBuilder(getPluginHost() + "enterprise/attendance/at-index-new.html");
        try{
            // Should utf-8 encoding throw, the exception is printed and the page address comes
            // back without the hasTimer parameter.
            urlString.append("?hasTimer=" + URLEncoder.encode(hasTimer ? "1" : "0", "utf-8"));
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return urlString.toString();
    }

    /**
     * 定位页面
     * @return
     */
    public static String getLocationPageUrl() {
        return getPluginHost() + "enterprise/location/location.html";
    }

    /**
     * 回收站页面
     * @return
     */
    public static String getTrashPageUrl() {
        return getPluginHost() + "enterprise/trash/trash.html";
    }

    /**
     * 数据保密页面
     * @return
     */
    public static String getDataScrtPageUrl() {
        return getPluginHost() + "enterprise/dataScrt.html";
    }

    /**
     * 企业信息详情页面
     * @return
     */
    public static String getEpInfoPageUrl() {
        return getPluginHost() + "enterprise/department/ep-info.html";
    }

    /**
     * 角色列表页面
     * @return
     */
    public static String getRoleListPageUrl() {
        return getPluginHost() + "enterprise/role/role-list.html";
    }

    /**
     * 访问权限页面
     *
     * @return
     */
    public static String getAccessListPageUrl() {
        return getPluginHost() + "enterprise/access/access-list.html";
    }

    /**
     * The newAttendanceManage settings endpoints; this one's path begins with "/".
     */
    public static String getEntConfigUrl(){
        return getEntBaseUrl() + "/newAttendanceManage/getEntConfig.do";
    }

    public static String getAttendanceConfigUrl(){
        return getEntBaseUrl() + "newAttendanceManage/getAttendanceConfig.do";
    }

    public static String getIsClockingUrl(){
        return getEntBaseUrl() + "newAttendanceManage/isClocking.do";
    }

    public static String getEmpDetailAttendByDayUrl(){
        return getEntBaseUrl() + "newAttendanceManage/getEmpDetailAttendByDay.do";
    }

    // CRM模块2.0--START
    //客户列表（新）
    public static String getCustomerListByPageUrl() {
        // Customer-list endpoints of the customer2/ module.
        return getEntBaseUrl() + "customer2/queryCustomerListByPage.do";
    }

    //按客户名搜索
    public static String getCustomerListFuzzilyUrl() {
        return getEntBaseUrl() + "customer2/queryCustomerListFuzzily.do";
    }

    //特别关注的客户
    public static String getSyncSpecialFocusUrl() {
        return getEntBaseUrl() + "customer2/syncSpecialFocusCustomers.do";
    }

    //多选客户选择界面
    public static String getSelectCustomerListByPageUrl() {
        return getEntBaseUrl() + "customer2/selectCustomerListByPage.do";
    }

    //最近查看的客户
    public static String getLatestViewUrl() {
        return getEntBaseUrl() + "customer2/queryLatestView.do";
    }

    //手机定位获取附近客户
    public static String getNearCustomersByPoiUrl() {
        return getEntBaseUrl() + "customer2/queryNearCustomersByPOI.do";
    }

    //请求关注客户的员工列表
    public static String getFollowEmpUrl() {
        return getEntBaseUrl() + "customer2/queryFollowEmp.do";
    }

    //访问客户时查看员工对客户的权限
    public static String getCheckCustomerAndEmpUrl() {
        return getEntBaseUrl() + "customer2/checkCustomerAndEmp.do";
    }

    //全部查询联系人列表
    public static String getContactUrl() {
        return getEntBaseUrl() + "customer2/queryContact.do";
    }

    //分页查询联系人列表
    public static String getContactByPageUrl() {
        return getEntBaseUrl() + "customer2/queryContactByPage.do";
    }

    //Crm分页查询联系人列表
    public static String getCrmContactByPageUrl(){
        // The CRM contact paging call uses the API base under crm/, not the enterprise base.
        return getApiBaseUrl() + "crm/customer/queryContactByPage.do";
    }

    //根据负责人查询客户列表
    public static String getCustomerListByEmployeeUrl() {
        return getEntBaseUrl() + "customer2/queryCustomerListByEmployee.do";
    }
    //CRM模块2.0--END

    //组织下所有的子部门数据
    public static String getOrgListByPagingUrl() {
        // Organization paging endpoints on the enterprise base.
        return getEntBaseUrl() + "organization/getOrgListByPaging.do";
    }

    //分页拉取员工信息
    public static String getEmployeeListByPagingUrl() {
        return getEntBaseUrl() + "organization/getEmployeeListByPaging.do";
    }

    //未激活员工
    public static String getUnActiveEmployeeListUrl() {
        return getEntBaseUrl() + "organization/getUnActiveEmployeeList.do";
    }

    /**
     * Adds the upload flag with "&" when a query already exists and "?" otherwise. Example: "a.do"
     * gives "a.do?__upload_to_security_zone=true" and "a.do?x=1" gives
     * "a.do?x=1&__upload_to_security_zone=true"; null or "" come back unchanged.
     */
    public static String appendSecurityZoneParam(String url) {
        if ( !TextUtils.isEmpty( url ) ) {
            return url + (url.contains("?") ? "&" : "?") + "__upload_to_security_zone=true";
        }

        return url;
    }

    /**
     * One-line enterprise-scoped endpoints, each a fixed path.
     */
    public static String getEntModuleListUrl(){return getEntBaseUrl() + "entmodule/list.do";}
    public static String getEntModuleModifyUrl(){return getEntBaseUrl() + "entmodule/modify.do";}
    public static String getDeleteEntUrl(){return getEntBaseUrl() + "ent/deleteEnt.do";}
    public static String getAuthUrl(){return getEntBaseUrl() + "authEngine/getAuth.do";}
    public static String getExamineTemplateQueryUrl(){return getEntBaseUrl() + "template/queryExamineTemplate.do";}
    public static String getIsSendedBidaUrl(){return getEntBaseUrl() + "auth/isSendedBida.do";}
    public static String getSendedBidaUrl(){return getEntBaseUrl() + "auth/sendedBida.do";}
    public static String getDelayStartTimeUrl(){return getEntBaseUrl() + "schedule/delayStartTime.do";}

    //获取主页信息
    public static String getSettingWithPluginUrl(){return getEntBaseUrl() + "portalSetting/getSettingWithPlugin.do";}

    //获取报表数据
    public static String getHomePageReportUrl(){return getEntBaseUrl() + "report/homePageReport.do";}
    //获取插件中的统计数据
    public static String getPluginReportDataUrl(){return getEntBaseUrl() + "report/getPluginReportData.do";}

    //保存主页设置
    public static String getSaveSettingWithPluginUrl(){return getEntBaseUrl() + "portalSetting/saveSettingWithPlugin.do";}

    //默认报表模块
    public static String getReportSelectionsWithPluginUrl(){return getEntBaseUrl() + "portalSetting/getReportSelectionsWithPlugin.do";}

    //默认功能模块
    public static String getModuleSelectionsWithPluginUrl(){return getEntBaseUrl() + "portalSetting/getModuleSelectionsWithPlugin.do";}

    //获取名片列表
    public static String getCardSelectionsUrl(){return getEntBaseUrl() + "portalSetting/getCardSelections.do";}

    //获取特别关注的客户列表
    public static String getFocusCustomerListUrl(){return getEntBaseUrl() + "customer2/focusCustomerList.do";}

    //日程关注模式接口
    public static String getScheduleAttentionListUrl(){return getEntBaseUrl() +"/scheduleattention/list.do";}

    //日程关注模式设置
    public static String getScheduleAttentionModifyUrl(){return getEntBaseUrl() +"scheduleattention/modify.do?";}

    //日志模板接口
    public static String getDailyTemplateUrl() {
        // Template query endpoints on the enterprise base.
        return getEntBaseUrl() + "template/queryDailyTemplate.do";
    }

    //BIDA接口
    public static String getUsedTemplateListUrl() {
        return getEntBaseUrl() + "template/queryUsedListByPage.do";
    }

    public static String getDemoUserUrl(){
        return getEntBaseUrl()+"demo/user/getuser.do";
    }


    public static String getProjectDetailUrl() {
        return getEntBaseUrl() + "project/detail.do";
    }

    //员工状态列表
    public static String getEmployeeStatusListUrl(){
        return getEntBaseUrl() + "report/employeeStatusListV63.do";
    }

    //根据客户CODE查询项目列表
    public static String getProjectByCustomerCodeUrl(){
        return getEntBaseUrl() + "project/queryProjectByCustomerCode.do";
    }

    //客户工作进展
    public static String getCustomerWorkProgressUrl() {
        return getEntBaseUrl() + "customer/queryCustomerWorkProgress.do";
    }

    public static String getCustomerEmployeesUrl() {
        return getEntBaseUrl() + "customer/queryCustomerEmployees.do";
    }

    public static String getCustomerContactUrl() {
        return getEntBaseUrl() + "customer/queryCustomerContact.do";
    }

    public static String getCustomerLevelUrl() {
        return getEntBaseUrl() + "customer/queryCustomerLevel.do";
    }

    public static String getIsNeedCustomerLevelUrl() {
        return getEntBaseUrl() + "customer/isNeedCustomerLevel.do";
    }

    public static String getAllowSameContactUrl() {
        return getEntBaseUrl() + "customer/allowSameContact.do";
    }

    public static String getEmailSendRecordsUrl() {
        return getEntBaseUrl() + "customer/queryEmailSendRecords.do";
    }

    /**
     * 更新公告页面：企业状态为-2时为版本0，否则为版本1
     *
     * @return
     */
    public static String getAppNoteUrl() {
        // An enterprise status of "-2" selects version=0; any other value, including null, selects
        // version=1.
        return "-2".equals(UserInfo.getUserInfo().getEntStatus()) ? getPluginHost() + "app/note.html?version=0":getPluginHost() + "app/note.html?version=1";
    }

    /**
     * 获取服务状态
     *
     * @return
     */
    public static String getServiceStatusUrl() {
        return getEntBaseUrl() + "ent/getServiceStatus.do";
    }

    /**
     * 行程报表
     * @return
     */
    public static String getTrajectoryReportHomeUrl(){
        // Trajectory and fence report endpoints.
        return getEntBaseUrl() + "report/employeeTrajectoryReportHomePage.do";
    }

    /**
     * 电子围栏报表
     * @return
     */
    public static String getElectronicFenceReportHomeUrl(){
        return getEntBaseUrl() + "report/employeeElectronicFenceReportHomePage.do";
    }

    //日志列表
    public static String getDailyListUrl(){
        // Daily-log list and detail endpoints.
        return getEntBaseUrl() + "daily/list.do";
    }

    //日志详情
    public static String getDailyDetailUrl(){
        return getEntBaseUrl() + "daily/queryDailyDetail.do";
    }

    //围栏明细
    public static String getElectronicFenceStatusUrl(){
        return getEntBaseUrl() + "report/employeeElectronicFenceStatus.do";
    }

    //员工定位明细
    public static String getEmployeeLocationStatusUrl(){
        return getEntBaseUrl() + "report/employeeLocationStatus.do";
    }

    /**
     * 个人班次
     * @return
     */
    public static String getPersonalWorkClassUrl(){
        return getEntBaseUrl() + "newAttendanceManage/getPersonalWorkClassInfo.do";
    }

    /**
     * 更新日程
     * @return
     */
    public static String getScheduleManageUpdateUrl(){
        // Schedule-management update; note the scheduleManage/ path differs from schedule/.
        return getEntBaseUrl() + "scheduleManage/update.do";
    }

    //获取配置表信息
    public static String getScheduleSettingConfigDetailUrl(){
        return getEntBaseUrl() + "scheduleSetting/queryConfigDetail.do";
    }

    //查看当前日程关联， 未来日程关联
    public static String getFindByCustContactPreUrl(){return getEntBaseUrl() + "schedule/findByCustContactPre.do";}
    public static String getFindByCustContactUrl(){return getEntBaseUrl() + "schedule/findByCustContact.do";}

    //创建生日祝福
    public static String getSaveWishRemarkUrl(){
        // Birthday-wish endpoints under wishremark/.
        return getEntBaseUrl() + "wishremark/saveWishRemark.do";
    }

    //分页查询生日祝福
    public static String getQueryWishRemarkUrl(){
        return getEntBaseUrl() + "wishremark/queryWishRemark.do";
    }

    //生日
    public static String getBirthdayWishSummaryUrl(){
        return getEntBaseUrl() + "wishremark/queryMyBirthdayWishSummary.do";
    }

    //在生日当天验证是否发送过祝福
    public static String getHaveBirthdayWishUrl(){
        return getEntBaseUrl() + "wishremark/haveBirthdayWish.do";
    }

    //在url后拼上"&style=" + style
    public static String getStyledUrl(String url, int style){
        // Always adds "&style=", so the relative page address passed in must already carry a
        // query. Example: "a.html?x=1" with style 2 gives plugin host + "a.html?x=1&style=2".
        return (getPluginHost() + url) + ("&style=" + style);
    }

    //查询客户联系人
    public static String getCustomerContactsForPcUrl() {
        return getEntBaseUrl() + "customer/queryCustomerContactsForPC.do";
    }

    //查询客户当前拜访计划
    public static String getCurrentScheduleByCustUrl(){return getEntBaseUrl() + "schedule/getCurrentScheduleByCustV640.do";}

    public static String getSearchExamineForPcUrl(){
        return getEntBaseUrl() + "examine/searchExamine4Pc.do";
    }

    //获取用户数限制
    public static String getUserLimitUrl(){return getEntBaseUrl() + "ent/getUserLimit.do";}

    public static String getCustomerFieldsByCodeUrl() {
        return Config.getEntBaseUrl() + "customer/queryCustomerFieldsByCode.do";
    }

    public static String getExeWorkTemplateUrl() {
        return getEntBaseUrl() + "template/queryExeWorkTemplate.do";
    }

    //获取指定client url
    public static String buildClientUrl(String url) {
        // Adds client and session parameters to any non-empty address; null or "" come back
        // unchanged.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            String clientType = "ANDROID";
            // clientType=ANDROID is added even with no session, so logged-out callers still
            // identify the platform.
            builder.appendQueryParameter("clientType", clientType);

            UserInfo userInfo = UserInfo.getUserInfo();
            // uid and sessionId are added only with a valid session and a non-null UserInfo.
            if ( Config.isUserSessionValid() && userInfo != null ) {
                String uid = userInfo.getUid();
                if (!TextUtils.isEmpty(uid)) {
                    builder.appendQueryParameter("uid", uid);
                }
                String sessionId = userInfo.getSessionId();
                // Session ids shorter than 16 characters are skipped, because both keys need 16
                // characters.
                if (!TextUtils.isEmpty(sessionId) && sessionId.length() >= 16) {
                    // The first 16 characters form one key and the last 16 the other. For a
                    // 32-character id they do not overlap; for exactly 16 characters both keys are
                    // the whole id.
                    String secondKey = sessionId.substring(0, 16);
                    String firstKey = sessionId.substring(sessionId.length() - 16, sessionId.length());
                    try {
                        // On an encryption failure the stack trace is printed and sessionId is
                        // left out, while the uid already added stays.
                        sessionId = CryptoUtil.encrypt(sessionId, firstKey, secondKey);
                        builder.appendQueryParameter("sessionId", URLEncoder.encode(sessionId));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The builder output replaces the input only inside this branch, which is why empty
            // input returns as given.
            url = builder.toString();
        }
        return url;
    }


    //日程类型列表
    public static String getScheduleTypeListUrl() {
        // Schedule-setting endpoints for types, configuration and factors.
        return getEntBaseUrl() + "scheduleSetting/queryTypeList.do";
    }
    //选择模板页面
    public static  String getSelectTemplate2NativeUrl() {
        return  getPluginHost() +"hqapp_template/selectTemplate2Native.html";
    }

    //保存日程设置
    public static String getScheduleConfigUpdateUrl() {
        return getEntBaseUrl() + "scheduleSetting/updateConfig.do";
    }

    //获取日程设置因子
    public static String getScheduleFactorsUrl() {
        return getEntBaseUrl() + "scheduleSetting/queryFactors.do";
    }

    //插件中心接口

    /**
     * 获取插件服务器Host
     * @return
     */
    public static String getPluginServerHost(){
        // A host of its own, separate from getPluginHost, which follows HostManager and the
        // edition; the crm.server.url setting points it at another server too.
        // Plugin-center endpoints are split between this host and the enterprise base url.
        String host = System.getProperty(HostManager.SERVER_URL_PROPERTY);
        if (host == null || host.isEmpty()) {
            return "https://appplugin.acme.example/";
        }
        return host.endsWith("/") ? host : host + "/";
    }

    /**
     * 1.获取本地插件的分组列表
     * @return
     */
    public static String getPluginCategoryListUrl(){
        // Numbered plugin-center calls alternate between this enterprise base and
        // getPluginServerHost; check which base a step uses before moving it.
        return getEntBaseUrl() + "plugin/queryPluginCategoryList.do";
    }

    /**
     * 2.获取插件服务器插件分类列表
     * @return
     */
    public static String getPluginCategoryUrl() {
        // Categories come from the plugin server, while the local grouping list above comes from
        // the enterprise base.
        return getPluginServerHost() + "plugin/category/list.do";
    }

    /**
     * 3.获取已安装的插件列表
     * @return
     */
    public static String getInstalledPluginListUrl(){
        return getEntBaseUrl() + "plugin/queryInstalledPluginList.do";
    }

    /**
     * 4.获取插件服务器Banner信息
     * @return
     */
    public static String getPluginBannerUrl(){
        return getPluginServerHost() + "plugin/banner/list.do";
    }

    /**
     * 5.获取插件列表
     * @return
     */
    public static String getPluginListUrl(){
        return getPluginServerHost() + "plugin/list.do";
    }

    /**
     * 6.获取本地插件信息
     * @return
     */
    public static String getPluginLocalInfoUrl(){
        return getEntBaseUrl() + "plugin/getPluginLocalInfo.do";
    }

    /**
     * 7.获取服务端插件安装、更新信息
     * @return
     */
    public static String getPluginInstallInfoUrl(){
        // Install information and installation run on the plugin server; the post-install info and
        // activation steps use the enterprise base.
        return getPluginServerHost() + "plugin/install/info/get.do";
    }

    /**
     * 8.插件安装
     * @return
     */
    public static String getPluginInstallUrl(){
        return getPluginServerHost() + "plugin/install/install.do";
    }

    /**
     * 9.获取插件安装后的信息
     * @return
     */
    public static String getPluginInfoAfterInstallUrl(){
        return getEntBaseUrl() + "plugin/getPluginInfoAfterInstall.do";
    }

    /**
     * 10.启用插件
     * @return
     */
    public static String getActivatePluginUrl(){
        return getEntBaseUrl() + "plugin/activatePlugin.do";
    }

    /**
     * 11.为某个插件起个别名
     * @return
     */
    public static String getSetPluginAliasUrl(){
        return getEntBaseUrl() + "plugin/setPluginAliasName.do";
    }

    /**
     * 12.设置插件是否启用
     * @return
     */
    public static String getSetPluginEnableUrl(){
        return getEntBaseUrl() + "plugin/setPluginEnableInfo.do";
    }

    /**
     * 13.卸载插件
     * @return
     */
    public static String getUninstallPluginUrl(){
        // Uninstalling goes to the plugin server, whereas enabling, aliasing and saving
        // instructions stay on the enterprise base.
        return getPluginServerHost() + "plugin/install/uninstall.do";
    }

    /**
     * 14.保存插件说明信息
     * @return
     */
    public static String getSavePluginInstructionUrl(){
        return getEntBaseUrl() + "plugin/savePluginInstructionInfo.do";
    }

    /**
     * 获取插件入口模块列表
     * @return
     */
    public static String getPluginEntranceListUrl(){
        return getEntBaseUrl() + "plugin/queryPluginEntranceList.do";
    }

    /**
     * 获取插件权限范围列表
     * @return
     */
    public static String getPluginAuthScopeListUrl(){
        return getEntBaseUrl() + "plugin/queryPluginAuthScopeList.do";
    }

    /**
     * 恢复默认权限范围
     * @return
     */
    public static String getRestoreAuthScopeUrl(){
        return getEntBaseUrl() + "plugin/restoreDefalutAuthScope.do";
    }

    /**
     * 开发者获取发布插件清单
     * @return
     */
    public static String getDeveloperPluginListUrl(){
        return getPluginServerHost() + "plugin/developer/plugin/list.do";
    }

    /**
     * 选择范围页面
     * @return
     */
    public static String getRangeSelectPageUrl(){
        // Range selection is an HTML page on the plugin host, not a REST endpoint.
        return getPluginHost() + "enterprise/access/rangeSelect.html";
    }

    /**
     * 搜索
     * @return
     */
    public static String getPluginSearchUrl(){
        return getPluginServerHost() + "plugin/search.do";
    }

    /**
     * 保存权限范围
     * @return
     */
    public static String getSavePluginAuthScopeUrl(){
        return getEntBaseUrl() + "plugin/savePluginAuthScope.do";
    }

    /**
     * 获取插件基本信息
     * @return
     */
    public static String getPluginBaseInfoUrl() {
        // Plugin detail, description and comment calls all use the plugin server host.
        return getPluginServerHost() + "plugin/baseinfo/get.do";
    }

    /**
     * 获取插件描述信息
     * @return
     */
    public static String getPluginDescriptionUrl() {
        return getPluginServerHost() + "plugin/description/get.do";
    }

    /**
     * 获取插件详细信息
     * @return
     */
    public static String getPluginDetailUrl() {
        return getPluginServerHost() + "plugin/detail/get.do";
    }

    /**
     * 获取开发者信息
     * @return
     */
    public static String getDeveloperInfoUrl() {
        return getPluginServerHost() + "plugin/developer/info/get.do";
    }

    /**
     * 获取插件评论信息
     * @return
     */
    public static String getPluginCommentGetUrl() {
        return getPluginServerHost() + "plugin/comment/get.do";
    }

    /**
     * 评论
     * @return
     */
    public static String getPluginCommentSetUrl() {
        return getPluginServerHost() + "plugin/comment/set.do";
    }

    /**
     * 获取评论列表
     * @return
     */
    public static String getPluginCommentListUrl() {
        return getPluginServerHost() + "plugin/comment/list.do";
    }

    /**
     * 获取插件基本详细信息
     * @return
     */
    public static String getPluginDetailBaseUrl() {
        return getPluginServerHost() + "plugin/detail/base/get.do";
    }

    /**
     * 获取插件方向信息
     * @return
     */
    public static String getPluginDirectionInfoUrl(){
        return getEntBaseUrl() + "plugin/getPluginDirectionInfo.do";
    }


    /**
     * Contact-repeat and configuration-key endpoints on the enterprise base.
     */
    public static String getTemplatesByFieldTypeUrl(){return getEntBaseUrl() + "customer/queryTemplatesByFieldType.do";}

    //查询联系人重复
    public static  String getContactRepeatUrl(){return getEntBaseUrl()+"customer/queryContactRepeat.do";}

    public static 	String getSetContactRepeatUrl(){return getEntBaseUrl()+"customer/setContactRepeat.do";}


    //企业配置接口
    public static 	String getConfigListByKeysUrl(){return getEntBaseUrl()+"configuration/getConfigListByKeys.do";}

    /**
     * 获取员工插件使用列表
     * @return
     */
    public static String getPluginListForEmployeeUrl(){
        return getEntBaseUrl() + "plugin/queryPluginListForEmployee.do";
    }

    /**
     * 保存自定义的入口模块
     * @return
     */
    public static String getSavePluginEntranceUrl(){
        return getEntBaseUrl() + "plugin/savePluginEntranceInfo.do";
    }

    /**
     * 返回需要展示插件响应的报表
     * @return
     */
    public static String getReportSelectionsOnlyPluginUrl(){
        return getEntBaseUrl() + "portalSetting/getReportSelectionsOnlyPlugin.do";
    }

    /**
     * 插件服务条款页面
     * @return
     */
    public static String getPluginServiceClauseUrl(){
        // Static service-terms page on the plugin host.
        return getPluginHost() + "enterprise/talnodex_plugin_service_clause.html";
    }
}
