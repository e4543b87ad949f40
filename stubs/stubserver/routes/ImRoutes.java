/* Stand-in server calls of the chat: group chats and invitations. Groups are kept in the table
 * "imGroups" in the shape the app reads a group (imGroupId, groupName, members and
 * nonFixedMembers as chat login ids separated by commas, owner, type, code, image); a group made
 * here gets the next id "g1", "g2"... Invitations of phone contacts into the company are kept in
 * "invitations" (telPhone, userName, deptCode): a number that an employee already has answers
 * "9", one invited before "2", a new one "0". A user's or company's settings (configuration
 * set/get: productScope, tenantScope, userScope, key, value) are kept in "configs"; a user's
 * pinned conversations in "topSorts" (loginId, info). A link's card is read from the page at its
 * address: the title, the description as content and the og:image picture; a page that can't be
 * read answers a card without title. */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.CrmServer;

public class ImRoutes {

    public static void register(final CrmServer server) {
        server.on("link/saveGroup.do", req -> createGroup(server, req));
        server.on("link/getGroupInfo.do", req -> group(server, req.param("groupId")));
        server.on("link/getImGroups.do", req -> groupsOf(server, req.param("loginId")));
        server.on("link/editGroup.do", req -> editGroup(server, req));
        server.on("link/setGroupImage.do", req -> {
            JsonObject group = group(server, req.param("groupId"));
            group.addProperty("image", req.param("image"));
            return group;
        });
        server.on("link/fetchNewsByUrl.do", req -> linkCard(req.param("url")));
        server.on("link/getConversationTopSort.do", req -> topSort(server, req.param("loginId")));
        server.on("link/setConversationTopSort.do", req -> {
            JsonObject saved = topSort(server, req.param("loginId"));
            saved.add("info", JsonParser.parseString(req.param("info")).getAsJsonObject().get("info"));
            return saved;
        });
        server.on("user/invatationUser.do", req -> invite(server, req));
        server.on("configuration/setConfig.do", req -> setConfig(server, req));
        server.on("configuration/getConfig.do", req -> {
            JsonObject config = findConfig(server, req);
            return config == null ? "" : text(config, "value");
        });
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static List<String> ids(String joined) {
        Set<String> ids = new LinkedHashSet<>();
        if (joined != null) {
            for (String id : joined.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return new ArrayList<>(ids);
    }

    private static JsonObject createGroup(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        String owner = req.param("owner");
        List<String> members = ids(owner + "," + req.param("members"));
        if (members.size() < 2) {
            throw new CrmServer.Fail("1", "a group needs at least one other member");
        }
        JsonObject group = new JsonObject();
        // a dismissed group's id (and its conversation) is not given to a new group
        group.addProperty("imGroupId", "g" + (server.table("imGroups").size() + server.table("dismissedImGroups").size() + 1));
        group.addProperty("groupName", "");
        group.addProperty("members", "");
        group.addProperty("nonFixedMembers", String.join(",", members));
        group.addProperty("owner", owner);
        group.addProperty("type", 0);
        server.table("imGroups").add(group);
        return group;
    }

    /** The user's pinned conversations (info: chatId, chatType, sort), kept per chat login id. */
    private static JsonObject topSort(CrmServer server, String loginId) {
        if (loginId == null) {
            loginId = "";
        }
        for (JsonElement e : server.table("topSorts")) {
            if (text(e.getAsJsonObject(), "loginId").equals(loginId)) {
                return e.getAsJsonObject();
            }
        }
        JsonObject saved = new JsonObject();
        saved.addProperty("loginId", loginId);
        saved.add("info", new JsonArray());
        server.table("topSorts").add(saved);
        return saved;
    }

    private static JsonObject group(CrmServer server, String groupId) throws CrmServer.Fail {
        for (JsonElement e : server.table("imGroups")) {
            if (text(e.getAsJsonObject(), "imGroupId").equals(groupId)) {
                return e.getAsJsonObject();
            }
        }
        throw new CrmServer.Fail("1", "no such group: " + groupId);
    }

    private static JsonArray groupsOf(CrmServer server, String loginId) {
        JsonArray groups = new JsonArray();
        for (JsonElement e : server.table("imGroups")) {
            JsonObject group = e.getAsJsonObject();
            if (ids(text(group, "members") + "," + text(group, "nonFixedMembers")).contains(loginId)) {
                groups.add(group);
            }
        }
        return groups;
    }

    private static JsonObject editGroup(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        JsonObject group = group(server, req.param("groupId"));
        String operation = req.param("operation");
        List<String> fixed = ids(text(group, "members"));
        List<String> added = ids(text(group, "nonFixedMembers"));
        if ("add".equals(operation)) {
            for (String id : ids(req.param("members"))) {
                if (!fixed.contains(id) && !added.contains(id)) {
                    added.add(id);
                }
            }
        } else if ("remove".equals(operation)) {
            List<String> removed = ids(req.param("members"));
            if (removed.contains(text(group, "owner"))) {
                throw new CrmServer.Fail("1", "the owner can't leave the group: dissolve it instead");
            }
            fixed.removeAll(removed);
            added.removeAll(removed);
        } else if ("rename".equals(operation)) {
            String name = req.param("groupName");
            if (name == null || name.trim().isEmpty()) {
                throw new CrmServer.Fail("1", "a group name is needed");
            }
            group.addProperty("groupName", name.trim());
        } else if ("owner".equals(operation)) {
            String owner = req.param("owner");
            if (!fixed.contains(owner) && !added.contains(owner)) {
                throw new CrmServer.Fail("1", "the new owner must be a member of the group");
            }
            group.addProperty("owner", owner);
        } else if ("dismiss".equals(operation)) {
            server.table("imGroups").remove(group);
            server.table("dismissedImGroups").add(group);
            return group;
        } else {
            throw new CrmServer.Fail("1", "unknown operation: " + operation);
        }
        group.addProperty("members", String.join(",", fixed));
        group.addProperty("nonFixedMembers", String.join(",", added));
        return group;
    }

    private static String invite(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        String phone = req.param("telPhone");
        if (phone == null || phone.trim().isEmpty()) {
            throw new CrmServer.Fail("1", "a phone number is needed");
        }
        for (JsonElement e : server.table("employees")) {
            if (phone.equals(text(e.getAsJsonObject(), "phone"))) {
                throw new CrmServer.Fail("9", "already an employee");
            }
        }
        for (JsonElement e : server.table("invitations")) {
            if (phone.equals(text(e.getAsJsonObject(), "telPhone"))) {
                throw new CrmServer.Fail("2", "invited before");
            }
        }
        JsonObject invitation = new JsonObject();
        invitation.addProperty("telPhone", phone);
        invitation.addProperty("userName", req.param("userName"));
        invitation.addProperty("deptCode", req.param("deptCode"));
        server.table("invitations").add(invitation);
        return phone;
    }

    private static JsonObject findConfig(CrmServer server, CrmServer.Request req) {
        for (JsonElement e : server.table("configs")) {
            JsonObject config = e.getAsJsonObject();
            if (text(config, "tenantScope").equals(String.valueOf(req.param("tenantScope")))
                    && text(config, "userScope").equals(String.valueOf(req.param("userScope")))
                    && text(config, "key").equals(req.param("key"))) {
                return config;
            }
        }
        return null;
    }

    private static boolean setConfig(CrmServer server, CrmServer.Request req) throws CrmServer.Fail {
        if (req.param("key") == null || req.param("key").isEmpty()) {
            throw new CrmServer.Fail("1", "a setting needs a key");
        }
        JsonObject config = findConfig(server, req);
        if (config == null) {
            config = new JsonObject();
            config.addProperty("tenantScope", String.valueOf(req.param("tenantScope")));
            config.addProperty("userScope", String.valueOf(req.param("userScope")));
            config.addProperty("key", req.param("key"));
            server.table("configs").add(config);
        }
        config.addProperty("value", req.param("value"));
        return true;
    }

    private static JsonObject linkCard(String url) {
        JsonObject card = new JsonObject();
        card.addProperty("url", url);
        JsonArray images = new JsonArray();
        card.add("imageUrls", images);
        String page;
        try (InputStream in = new URL(url).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return card;
        }
        card.addProperty("title", find("<title[^>]*>(.*?)</title>", page));
        card.addProperty("content", find("<meta[^>]+name=[\"']description[\"'][^>]+content=[\"']([^\"']*)", page));
        String image = find("<meta[^>]+property=[\"']og:image[\"'][^>]+content=[\"']([^\"']*)", page);
        if (image != null) {
            images.add(image);
        }
        return card;
    }

    private static String find(String pattern, String page) {
        Matcher matcher = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(page);
        return matcher.find() ? matcher.group(1).trim() : null;
    }
}
