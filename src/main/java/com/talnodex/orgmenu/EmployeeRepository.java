package com.talnodex.orgmenu;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.util.PinyinHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The enterprise's employees, kept in the local organization store and held in memory after the
 * first read. Lookups return null for an unknown or empty key.
 */
public class EmployeeRepository {

    private final OrgDatabase database;
    private final Gson gson = new Gson();
    private ContactRepository orgRepository;

    private Map<String, Employee> byCode;
    private final Map<String, Employee> byUid = new LinkedHashMap<String, Employee>();
    private final Map<String, Employee> byLoginId = new LinkedHashMap<String, Employee>();

    public EmployeeRepository(OrgDatabase database) {
        this.database = database;
    }

    /** The unit repository that fills in each employee's department. */
    void setOrgRepository(ContactRepository orgRepository) {
        this.orgRepository = orgRepository;
    }

    private synchronized Map<String, Employee> employees() {
        if (byCode == null) {
            byCode = new LinkedHashMap<String, Employee>();
            Cursor cursor = database.getReadableDatabase().query(OrgDatabase.TABLE_EMPLOYEE,
                    new String[]{"data"}, null, null, null, null, "rowid");
            try {
                while (cursor.moveToNext()) {
                    index(gson.fromJson(cursor.getString(0), Employee.class));
                }
            } finally {
                cursor.close();
            }
        }
        return byCode;
    }

    private void index(Employee employee) {
        byCode.put(employee.getCode(), employee);
        if (!TextUtils.isEmpty(employee.getUid())) {
            byUid.put(employee.getUid(), employee);
        }
        if (!TextUtils.isEmpty(employee.getLoginId())) {
            byLoginId.put(employee.getLoginId(), employee);
        }
    }

    private void unindex(Employee employee) {
        byCode.remove(employee.getCode());
        byUid.remove(employee.getUid());
        byLoginId.remove(employee.getLoginId());
    }

    private Employee withOrg(Employee employee) {
        if (employee != null && employee.getOrg() == null && orgRepository != null) {
            employee.setOrg(orgRepository.getOrg(employee.getOrgCode()));
        }
        return employee;
    }

    /** The employee whose given field has the given value. */
    public Employee find(EmployeeField field, String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        Employee employee;
        synchronized (this) {
            Map<String, Employee> all = employees();
            switch (field) {
                case UID:
                    employee = byUid.get(value);
                    break;
                case LOGIN_ID:
                    employee = byLoginId.get(value);
                    break;
                default:
                    employee = all.get(value);
                    break;
            }
        }
        // The department is filled in outside this lock, so that this and the unit repository
        // never wait on each other.
        return withOrg(employee);
    }

    public Employee getEmployee(String code) {
        return find(EmployeeField.USER_CODE, code);
    }

    /** The employee of the given code; the same as getEmployee. */
    public Employee findByCode(String code) {
        return getEmployee(code);
    }

    /** The employee of the given code; the same as getEmployee. */
    public Employee findEmployee(String code) {
        return getEmployee(code);
    }

    /** The employee of the given code; the same as getEmployee. */
    public Employee getByCode(String code) {
        return getEmployee(code);
    }

    public Employee getByUid(String uid) {
        return find(EmployeeField.UID, uid);
    }

    /** The known employees among the given codes, in the order of the codes. */
    public List<Employee> getEmployees(List<String> codes) {
        List<Employee> result = new ArrayList<Employee>();
        if (codes != null) {
            for (String code : codes) {
                Employee employee = getEmployee(code);
                if (employee != null) {
                    result.add(employee);
                }
            }
        }
        return result;
    }

    /** The employees directly in the given unit. */
    public List<Employee> getOrgEmployees(String orgCode) {
        List<Employee> result = new ArrayList<Employee>();
        synchronized (this) {
            for (Employee employee : employees().values()) {
                if (orgCode != null && orgCode.equals(employee.getOrgCode())) {
                    result.add(employee);
                }
            }
        }
        for (Employee employee : result) {
            withOrg(employee);
        }
        return result;
    }

    public synchronized List<Employee> getAllEmployees() {
        return new ArrayList<Employee>(employees().values());
    }

    /** Adds the employee or replaces the one with the same code. */
    public synchronized void save(Employee employee) {
        employees();
        SQLiteDatabase db = database.getWritableDatabase();
        write(db, employee);
    }

    /** Replaces all kept employees with the given ones. */
    public synchronized void replaceAll(Collection<Employee> employees) {
        employees();
        SQLiteDatabase db = database.getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(OrgDatabase.TABLE_EMPLOYEE, null, null);
            byCode.clear();
            byUid.clear();
            byLoginId.clear();
            for (Employee employee : employees) {
                write(db, employee);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private void write(SQLiteDatabase db, Employee employee) {
        if (TextUtils.isEmpty(employee.getPinyin()) && employee.getName() != null) {
            employee.setPinyin(PinyinHelper.getInstance().toPinyin(employee.getName()));
        }
        Employee old = byCode.get(employee.getCode());
        if (old != null) {
            unindex(old);
        }
        ContentValues values = new ContentValues();
        values.put("code", employee.getCode());
        values.put("uid", employee.getUid());
        values.put("login_id", employee.getLoginId());
        values.put("org_code", employee.getOrgCode());
        values.put("data", gson.toJson(employee));
        db.insertWithOnConflict(OrgDatabase.TABLE_EMPLOYEE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        index(employee);
    }

    /** Removes the employee whose given field has the given value; false when none has it. */
    public boolean delete(EmployeeField field, String value) {
        Employee employee = find(field, value);
        if (employee == null) {
            return false;
        }
        synchronized (this) {
            database.getWritableDatabase().delete(OrgDatabase.TABLE_EMPLOYEE, "code = ?",
                    new String[]{employee.getCode()});
            unindex(employee);
        }
        return true;
    }
}
