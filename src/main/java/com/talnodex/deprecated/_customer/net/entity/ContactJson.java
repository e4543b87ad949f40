/*
 * A contact payload with three groups of fields: fixed columns such as name and phone, a free-form
 * JSON object of preset columns, and a list of user-defined title and content columns. It also
 * carries a source-type code. toJson serializes the whole object with Gson, and isSuccess tests
 * the source-type code.
 */
package com.talnodex.deprecated._customer.net.entity;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;

public class ContactJson {

    private FixedColumn fixedColumn;
    private JsonObject deployColumn;
    private List<CustomColumn> customColumn;
    private String sourceType;

    public String getSourceType() {
        return sourceType;
    }

    public FixedColumn getFixedColumn() {
        return fixedColumn;
    }

    public void setFixedColumn(FixedColumn fixedColumn) {
        this.fixedColumn = fixedColumn;
    }

    public JsonObject getDeployColumn() {
        return deployColumn;
    }

    public void setDeployColumn(JsonObject deployColumn) {
        this.deployColumn = deployColumn;
    }

    public List<CustomColumn> getCustomColumn() {
        return customColumn;
    }

    public void setCustomColumn(List<CustomColumn> customColumn) {
        this.customColumn = customColumn;
    }

    @Override
    public String toString() {
        return "ContactJson{" +
                "fixedColumn=" + fixedColumn +
                ", deployColumn=" + deployColumn +
                ", customColumn=" + customColumn +
                '}';
    }

    public String toJson() {
        // Gson uses the Java field names as JSON keys, so renaming a field here changes the
        // serialized output.
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public boolean isSuccess(){
        // Returns true only when sourceType is exactly the string "200". A null or any other value
        // gives false.
        return TextUtils.equals(getSourceType(), "200");
    }
}
