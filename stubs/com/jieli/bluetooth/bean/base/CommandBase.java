/* Stand-in for the Jieli RCSP SDK (com.jieli.bluetooth): only the members this app calls. */
package com.jieli.bluetooth.bean.base;

public class CommandBase {
    private final int id;

    public CommandBase(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
