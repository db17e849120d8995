/* Stand-in for the Jieli RCSP SDK (com.jieli.bluetooth): only the members this app calls. */
package com.jieli.bluetooth.bean.base;

public class BaseError {
    private final int code;
    private final String message;
    private int opCode;

    public BaseError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public void setOpCode(int opCode) {
        this.opCode = opCode;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BaseError{code=" + code + ", opCode=" + opCode + ", message='" + message + "'}";
    }
}
