/* Stand-in for the Jieli RCSP SDK (com.jieli.bluetooth): only the members this app calls. */
package com.jieli.bluetooth.bean.response;

import com.jieli.bluetooth.StandInEarbuds;
import com.jieli.bluetooth.bean.parameter.NotifyAdvInfoParam;

import java.util.ArrayList;
import java.util.List;

/** Snapshot of the earbuds' settings: battery, work mode and key settings. */
public class ADVInfoResponse extends NotifyAdvInfoParam {
    private final int workModel;
    private final List<KeySettings> keySettingsList;

    public ADVInfoResponse(StandInEarbuds earbuds) {
        super(earbuds);
        workModel = earbuds.workModel;
        keySettingsList = new ArrayList<>();
        for (KeySettings settings : earbuds.keySettings) {
            keySettingsList.add(settings.copy());
        }
    }

    public int getWorkModel() {
        return workModel;
    }

    public List<KeySettings> getKeySettingsList() {
        return keySettingsList;
    }

    @Override
    public String toString() {
        return "ADVInfoResponse{left=" + getLeftDeviceQuantity() + ", right=" + getRightDeviceQuantity()
                + ", case=" + getChargingBinQuantity() + ", workModel=" + workModel + ", keys=" + keySettingsList + "}";
    }

    public static class KeySettings {
        private int keyNum;
        private int action;
        private int function;

        public int getKeyNum() {
            return keyNum;
        }

        public void setKeyNum(int keyNum) {
            this.keyNum = keyNum;
        }

        public int getAction() {
            return action;
        }

        public void setAction(int action) {
            this.action = action;
        }

        public int getFunction() {
            return function;
        }

        public void setFunction(int function) {
            this.function = function;
        }

        public KeySettings copy() {
            KeySettings settings = new KeySettings();
            settings.keyNum = keyNum;
            settings.action = action;
            settings.function = function;
            return settings;
        }

        @Override
        public String toString() {
            return "KeySettings{key=" + keyNum + ", action=" + action + ", function=" + function + "}";
        }
    }
}
