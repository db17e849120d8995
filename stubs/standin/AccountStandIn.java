/* Stand-in for the AI module's account server (a sign-in service; UserApi, ai/user/...): accounts kept in
   the data file accounts.json; every verification code "sent" is the file's fixed "vcode". */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.UUID;

/**
 * accounts.json: {"vcode": "1234", "accounts": [{uid, account, password, nickName, iconUrl, email, userName, token}]}.
 * Answers CommonResponse: errorCode (0, or the module's ResponseCode 2011 wrong code, 2014 already registered,
 * 2015 no such user, 2016 wrong password, 2017 wrong old password; 401 unknown token), msg, data.
 * Uploaded pictures are stored under files/avatar/ and answered as this server's /files/ url.
 */
final class AccountStandIn {

    private AccountStandIn() {
    }

    private static Path file() {
        return Paths.get(System.getProperty("standin.data", "stubs/standin/data"), "accounts.json");
    }

    static JsonObject answer(String path, Map<String, String> p, String token, String host, byte[] raw) throws IOException {
        JsonObject all = JsonParser.parseString(new String(Files.readAllBytes(file()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray accounts = all.getAsJsonArray("accounts");
        String vcode = all.get("vcode").getAsString();
        JsonObject user = find(accounts, "token", token);
        JsonElement data = new JsonObject();
        int code = 0;
        switch (path.substring("ai/user/".length())) {
            case "sendVerifyCode":
                break;
            case "register":
                if (!vcode.equals(p.get("vcode"))) {
                    code = 2011;
                } else if (find(accounts, "account", p.get("account")) != null) {
                    code = 2014;
                } else {
                    String account = p.get("account");
                    boolean email = account.contains("@");
                    JsonObject a = new JsonObject();
                    a.addProperty("uid", String.valueOf(10000 + accounts.size()));
                    a.addProperty("account", account);
                    a.addProperty("password", p.get("password"));
                    a.addProperty("nickName", account);
                    a.addProperty("iconUrl", "");
                    a.addProperty("email", email ? account : "");
                    a.addProperty("userName", email ? "" : account);
                    accounts.add(a);
                }
                break;
            case "login":
                user = find(accounts, "account", p.get("account"));
                if (user == null) {
                    code = 2015;
                } else if (!user.get("password").getAsString().equals(p.get("password"))) {
                    code = 2016;
                } else {
                    user.addProperty("token", UUID.randomUUID().toString());
                    data = info(user);
                }
                break;
            case "loginByVcode":
                user = find(accounts, "account", p.get("account"));
                if (user == null) {
                    code = 2015;
                } else if (!vcode.equals(p.get("vcode"))) {
                    code = 2011;
                } else {
                    user.addProperty("token", UUID.randomUUID().toString());
                    data = info(user);
                }
                break;
            default:
                if (user == null) {
                    code = 401;
                    break;
                }
                code = signedIn(path.substring("ai/user/".length()), p, user, accounts, vcode, host, raw);
                if (code == 0 && path.endsWith("/info")) data = info(user);
                if (code == 0 && path.endsWith("/uploadPic")) data = new JsonPrimitive(user.remove("upload").getAsString());
        }
        Files.write(file(), all.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", code);
        answer.addProperty("msg", code == 0 ? "ok" : "error " + code);
        answer.add("data", data);
        return answer;
    }

    /** Requests of a logged-in user; answers the error code. */
    private static int signedIn(String action, Map<String, String> p, JsonObject user, JsonArray accounts, String vcode,
                                String host, byte[] raw) throws IOException {
        switch (action) {
            case "info":
                return 0;
            case "logout":
                user.remove("token");
                return 0;
            case "delete":
                accounts.remove(user);
                return 0;
            case "uploadPic":
                String name = "avatar/" + user.get("uid").getAsString() + "_" + System.currentTimeMillis() + ".jpg";
                Path to = file().resolveSibling("files").resolve(name);
                Files.createDirectories(to.getParent());
                Files.write(to, part(raw));
                user.addProperty("upload", "http://" + host + "/files/" + name);
                return 0;
            case "editAvatar":
                user.addProperty("iconUrl", p.get("iconUrl"));
                return 0;
            case "editNickname":
                user.addProperty("nickName", p.get("nickName"));
                return 0;
            case "bindAccount":
                if (!vcode.equals(p.get("vcode"))) return 2011;
                user.addProperty("2".equals(p.get("accountType")) ? "email" : "userName", p.get("account"));
                return 0;
            case "editPassword":
                if (!user.get("password").getAsString().equals(p.get("oldPassword"))) return 2017;
                user.addProperty("password", p.get("password"));
                return 0;
            default:
                return 404;
        }
    }

    private static JsonObject find(JsonArray accounts, String key, String value) {
        for (JsonElement e : accounts) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (value != null && v != null && value.equals(v.getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject info(JsonObject user) {
        JsonObject info = user.deepCopy();
        info.remove("password");
        info.remove("account");
        return info;
    }

    /** The content of the single part of a multipart body. */
    private static byte[] part(byte[] raw) {
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n") + 4;
        int end = text.lastIndexOf("\r\n--", text.length() - 1);
        return text.substring(start, Math.max(start, end)).getBytes(StandardCharsets.ISO_8859_1);
    }
}
