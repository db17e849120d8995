/* Stand-in for the Jieli DV control SDK (the glasses): only the members this app calls. */
package com.jieli.lib.dv.control.json.bean;

import android.util.ArrayMap;

/** A command: topic, error type (0 = none) and string parameters. */
public class CmdInfo {
    private final String topic;
    private int errorType;
    private final ArrayMap<String, String> params = new ArrayMap<>();

    public CmdInfo(String topic) {
        this.topic = topic;
    }

    public String getTopic() {
        return topic;
    }

    public int getErrorType() {
        return errorType;
    }

    public ArrayMap<String, String> getParams() {
        return params;
    }

    /** An int parameter, 0 when missing or not a number. */
    protected int intParam(String key) {
        try {
            return Integer.parseInt(params.get(key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{topic=" + topic + ", errorType=" + errorType + ", params=" + params + '}';
    }
}
