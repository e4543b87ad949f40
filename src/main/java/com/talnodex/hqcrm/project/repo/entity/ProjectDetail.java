/*
 * Holds the full record of one project as a Serializable object graph. It covers names, status,
 * sales stage, contacts, products, members, director, customer, sales order, a single Forecast or
 * a multi-forecast list, and template data. String constants define the codes used by the status,
 * awaitSalesorderStatus and forecastType fields, and isMultiForecast compares forecastType against
 * FORECAST_TYPE_MULTI. The nested TemplateData keeps a map that may contain Gson JsonElement
 * values; its writeObject and readObject turn those values into JSON text on the way out and parse
 * them back on the way in. ContactItem, CustomerInfo and UserInfo2 are reused by other entities.
 */
package com.talnodex.hqcrm.project.repo.entity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目详情
 */
public class ProjectDetail implements Serializable {


    /**
     * awaitSalesorderStatus codes; the field starts at AWAITORDER_UNADD.
     */
    public static final String AWAITORDER_UNADD = "0";
    public static final String AWAITORDER_ADD = "1";

    /**
     * Project status codes; CustomerInfo.STATUS_DEL uses the same "1" for a deleted customer.
     */
    public static final String STATUS_NORMAL = "0";//正常
    public static final String STATUS_DEL = "1";//删除
    public static final String STATUS_CLOSE = "2";//关闭

    /**
     * forecastType values; isMultiForecast tests only for "multi", so any other value, including
     * null, reads as not multi.
     */
    public static final String FORECAST_TYPE_MULTI = "multi";
    public static final String FORECAST_TYPE_SINGLE = "single";

    private ConfigItem contactPeriod;

    public void setSumSelection(int sumSelection) {
        this.sumSelection = sumSelection;
    }

    /**
     * Defaults to false when unset, as do hasGroup and the flags declared at the end of the class.
     */
    private boolean isManager;

    private boolean hasGroup;

    public boolean getHasGroup() {
        return hasGroup;
    }

    /**
     * Mapped from the JSON key "contact", though the field and its accessors use the plural name.
     */
    @SerializedName("contact")
    private List<ContactItem> contacts;

    //默认非关闭 正常
    private String status = STATUS_NORMAL;

    /**
     * Mapped from the JSON key "products", and getProduct returns these entries as ConfigItems.
     */
    @SerializedName("products")
    private List<ConfigItem> product;

    private ConfigItem salesStage;

    /**
     * Map holder whose custom serialization hooks let it carry JsonElement values through Java
     * serialization.
     */
    public static class TemplateData implements Serializable {
        /**
         * Values may be ordinary objects or Gson JsonElement trees; setTemplateJson puts one under
         * the key "json".
         */
        private Map<String, Object> data = new HashMap<>();

        public Map<String, Object> getData() {
            return data;
        }

        /**
         * Splits the map before writing. JsonElement values go into a side map as their JSON text,
         * and everything else stays in a temporary data map written by defaultWriteObject. For
         * example, {"json": {"a":1}, "n": 5} is written as data {"n": 5}, followed by the side map
         * {"json": "{\"a\":1}"}. Gson's JsonElement does not implement Serializable, which is why
         * these values are turned into text.
         */
        private void writeObject(ObjectOutputStream out) throws IOException {
            Map<String, Object> all = data;
            HashMap<String, String> json = new HashMap<>();
            // A null map is left as is, so defaultWriteObject writes null and the side map goes
            // out empty.
            if (all != null) {
                data = new HashMap<>();
                for (Map.Entry<String, Object> e : all.entrySet()) {
                    if (e.getValue() instanceof JsonElement) {
                        json.put(e.getKey(), e.getValue().toString());
                    } else {
                        data.put(e.getKey(), e.getValue());
                    }
                }
            }
            try {
                out.defaultWriteObject();
            } finally {
                // Restores the caller's full map even if writing throws, so serialization never
                // leaves the live object holding the reduced copy.
                data = all;
            }
            // The side map is written after the default fields, and readObject must read it in
            // this same order.
            out.writeObject(json);
        }

