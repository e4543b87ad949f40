/*
 * Looks up the selected codes in the employee cache and returns a JSON string under "result" with
 * RESULT_OK. The string is an object whose "data" array holds one entry per employee found, with
 * name, deviceId, deptName and empCode.
 */
package com.talnodex.treesift.datapicker.bizhelperimpl;

import android.app.Activity;
import android.content.Intent;

import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.plugin.jsbridge.util.PluginFunUtil;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmployeeDataBizHelper extends BizHelper {

    @Override
    public void onConfirm(List<MenuItem> result) {
        submit();
    }

    @Override
    public String getTitle() {
        return "";
    }

    /**
     * 返回员工信息
     * 返回的json字符串中包含name,deviceId,deptName,empCode字段
     */
    @Override
    public void submit() {
        // Both objects are built outside the try. A JSONException skips the remaining puts,
        // including the one for "data", so the caller then receives "{}" and still gets RESULT_OK.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            List<MenuItem> selectedItems = view.getSelectedItems();
            List<String> selectedCodes = new ArrayList<>();
            for (MenuItem each : selectedItems) {
                selectedCodes.add(each.getCode());
            }
            List<Employee> employees = EmployeeManager.getEmployeeCache().getEmployees(selectedCodes);
            for (Employee employee : employees) {
                // A null returned for an unknown code is skipped, so the array can be shorter than
                // the selection. For example, two codes with one unknown give one entry.
                if (employee != null) {
                    JSONObject object = new JSONObject();
                    object.put("name", employee.getName());
                    object.put("deviceId", PluginFunUtil.stripEntCode(employee.getUid()));
                    object.put("deptName", employee.getDeptName());
                    object.put("empCode", employee.getCode());
                    jsonArray.put(object);
                }
            }
            jsonObject.put("data", jsonArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Intent intent = new Intent();
        intent.putExtra("result", jsonObject.toString());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }
}
