package com.talnodex.orgmenu;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.db.entity.CustomerEntity;
import com.talnodex.db.entity.Employee;
import com.talnodex.lib.authority.data.entity.AuthorityItem;
import com.talnodex.util.PinyinHelper;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * The enterprise's organization units (the enterprise itself and its departments), kept in the
 * local organization store and held in memory after the first read. Observers are told each time
 * the units are replaced.
 */
public class ContactRepository extends Observable {

    private final OrgDatabase database;
    private final EmployeeRepository employeeRepository;
    private final Gson gson = new Gson();

    private Map<String, CustomerEntity> byCode;

    public ContactRepository(OrgDatabase database, EmployeeRepository employeeRepository) {
        this.database = database;
        this.employeeRepository = employeeRepository;
        employeeRepository.setOrgRepository(this);
    }

    private synchronized Map<String, CustomerEntity> orgs() {
        if (byCode == null) {
            byCode = new LinkedHashMap<String, CustomerEntity>();
            Cursor cursor = database.getReadableDatabase().query(OrgDatabase.TABLE_ORG,
                    new String[]{"data"}, null, null, null, null, "rowid");
            try {
                while (cursor.moveToNext()) {
                    CustomerEntity org = gson.fromJson(cursor.getString(0), CustomerEntity.class);
                    byCode.put(org.getCode(), org);
                }
            } finally {
                cursor.close();
            }
            for (CustomerEntity org : byCode.values()) {
                org.setParent(byCode.get(org.getParentCode()));
            }
        }
        return byCode;
    }

    public void registerObserver(Observer observer) {
        addObserver(observer);
    }

    /** The unit of the given code, or null. */
    public synchronized CustomerEntity getOrg(String code) {
        return code == null ? null : orgs().get(code);
    }

    /** The unit of the given code; the same as getOrg. */
    public CustomerEntity findByCode(String code) {
        return getOrg(code);
    }

    /** The unit of the given code; the same as getOrg. */
    public CustomerEntity getByCode(String code) {
        return getOrg(code);
    }

    /** The unit of the given code; the same as getOrg. */
    public CustomerEntity findCustomer(String code) {
        return getOrg(code);
    }

    /** The unit of the given code; the same as getOrg. */
    public CustomerEntity findDepartment(String code) {
        return getOrg(code);
    }

    /** The unit of the given code; the same as getOrg. */
    public CustomerEntity getDepartment(String code) {
        return getOrg(code);
    }

    /** The known units among the given codes, in the order of the codes. */
    public synchronized List<CustomerEntity> getOrgs(List<String> codes) {
        List<CustomerEntity> result = new ArrayList<CustomerEntity>();
        if (codes != null) {
            for (String code : codes) {
                CustomerEntity org = getOrg(code);
                if (org != null) {
                    result.add(org);
                }
            }
        }
        return result;
    }

    /** The units directly under the given one. */
    public synchronized List<CustomerEntity> getChildOrgs(String code) {
        List<CustomerEntity> result = new ArrayList<CustomerEntity>();
        for (CustomerEntity org : orgs().values()) {
            if (code != null && code.equals(org.getParentCode())) {
                result.add(org);
            }
        }
        return result;
    }

    /** The departments directly under the given unit; the same as getChildOrgs. */
    public List<CustomerEntity> getContacts(String code) {
        return getChildOrgs(code);
    }

    /** The given unit followed by all units below it, depth first. */
    public synchronized List<CustomerEntity> getAllOrgs(String code) {
        List<CustomerEntity> result = new ArrayList<CustomerEntity>();
        CustomerEntity org = getOrg(code);
        if (org != null) {
            collectOrgs(org, result);
        }
        return result;
    }

    private void collectOrgs(CustomerEntity org, List<CustomerEntity> result) {
        result.add(org);
        for (CustomerEntity child : getChildOrgs(org.getCode())) {
            collectOrgs(child, result);
        }
    }

    /** The employees of the given unit and of all units below it. */
    public List<Employee> getAllEmployees(String code) {
        List<Employee> result = new ArrayList<Employee>();
        for (CustomerEntity org : getAllOrgs(code)) {
            result.addAll(employeeRepository.getOrgEmployees(org.getCode()));
        }
        return result;
    }

    /**
     * The employees of the unit as picker items, with those of all units below it when
     * withSubUnits is set.
     */
    public List<MenuItem> getChildEmployees(String code, boolean withSubUnits) {
        List<Employee> employees = withSubUnits ? getAllEmployees(code) : employeeRepository.getOrgEmployees(code);
        List<MenuItem> items = new ArrayList<MenuItem>();
        for (Employee employee : employees) {
            MenuItem item = new MenuItem(false, employee.getName(), employee.getCode(), null);
            item.setParentCode(employee.getOrgCode());
            items.add(item);
        }
        return items;
    }

    /**
     * The employees of the given unit and of all units below it that the authorities cover: an
     * employee item covers that employee, a department item the employees directly in it, and with
     * includeChildren also those of the units below it. Null authorities cover everyone.
     */
    public List<Employee> getEmployees(String code, List<AuthorityItem> authorities) {
        List<Employee> all = getAllEmployees(code);
        if (authorities == null) {
            return all;
        }
        List<Employee> result = new ArrayList<Employee>();
        for (Employee employee : all) {
            if (covers(authorities, employee)) {
                result.add(employee);
            }
        }
        return result;
    }

    private boolean covers(List<AuthorityItem> authorities, Employee employee) {
        for (AuthorityItem authority : authorities) {
            if (AuthorityItem.TYPE_EMPLOYEE.equals(authority.getType())) {
                if (authority.getCode() != null && authority.getCode().equals(employee.getCode())) {
                    return true;
                }
            } else if (AuthorityItem.TYPE_DEPARTMENT.equals(authority.getType())) {
                for (CustomerEntity org = getOrg(employee.getOrgCode()); org != null; org = org.getParent()) {
                    if (org.getCode().equals(authority.getCode())) {
                        return true;
                    }
                    if (!authority.isIncludeChildren()) {
                        break;
                    }
                }
            }
        }
        return false;
    }

    /** The number of employees of the given unit and of all units below it. */
    public int getEmployeeCount(String code) {
        return getAllEmployees(code).size();
    }

    /** The unit name's pinyin, or null for an unknown unit. */
    public String getOrgPinyin(String code) {
        CustomerEntity org = getOrg(code);
        return org == null ? null : org.getPinyin();
    }

    /** Replaces all kept units with the given ones and tells the observers. */
    public void replaceAll(Collection<CustomerEntity> orgs) {
        synchronized (this) {
            orgs();
            SQLiteDatabase db = database.getWritableDatabase();
            db.beginTransaction();
            try {
                db.delete(OrgDatabase.TABLE_ORG, null, null);
                byCode.clear();
                for (CustomerEntity org : orgs) {
                    if (TextUtils.isEmpty(org.getPinyin()) && org.getName() != null) {
                        org.setPinyin(PinyinHelper.getInstance().toPinyin(org.getName()));
                    }
                    ContentValues values = new ContentValues();
                    values.put("code", org.getCode());
                    values.put("parent_code", org.getParentCode());
                    values.put("data", gson.toJson(org));
                    db.insertWithOnConflict(OrgDatabase.TABLE_ORG, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    byCode.put(org.getCode(), org);
                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
            for (CustomerEntity org : byCode.values()) {
                org.setParent(byCode.get(org.getParentCode()));
            }
            for (Employee employee : employeeRepository.getAllEmployees()) {
                employee.setOrg(null);
            }
        }
        setChanged();
        notifyObservers();
    }
}
