package com.talnodex.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;

/**
 * The logged-in user as the server described it at login: account, enterprise, employee and
 * organization codes, IM account and session, plus a few settings of the user. Every value is
 * kept in SharedPreferences, so it outlives the process until {@link #clear()} wipes it.
 */
public class UserInfo {

    private static final String PREFERENCES_NAME = "user_info";

    private static final String KEY_UID = "uid";
    private static final String KEY_ACCOUNT = "account";
    private static final String KEY_NAME = "name";
    private static final String KEY_TEL_PHONE = "telPhone";
    private static final String KEY_HEADER_URL = "headerUrl";
    private static final String KEY_ENT_CODE = "entCode";
    private static final String KEY_ENT_NAME = "entName";
    private static final String KEY_ENT_STATUS = "entStatus";
    private static final String KEY_EMP_CODE = "empCode";
    private static final String KEY_ORG_CODE = "orgCode";
    private static final String KEY_ORG_NAME = "orgName";
    private static final String KEY_IS_OWNER = "isOwner";
    private static final String KEY_IS_SYS_ADMIN = "isSysAdmin";
    private static final String KEY_ENT_ADMIN = "entAdmin";
    private static final String KEY_DEP_ADMIN = "depAdmin";
    private static final String KEY_IM_LOGIN_ID = "imLoginId";
    private static final String KEY_IM_LOGIN_PWD = "imLoginPwd";
    private static final String KEY_SESSION_ID = "sessionId";
    private static final String KEY_LASTUPDATEON = "lastupdateon";
    private static final String KEY_CONF_DATA = "confData";
    private static final String KEY_MAP_TYPE = "mapType";
    private static final String KEY_PC_OS_TYPE_NAME = "pcOsTypeName";
    private static final String KEY_NOTIFICATION_ENABLE = "notificationEnable";
    private static final String KEY_NOTIFICATION_ENABLE_ON_PC_CLIENT_LOGIN = "notificationEnableOnPcClientLogin";
    private static final String KEY_PIC_SAVE_RANK = "picSaveRank";

    /** The map the user sees until they choose another: Gaode. */
    private static final String DEFAULT_MAP_TYPE = "com.talnodex.sales.gaode";

    private static final UserInfo INSTANCE = new UserInfo();

    private UserInfo() {
    }

    /** The current user. Never null: before a login every value reads as unset. */
    public static UserInfo getUserInfo() {
        return INSTANCE;
    }

