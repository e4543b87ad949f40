package com.talnodex.db.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.talnodex.widget.widget.AutoEllipsisTextView;

import java.io.Serializable;

/**
 * An employee of the enterprise as the organization calls of the server send it and as the local
 * organization store keeps it. code is the employee (user) code, uid the user id, loginId the
 * chat login id. state 1 means the account is enabled; status 1 means the employee has activated
 * the app and 0 that the employee has not yet.
 */
public class Employee implements Serializable, Parcelable, AutoEllipsisTextView.AutoEllipsisItem {

    private String code;
    private String account;
    private String uid;
    private String loginId;
    private String name;
    private String pinyin;
    private String orgCode;
    private String orgName;
    private String title;
    private String tel;
    private String email;
    private String sex;
    private String headImg;
    private int state;
    private int status;
    private int leaderFlag;
    private int msgStatus;
    private int telStatus;
    private boolean online;
    private boolean specialFriend;

    /** The employee's department, filled in by the organization store when the employee is read. */
    private transient CustomerEntity org;

    public Employee() {
    }

    protected Employee(Parcel in) {
        code = in.readString();
        account = in.readString();
        uid = in.readString();
        loginId = in.readString();
        name = in.readString();
        pinyin = in.readString();
        orgCode = in.readString();
        orgName = in.readString();
        title = in.readString();
        tel = in.readString();
        email = in.readString();
        sex = in.readString();
        headImg = in.readString();
        state = in.readInt();
        status = in.readInt();
        leaderFlag = in.readInt();
        msgStatus = in.readInt();
        telStatus = in.readInt();
        online = in.readByte() != 0;
        specialFriend = in.readByte() != 0;
    }

    public static final Creator<Employee> CREATOR = new Creator<Employee>() {
        @Override
        public Employee createFromParcel(Parcel in) {
            return new Employee(in);
        }

        @Override
        public Employee[] newArray(int size) {
            return new Employee[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(account);
        dest.writeString(uid);
        dest.writeString(loginId);
        dest.writeString(name);
        dest.writeString(pinyin);
        dest.writeString(orgCode);
        dest.writeString(orgName);
        dest.writeString(title);
        dest.writeString(tel);
        dest.writeString(email);
        dest.writeString(sex);
        dest.writeString(headImg);
        dest.writeInt(state);
        dest.writeInt(status);
        dest.writeInt(leaderFlag);
        dest.writeInt(msgStatus);
        dest.writeInt(telStatus);
        dest.writeByte((byte) (online ? 1 : 0));
        dest.writeByte((byte) (specialFriend ? 1 : 0));
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /** The employee code; the same value as getCode(). */
    public String getEmpCode() {
        return code;
    }

    /** Sets the login account (the phone number the employee signs in with). */
    public void setAccount(String account) {
        this.account = account;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    /** The chat account, which is the login id. */
    public String getImAccount() {
        return loginId;
    }

    /** The chat contact id, which is the login id. */
    public String getImContactId() {
        return loginId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The name, or the phone number when the name is empty. */
    public String getDisplayName() {
        return TextUtils.isEmpty(name) ? tel : name;
    }

    /** The name an ellipsis line of names shows; the same whether shortened or not. */
    @Override
    public String getDisplayName(boolean isEllipsis) {
        return getDisplayName();
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getDeptName() {
        return orgName;
    }

    public void setDeptName(String orgName) {
        this.orgName = orgName;
    }

    /** Sets the department name; the same as setDeptName. */
    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public CustomerEntity getOrg() {
        return org;
    }

    public void setOrg(CustomerEntity org) {
        this.org = org;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTel() {
        return tel;
    }

    /** The phone number; the same value as getTel(). */
    public String getPhone() {
        return tel;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSex() {
        return sex;
    }

    /** The head image address. */
    public String getImage() {
        return headImg;
    }

    /** The head image address; the same value as getImage(). */
    public String getHeadUrl() {
        return headImg;
    }

    /** The head image address; the same value as getImage(). */
    public String getAvatarUrl() {
        return headImg;
    }

    /** The key a placeholder avatar is chosen by: the user id. */
    public String getAvatarKey() {
        return uid;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    /** Sets the head image address; the same as setHeadImg. */
    public void setHeaderUrl(String headImg) {
        this.headImg = headImg;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /** True when the account is not enabled (state other than 1). */
    public boolean isDisabled() {
        return state != 1;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLeaderFlag() {
        return leaderFlag;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public void setTelStatus(int telStatus) {
        this.telStatus = telStatus;
    }

    public boolean isOnline() {
        return online;
    }

    public boolean isSpecialFriend() {
        return specialFriend;
    }
}
