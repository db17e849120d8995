/* Stand-in for the Jieli DV control SDK (the glasses): only the members this app calls. */
package com.jieli.lib.dv.control.base;

import com.jieli.lib.dv.control.player.OnRealTimeListener;

/** A source of the device's live stream. */
public interface IClient {
    void registerStreamListener(OnRealTimeListener listener);

    void unregisterStreamListener(OnRealTimeListener listener);
}
