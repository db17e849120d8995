/* Stand-in for the dog licence/verification client of YSAppSDK: only the members this app calls. */
package dog;

import android.util.Log;

/** Answer to a licence request. The stand-in only ever answers failure. */
public abstract class ApiCallback {
    public void onFailure(String path, Exception e) {
        Log.w("ApiClient", path + ": " + e.getMessage());
    }
}
