/* Stand-in server calls of work projects (table "workProjects", each with "id", "name", "status"
 * 1 running or 2 archived, "managerName", "description", "customerCode", "customerName" and the
 * "members"' employee codes). A new project gets the next free id, status 1 and its maker as
 * manager and member. Archiving needs a running project, recovering an archived one. A project's
 * detail also answers the sales projects ("projects", ProjectRoutes; deleted ones left out): their
 * director as manager, their note as description, status 1 for a running ("0") one, 2 a closed one;
 * archiving closes one and recovering runs it again. */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import stubserver.CrmServer;

public class WorkProjectRoutes {

    public static void register(final CrmServer server) {
        server.on("project/pull.do", req -> {
            String customerCode = req.param("customerCode");
            JsonArray list = new JsonArray();
            for (JsonElement e : server.table("workProjects")) {
                JsonObject project = e.getAsJsonObject();
                if (project.getAsJsonArray("members").contains(new JsonPrimitive(req.param("empCode")))
                        && (customerCode == null || customerCode.equals(text(project, "customerCode")))) {
                    list.add(project);
                }
            }
            return list;
        });
        server.on("project/detail.do", req -> detail(server, req.param("projectId")));
        server.on("project/archive.do", req -> changeStatus(server, req.param("projectId"), 1, 2));
        server.on("project/recoverProject.do", req -> changeStatus(server, req.param("projectId"), 2, 1));
        server.on("project/add.do", req -> {
            JsonArray projects = server.table("workProjects");
            long id = 1;
            for (JsonElement e : projects) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsLong() + 1);
            }
            String empCode = req.param("empCode");
            JsonObject project = new JsonObject();
            project.addProperty("id", String.valueOf(id));
            project.addProperty("name", req.param("name"));
            project.addProperty("status", 1);
            project.addProperty("description", req.param("description"));
            project.addProperty("customerCode", req.param("customerCode"));
            project.addProperty("customerName", req.param("customerName"));
            for (JsonElement e : server.table("employees")) {
                if (e.getAsJsonObject().get("code").getAsString().equals(empCode)) {
                    project.addProperty("managerName", e.getAsJsonObject().get("name").getAsString());
                }
            }
            JsonArray members = new JsonArray();
            members.add(empCode);
            project.add("members", members);
            projects.add(project);
            JsonObject answer = new JsonObject();
            answer.addProperty("id", String.valueOf(id));
            return answer;
        });
    }

    /** A work project, else a sales project of "projects" (ProjectRoutes) in a work project's shape. */
    private static JsonObject detail(CrmServer server, String projectId) throws CrmServer.Fail {
        for (JsonElement e : server.table("workProjects")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(projectId)) {
                return e.getAsJsonObject();
            }
        }
        for (JsonElement e : CustomerRoutes.where(server.table("projects"), "projectId", projectId)) {
            JsonObject project = e.getAsJsonObject();
            if ("1".equals(text(project, "status"))) {
                continue;
            }
            JsonObject customer = project.getAsJsonObject("customer");
            JsonObject director = project.getAsJsonObject("director");
            JsonObject answer = new JsonObject();
            answer.addProperty("id", projectId);
            answer.addProperty("name", text(project, "projectName"));
            answer.addProperty("status", "2".equals(text(project, "status")) ? 2 : 1);
            answer.addProperty("managerName", director == null ? null : text(director, "name"));
            answer.addProperty("description", text(project, "note"));
            answer.addProperty("customerCode", customer == null ? null : text(customer, "code"));
            answer.addProperty("customerName", customer == null ? null : text(customer, "name"));
            return answer;
        }
        throw new CrmServer.Fail("1", "no such project: " + projectId);
    }

    private static JsonObject changeStatus(CrmServer server, String projectId, int from, int to) throws CrmServer.Fail {
        JsonObject project = detail(server, projectId);
        if (project.get("status").getAsInt() != from) {
            throw new CrmServer.Fail("1", "the project is in another state");
        }
        if (!server.table("workProjects").contains(project)) {
            // a sales project is archived by closing it and recovered by running it again
            CustomerRoutes.where(server.table("projects"), "projectId", projectId).get(0).getAsJsonObject()
                    .addProperty("status", to == 2 ? "2" : "0");
            return detail(server, projectId);
        }
        project.addProperty("status", to);
        return project;
    }

    private static String text(JsonObject object, String name) {
        JsonElement e = object.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
