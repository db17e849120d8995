/* Stand-in for the BES OTA SDK (other.bes...): only the members this app calls. */
package com.selviro.yssound.other.bes.bessdk;

/**
 * The one BES earbud pair the OTA stand-in reaches over SPP. Tests set fields on {@link #current},
 * or replace it with a new instance to start from the defaults.
 */
public class StandInEarbuds {
    public static StandInEarbuds current = new StandInEarbuds();

    /**
     * Classic address; BesOtaService only reaches a device with this MAC. The app reaches BES earbuds
     * as Bluetrum ones with BID 60, so by default these are the stand-in Bluetrum pair's.
     */
    public String address = "20:30:40:50:60:70";
    /** Version as reported (message 0x903). */
    public String version = "00.1.0.0";
    /** Version the next flashed firmware brings. */
    public String updateVersion = "00.1.0.1";
    /** Bytes of the last firmware flashed. */
    public byte[] firmware;
}
