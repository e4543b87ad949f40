/* Stand-in server call of taking a customer back (recoverCustomer): the customer named by "code"
 * becomes private to the employees named in "employee" (codes joined by commas), who are its
 * followers from then on; an unknown customer is an error answer. Employees at their customer
 * follow-up limit (ClueRoutes.followLimit) leave the customer as it is and are answered as
 * {exceedSetting: [{code, name}]}. */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.CrmServer;

public class DataRecoveryRoutes {

    public static void register(final CrmServer server) {
        server.on("dataRecovery/recoverCustomer.do", req -> {
            JsonObject customer = CustomerRoutes.customer(server, req.param("code"));
            JsonArray followers = new JsonArray();
            JsonArray exceeded = new JsonArray();
            for (String code : String.valueOf(req.param("employee")).split(",")) {
                if (!code.isEmpty()) {
                    followers.add(code);
                }
                if (!code.isEmpty() && ClueRoutes.followLimit(server, "0", code).get("isAllowed").getAsInt() != 0) {
                    JsonObject member = new JsonObject();
                    member.addProperty("code", code);
                    for (com.google.gson.JsonElement e : CustomerRoutes.where(server.table("employees"), "code", code)) {
                        member.add("name", e.getAsJsonObject().get("name"));
                    }
                    exceeded.add(member);
                }
            }
            if (exceeded.size() > 0) {
                JsonObject answer = new JsonObject();
                answer.add("exceedSetting", exceeded);
                return answer;
            }
            customer.addProperty("shareType", "0");
            customer.remove("cluePoolId");
            customer.add("followUpCodes", followers);
            return new JsonObject();
        });
    }
}
