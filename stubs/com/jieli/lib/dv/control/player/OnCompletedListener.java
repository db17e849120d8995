/* Stand-in for the Jieli DV control SDK (the glasses): only the members this app calls. */
package com.jieli.lib.dv.control.player;

public interface OnCompletedListener {
    void onCompleted();
}
