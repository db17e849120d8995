/* Stand-in for the AI module's account server (UserApi login) and its licence server (CommonApi):
   accounts come from ai_accounts.json; the licence check always refuses. */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

/**
 * ai_accounts.json: {"accounts": [{"account", "password", "uid", "nickName", "iconUrl", "email", "userName",
 * "token"}]}. Answers CommonResponse: errorCode 0 and the account (without its password), 2015 for an
 * unknown account, 2016 for a wrong password; the licence paths 403.
 */
final class AiAccountStandIn {

    static JsonElement answer(String path, Map<String, String> p) throws IOException {
        if (path.startsWith("ai/license/")) {
            return answer(403, "licence refused", null);
        }
        JsonElement accounts = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get(System.getProperty("standin.data", "stubs/standin/data"), "ai_accounts.json")),
                StandardCharsets.UTF_8));
        for (JsonElement e : accounts.getAsJsonObject().getAsJsonArray("accounts")) {
            JsonObject account = e.getAsJsonObject().deepCopy();
            if (account.get("account").getAsString().equals(p.get("account"))) {
                if (!account.remove("password").getAsString().equals(p.get("password"))) {
                    return answer(2016, "password error", null);
                }
                return answer(0, "ok", account);
            }
        }
        return answer(2015, "user not exist", null);
    }

    private static JsonObject answer(int errorCode, String msg, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("errorCode", errorCode);
        answer.addProperty("msg", msg);
        answer.add("data", data);
        return answer;
    }
}
