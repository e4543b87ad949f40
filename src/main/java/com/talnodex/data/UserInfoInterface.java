/*
 * Declares the accessor contract for a user profile record: text, numeric and boolean properties
 * covering identity, contact details, organisation, account timestamps and login credentials.
 * Getters and setters don't always come in pairs. Some properties are only readable, some only
 * writable, and a few are written with one type but read with another. The interface holds no
 * state and needs no call order; implementations keep the values.
 */
package com.talnodex.data;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface UserInfoInterface {
    String getAvatarUrl();

    void setAvatarUrl(String avatarUrl);

    String getBirthday();

    void setBirthday(String birthday);

    String getCompanyName();

    void setCompanyName(String companyName);

    long getDeptId();

    /**
     * Takes a String while getDeptId returns a long, so a value read back can't be passed straight
     * in again; the implementation decides how the text maps to the number.
     */
    void setDeptId(String deptId);

    String getEmail();

    void setEmail(String email);

    String getFaceUrl();

    void setFaceUrl(String faceUrl);

    String getGroupName();

    void setGroupName(String groupName);

    String getHeadUrl();

    void setHeadUrl(String headUrl);

    String getIdNumber();

    void setIdNumber(String idNumber);

    /**
     * Job level has no setter in this interface, and several neighbouring getters down to
     * getVersion are likewise read-only.
     */
    int getJobLevel();

    String getKindName();

    String getLanguage();

    long getModifyTime();

    boolean isNewUser();

    int getOrgId();

    long getPermissionFlags();

    long getQuotaTotal();

    long getRank();

    String getSignature();

    String getTitle();

    String getUsername();

    String getVersion();

    int getAge();

    void setAge(int age);

    /**
     * Account id has no getter here; many setters below, such as the ones for times and flags,
     * also have no matching read method.
     */
    void setAccountId(long accountId);

    void setAddress(String address);

    void setAdmin(boolean admin);

    String getBio();

    void setBankCode(int bankCode);

    void setBindTime(long bindTime);

    void setBio(String bio);

    void setBound(boolean bound);

    String getCity();

    void setCountry(int country);

    void setCreateTime(long createTime);

    void setCity(String city);

    void setCheckedIn(boolean checkedIn);

    String getDepartment();

    void setDeptLevel(int deptLevel);

    void setDeleteTime(long deleteTime);

    void setDepartment(String department);

    void setDisabled(boolean disabled);

    String getExtra();

    void setExpireTime(long expireTime);

    void setExtra(String extra);

    void setEnabled(boolean enabled);

    String getFirstName();

    void setFlags(long flags);

    void setFirstName(String firstName);

    long getGroupId();

    void setGroupId(long groupId);

    /**
     * A second, String-typed way to write the group id next to setGroupId(long); getGroupId only
     * ever hands back the long form.
     */
    void setGroupIdText(String groupIdText);

    String getHomeCode();

    void setHomeTime(long homeTime);

    void setHomeCode(String homeCode);

    long getInviteTime();

    void setInviteCode(String inviteCode);

    String getJobTitle();

    void setJobTitle(String jobTitle);

    int getKindLevel();

    void setKindName(String kindName);

    String getLastName();

    void setLastName(String lastName);

    String getMobile();

    void setMobile(String mobile);

    String getNickname();

    void setNickname(String nickname);

    String getOpenId();

    void setOpenId(String openId);

    String getPassword();

    void setPassword(String password);

    String getQrCode();

    void setQrCode(String qrCode);

    long getRevision();

    /**
     * Same shape as setDeptId: the revision is written as text but read back through getRevision
     * as a long.
     */
    void setRevision(String revision);

    String getSessionToken();

    void setSessionToken(String sessionToken);

    String getToken();

    void setToken(String token);

    String getUserId();

    void setUserId(String userId);

    String getVerifyCode();

    void setVerifyCode(String verifyCode);

    String getWorkPhone();

    void setWorkPhone(String workPhone);

    String getXmppId();

    void setXmppId(String xmppId);

    String getYunxinId();

    void setYunxinId(String yunxinId);

    String getZone();

    void setZone(String zone);

    /**
     * A marker annotation with no elements; SOURCE retention means the compiler discards it, so it
     * exists only in source and can't be found by reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @interface EntStatus {}
}
