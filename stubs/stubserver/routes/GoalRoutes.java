/* Stand-in server calls of sales goals (table "goals", one row per goal in the app's form: id,
 * goalType 0 amount / 1 orders, goalDateType 0 year / 1 quarter / 2 month, goalDate, objectId,
 * objectType 0 department / 1 employee, objectName, targetAmount, assessmentAmount,
 * completedAmount, goalDetails per product): an object's goals by period type and year, the two
 * goals of one period, the goals of a unit's children, adding, changing and deleting goals, and
 * breaking a unit's goal down to its children. A unit (the enterprise or a department) has as
 * children the departments under it (a department without parentCode hangs under the
 * enterprise) and the employees in it. */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.CrmServer;

public class GoalRoutes {

    public static void register(final CrmServer server) {
        server.on("goal/getByObjectId.do", req -> items(server, req.param("objectId"), req.param("goalDateType"), null,
                Calendar.getInstance().get(Calendar.YEAR), true));
        server.on("goal/getHistoryByObjectId.do", req -> items(server, req.param("objectId"), req.param("goalDateType"), null,
                Integer.parseInt(req.param("goalYear")), false));
        server.on("goal/getDetails.do", req -> goalsOf(server.table("goals"), req.param("objectId"), req.param("goalDateType"), req.param("goalDate")));
        server.on("goal/getChildDeptGoalList.do", req -> memberItems(server, req.param("objectId"), req.param("goalDateType"), req.param("goalDate")));
        server.on("goal/add.do", req -> save(server, req.json.getAsJsonArray("goalList"), true));
        server.on("goal/modify.do", req -> save(server, req.json.getAsJsonArray("goalList"), false));
        server.on("goal/deleteGoals.do", req -> delete(server.table("goals"), req.param("objectId"), req.param("goalDateType"), req.param("goalDate")));
        server.on("goal/decompose.do", req -> decompose(server, req.param("objectId"), req.param("goalDateType"), req.param("goalDate")));
        server.on("goal/saveGoals.do", req -> saveResolves(server, req.json.getAsJsonArray("goalData")));
    }

    /** The goal items (amount and orders of one period together) of an object for a period type:
     * with current, the periods of this year and later; otherwise the periods of the given year. */
    private static JsonArray items(CrmServer server, String objectId, String dateType, String goalDate, int year, boolean current) {
        Map<String, JsonObject> byPeriod = new LinkedHashMap<>();
        for (JsonElement e : server.table("goals")) {
            JsonObject goal = e.getAsJsonObject();
            if (!text(goal, "objectId").equals(objectId) || !text(goal, "goalDateType").equals(dateType)) {
                continue;
            }
            if (goalDate != null && !text(goal, "goalDate").equals(goalDate)) {
                continue;
            }
            int goalYear = Integer.parseInt(text(goal, "goalDate").substring(0, 4));
            if (goalDate == null && (current ? goalYear < year : goalYear != year)) {
                continue;
            }
            JsonObject item = byPeriod.get(text(goal, "goalDate"));
            if (item == null) {
                item = new JsonObject();
                item.addProperty("objectId", objectId);
                item.add("objectType", goal.get("objectType"));
                item.add("objectName", goal.get("objectName"));
                item.add("goalDateType", goal.get("goalDateType"));
                item.add("goalDate", goal.get("goalDate"));
                byPeriod.put(text(goal, "goalDate"), item);
            }
            String kind = "0".equals(text(goal, "goalType")) ? "Money" : "Orders";
            item.add("target" + kind + "Amount", goal.get("targetAmount"));
            item.add("assessment" + kind + "Amount", goal.get("assessmentAmount"));
            item.add("comPleted" + kind + "Amount", goal.get("completedAmount"));
        }
        JsonArray list = new JsonArray();
        for (JsonObject item : byPeriod.values()) {
            list.add(item);
        }
        return list;
    }

    /** The goal items of one period of the children of a unit. */
    private static JsonArray memberItems(CrmServer server, String deptCode, String dateType, String goalDate) {
        JsonArray list = new JsonArray();
        for (JsonObject child : children(server, deptCode)) {
            list.addAll(items(server, text(child, "code"), dateType, goalDate, 0, false));
        }
        return list;
    }

    /** The departments under a unit (objectType 0), then the employees in it (objectType 1). */
    private static List<JsonObject> children(CrmServer server, String orgCode) {
        String entCode = server.store.getAsJsonObject("enterprise").get("entCode").getAsString();
        List<JsonObject> children = new ArrayList<>();
        for (JsonElement e : server.table("departments")) {
            JsonObject dept = e.getAsJsonObject();
            String parent = dept.has("parentCode") ? text(dept, "parentCode") : entCode;
            if (orgCode.equals(parent)) {
                JsonObject child = dept.deepCopy();
                child.addProperty("objectType", 0);
                children.add(child);
            }
        }
        for (JsonElement e : server.table("employees")) {
            if (orgCode.equals(text(e.getAsJsonObject(), "deptCode"))) {
                JsonObject child = e.getAsJsonObject().deepCopy();
                child.addProperty("objectType", 1);
                children.add(child);
            }
        }
        return children;
    }

    private static JsonArray goalsOf(JsonArray goals, String objectId, String dateType, String goalDate) {
        JsonArray list = new JsonArray();
        for (JsonElement e : goals) {
            JsonObject goal = e.getAsJsonObject();
            if (text(goal, "objectId").equals(objectId) && text(goal, "goalDateType").equals(dateType)
                    && text(goal, "goalDate").equals(goalDate)) {
                list.add(goal);
            }
        }
        return list;
    }