    private static SharedPreferences preferences() {
        return SOSApplication.getAppContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    private String read(String key) {
        return preferences().getString(key, null);
    }

    private void write(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    private void write(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }

    /** Forgets the user: every value goes back to unset. */
    public void clear() {
        preferences().edit().clear().apply();
    }

    public String getUid() {
        return read(KEY_UID);
    }

    public void setUid(String uid) {
        write(KEY_UID, uid);
    }

    public String getAccount() {
        return read(KEY_ACCOUNT);
    }

    public void setAccount(String account) {
        write(KEY_ACCOUNT, account);
    }

    public String getName() {
        return read(KEY_NAME);
    }

    public void setName(String name) {
        write(KEY_NAME, name);
    }

    public String getTelPhone() {
        return read(KEY_TEL_PHONE);
    }

    public void setTelPhone(String telPhone) {
        write(KEY_TEL_PHONE, telPhone);
    }

    /** The url of the user's head picture. */
    public String getHeaderUrl() {
        return read(KEY_HEADER_URL);
    }

    public void setHeaderUrl(String headerUrl) {
        write(KEY_HEADER_URL, headerUrl);
    }

    /** The user's picture, the same head picture as {@link #getHeaderUrl()}. */
    public String getUserImageUrl() {
        return getHeaderUrl();
    }

    public String getEntCode() {
        return read(KEY_ENT_CODE);
    }

    public void setEntCode(String entCode) {
        write(KEY_ENT_CODE, entCode);
    }

    public String getEntName() {
        return read(KEY_ENT_NAME);
    }

    public void setEntName(String entName) {
        write(KEY_ENT_NAME, entName);
    }

    public String getEntStatus() {
        return read(KEY_ENT_STATUS);
    }

    public void setEntStatus(String entStatus) {
        write(KEY_ENT_STATUS, entStatus);
    }

    public String getEmpCode() {
        return read(KEY_EMP_CODE);
    }

    public void setEmpCode(String empCode) {
        write(KEY_EMP_CODE, empCode);
    }

    public String getOrgCode() {
        return read(KEY_ORG_CODE);
    }

    public void setOrgCode(String orgCode) {
        write(KEY_ORG_CODE, orgCode);
    }

    public String getOrgName() {
        return read(KEY_ORG_NAME);
    }

    public void setOrgName(String orgName) {
        write(KEY_ORG_NAME, orgName);
    }

    /** "1" when the user created the enterprise. */
    public String getIsOwner() {
        return read(KEY_IS_OWNER);
    }

    public void setIsOwner(String isOwner) {
        write(KEY_IS_OWNER, isOwner);
    }

    /** The system administrator level the server sent ("0" or "1" for administrators). */
    public String getIsSysAdmin() {
        return read(KEY_IS_SYS_ADMIN);
    }

    public void setIsSysAdmin(String isSysAdmin) {
        write(KEY_IS_SYS_ADMIN, isSysAdmin);
    }

    public boolean isEntAdmin() {
        return preferences().getBoolean(KEY_ENT_ADMIN, false);
    }

    public void setEntAdmin(boolean entAdmin) {
        write(KEY_ENT_ADMIN, entAdmin);
    }

    public boolean isDepAdmin() {
        return preferences().getBoolean(KEY_DEP_ADMIN, false);
    }

    public void setDepAdmin(boolean depAdmin) {
        write(KEY_DEP_ADMIN, depAdmin);
    }

    public String getImLoginId() {
        return read(KEY_IM_LOGIN_ID);
    }

    public void setImLoginId(String imLoginId) {
        write(KEY_IM_LOGIN_ID, imLoginId);
    }

    public String getImLoginPwd() {
        return read(KEY_IM_LOGIN_PWD);
    }

    public void setImLoginPwd(String imLoginPwd) {
        write(KEY_IM_LOGIN_PWD, imLoginPwd);
    }

    /** The session the server opened at login; {@link SessionManager} reads it. */
    public String getSessionId() {
        return read(KEY_SESSION_ID);
    }

    public void setSessionId(String sessionId) {
        write(KEY_SESSION_ID, sessionId);
    }

    /** When the account (its password) was last changed on the server, in milliseconds. */
    public long getLastupdateon() {
        return preferences().getLong(KEY_LASTUPDATEON, 0L);
    }

    public void setLastupdateon(long lastupdateon) {
        preferences().edit().putLong(KEY_LASTUPDATEON, lastupdateon).apply();
    }

    /** The enterprise configuration the server sent at login, as JSON text. */
    public String getConfData() {
        return read(KEY_CONF_DATA);
    }

    public void setConfData(String confData) {
        write(KEY_CONF_DATA, confData);
    }

    /** The name of the map the user chose. */
    public String getMapType() {
        return preferences().getString(KEY_MAP_TYPE, DEFAULT_MAP_TYPE);
    }

    public void setMapType(String mapType) {
        write(KEY_MAP_TYPE, mapType);
    }

    /** The operating system of the PC client logged in with this account, empty when none is. */
    public String getPcOsTypeName() {
        return read(KEY_PC_OS_TYPE_NAME);
    }

    public void setPcOsTypeName(String pcOsTypeName) {
        write(KEY_PC_OS_TYPE_NAME, pcOsTypeName);
    }

    public boolean isPCClientLogin() {
        return !TextUtils.isEmpty(getPcOsTypeName());
    }

    public boolean isNotificationEnable() {
        return preferences().getBoolean(KEY_NOTIFICATION_ENABLE, true);
    }

    public void setNotificationEnable(boolean notificationEnable) {
        write(KEY_NOTIFICATION_ENABLE, notificationEnable);
    }

    /** Whether the phone still notifies while the PC client is logged in. */
    public boolean isNotificationEnableOnPcClientLogin() {
        return preferences().getBoolean(KEY_NOTIFICATION_ENABLE_ON_PC_CLIENT_LOGIN, true);
    }

    public void setNotificationEnableOnPcClientLogin(boolean enable) {
        write(KEY_NOTIFICATION_ENABLE_ON_PC_CLIENT_LOGIN, enable);
    }

    /** The picture quality chosen for saved photos: 1, 2 or 3; 0 when none was chosen. */
    public int getPicSaveRank() {
        return preferences().getInt(KEY_PIC_SAVE_RANK, 0);
    }

    public void setPicSaveRank(int picSaveRank) {
        preferences().edit().putInt(KEY_PIC_SAVE_RANK, picSaveRank).apply();
    }
}
