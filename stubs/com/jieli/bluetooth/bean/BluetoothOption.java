/* Stand-in for the Jieli RCSP SDK (com.jieli.bluetooth): only the members this app calls. */
package com.jieli.bluetooth.bean;

/** Connection options of the controller; the stand-in has none to set. */
public class BluetoothOption {
}
