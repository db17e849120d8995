/* Stand-in for the Jieli DV control SDK (the glasses): only the members this app calls. */
package com.jieli.lib.dv.control.connect.listener;

public interface OnConnectStateListener {
    void onStateChanged(Integer state);
}
