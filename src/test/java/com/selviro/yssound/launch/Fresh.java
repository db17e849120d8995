package com.selviro.yssound.launch;

import com.blankj.utilcode.util.SPUtils;
import com.bluetrum.devicemanager.StandInEarbuds;
import com.jieli.bluetooth.impl.rcsp.RCSPController;
import com.selviro.yssound.other.sdk.SDKUtils;

import org.robolectric.util.ReflectionHelpers;

/** For tests: forgets the SDK singletons, the stand-in earbuds' state and the settings (SPUtils caches its preferences) a former test left: Robolectric keeps statics. */
public final class Fresh {

    public static void sdk() {
        ReflectionHelpers.setStaticField(SDKUtils.class, "instance", null);
        ReflectionHelpers.setStaticField(RCSPController.class, "instance", null);
        StandInEarbuds.current = new StandInEarbuds();
        com.jieli.bluetooth.StandInEarbuds.current = new com.jieli.bluetooth.StandInEarbuds();
        SPUtils.getInstance().clear();
    }
}
