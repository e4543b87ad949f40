/* Stand-in server calls of the app's start: the password login, the verify-code login (send a
 * code, check it, log in with it and a new password), the registration of an account (kept in
 * the "users" table; it belongs to no enterprise until it joins one) and the third-party login,
 * answered from the employees of seed.json. The server makes each verify code, keeps it in the "verifyCodes"
 * table and tells it through verifyCode(phone), as the phone would. Passwords travel encoded
 * (MD5 hex); a seeded password is compared in that form. A logout names a seeded account. The
 * employee signed in last is kept under "signedIn": the calls that name no employee are his. The
 * login check answers an employee's kept "loginStatus" (ok, pending, denied, locked or expired;
 * ok when none is kept). The signed-in user carries the employee's administrator and owner
 * flags ("isSysAdmin" "0" is the app's administrator) when seed.json gives them. */
package stubserver.routes;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.UUID;

import stubserver.CrmServer;

public class StartRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(final CrmServer server) {
        server.on("user/login.do", req -> {
            JsonObject user = findIn(server, "users", req.param("telPhone"));
            if (user != null && find(server, req.param("telPhone")) == null) {
                if (!user.get("encodedPassword").getAsString().equals(req.param("password"))) {
                    throw new CrmServer.Fail("1", "The password is wrong.");
                }
                throw new CrmServer.Fail("4", "The account belongs to no enterprise.");
            }
            JsonObject employee = employee(server, req.param("telPhone"));
            if (!encodedPassword(employee).equals(req.param("password"))) {
                throw new CrmServer.Fail("1", "The password is wrong.");
            }
            return session(server, employee);
        });
        server.on("user/sendSmsCodeByVerifyCode.do", req -> {
            String phone = req.param("telPhone");
            boolean known = find(server, phone) != null || findIn(server, "users", phone) != null;
            if ("register".equals(req.param("type")) && known) {
                throw new CrmServer.Fail("12", "The phone has an account.");
            }
            if (!"register".equals(req.param("type")) && !known) {
                throw new CrmServer.Fail("13", "The phone has no account.");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            JsonObject row = codeRow(server, phone);
            if (row == null) {
                row = new JsonObject();
                row.addProperty("phone", phone);
                server.table("verifyCodes").add(row);
            }
            row.addProperty("code", code);
            return new JsonObject();
        });
        server.on("user/checkSmsCode.do", req -> {
            checkCode(server, req.param("telPhone"), req.param("verifyCode"));
            return new JsonObject();
        });
        server.on("user/verificationCodeLogin.do", req -> {
            String phone = req.param("telPhone");
            checkCode(server, phone, req.param("verifyCode"));
            JsonObject employee = employee(server, phone);
            employee.addProperty("encodedPassword", req.param("password"));
            server.table("verifyCodes").remove(codeRow(server, phone));
            return session(server, employee);
        });
        server.on("user/registerUser.do", req -> {
            String phone = req.param("telPhone");
            if (find(server, phone) != null || findIn(server, "users", phone) != null) {
                throw new CrmServer.Fail("12", "The phone has an account.");
            }
            checkCode(server, phone, req.param("verifyCode"));
            server.table("verifyCodes").remove(codeRow(server, phone));
            JsonObject user = new JsonObject();
            user.addProperty("phone", phone);
            user.addProperty("uid", "u" + (server.table("users").size() + 1));
            user.addProperty("encodedPassword", req.param("password"));
            server.table("users").add(user);
            JsonObject result = new JsonObject();
            result.addProperty("userId", user.get("uid").getAsString());
            result.addProperty("token", UUID.randomUUID().toString());
            return result;
        });
        server.on("user/logout.do", req -> {
            employee(server, req.param("account"));
            return new JsonObject();
        });
        server.on("user/loginValidate.do", req -> {
            JsonObject employee = employee(server, req.param("telPhone"));
            JsonObject verify = new JsonObject();
            verify.addProperty("account", employee.get("phone").getAsString());
            verify.addProperty("entName", server.store.getAsJsonObject("enterprise").get("entName").getAsString());
            verify.addProperty("status", employee.has("loginStatus") ? employee.get("loginStatus").getAsString() : "ok");
            return verify;
        });
        server.on("user/fastLogin.do", req -> {
            throw new CrmServer.Fail("2", "No account is bound to this " + req.param("type") + " user.");
        });
    }

    /** The code the server last sent to the phone, or null. */
    public static String verifyCode(String phone) {
        JsonObject row = codeRow(CrmServer.get(), phone);
        return row == null ? null : row.get("code").getAsString();
    }

    private static JsonObject codeRow(CrmServer server, String phone) {
        for (JsonElement e : server.table("verifyCodes")) {
            if (e.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void checkCode(CrmServer server, String phone, String code) throws CrmServer.Fail {
        JsonObject row = codeRow(server, phone);
        if (row == null || !row.get("code").getAsString().equals(code)) {
            throw new CrmServer.Fail("1", "The verify code is wrong.");
        }
    }

    private static JsonObject find(CrmServer server, String phone) {
        return findIn(server, "employees", phone);
    }

    private static JsonObject findIn(CrmServer server, String table, String phone) {
        for (JsonElement e : server.table(table)) {
            if (e.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject employee(CrmServer server, String phone) throws CrmServer.Fail {
        JsonObject employee = find(server, phone);
        if (employee == null) {
            throw new CrmServer.Fail("2", "The account does not exist.");
        }
        return employee;
    }

    private static String encodedPassword(JsonObject employee) throws Exception {
        if (employee.has("encodedPassword")) {
            return employee.get("encodedPassword").getAsString();
        }
        byte[] digest = MessageDigest.getInstance("MD5").digest(employee.get("password").getAsString().getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, digest));
    }

    /** Opens a session for the employee and answers the signed-in user. */
    private static JsonObject session(CrmServer server, JsonObject employee) {
        JsonObject enterprise = server.store.getAsJsonObject("enterprise");
        JsonObject user = new JsonObject();
        user.addProperty("uid", SharedRoutes.chatId(server, employee.get("code").getAsString()));
        user.addProperty("account", employee.get("phone").getAsString());
        user.addProperty("name", employee.get("name").getAsString());
        user.addProperty("telPhone", employee.get("phone").getAsString());
        user.addProperty("entCode", enterprise.get("entCode").getAsString());
        user.addProperty("entName", enterprise.get("entName").getAsString());
        user.addProperty("empCode", employee.get("code").getAsString());
        String deptCode = employee.get("deptCode").getAsString();
        user.addProperty("orgCode", deptCode);
        // an employee at the enterprise's root (its owner) belongs to the enterprise itself
        if (deptCode.equals(enterprise.get("entCode").getAsString())) {
            user.addProperty("orgName", enterprise.get("entName").getAsString());
        }
        for (JsonElement e : server.table("departments")) {
            if (e.getAsJsonObject().get("code").getAsString().equals(deptCode)) {
                user.addProperty("orgName", e.getAsJsonObject().get("name").getAsString());
            }
        }
        user.addProperty("imLoginId", SharedRoutes.chatId(server, employee.get("code").getAsString()));
        user.addProperty("sessionId", UUID.randomUUID().toString());
        // The administrator and owner flags of a seeded employee; a plain employee carries none.
        for (String flag : new String[]{"isSysAdmin", "isOwner"}) {
            if (employee.has(flag)) {
                user.add(flag, employee.get(flag));
            }
        }
        // The calls that name no employee are answered for the one signed in last.
        server.store.addProperty("signedIn", employee.get("code").getAsString());
        return user;
    }
}
