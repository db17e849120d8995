/* Stand-in for the dog licence/verification client of YSAppSDK: only the members this app calls. */
package dog;

import okhttp3.FormBody;

/** Licence server client. The stand-in reaches no server: every post is refused through the callback. */
public class ApiClient {
    public static ApiClient instance;

    public void post(String path, FormBody body, ApiCallback callback) {
        if (callback != null) {
            callback.onFailure(path, new Exception("licence service refused the request"));
        }
    }
}
