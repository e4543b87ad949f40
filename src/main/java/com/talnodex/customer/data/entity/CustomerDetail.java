/*
 * Holds one customer's full detail record as parsed from JSON, with @SerializedName mapping server
 * keys onto differently named Java fields, and lets it travel between Android components as a
 * Parcelable. Most flags arrive as strings. The is* methods turn them into booleans by comparing
 * with "1", or with "200" for the source-type fields, where "200" marks a value from the formal
 * record. isDeptLocked and isU8Customer are thin wrappers over those source-type checks. copy()
 * builds a partial copy through the setters, and writeToParcel and the Parcel constructor must
 * walk the fields in the same order.
 */
package com.talnodex.customer.data.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.talnodex.customer.fromcrm.entity.SimpleCluePool;
import com.talnodex.deprecated._customer.net.entity.CustomColumn;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.NumberParser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CustomerDetail implements Parcelable, Serializable {

    private String id;
    private String code;
    private String name;
    /**
     * The JSON key "name_py" fills this field; fields without an annotation are matched by their
     * own names.
     */
    @SerializedName("name_py")
    private String namePinYin;
    @SerializedName("cust_level_code")
    private String customerLevelCode;
    @SerializedName("cust_level_name")
    private String customerLevelName;
    private String address;
    private String province;
    private String city;
    private String country;
    private String cusPic;
    @SerializedName("is_mark")
    private String isMark;
    /**
     * Filled from the key "area_city_code". Only a setter exists for it, so its value is read back
     * only through copy, toString and the parcel.
     */
    @SerializedName("area_city_code")
    private String cityCode;
    /**
     * Creation and update times stay as the raw strings from "createon" and "lastupdateon";
     * nothing in this class parses them.
     */
    @SerializedName("createon")
    private String createTime;
    @SerializedName("lastupdateon")
    private String updateTime;
    private String creatorName;
    private String locDesc;
    /**
     * Latitude and longitude are kept as strings, and getLatitude and getLongitude parse them to
     * double on every call.
     */
    private String locLatitude;
    private String locLongitude;
    /**
     * Raw JSON text, returned unchanged by both getTemplate and getConfigurationJSON.
     */
    private String configurationJSON;
    private List<CustomColumn> customColumns;
    /**
     * There is no setter, so this list comes only from JSON parsing or the parcel, and
     * getHistoryLogs hands out this same list.
     */
    private List<HistoryLog> historyLogs;
    /**
     * 排除员工名称显示填写的内容，尝试使用code匹配
     */
    @SerializedName("followUp")
    private List<CustomerFollower> customerFollower;
    /**
     * Filled from the JSON key "contactList" and has no setter. getContacts and
     * getCustomerContactList both return this same list.
     */
    @SerializedName("contactList")
    private List<CustomerContact> customerContactList;
    /**
     * Read by isFollowed and written through setIsFollow, which copy() uses.
     */
    private String isFollow;
    /**
     * Holds "1" or "0" when set through setTop, and the raw parsed value otherwise.
     */
    private String isTop;
    private String hasLocAddress; // "1" when the customer has a located address, else "0"
    private String shareType; // 1 公海客户
    private String industry;
    private String deptCode;
    private String deptName;
    private String isDeleted;
    private String isClue;  // 是否是线索 0：否  1：是
    /**
     * The raw string under "customerCusOptions". It is kept apart from the parsed customColumns
     * list and is never filled from it here.
     */
    @SerializedName("customerCusOptions")
    private String customColumnsString;
    /**
     * Returned by both getCluePool and getCustomerCluePool.
     */
    private SimpleCluePool customerCluePool;
    private int isPoolAdmin; // 是线索池管理员 0：否  1：是
    /**
     * No accessor reads these two lists; they pass only through the parcel and toString.
     */
    private List<SimpleCluePool> managedCluePools;
    private List<SimpleCluePool> allCluePools;
    private String acVisit;     // 扫码拜访 0：否  1：是
    /**
     * Returned by getRetrieveTime and has no setter, so only parsing sets it.
     */
    private String retrieveTime;
    private String nameSourceType; // 返回客户名称时，150：表示是线索名称，200：表示正式信息
    @SerializedName("cust_levelSourceType")
    private String customerLevelSourceType; // 返回客户级别时，150：表示是线索名称，200：表示正式信息
    private String addressSourceType; // 返回客户地址时，150：表示是线索名称，200：表示正式信息
    private String deptSourceType; // 返回客户所属机构时，150：表示是线索名称，200：表示正式信息
    private String sourceType;
    private int status; // 1: the customer is in use
    private String protectInfo;
    /**
     * Defaults to false; copy() and the parcel both carry it across.
     */
    private boolean canViewFollowInfo;

    /**
     * Changed only through setCustomerDetail. copy() leaves it false, while the parcel writes it
     * as 1 or 0.
     */
    private boolean isCustomerDetail;

    /**
     * True when the customer has a located address: hasLocAddress is "1".
     */
    public boolean hasLocation() {
        // Calling equals on the literal means a null or "0" value gives false instead of throwing.
        return "1".equals(hasLocAddress);
    }

    /** The county or district part of the address. */
    public String getDistrict() {
        // Returns the same field as getCountry.
        return country;
    }

    public SimpleCluePool getCluePool() {
        return customerCluePool;
    }

    public List<CustomerContact> getContacts() {
        // Returns the stored list itself, the same one as getCustomerContactList, so edits made by
        // the caller change this record.
        return customerContactList;
    }

    /** The customer's template configuration, null when it has none. */
    public String getTemplate() {
        return configurationJSON;
    }

    /** A department that came from the formal (ERP) record can't be changed. */
    public boolean isDeptLocked() {
        // True only when deptSourceType is exactly "200"; null, "150" or any other value gives
        // false.
        return isDeptSourceType();
    }

    /** A customer whose record came from the ERP system. */
    public boolean isU8Customer() {
        // Delegates to isSourceType, so sourceType must equal "200" exactly.
        return isSourceType();
    }

    public int getStatus() {
        return status;
    }

    public String getProtectInfo() {
        return protectInfo;
    }

    public boolean canViewFollowInfo() {
        return canViewFollowInfo;
    }

    public boolean isCustomerDetail() {
        return isCustomerDetail;
    }

    public void setCustomerDetail(boolean customerDetail) {
        // The only setter for isCustomerDetail.
        isCustomerDetail = customerDetail;
    }

    public String getRetrieveTime() {
        return retrieveTime;
    }

    public boolean isAcVisit() {
        // True only for the string "1"; null, "0" or anything else gives false.
        return "1".equals(acVisit);
    }

    public int getIsPoolAdmin() {
        // Returned as the raw int, which is 0, the int default, unless parsing or the parcel set
        // it.
        return isPoolAdmin;
    }

    public SimpleCluePool getCustomerCluePool() {
        return customerCluePool;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNamePinYin(String namePinYin) {
        this.namePinYin = namePinYin;
    }

    public String getCustomerLevelCode() {
        return customerLevelCode;
    }

    public void setCustomerLevelCode(String customerLevelCode) {
        this.customerLevelCode = customerLevelCode;
    }

    public String getCustomerLevelName() {
        return customerLevelName;
    }

    public void setCustomerLevelName(String customerLevelName) {
        this.customerLevelName = customerLevelName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCusPic(String cusPic) {
        this.cusPic = cusPic;
    }

    public String getIsMark() {
        return isMark;
    }

    public void setIsMark(String isMark) {
        this.isMark = isMark;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getLocDesc() {
        return locDesc;
    }

    public void setLocDesc(String locDesc) {
        this.locDesc = locDesc;
    }

    public String getLocLatitude() {
        return locLatitude;
    }

    public void setLocLatitude(String locLatitude) {
        this.locLatitude = locLatitude;
    }

    public String getLocLongitude() {
        return locLongitude;
    }

    public void setLocLongitude(String locLongitude) {
        this.locLongitude = locLongitude;
    }

    public String getConfigurationJSON() {
        return configurationJSON;
    }

    public void setConfigurationJSON(String configurationJSON) {
        this.configurationJSON = configurationJSON;
    }

    public List<HistoryLog> getHistoryLogs() {
        return historyLogs;
    }


    public List<CustomerFollower> getCustomerFollower() {
        return customerFollower;
    }

    public void setCustomerFollower(List<CustomerFollower> customerFollower) {
        this.customerFollower = customerFollower;
    }

    public List<CustomerContact> getCustomerContactList() {
        return customerContactList;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public void setHasLocAddress(String hasLocAddress) {
        this.hasLocAddress = hasLocAddress;
    }

    public String getShareType() {
        return shareType;
    }

    public void setShareType(String shareType) {
        this.shareType = shareType;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getDeptCode() {
        return deptCode;
    }

    public void setDeptCode(String deptCode) {
        this.deptCode = deptCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setIsClue(String isClue) {
        this.isClue = isClue;
    }

    public List<CustomColumn> getCustomColumns() {
        return customColumns;
    }

    public void setCustomColumns(List<CustomColumn> customColumns) {
        this.customColumns = customColumns;
    }

    public String getCustomColumnsString() {
        return customColumnsString;
    }

    public boolean isTop() {
        // Compares isTop with "1" through NumberParser.isEqual, so setTop(true) makes this true.
        return NumberParser.isEqual("1", isTop);
    }

    public void setTop(boolean top) {
        // Stores a string rather than a boolean so the field keeps the form that isTop and the
        // parcel expect. For example, setTop(false) stores "0", and isTop then compares "1" with
        // "0".
        if (top) {
            isTop = "1";
        } else {
            isTop = "0";
        }
    }

    /**
     * True when the current employee follows the customer: isFollow is the string "1".
     */
    public boolean isFollowed() {
        return NumberParser.isEqual("1", isFollow);
    }

    public boolean isShareType() {
        // Checks shareType against "1", the value the field comment gives for a public-pool
        // customer.
        return NumberParser.isEqual("1", shareType);
    }

    public boolean isDeleted() {
        // Calling equals on the literal keeps a null isDeleted from throwing; only "1" counts as
        // deleted.
        return "1".equals(isDeleted);
    }

    public List<String> getFollowerNames() {
        // Returns a new list of the followers' employee codes, not their display names, in list
        // order. Null followers and null or empty codes are skipped, and an empty or null follower
        // list gives an empty result. Example: followers with codes "E1", a null follower, "" and
        // "E2" give ["E1", "E2"].
        List<String> followerNames = new ArrayList<>();
        if (!CollectionUtils.isEmpty(customerFollower)) {
            for (CustomerFollower follower : customerFollower) {
                if (follower == null) {
                    continue;
                }
                String name = follower.getEmployeeCode();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                followerNames.add(name);
            }
        }
        return followerNames;
    }

    public String getNameSourceType() {
        return nameSourceType;
    }

    public void setNameSourceType(String nameSourceType) {
        this.nameSourceType = nameSourceType;
    }

    public String getCustomerLevelSourceType() {
        return customerLevelSourceType;
    }

    public void setCustomerLevelSourceType(String customerLevelSourceType) {
        this.customerLevelSourceType = customerLevelSourceType;
    }

    public String getAddressSourceType() {
        return addressSourceType;
    }

    public void setAddressSourceType(String addressSourceType) {
        this.addressSourceType = addressSourceType;
    }

    public String getDeptSourceType() {
        return deptSourceType;
    }

    public void setDeptSourceType(String deptSourceType) {
        this.deptSourceType = deptSourceType;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Each of these five checks compares one source-type field with "200" through
     * TextUtils.equals, which accepts null. A missing value or "150" therefore gives false.
     */
    public boolean isNameSourceType() {
        return TextUtils.equals(getNameSourceType(), "200");
    }

    public boolean isCustomerLevelSourceType() {
        return TextUtils.equals(getCustomerLevelSourceType(), "200");
    }

    public boolean isAddressSourceType() {
        return TextUtils.equals(getAddressSourceType(), "200");
    }

    public boolean isDeptSourceType() {
        return TextUtils.equals(getDeptSourceType(), "200");
    }

    public boolean isSourceType() {
        return TextUtils.equals(getSourceType(), "200");
    }

    /**
     * Copies the string fields, status, canViewFollowInfo and customColumns only. History logs,
     * followers, contacts, customColumnsString, the clue-pool fields, isPoolAdmin, acVisit,
     * retrieveTime and isCustomerDetail keep their defaults in the copy.
     */
    public CustomerDetail copy() {
        // Builds a fresh object and fills most fields through the setters. Fields listed in the
        // comment above stay at their defaults.
        CustomerDetail info = new CustomerDetail();
        info.setId(this.id);
        info.setCode(this.code);
        info.setName(this.name);
        info.setNamePinYin(this.namePinYin);
        info.setCustomerLevelCode(this.customerLevelCode);
        info.setCustomerLevelName(this.customerLevelName);
        info.setAddress(this.address);
        info.setProvince(this.province);
        info.setCity(this.city);
        info.setCountry(this.country);
        info.setCusPic(this.cusPic);
        info.setIsMark(this.isMark);
        info.setCityCode(this.cityCode);
        info.setCreateTime(this.createTime);
        info.setUpdateTime(this.updateTime);
        info.setCreatorName(this.creatorName);
        info.setLocDesc(this.locDesc);
        info.setLocLatitude(this.locLatitude);
        info.setLocLongitude(this.locLongitude);
        info.setConfigurationJSON(this.configurationJSON);

        info.setIsFollow(this.isFollow);
        info.setIsTop(this.isTop);
        info.setHasLocAddress(this.hasLocAddress);
        info.setShareType(this.shareType);
        info.setIndustry(this.industry);
        info.setDeptCode(this.deptCode);
        info.setDeptName(this.deptName);
        info.setIsDeleted(this.isDeleted);
        info.setIsClue(this.isClue);

        info.setNameSourceType(this.nameSourceType);
        info.setCustomerLevelSourceType(this.customerLevelSourceType);
        info.setAddressSourceType(this.addressSourceType);
        info.setDeptSourceType(this.deptSourceType);
        info.setSourceType(this.sourceType);
        // These three fields have no setters, so they are assigned directly, which works because
        // the copy is built inside the same class.
        info.status = this.status;
        info.protectInfo = this.protectInfo;
        info.canViewFollowInfo = this.canViewFollowInfo;

        // The copy gets the same customColumns list object, not a new one, so changing that list's
        // contents shows in both records.
        info.setCustomColumns(this.customColumns);
        return info;
    }

    @Override
    public String toString() {
        // Prints the follower and contact lists under their JSON names followUp and contactList.
        // hasLocAddress, status, protectInfo, canViewFollowInfo, acVisit, retrieveTime,
        // customColumnsString and isCustomerDetail are not printed.
        return "CustomerDetail{" +
                "id='" + id + '\'' +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", namePinYin='" + namePinYin + '\'' +
                ", customerLevelCode='" + customerLevelCode + '\'' +
                ", customerLevelName='" + customerLevelName + '\'' +
                ", address='" + address + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", cusPic='" + cusPic + '\'' +
                ", isMark='" + isMark + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", createTime='" + createTime + '\'' +
                ", updateTime='" + updateTime + '\'' +
                ", creatorName='" + creatorName + '\'' +
                ", locDesc='" + locDesc + '\'' +
                ", locLatitude='" + locLatitude + '\'' +
                ", locLongitude='" + locLongitude + '\'' +
                ", configurationJSON='" + configurationJSON + '\'' +
                ", customColumns=" + customColumns +
                ", historyLogs=" + historyLogs +
                ", followUp=" + customerFollower +
                ", contactList=" + customerContactList +
                ", isFollow='" + isFollow + '\'' +
                ", isTop='" + isTop + '\'' +
                ", shareType='" + shareType + '\'' +
                ", industry='" + industry + '\'' +
                ", deptCode='" + deptCode + '\'' +
                ", deptName='" + deptName + '\'' +
                ", isDeleted='" + isDeleted + '\'' +
                ", isClue='" + isClue + '\'' +
                ", customerCluePool=" + customerCluePool +
                ", isPoolAdmin=" + isPoolAdmin +
                ", managedCluePools=" + managedCluePools +
                ", allCluePools=" + allCluePools +
                ", nameSourceType='" + nameSourceType + '\'' +
                ", customerLevelSourceType='" + customerLevelSourceType + '\'' +
                ", addressSourceType='" + addressSourceType + '\'' +
                ", deptSourceType='" + deptSourceType + '\'' +
                ", sourceType='" + sourceType + '\'' +
                '}';
    }

    public boolean isMarked() {
        // Only "1" counts as marked; null gives false.
        return "1".equals(isMark);
    }

    public double getLongitude() {
        // Parses locLongitude through NumberParser.parseDouble on each call; nothing is cached.
        return NumberParser.parseDouble(locLongitude);
    }

    public double getLatitude() {
        return NumberParser.parseDouble(locLatitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here is the wire format. The Parcel constructor must read the same
        // fields in the same order and with matching types, or every later field is read from the
        // wrong position.
        dest.writeString(this.id);
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.namePinYin);
        dest.writeString(this.customerLevelCode);
        dest.writeString(this.customerLevelName);
        dest.writeString(this.address);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.country);
        dest.writeString(this.cusPic);
        dest.writeString(this.isMark);
        dest.writeString(this.cityCode);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        dest.writeString(this.creatorName);
        dest.writeString(this.locDesc);
        dest.writeString(this.locLatitude);
        dest.writeString(this.locLongitude);
        dest.writeString(this.configurationJSON);
        // customColumns goes through the generic writeList, which the reader pairs with readList
        // and the CustomColumn class loader. The other lists use writeTypedList and are rebuilt
        // with their CREATORs.
        dest.writeList(this.customColumns);
        dest.writeTypedList(this.historyLogs);
        dest.writeTypedList(this.customerFollower);
        dest.writeTypedList(this.customerContactList);
        dest.writeString(this.isFollow);
        dest.writeString(this.isTop);
        dest.writeString(this.shareType);
        dest.writeString(this.industry);
        dest.writeString(this.deptCode);
        dest.writeString(this.deptName);
        dest.writeString(this.isDeleted);
        dest.writeString(this.isClue);
        // The clue pool is written with writeParcelable, which records its class, so
        // readParcelable needs a class loader for it.
        dest.writeParcelable(this.customerCluePool, flags);
        // isPoolAdmin is an int, so it is written with writeInt and must be read with readInt at
        // the same position.
        dest.writeInt(this.isPoolAdmin);
        dest.writeTypedList(this.managedCluePools);
        dest.writeTypedList(this.allCluePools);
        dest.writeString(this.nameSourceType);
        dest.writeString(this.customerLevelSourceType);
        dest.writeString(this.addressSourceType);
        dest.writeString(this.deptSourceType);
        dest.writeString(this.sourceType);
        // Booleans travel as ints, 1 for true and 0 for false, and the reader turns them back by
        // comparing with 1.
        dest.writeInt(this.isCustomerDetail ? 1 : 0);
        dest.writeInt(this.status);
        dest.writeString(this.protectInfo);
        dest.writeInt(this.canViewFollowInfo ? 1 : 0);
        // hasLocAddress is written last, so the reader must also take it last.
        dest.writeString(this.hasLocAddress);
    }

    public CustomerDetail() {
    }

    /**
     * Rebuilds the record by reading the fields in exactly the order writeToParcel wrote them.
     */
    protected CustomerDetail(Parcel in) {
        this.id = in.readString();
        this.code = in.readString();
        this.name = in.readString();
        this.namePinYin = in.readString();
        this.customerLevelCode = in.readString();
        this.customerLevelName = in.readString();
        this.address = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.country = in.readString();
        this.cusPic = in.readString();
        this.isMark = in.readString();
        this.cityCode = in.readString();
        this.createTime = in.readString();
        this.updateTime = in.readString();
        this.creatorName = in.readString();
        this.locDesc = in.readString();
        this.locLatitude = in.readString();
        this.locLongitude = in.readString();
        this.configurationJSON = in.readString();
        // readList fills an existing list rather than creating one, so an empty list is made
        // first.
        this.customColumns = new ArrayList<CustomColumn>();
        in.readList(this.customColumns, CustomColumn.class.getClassLoader());
        // createTypedArrayList builds each element with that type's CREATOR, and a list written as
        // null by writeTypedList comes back as null.
        this.historyLogs = in.createTypedArrayList(HistoryLog.CREATOR);
        this.customerFollower = in.createTypedArrayList(CustomerFollower.CREATOR);
        this.customerContactList = in.createTypedArrayList(CustomerContact.CREATOR);
        this.isFollow = in.readString();
        this.isTop = in.readString();
        this.shareType = in.readString();
        this.industry = in.readString();
        this.deptCode = in.readString();
        this.deptName = in.readString();
        this.isDeleted = in.readString();
        this.isClue = in.readString();
        // The SimpleCluePool class loader lets readParcelable find the class that writeParcelable
        // recorded.
        this.customerCluePool = in.readParcelable(SimpleCluePool.class.getClassLoader());
        this.isPoolAdmin = in.readInt();
        this.managedCluePools = in.createTypedArrayList(SimpleCluePool.CREATOR);
        this.allCluePools = in.createTypedArrayList(SimpleCluePool.CREATOR);
        this.nameSourceType = in.readString();
        this.customerLevelSourceType = in.readString();
        this.addressSourceType = in.readString();
        this.deptSourceType = in.readString();
        this.sourceType = in.readString();
        // Any stored int other than 1 reads back as false.
        this.isCustomerDetail = in.readInt() == 1;
        this.status = in.readInt();
        this.protectInfo = in.readString();
        this.canViewFollowInfo = in.readInt() == 1;
        this.hasLocAddress = in.readString();
    }

    /**
     * Android calls this creator to rebuild a CustomerDetail from a parcel; newArray only
     * allocates an empty array of the given size.
     */
    public static final Parcelable.Creator<CustomerDetail> CREATOR = new Parcelable.Creator<CustomerDetail>() {
        @Override
        public CustomerDetail createFromParcel(Parcel source) {
            return new CustomerDetail(source);
        }

        @Override
        public CustomerDetail[] newArray(int size) {
            return new CustomerDetail[size];
        }
    };
}
