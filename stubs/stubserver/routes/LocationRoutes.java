/* Stand-in server calls of the sync and attendance parts: the enterprise configuration that the
 * login sync fetches (ent/getEntConf.do: the settings kept in the table "entConfig", each
 * {"name", "value"}, answered as one object of name to value); the verify-code image
 * (user/getVerifyCodeImg.do: a new random code for the caller's "env", kept in the table
 * "verifyImageCodes", drawn in plain segment digits as a PNG); the data sync's calls: the
 * base-data times (setting/getBaseDataTime.do: for each of the "types", the time its table last
 * changed, as the table "baseDataTimes" keeps it with the table's fingerprint) and the specially
 * focused customers (customer2/syncSpecialFocusCustomers.do: those the employee signed in last
 * follows, as {"records"}); the areas the data sync fills the device's area table with
 * (setting/getAreas.do, the table "areas": {code, name, parentCode, levels}; the path is ours). */
package stubserver.routes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Iterator;
import java.util.Random;

import javax.imageio.ImageIO;

import stubserver.CrmServer;

public class LocationRoutes {

    public static void register(final CrmServer server) {
        server.on("ent/getEntConf.do", req -> {
            JsonObject config = new JsonObject();
            for (JsonElement e : server.table("entConfig")) {
                JsonObject setting = e.getAsJsonObject();
                config.add(setting.get("name").getAsString(), setting.get("value"));
            }
            return config;
        });
        server.on("setting/getBaseDataTime.do", req -> {
            JsonArray times = new JsonArray();
            for (JsonElement type : req.json.has("types") ? req.json.getAsJsonArray("types") : new JsonArray()) {
                JsonObject time = new JsonObject();
                time.addProperty("type", type.getAsString());
                time.addProperty("time", changeTime(server, type.getAsString()));
                times.add(time);
            }
            return times;
        });
        server.on("setting/getAreas.do", req -> server.table("areas"));
        server.on("customer2/syncSpecialFocusCustomers.do", req -> {
            String empCode = server.store.has("signedIn") ? server.store.get("signedIn").getAsString() : "";
            JsonArray records = new JsonArray();
            for (JsonElement e : server.table("customers")) {
                JsonElement followers = e.getAsJsonObject().get("followUpCodes");
                if (followers != null && followers.isJsonArray() && followers.getAsJsonArray().contains(new JsonPrimitive(empCode))) {
                    records.add(e);
                }
            }
            JsonObject page = new JsonObject();
            page.add("records", records);
            return page;
        });
        server.on("user/getVerifyCodeImg.do", req -> {
            String code = String.format("%04d", RANDOM.nextInt(10000));
            String env = String.valueOf(req.param("env"));
            for (Iterator<JsonElement> it = server.table("verifyImageCodes").iterator(); it.hasNext(); ) {
                if (env.equals(it.next().getAsJsonObject().get("env").getAsString())) {
                    it.remove();
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("env", env);
            row.addProperty("code", code);
            server.table("verifyImageCodes").add(row);
            return new CrmServer.Plain(drawCode(code), "image/png");
        });
    }

    /** The time the table of the base-data type (its plural) last changed: now, when its fingerprint differs from the kept one. */
    private static long changeTime(CrmServer server, String type) {
        String fingerprint = String.valueOf(server.table(type + "s").toString().hashCode());
        for (JsonElement e : server.table("baseDataTimes")) {
            JsonObject kept = e.getAsJsonObject();
            if (type.equals(kept.get("type").getAsString())) {
                if (!fingerprint.equals(kept.get("fingerprint").getAsString())) {
                    kept.addProperty("fingerprint", fingerprint);
                    kept.addProperty("time", System.currentTimeMillis());
                }
                return kept.get("time").getAsLong();
            }
        }
        JsonObject kept = new JsonObject();
        kept.addProperty("type", type);
        kept.addProperty("fingerprint", fingerprint);
        kept.addProperty("time", System.currentTimeMillis());
        server.table("baseDataTimes").add(kept);
        return kept.get("time").getAsLong();
    }

    private static final Random RANDOM = new Random();

    /** Segments a to g of each digit 0-9, as bits 1 to 64. */
    private static final int[] DIGIT_SEGMENTS = {63, 6, 91, 79, 102, 109, 125, 7, 127, 111};

    /** x, y, width, height of segments a to g in a 16 x 28 cell. */
    private static final int[][] SEGMENTS = {
            {0, 0, 16, 3}, {13, 0, 3, 14}, {13, 14, 3, 14}, {0, 25, 16, 3}, {0, 14, 3, 14}, {0, 0, 3, 14}, {0, 12, 16, 3}};

    private static byte[] drawCode(String code) throws Exception {
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 100, 40);
        g.setColor(Color.DARK_GRAY);
        for (int i = 0; i < code.length(); i++) {
            int segments = DIGIT_SEGMENTS[code.charAt(i) - '0'];
            for (int s = 0; s < SEGMENTS.length; s++) {
                if ((segments & (1 << s)) != 0) {
                    int[] r = SEGMENTS[s];
                    g.fillRect(8 + i * 22 + r[0], 6 + r[1], r[2], r[3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
