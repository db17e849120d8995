/* Stand-in for the dog licence/verification client of YSAppSDK: only the members this app calls. */
package dog;

public class MacCallback extends ApiCallback {
    private final String mac;

    public MacCallback(String mac) {
        this.mac = mac;
    }

    @Override
    public void onFailure(String path, Exception e) {
        super.onFailure(path + " (" + mac + ")", e);
    }
}