        /**
         * Reads the default fields, then the trailing side map, and parses each JSON string back
         * into a JsonElement under its original key.
         */
        @SuppressWarnings("unchecked")
        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            Map<String, String> json;
            // An OptionalDataException here means no object follows the default fields, so the
            // data map is kept exactly as read.
            try {
                json = (Map<String, String>) in.readObject();
            } catch (OptionalDataException e) {
                return;
            }
            // A null data map or side map leaves nothing to merge, so the method stops here.
            if (data == null || json == null) {
                return;
            }
            // A fresh Gson parses each stored string as a JsonElement; in the earlier example
            // "{\"a\":1}" becomes a JsonObject again under "json".
            Gson gson = new Gson();
            for (Map.Entry<String, String> e : json.entrySet()) {
                data.put(e.getKey(), gson.fromJson(e.getValue(), JsonElement.class));
            }
        }
    }

    /**
     * Contact of the project; only id, name and telephone are accessible, and the remaining fields
     * have no getters.
     */
    public static class ContactItem implements Serializable {
        private String actionType;
        private String birthday;

        private String contactIndex;
        private String contactJson;
        private String customerCode;
        private String customerContactId;
        private String customerName;

        private String email;
        private String role;
        private String name;

        public String getCustomerContactId() {
            return customerContactId;
        }

        public void setCustomerContactId(String customerContactId) {
            this.customerContactId = customerContactId;
        }

        private String name_py;

        private String telephone;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }
    }

    public static class SalesOrderInfo implements Serializable {
        private String createdBy;

        private String createdOn;

        private String entCode;
        private String id;
        private String lastUpdatedBy;

        private String lastUpdatedOn;
        private String note;
        private String projectId;
        private String salesContactKey;

        private String salesStageKey;
        private String status;
        private ConfigItem salesContact;

        public String getLastUpdatedBy() {
            return lastUpdatedBy;
        }

        public String getLastUpdatedOn() {
            return lastUpdatedOn;
        }

        public String getNote() {
            return note;
        }
    }

    /**
     * Customer of the project, with location, industry and share type; all of its fields are
     * strings.
     */
    public static class CustomerInfo implements Serializable {

        public static final String STATUS_DEL = "1";

        private String city;
        private String code;
        private String industry;
        private String name;
        private String province;

        private String shareType;

        private String status;

        public String getStatus() {
            return status;
        }

        public String getShareType() {
            return shareType;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getIndustry() {
            return industry;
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
    }


    /**
     * Code-and-name pair for a person. It is used for the director and members here, and by
     * ProjectBrief, ProjectRecord2 and RecordPage2.
     */
    public static class UserInfo2 implements Serializable {
        private String code;

        private String name;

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
    }

    public ConfigItem getSalesStage() {
        return salesStage;
    }

    public void setSalesStage(ConfigItem salesStage) {
        this.salesStage = salesStage;
    }

    private int sumSelection;

    public ConfigItem getContactPeriod() {
        return contactPeriod;
    }

    public void setContactPeriod(ConfigItem contactPeriod) {
        this.contactPeriod = contactPeriod;
    }

    public List<ContactItem> getContacts() {
        return contacts;
    }

    public void setContacts(List<ContactItem> contacts) {
        this.contacts = contacts;
    }

    public String getStatus() {
        return status;
    }

    public List<ConfigItem> getProduct() {
        return product;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /**
     * Creates TemplateData on first use, then stores the element under "json", replacing any
     * earlier one; a null argument is stored as a null value.
     */
    public void setTemplateJson(JsonElement json) {
        if (templateData == null) {
            templateData = new TemplateData();
        }
        templateData.getData().put("json", json);
    }

    public String getAwaitSalesorderStatus() {
        return awaitSalesorderStatus;
    }

    /**
     * Calling equals on the constant keeps this false instead of throwing when forecastType is
     * null.
     */
    public boolean isMultiForecast() {
        return FORECAST_TYPE_MULTI.equals(forecastType);
    }

    public String getForecastType() {
        return forecastType;
    }

    public String getMultiforecastTotalMoney() {
        return multiforecastTotalMoney;
    }

    public void setMultiforecastTotalMoney(String multiforecastTotalMoney) {
        this.multiforecastTotalMoney = multiforecastTotalMoney;
    }

    public List<MultiforecastDetail.Multiforecast> getMultiforecast() {
        return multiforecast;
    }

    public void setMultiforecast(List<MultiforecastDetail.Multiforecast> multiforecast) {
        this.multiforecast = multiforecast;
    }

    private String entCode;

    private List<UserInfo2> members;

    private String projectId;

    /**
     * Single-forecast data. The multi-forecast list and its total are separate fields below, and
     * isMultiForecast reports which kind forecastType names.
     */
    private Forecast forecast;

    private String projectName;

    //项目流程类型
    private String forecastType;
    //项目流程 multi
    private List<MultiforecastDetail.Multiforecast> multiforecast;
    //multi 总额
    private String multiforecastTotalMoney;

    private String templateId;

    /**
     * Created by setTemplateJson when still null, so it stays null until that call or until it is
     * filled from outside.
     */
    private TemplateData templateData;

    /**
     * Starts as AWAITORDER_UNADD ("0"), so an object that never sets it reports the not-added
     * code.
     */
    private String awaitSalesorderStatus = AWAITORDER_UNADD;

    private CustomerInfo customer;

    private SalesOrderInfo salesOrder;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public CustomerInfo getCustomer() {
        return customer;
    }

    public void setCustomer(CustomerInfo customer) {
        this.customer = customer;
    }

    private UserInfo2 director;

    public Forecast getForecast() {
        return forecast;
    }

    public void setForecast(Forecast forecast) {
        this.forecast = forecast;
    }

    public SalesOrderInfo getSalesOrder() {
        return salesOrder;
    }

    public UserInfo2 getDirector() {
        return director;
    }

    public List<UserInfo2> getMembers() {
        return members;
    }

    public boolean isManager() {
        return isManager;
    }

    public void setManager(boolean manager) {
        isManager = manager;
    }

    public boolean isFollowerAuthority() {
        return isFollowerAuthority;
    }

    public void setFollowerAuthority(boolean followerAuthority) {
        isFollowerAuthority = followerAuthority;
    }

    /**
     * These flags default to false; saleOrderOpen has no accessor in this class.
     */
    private boolean isFollowerAuthority;
    private boolean saleOrderOpen;
    private boolean isFollower;

    public boolean isFollower() {
        return isFollower;
    }
}
