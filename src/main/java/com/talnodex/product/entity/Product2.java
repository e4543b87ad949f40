package com.talnodex.product.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A product as the product list shows it: its category ("classic") and its specifications.
 */
public class Product2 {

    private String id;
    private String code;
    private String name;
    private String classic;
    private List<ProductSpec> specs = new ArrayList<ProductSpec>();
    private boolean selected;

    public String getId() {
        return id;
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

    /** The name of the product's category. */
    public String getClassic() {
        return classic;
    }

    public void setClassic(String classic) {
        this.classic = classic;
    }

    public List<ProductSpec> getSpecs() {
        return specs;
    }

    public void setSpecs(List<ProductSpec> specs) {
        this.specs = specs;
    }

    /** Whether the product is picked in a product picker. */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
