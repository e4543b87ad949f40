/*
 * Copies ten fields of the older friend push's JSON, key by key, into a new Employee; nothing else
 * is set on it.
 */
package com.talnodex.im.model.dao;

import com.talnodex.db.entity.Employee;
import com.talnodex.util.json.JsonObjectWrapper;

/**
 * Reads a colleague from the JSON of the older "friend" push (loginId, name, headImg, ...).
 */
public class IMFriendOld {

    /**
     * Each call builds a fresh Employee and neither looks it up in nor stores it with the employee
     * records, so the caller decides whether to keep it.
     */
    public Employee friendOldjson2Friend(JsonObjectWrapper json) {
        Employee employee = new Employee();
        employee.setLoginId(json.optString("loginId"));
        employee.setUid(json.optString("uid"));
        employee.setCode(json.optString("code"));
        employee.setAccount(json.optString("account"));
        employee.setName(json.optString("name"));
        employee.setHeadImg(json.optString("headImg"));
        employee.setOrgCode(json.optString("orgCode"));
        employee.setOrgName(json.optString("orgName"));
        employee.setTitle(json.optString("title"));
        employee.setEmail(json.optString("email"));
        return employee;
    }
}
