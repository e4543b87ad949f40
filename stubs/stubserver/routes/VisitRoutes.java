/* Stand-in server calls of the visit, task and schedule screens: the administrators whom a user
 * may contact (role/listEmp.do: the employees of seed.json whose "roleCode" is the asked one, each
 * with its department's name), and the attendance of the day for the desktop widget (kept in the
 * table "dayAttendance", empty until something is stored). Birthday wishes: the colleagues of
 * seed.json whose "birthday" (MM-dd) is today, each with the wish kept for them (table
 * "wishRemarks"; a wish needs words), and the user's received wishes by year (table
 * "receivedWishes": {year, count, empCodes}). Nearby customers for a temporary visit
 * (customer2/queryNearCustomersByPOI.do): the customers whose "latitude"/"longitude" lie within
 * "dis" kilometres of "lat"/"lon", of the level "customerLevelCode" when given (its "level"; -1 those
 * without one), nearest first, a page of them, each with its level's code and name ("levelCode",
 * "levelName" of "customerLevels"). A route visit
 * (schedule/addRouteSchedule.do) is kept as a visit named after the route (table "visitRoutes")
 * with the route's customers and a run of the route; an unknown route is refused. */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubserver.CrmServer;

public class VisitRoutes {

    public static void register(final CrmServer server) {
        server.on("role/listEmp.do", req -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : server.table("employees")) {
                JsonObject employee = e.getAsJsonObject();
                if (req.param("roleCode") != null && req.param("roleCode").equals(text(employee, "roleCode"))) {
                    JsonObject admin = new JsonObject();
                    admin.addProperty("code", text(employee, "code"));
                    admin.addProperty("name", text(employee, "name"));
                    admin.addProperty("deptName", departmentName(server, text(employee, "deptCode")));
                    list.add(admin);
                }
            }
            return list;
        });
        server.on("wishremark/queryWishRemark.do", req -> {
            String today = new java.text.SimpleDateFormat("MM-dd", java.util.Locale.ROOT).format(new java.util.Date());
            JsonArray wishes = new JsonArray();
            for (JsonElement e : server.table("employees")) {
                JsonObject employee = e.getAsJsonObject();
                if (today.equals(text(employee, "birthday"))) {
                    JsonObject wish = new JsonObject();
                    wish.addProperty("code", text(employee, "code"));
                    wish.addProperty("name", text(employee, "name"));
                    wish.addProperty("deptName", departmentName(server, text(employee, "deptCode")));
                    for (JsonElement w : server.table("wishRemarks")) {
                        if (text(employee, "code").equals(text(w.getAsJsonObject(), "code"))) {
                            wish.addProperty("content", text(w.getAsJsonObject(), "content"));
                            wish.addProperty("imageUrl", text(w.getAsJsonObject(), "images"));
                        }
                    }
                    wishes.add(wish);
                }
            }
            JsonObject page = new JsonObject();
            page.add("wishes", "1".equals(req.param("pageIndex")) ? wishes : new JsonArray());
            page.addProperty("summary", wishes.size() + " birthdays today");
            return page;
        });
        server.on("wishremark/saveWishRemark.do", req -> {
            if (req.param("content") == null || req.param("content").trim().isEmpty()) {
                throw new CrmServer.Fail("1", "a wish needs words");
            }
            JsonObject wish = new JsonObject();
            wish.addProperty("code", req.param("code"));
            wish.addProperty("content", req.param("content"));
            wish.addProperty("images", req.param("images"));
            wish.addProperty("year", String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR)));
            server.table("wishRemarks").add(wish);
            return wish;
        });
        server.on("wishremark/queryMyBirthdayWishSummary.do", req -> {
            JsonObject page = new JsonObject();
            page.add("groups", server.table("receivedWishes"));
            return page;
        });
        server.on("newAttendanceManage/getDayAttendanceInfo4White.do", req -> {
            JsonObject info = new JsonObject();
            info.add("daySignInfos", server.table("dayAttendance"));
            return info;
        });
        server.on("customer2/queryNearCustomersByPOI.do", req -> {
            double lat = Double.parseDouble(req.param("lat"));
            double lon = Double.parseDouble(req.param("lon"));
            double radiusMetres = Double.parseDouble(req.param("dis")) * 1000;
            String level = req.param("customerLevelCode");
            java.util.List<JsonObject> near = new java.util.ArrayList<>();
            java.util.Map<JsonObject, Double> distances = new java.util.HashMap<>();
            for (JsonElement e : server.table("customers")) {
                JsonObject customer = e.getAsJsonObject();
                if (text(customer, "latitude") == null || text(customer, "longitude") == null) {
                    continue;
                }
                if (level != null && !level.isEmpty() && !("-1".equals(level) ? text(customer, "level") == null : level.equals(text(customer, "level")))) {
                    continue;
                }
                double distance = distanceMetres(lat, lon, Double.parseDouble(text(customer, "latitude")),
                        Double.parseDouble(text(customer, "longitude")));
                if (distance <= radiusMetres) {
                    near.add(customer);
                    distances.put(customer, distance);
                }
            }
            near.sort(java.util.Comparator.comparing(distances::get));
            int pageSize = Integer.parseInt(req.param("pageSize"));
            int from = Math.min(near.size(), (Integer.parseInt(req.param("pageIndex")) - 1) * pageSize);
            JsonArray records = new JsonArray();
            for (JsonObject customer : near.subList(from, Math.min(near.size(), from + pageSize))) {
                JsonObject record = customer.deepCopy();
                record.addProperty("levelCode", text(customer, "level"));
                for (JsonElement l : CustomerRoutes.where(server.table("customerLevels"), "code", text(customer, "level"))) {
                    record.addProperty("levelName", text(l.getAsJsonObject(), "text"));
                }
                records.add(record);
            }
            JsonObject result = new JsonObject();
            result.add("records", records);
            result.addProperty("recordCount", near.size());
            return result;
        });
        server.on("schedule/addRouteSchedule.do", req -> {
            JsonObject route = null;
            for (JsonElement e : server.table("visitRoutes")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(req.param("routeId"))) {
                    route = e.getAsJsonObject();
                }
            }
            if (route == null) {
                throw new CrmServer.Fail("1", "no such route");
            }
            JsonArray schedules = server.table("schedules");
            JsonObject schedule = new JsonObject();
            schedule.addProperty("scheduleId", "new-" + (schedules.size() + 1));
            schedule.addProperty("name", text(route, "name"));
            schedule.addProperty("type", "1");
            schedule.addProperty("startTime", Long.parseLong(req.param("startTime")));
            schedule.addProperty("endTime", Long.parseLong(req.param("endTime")));
            JsonObject state = new JsonObject();
            state.addProperty("code", "0");
            state.addProperty("name", "Not started");
            schedule.add("state", state);
            JsonArray executors = new JsonArray();
            for (JsonElement code : com.google.gson.JsonParser.parseString(req.param("executor")).getAsJsonArray()) {
                JsonObject executor = new JsonObject();
                executor.addProperty("empCode", code.getAsString());
                for (JsonElement e : server.table("employees")) {
                    if (code.getAsString().equals(text(e.getAsJsonObject(), "code"))) {
                        executor.addProperty("empName", text(e.getAsJsonObject(), "name"));
                    }
                }
                executors.add(executor);
            }
            schedule.add("executors", executors);
            schedule.add("customers", route.has("customers") ? route.get("customers") : new JsonArray());
            JsonObject run = new JsonObject();
            run.addProperty("routeId", text(route, "id"));
            run.addProperty("instanceId", "run-" + (schedules.size() + 1));
            run.addProperty("name", text(route, "name"));
            schedule.add("route", run);
            schedules.add(schedule);
            return schedule;
        });
    }

    private static double distanceMetres(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String departmentName(CrmServer server, String code) {
        for (JsonElement e : server.table("departments")) {
            if (code != null && code.equals(text(e.getAsJsonObject(), "code"))) {
                return text(e.getAsJsonObject(), "name");
            }
        }
        return null;
    }

    private static String text(JsonObject object, String field) {
        return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : null;
    }
}
