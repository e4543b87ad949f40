/*
 * Holds one contact of a customer and serializes it with Gson, with the annotated fields mapped to
 * snake_case keys such as contacts_id. The name, phone and card URL live inside the FixedColumn of
 * contactJson. The getters return an empty string when that chain is absent, and the setters build
 * any missing ContactJson or FixedColumn before writing, so a set followed by a get sees the
 * value. createLocal makes ids with a fixed prefix, and isCachedInLocal recognizes that prefix.
 */
package com.talnodex.customer.data.entity;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.talnodex.deprecated._customer.net.entity.ContactJson;
import com.talnodex.deprecated._customer.net.entity.FixedColumn;

import java.util.List;

/**
 * 联系人详情
 *
 */
public class CustomerContactDetail {
    public static final String CACHED_IN_LOCAL_PREFIX = "cached_in_local_";

    /**
     * A static counter shared by every createLocal call in the process. It is never reset, and
     * Gson skips static fields, so it is not part of the JSON.
     */
    private static int cacheId = 0;

    private String id;
    private String templateId;
    @SerializedName("contacts_id")
    private String contactId;
    @SerializedName("customer_code")
    private String customerCode;
    @SerializedName("customer_name")
    private String customerName;
    private ContactJson contactJson;//固定显示项/自定义项
    private String deptCode;//创建者部门编号
    private List<String> followUpCodes;//跟进人
    /**
     * Has a setter but no getter; it shows up only in toString and the JSON output.
     */
    private String actionType;
    private String cardLocalPath;

    public String getId() {
        return id;
    }

    public String getTemplateId() {
        return templateId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public ContactJson getContactJson() {
        return contactJson;
    }

    public void setContactJson(ContactJson contactJson) {
        this.contactJson = contactJson;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public List<String> getFollowUpCodes() {
        return followUpCodes;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getCardLocalPath() {
        return cardLocalPath;
    }

    public void setCardLocalPath(String cardLocalPath) {
        this.cardLocalPath = cardLocalPath;
    }

    @Override
    public String toString() {
        return "CustomerContactDetail{" +
                "id='" + id + '\'' +
                ", templateId='" + templateId + '\'' +
                ", contacts_id='" + contactId + '\'' +
                ", customer_code='" + customerCode + '\'' +
                ", customer_name='" + customerName + '\'' +
                ", contactJson=" + contactJson +
                ", deptCode='" + deptCode + '\'' +
                ", followUpCodes=" + followUpCodes +
                ", actionType='" + actionType + '\'' +
                ", cardLocalPath='" + cardLocalPath + '\'' +
                '}';
    }

    public String toJsonString() {
        Gson gson = new Gson();
        // Builds a new Gson with default settings on each call. Instance fields go out under their
        // SerializedName keys where annotated, and null fields are left out.
        return gson.toJson(this);
    }

    public static boolean isCachedInLocal(String contactId) {
        // Null or empty ids give false. "cached_in_local_3" gives true, while an id that contains
        // the prefix anywhere but the start gives false.
        return TextUtils.isEmpty(contactId) ? false : contactId.startsWith(CACHED_IN_LOCAL_PREFIX);
    }

    public static String withCachedPrefix(String id) {
        return CACHED_IN_LOCAL_PREFIX + id;
    }

    /**
     * Successive calls give contact ids made of the prefix followed by 0, 1, 2 and so on; every
     * other field of the new detail stays null.
     */
    public static CustomerContactDetail createLocal() {
        CustomerContactDetail detail = new CustomerContactDetail();
        detail.setContactId(withCachedPrefix(String.valueOf(cacheId)));
        cacheId++;
        return detail;
    }

    public String getContactName() {
        String name = "";
        if (contactJson != null) {
            FixedColumn fixedColumn = contactJson.getFixedColumn();
            if(fixedColumn != null) {
                // Can still return null if the FixedColumn holds no name; the empty default covers
                // only a missing ContactJson or FixedColumn.
                name = fixedColumn.getName();
            }
        }
        return name;
    }

    public void setContactName(String name) {
        if (contactJson == null) {
            contactJson = new ContactJson();
        }
        // Creating the FixedColumn and attaching it to contactJson before writing is what lets the
        // matching getter read the value back; the phone and card URL setters follow the same
        // steps.
        FixedColumn fixedColumn = contactJson.getFixedColumn();
        if(fixedColumn == null) {
            fixedColumn = new FixedColumn();
            contactJson.setFixedColumn(fixedColumn);
        }
        fixedColumn.setName(name);
    }

    public String getContactPhone() {
        String phone = "";
        if (contactJson != null) {
            FixedColumn fixedColumn = contactJson.getFixedColumn();
            if(fixedColumn != null) {
                phone = fixedColumn.getPhone();
            }
        }
        return phone;
    }

    public void setContactPhone(String phone) {
        if (contactJson == null) {
            contactJson = new ContactJson();
        }
        FixedColumn fixedColumn = contactJson.getFixedColumn();
        if(fixedColumn == null) {
            fixedColumn = new FixedColumn();
            contactJson.setFixedColumn(fixedColumn);
        }
        fixedColumn.setPhone(phone);
    }

    public String getContactCardUrl() {
        String cardUrl = "";
        if (contactJson != null) {
            FixedColumn fixedColumn = contactJson.getFixedColumn();
            if(fixedColumn != null) {
                cardUrl = fixedColumn.getCardUrl();
            }
        }
        return cardUrl;
    }

    public void setContactCardUrl(String cardUrl) {
        if (contactJson == null) {
            contactJson = new ContactJson();
        }
        FixedColumn fixedColumn = contactJson.getFixedColumn();
        if(fixedColumn == null) {
            fixedColumn = new FixedColumn();
            contactJson.setFixedColumn(fixedColumn);
        }
        fixedColumn.setCardUrl(cardUrl);
    }

    /**
     * 只判断协议这一块 是不是一个 网络图片/本地图片
     */
    public boolean isLocalPath() {
        String localPath = getCardLocalPath();
        if (localPath != null) {
            Uri uri = Uri.parse(localPath);
            if (TextUtils.isEmpty(uri.getScheme())) {
                return true;
            }
        }
        return false;
    }
}
