/*
 * Shares one scope object between native code and the web page. Native code stores the scope with
 * setScope and an optional Callback with setCallback, both static, and the page then reads or
 * writes the scope through this handler. A get request answers with buildScopeJson of the stored
 * scope. A set request copies the page's scope type, org list and employee list into the stored
 * object, fires the callback, clears both statics, and answers with an empty object. Because the
 * fields are static, every handler instance sees the same scope, and a set request uses it up.
 */
package com.talnodex.plugin.jsapi;

import com.talnodex.ent_plugin.data.entity.CodeName;
import com.talnodex.ent_plugin.data.entity.PluginScope;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.jsapi.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.jsbridge.param.ParamScopeRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScopeSelectHandler extends BaseJsHandler {

    /**
     * Null until setScope is called, and null again after a set request. A get request with no
     * scope answers an empty object.
     */
    private static PluginScope scopeEntity;

    public static void setScope(PluginScope scope) {
        scopeEntity = scope;
    }

    public ScopeSelectHandler(String fname, WebViewFragment fragment) {
        super(fname, fragment);
    }

    /**
     * Fired at most once, on the first set request that finds a stored scope, then cleared. A new
     * callback must be registered for each round.
     */
    private static Callback callback;

    public static void setCallback(Callback callback) {
        ScopeSelectHandler.callback = callback;
    }

    @Override
    protected void createCallback() {
        task = new JsBridge.JsTask<ParamScopeRequest>(false) {
            @Override
            protected JSONObject execute(ParamScopeRequest request) {
                // A request that is neither get nor set gets no reply.
                if (request.isGet()) {//读取
                    respond(buildScopeJson(scopeEntity));
                } else if (request.isSet()) {//设置
                    ParamScopeRequest.ScopeParam.ScopeData data = request.getScope();
                    // With no stored scope, the page's data is dropped and the callback does not
                    // fire, yet the page still gets an empty object.
                    if (scopeEntity != null) {
                        scopeEntity.setScopeType(data.getScopeType());
                        scopeEntity.setDepartments(data.getOrgList());
                        scopeEntity.setEmployees(data.getEmpList());
                        if (callback != null) {
                            callback.onFinish();
                            // onFinish runs after the new values are written and before the
                            // statics are cleared.
                            ScopeSelectHandler.callback = null;
                        }
                        ScopeSelectHandler.scopeEntity = null;
                    }
                    respond(new JSONObject());
                }
                return null;
            }
        };
    }


    /**
     * Keys appear only for what is present. scopeType is always set when data is non-null; empList
     * and orgList appear only for non-null lists, with each entry as name and code. For example,
     * one employee and null departments give scopeType plus a one-item empList and no orgList.
     */
    public static JSONObject buildScopeJson(PluginScope data) {
        JSONObject obj = new JSONObject();
        if (data != null) {
            try {
                obj.put("scopeType", data.getScopeType());
                List<CodeName> employees = data.getEmployees();
                if (employees != null) {
                    JSONArray array = new JSONArray();
                    for (CodeName codeName : employees) {
                        JSONObject employee = new JSONObject();
                        employee.put("name", codeName.getName());
                        employee.put("code", codeName.getCode());
                        array.put(employee);
                    }
                    obj.put("empList", array);
                }
                List<CodeName> departments = data.getDepartments();
                if (departments != null) {
                    JSONArray array = new JSONArray();
                    for (CodeName codeName : departments) {
                        JSONObject department = new JSONObject();
                        department.put("name", codeName.getName());
                        department.put("code", codeName.getCode());
                        array.put(department);
                    }
                    obj.put("orgList", array);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return obj;
    }

    public interface Callback {
        void onFinish();
    }
}
