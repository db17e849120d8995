/* Stand-in for the dog licence/verification client of YSAppSDK: only the members this app calls. */
package dog;

public class InitCallback extends ApiCallback {
}
