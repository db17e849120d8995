/* Stand-in for the app server (BuildConfig.HOST_URL), the licence server and the original-sound server:
   one local HTTP server answering every path the http.api beans use from JSON files in the data dir. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Data dir: system property standin.data (default stubs/standin/data), read on every request.
 * app_version.json, wallpaper_category.json: the data as is; ota_info.json, product_info.json
 * ("bid_pid" keys), product_type.json ("bid"), wallpaper_list.json ("cateId"): data by key;
 * name_review.json: {"banned": [...]}; the licence check always refuses; uploaded devices are
 * appended to uploaded_devices.json; files/NAME is served raw at /files/NAME. The AI module's account
 * (AccountStandIn, accounts.json) and payment (PayStandIn, pay.json) servers answer ai/user/ and ai/pay/;
 * its licence server (ai/license/) always refuses.
 */
public final class StandInServer {

    private final HttpServer mServer;

    public StandInServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
    }

    public StandInServer start() {
        mServer.start();
        return this;
    }

    public void stop() {
        mServer.stop(0);
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    private static Path data(String name) {
        return Paths.get(System.getProperty("standin.data", "stubs/standin/data"), name);
    }

    private static JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(data(name)), StandardCharsets.UTF_8));
    }

    private static JsonElement pick(JsonElement map, String key) {
        JsonElement value = map.getAsJsonObject().get(key);
        return value == null ? JsonNull.INSTANCE : value;
    }

    /** App server wrapper (HttpData): code/message/data. */
    private static JsonObject app(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", data.isJsonNull() ? 404 : 200);
        answer.addProperty("message", data.isJsonNull() ? "not found" : "ok");
        answer.add("data", data);
        return answer;
    }

    /** Original-sound wrapper (OriginalSoundHttpData): code/msg/data. */
    private static JsonObject sound(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", data.isJsonNull() ? 404 : 200);
        answer.addProperty("msg", data.isJsonNull() ? "not found" : "ok");
        answer.add("data", data);
        return answer;
    }

    /** A name passes unless it is blank or contains a banned word. */
    private static JsonElement review(String text) throws IOException {
        boolean through = text != null && !text.trim().isEmpty();
        for (JsonElement word : read("name_review.json").getAsJsonObject().getAsJsonArray("banned")) {
            if (through && text.toLowerCase(Locale.ROOT).contains(word.getAsString().toLowerCase(Locale.ROOT))) {
                through = false;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("isThrough", through);
        return data;
    }

    /** Appends the posted devices to uploaded_devices.json; answers the stored count. */
    private static JsonElement store(String body) throws IOException {
        Path file = data("uploaded_devices.json");
        JsonArray all = Files.exists(file) ? read("uploaded_devices.json").getAsJsonArray() : new JsonArray();
        all.addAll(JsonParser.parseString(body).getAsJsonArray());
        Files.write(file, all.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject data = new JsonObject();
        data.addProperty("stored", all.size());
        return data;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        Map<String, String> p = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String pairs = (query == null ? "" : query) + "&"
                + (type != null && type.startsWith("application/x-www-form-urlencoded") ? body : "");
        for (String pair : pairs.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        byte[] out;
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        try {
            JsonElement answer;
            switch (path) {
                case "app/version": answer = app(read("app_version.json")); break;
                case "ota/info": answer = app(pick(read("ota_info.json"), p.get("bid") + "_" + p.get("pid"))); break;
                case "product/info": answer = app(pick(read("product_info.json"), p.get("bid") + "_" + p.get("pid"))); break;
                case "product/type": answer = app(pick(read("product_type.json"), p.get("bid"))); break;
                case "device/upload": answer = app(store(body)); break;
                case "license/check": answer = JsonParser.parseString("{\"code\":403,\"msg\":\"licence refused\"}"); break; // a licence server stand-in always refuses
                case "wallpaper/category": answer = sound(read("wallpaper_category.json")); break;
                case "wallpaper/list": answer = sound(pick(read("wallpaper_list.json"), p.get("cateId"))); break;
                case "name/review": answer = sound(review(p.get("text"))); break;
                case "ai/user/sendVerifyCode": case "ai/user/register": case "ai/user/login": case "ai/user/loginByVcode": case "ai/user/info": case "ai/user/logout": case "ai/user/delete": case "ai/user/uploadPic": case "ai/user/editAvatar": case "ai/user/editNickname": case "ai/user/bindAccount": case "ai/user/editPassword": answer = AccountStandIn.answer(path, p, exchange.getRequestHeaders().getFirst("token"), exchange.getRequestHeaders().getFirst("Host"), raw); break;
                case "ai/pay/chargeList": case "ai/pay/demoVideo": case "ai/pay/createOrder": case "ai/pay/orderState": case "ai/pay/deviceList": answer = PayStandIn.answer(path, p); break;
                case "ai/license/check": case "ai/license/device": answer = JsonParser.parseString("{\"errorCode\":403,\"msg\":\"licence refused\"}"); break; // the AI module's licence server stand-in always refuses
                // Azure OpenAI checks the api-key header and the api-version query, and its
                // deployed model writes the reply. This stub checks neither. Its answer carries
                // only choices[].message, with no id, usage or finish_reason. Any deployment name
                // other than gpt-35-turbo gets the 404 below. A body without a messages array gets
                // a 500 holding the exception text, where the service would answer with its own
                // JSON error.
                case "openai/deployments/gpt-35-turbo/chat/completions": answer = AzureChat.answer(body); break;
                default: answer = null;
            }
            if (answer != null) {
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("files/") && !path.contains("..") && Files.isRegularFile(data(path))) {
                out = Files.readAllBytes(data(path));
                contentType = "application/octet-stream";
            } else {
                status = 404;
                out = "{\"code\":404,\"message\":\"no such path\"}".getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** Runs the server alone: java standin.StandInServer [port]. */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println("stand-in server at " + server.url());
    }
}
