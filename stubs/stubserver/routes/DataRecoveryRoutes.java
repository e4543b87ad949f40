/* Stand-in server call of taking a customer back (recoverCustomer): the customer named by "code"
 * becomes private to the employees named in "employee" (codes joined by commas), who are its
 * followers from then on; an unknown customer is an error answer. */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import stubserver.CrmServer;

public class DataRecoveryRoutes {

    public static void register(final CrmServer server) {
        server.on("dataRecovery/recoverCustomer.do", req -> {
            JsonObject customer = CustomerRoutes.customer(server, req.param("code"));
            JsonArray followers = new JsonArray();
            for (String code : String.valueOf(req.param("employee")).split(",")) {
                if (!code.isEmpty()) {
                    followers.add(code);
                }
            }
            customer.addProperty("shareType", "0");
            customer.remove("cluePoolId");
            customer.add("followUpCodes", followers);
            return new JsonObject();
        });
    }
}
