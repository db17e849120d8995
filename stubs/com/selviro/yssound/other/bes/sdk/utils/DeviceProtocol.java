/* Stand-in for the BES OTA SDK (other.bes...): only the members this app calls. */
package com.selviro.yssound.other.bes.sdk.utils;

public enum DeviceProtocol {
    PROTOCOL_SPP
}
