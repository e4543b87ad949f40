package com.talnodex.util.card;

import com.talnodex.deprecated._customer.net.entity.CustomColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns what a scanned card holds besides the name and first phone into text custom fields of a
 * contact: company, job title, the other phones, e-mail, address and web site.
 */
public class VcfConverter {

    public static List<CustomColumn> toCustomColumns(VcfParser parser) {
        List<CustomColumn> columns = new ArrayList<>();
        if (parser == null || !parser.isValid()) {
            return columns;
        }
        add(columns, "公司", parser.getOrganization());
        add(columns, "职位", parser.getTitle());
        List<String> phones = parser.getPhones();
        for (int i = 1; i < phones.size(); i++) {
            add(columns, "电话", phones.get(i));
        }
        for (String email : parser.getEmails()) {
            add(columns, "邮箱", email);
        }
        for (String address : parser.getAddresses()) {
            add(columns, "地址", address);
        }
        for (String url : parser.getUrls()) {
            add(columns, "网址", url);
        }
        return columns;
    }

    private static void add(List<CustomColumn> columns, String title, String value) {
        if (value != null && !value.isEmpty()) {
            columns.add(new CustomColumn(title, value));
        }
    }
}