    /** Adds new goals (a goal of the same object, kind and period may not exist yet) or replaces
     * the stored ones; a target below its assessment is refused. */
    private static JsonArray save(CrmServer server, JsonArray goalList, boolean add) throws CrmServer.Fail {
        JsonArray goals = server.table("goals");
        JsonArray saved = new JsonArray();
        for (JsonElement e : goalList) {
            JsonObject goal = e.getAsJsonObject().deepCopy();
            if (number(goal, "targetAmount") < number(goal, "assessmentAmount")) {
                throw new CrmServer.Fail("1", "target below assessment");
            }
            JsonObject old = find(goals, goal);
            if (add && old != null) {
                throw new CrmServer.Fail("1", "goal exists");
            }
            if (old != null) {
                goal.add("id", old.get("id"));
                goal.add("completedAmount", old.get("completedAmount"));
                goals.remove(old);
            } else {
                goal.addProperty("id", nextId(goals));
                goal.addProperty("completedAmount", 0);
            }
            if (!goal.has("objectName") || goal.get("objectName").isJsonNull()) {
                goal.addProperty("objectName", nameOf(server, text(goal, "objectId")));
            }
            goals.add(goal);
            saved.add(goal);
        }
        return saved;
    }

    private static JsonObject delete(JsonArray goals, String objectId, String dateType, String goalDate) {
        for (JsonElement e : goalsOf(goals, objectId, dateType, goalDate)) {
            goals.remove(e);
        }
        return new JsonObject();
    }

    /** One resolve per child of the unit: the child with its goal of each kind the unit has for
     * the period (an empty one where it has none yet), with the unit's target and assessment as
     * the totals to share out. */
    private static JsonArray decompose(CrmServer server, String deptCode, String dateType, String goalDate) {
        JsonArray list = new JsonArray();
        for (JsonObject child : children(server, deptCode)) {
            JsonObject resolve = new JsonObject();
            resolve.add("objectId", child.get("code"));
            resolve.add("objectName", child.get("name"));
            resolve.add("objectType", child.get("objectType"));
            resolve.addProperty("goalDateType", Integer.parseInt(dateType));
            resolve.addProperty("goalDate", goalDate);
            // one goal per kind the department has, carrying the department's amounts to share out
            JsonArray goalList = new JsonArray();
            JsonArray own = goalsOf(server.table("goals"), text(child, "code"), dateType, goalDate);
            for (JsonElement d : goalsOf(server.table("goals"), deptCode, dateType, goalDate)) {
                JsonObject deptGoal = d.getAsJsonObject();
                JsonObject goal = null;
                for (JsonElement o : own) {
                    if (text(o.getAsJsonObject(), "goalType").equals(text(deptGoal, "goalType"))) {
                        goal = o.getAsJsonObject().deepCopy();
                    }
                }
                if (goal == null) {
                    goal = new JsonObject();
                    goal.add("goalType", deptGoal.get("goalType"));
                    goal.addProperty("goalDateType", Integer.parseInt(dateType));
                    goal.addProperty("goalDate", goalDate);
                    goal.add("objectId", child.get("code"));
                    goal.add("objectType", child.get("objectType"));
                    goal.add("objectName", child.get("name"));
                    goal.add("goalDetails", new JsonArray());
                }
                goal.add("targetTotalAmount", deptGoal.get("targetAmount"));
                goal.add("assessmentTotalAmount", deptGoal.get("assessmentAmount"));
                goalList.add(goal);
            }
            resolve.add("goalList", goalList);
            list.add(resolve);
        }
        return list;
    }

    /** Stores the members' goals of each resolve. */
    private static JsonObject saveResolves(CrmServer server, JsonArray resolves) throws CrmServer.Fail {
        for (JsonElement e : resolves) {
            JsonObject resolve = e.getAsJsonObject();
            JsonArray goalList = new JsonArray();
            for (JsonElement g : resolve.getAsJsonArray("goalList")) {
                JsonObject goal = g.getAsJsonObject().deepCopy();
                goal.add("objectId", resolve.get("objectId"));
                goal.add("objectType", resolve.get("objectType"));
                goal.add("objectName", resolve.get("objectName"));
                goal.add("goalDateType", resolve.get("goalDateType"));
                goal.add("goalDate", resolve.get("goalDate"));
                goalList.add(goal);
            }
            save(server, goalList, false);
        }
        return new JsonObject();
    }

    private static JsonObject find(JsonArray goals, JsonObject goal) {
        for (JsonElement e : goals) {
            JsonObject old = e.getAsJsonObject();
            if (text(old, "objectId").equals(text(goal, "objectId")) && text(old, "goalType").equals(text(goal, "goalType"))
                    && text(old, "goalDateType").equals(text(goal, "goalDateType")) && text(old, "goalDate").equals(text(goal, "goalDate"))) {
                return old;
            }
        }
        return null;
    }

    private static String nameOf(CrmServer server, String code) {
        for (String table : new String[]{"employees", "departments"}) {
            for (JsonElement e : server.table(table)) {
                if (code.equals(text(e.getAsJsonObject(), "code"))) {
                    return text(e.getAsJsonObject(), "name");
                }
            }
        }
        return code;
    }

    private static long nextId(JsonArray goals) {
        long id = 1;
        for (JsonElement e : goals) {
            id = Math.max(id, (long) number(e.getAsJsonObject(), "id") + 1);
        }
        return id;
    }

    private static double number(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static String text(JsonObject row, String field) {
        JsonElement e = row.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
