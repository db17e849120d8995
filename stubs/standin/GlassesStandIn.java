/* Stand-in for the camera glasses' HTTP media server (their WiFi access point): the files of their DCIM folder
   (storage/sd0/C/DCIM/1/, with the list file vf_list.txt) on the HTTP port, delete and heartbeat on the other port. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Serves a folder (data/glasses: sample media and vf_list.txt, a JSON array of {path, createTime, duration, size})
 * on 127.0.0.1 at the ports the app's DeviceConfig names: GET /storage/sd0/C/DCIM/1/NAME on the HTTP port;
 * POST /media/deletefile ([{path}] -> [{path, success}]: the file and its list entry go) and POST /media/heartbeat
 * on the other port. A port already taken fails the start.
 */
public final class GlassesStandIn {

    public static final String DCIM = "storage/sd0/C/DCIM/1/";

    private final Path mFolder;
    private final HttpServer mHttp;
    private final HttpServer mOther;
    /** Heartbeats received. */
    public final AtomicInteger heartbeats = new AtomicInteger();

    public GlassesStandIn(Path folder, int httpPort, int otherPort) throws IOException {
        mFolder = folder;
        mHttp = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        mOther = HttpServer.create(new InetSocketAddress("127.0.0.1", otherPort), 0);
        mHttp.createContext("/", this::file);
        mOther.createContext("/media/deletefile", this::delete);
        mOther.createContext("/media/heartbeat", exchange -> {
            exchange.getRequestBody().readAllBytes();
            heartbeats.incrementAndGet();
            answer(exchange, 200, "application/json", "{\"interval\":\"10\"}".getBytes(StandardCharsets.UTF_8));
        });
    }

    public GlassesStandIn start() {
        mHttp.start();
        mOther.start();
        return this;
    }

    public void stop() {
        mHttp.stop(0);
        mOther.stop(0);
    }

    /** The folder file a device path names, or null outside the DCIM folder. */
    private Path local(String path) {
        String name = path.startsWith("/") ? path.substring(1) : path;
        if (!name.startsWith(DCIM) || name.contains("..")) return null;
        return mFolder.resolve(name.substring(DCIM.length()));
    }

    private void file(HttpExchange exchange) throws IOException {
        Path file = local(exchange.getRequestURI().getPath());
        if (file == null || !Files.isRegularFile(file)) {
            answer(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
        answer(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file));
    }

    private synchronized void delete(HttpExchange exchange) throws IOException {
        JsonArray asked = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonArray();
        Path listFile = mFolder.resolve("vf_list.txt");
        JsonArray list = JsonParser.parseString(new String(Files.readAllBytes(listFile), StandardCharsets.UTF_8)).getAsJsonArray();
        JsonArray result = new JsonArray();
        for (JsonElement item : asked) {
            String path = item.getAsJsonObject().get("path").getAsString();
            Path file = local(path);
            boolean success = file != null && Files.deleteIfExists(file);
            for (int i = list.size() - 1; success && i >= 0; i--) {
                if (path.equals(list.get(i).getAsJsonObject().get("path").getAsString())) list.remove(i);
            }
            JsonObject one = new JsonObject();
            one.addProperty("path", path);
            one.addProperty("success", success);
            result.add(one);
        }
        Files.write(listFile, list.toString().getBytes(StandardCharsets.UTF_8));
        answer(exchange, 200, "application/json", result.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] out) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }
}
