/* Stand-in for the Jieli DV control SDK (the glasses): only the members this app calls. */
package com.jieli.lib.dv.control.connect.response;

/** Answer to a command sent to the device: 1 = sent. */
public interface SendResponse {
    void onResponse(Integer code);
}
