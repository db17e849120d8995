/* Stand-in for the AI module's payment server (a billing service; PayApi, ai/pay/...): plans and the demo video
   link from the data file pay.json; orders are created but never paid. Only a test may set paid. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.UUID;

/**
 * pay.json: {"charges": [8 ChargeInfo], "demoVideo": url}. Answers CommonResponse (errorCode, msg, data).
 * Orders answer payState 0 (unpaid) and no device is activated, unless a test sets {@link #paid}.
 */
public final class PayStandIn {

    /** Set only by tests: orders then answer paid and their devices are listed as activated. */
    public static volatile boolean paid;

    private static final JsonArray ORDERS = new JsonArray();

    private PayStandIn() {
    }

    static JsonObject answer(String path, Map<String, String> p) throws IOException {
        JsonObject file = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get(System.getProperty("standin.data", "stubs/standin/data"), "pay.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonElement data;
        switch (path) {
            case "ai/pay/chargeList":
                data = file.get("charges");
                break;
            case "ai/pay/demoVideo":
                data = file.get("demoVideo");
                break;
            case "ai/pay/createOrder":
                JsonObject order = new JsonObject();
                order.addProperty("orderId", UUID.randomUUID().toString());
                order.addProperty("deviceName", p.get("deviceName"));
                order.addProperty("deviceMac", p.get("deviceMac"));
                ORDERS.add(order);
                JsonObject payData = new JsonObject();
                for (String key : new String[]{"appId", "partnerId", "prepayId", "nonceStr", "timeStamp", "sign"}) {
                    payData.addProperty(key, "standin-" + key);
                }
                payData.addProperty("packageValue", "Sign=WXPay");
                JsonObject info = new JsonObject();
                info.addProperty("orderId", order.get("orderId").getAsString());
                info.add("payData", payData);
                data = info;
                break;
            case "ai/pay/orderState":
                JsonObject state = new JsonObject();
                state.addProperty("orderId", p.get("orderId"));
                state.addProperty("payState", paid ? 1 : 0);
                data = state;
                break;
            default: // ai/pay/deviceList
                JsonArray devices = new JsonArray();
                for (JsonElement o : paid ? ORDERS : new JsonArray()) {
                    JsonObject device = o.getAsJsonObject().deepCopy();
                    device.remove("orderId");
                    device.addProperty("expireTime", 0);
                    devices.add(device);
                }
                data = devices;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", 0);
        answer.addProperty("msg", "ok");
        answer.add("data", data);
        return answer;
    }
}
