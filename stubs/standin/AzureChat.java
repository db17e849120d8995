/* Stand-in for the Azure OpenAI chat completions API (cloud AI) the AI chat uses in oversea mode. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** Reaches no model: answers with the last message of the request, as the iFlytek LLM stand-in does. */
final class AzureChat {
    private AzureChat() {
    }

    static JsonElement answer(String body) {
        JsonArray messages = JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("messages");
        JsonObject message = new JsonObject();
        message.addProperty("role", "assistant");
        message.addProperty("content", messages.get(messages.size() - 1).getAsJsonObject().get("content").getAsString());
        JsonObject choice = new JsonObject();
        choice.add("message", message);
        JsonArray choices = new JsonArray();
        choices.add(choice);
        JsonObject answer = new JsonObject();
        answer.add("choices", choices);
        return answer;
    }
}
