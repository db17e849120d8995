/*
 * Static data-access helpers over the application's shared greenDAO session, covering saved
 * devices, per-device EQ entries and product info. Devices are found by classic address, EQ
 * entries by device address and split into presets (isCustom false) and custom entries, and
 * product info by the device's bidPid. Most methods catch exceptions, print the stack trace and
 * report failure as false, null or an empty list instead of throwing. Selection lives in each
 * EqInfo's isSelect flag, which selectEQ clears on other selected entries before setting it on the
 * chosen one.
 */
package com.selviro.yssound.other.db;

import com.selviro.yssound.app.AppApplication;
import com.selviro.yssound.other.BluetoothUtil;
import com.selviro.yssound.other.MyUtils;
import com.selviro.yssound.other.bean.DaoSession;
import com.selviro.yssound.other.bean.DeviceInfo;
import com.selviro.yssound.other.bean.DeviceInfoDao;
import com.selviro.yssound.other.bean.DeviceProductInfo;
import com.selviro.yssound.other.bean.DeviceProductInfoDao;
import com.selviro.yssound.other.bean.EqInfo;
import com.selviro.yssound.other.bean.EqInfoDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DBUtils {
    /**
     * Read on every call from the application singleton, so the session must be set up there
     * before any method here runs.
     */
    private static DaoSession getDaoSession() {
        return AppApplication.getInstance().mDaoSession;
    }

    /**
     * insertOrReplace overwrites a row with the same key; any exception is swallowed and reported
     * as false.
     */
    public static boolean saveDevice(DeviceInfo deviceInfo) {
        boolean b = false;
        try {
            getDaoSession().getDeviceInfoDao().insertOrReplace (deviceInfo);
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    public static DeviceInfo getDevice(String adress) {
        DeviceInfo deviceInfo = null;
        try {
            // unique() throws when more than one row matches, and that is caught here, so null
            // means either no match or duplicate addresses.
            deviceInfo = getDaoSession().getDeviceInfoDao().queryBuilder().where(DeviceInfoDao.Properties.ClassicsAddress.eq (adress)).build().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceInfo;
    }

    public static boolean deleteDevice(DeviceInfo deviceInfo) {
        boolean b = false;
        try {
            getDaoSession().getDeviceInfoDao().delete (deviceInfo);
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Returns a fresh list sorted by lastTime, newest first. As a side effect, when Bluetooth is
     * on, it drops and deletes every stored device whose classic address is no longer bonded.
     */
    public static List<DeviceInfo> getAllDevice() {
        List<DeviceInfo> deviceInfoList = new ArrayList<> ();
        try {
            List<DeviceInfo> storedList = getDaoSession().getDeviceInfoDao().loadAll();
            if (storedList != null && !storedList.isEmpty()) {
                deviceInfoList.addAll (storedList);


                if (deviceInfoList.size() > 1) {
                    // Comparing t1 against deviceInfo gives descending order: lastTime values 100
                    // and 200 come out as 200, then 100.
                    Collections.sort (deviceInfoList, (deviceInfo, t1) -> Long.compare (t1.getLastTime(), deviceInfo.getLastTime()));

                }
                // 蓝牙是否开启
                boolean isBle = BluetoothUtil.isBluetoothEnable();
                //清理没有配对列表的设备记录
                List<DeviceInfo> unbondedList = new ArrayList<> ();

                // With Bluetooth off, isBle is false, so no device is collected and nothing is
                // deleted.
                for (DeviceInfo deviceInfo : deviceInfoList) {
                    if (isBle) {
                        if (!BluetoothUtil.isBondedDevice(deviceInfo.getClassicsAddress())) {
                            unbondedList.add(deviceInfo);
                        }
                    }
                }


                // Removal happens in a second loop because removing from deviceInfoList while
                // iterating it would throw ConcurrentModificationException.
                for (DeviceInfo deviceInfo : unbondedList) {
                    try {

                        deviceInfoList.remove(deviceInfo);

                        deleteDevice(deviceInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceInfoList;
    }

    /**
     * Presets come first in query order, followed by custom entries sorted by customIndex
     * ascending. An error leaves whatever was added before it.
     */
    public static List<EqInfo> getAllEqList(String deviceAddress) {
        List<EqInfo> eqInfos = new ArrayList<> ();

        try {
            List<EqInfo> eqInfoPreset = getPresetEqList(deviceAddress);
            List<EqInfo> eqInfoCustom = getDaoSession().getEqInfoDao().queryBuilder()
                    .where(EqInfoDao.Properties.DeviceAddress.eq(deviceAddress))
                    .where(EqInfoDao.Properties.IsCustom.eq(true))
                    .orderAsc(EqInfoDao.Properties.CustomIndex)
                    .build().list();

            if (eqInfoPreset != null && !eqInfoPreset.isEmpty()) {
                eqInfos.addAll (eqInfoPreset);
            }


            if (eqInfoCustom != null && !eqInfoCustom.isEmpty()) {
                eqInfos.addAll (eqInfoCustom);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return eqInfos;
    }

    /**
     * Rebuilds a device's preset entries from MyUtils, keeps the previous isSelect flag for each
     * preset whose tag matches, and saves them. It seeds default custom entries only when the
     * device has none. deviceInfo must be non-null, and nothing here catches exceptions.
     */
    public static void generatePresetEqInfo(DeviceInfo deviceInfo) {

        List<EqInfo> preEqInfos = getPresetEqList(deviceInfo.getClassicsAddress());

        List<EqInfo> nowInfos = MyUtils.generatePresetEqInfo(deviceInfo);

        // An empty previous list carries nothing over, leaving the selection flags as MyUtils
        // generated them.
        if (preEqInfos != null) {

            for (EqInfo nowInfo : nowInfos) {
                for (EqInfo preEqInfo : preEqInfos) {


                    // If the old preset with tag X was selected, the newly generated preset with
                    // tag X becomes selected too.
                    if (nowInfo.getTag().equals(preEqInfo.getTag())) {

                        nowInfo.setIsSelect(preEqInfo.getIsSelect());

                    }

                }

            }

        }

        // Writes all regenerated presets in one transaction through insertOrReplaceInTx.
        saveEq(nowInfos);

        List<EqInfo> customEqList = getCustomEqList(deviceInfo.getClassicsAddress());
        // Existing custom entries are left untouched, so user edits survive a preset rebuild.
        if (customEqList == null || customEqList.isEmpty()) {
            List<EqInfo> eqInfos = MyUtils.generateCustomEqInfo(deviceInfo.getClassicsAddress());
            saveEq(eqInfos);
        }


    }

    public static void initPresetData() {
    }

    /**
     * Never returns null: a query failure or no rows gives an empty list.
     */
    public static List<EqInfo> getPresetEqList(String deviceAddress) {
        List<EqInfo> eqInfos = null;
        try {
            eqInfos = getDaoSession().getEqInfoDao().queryBuilder()
                    .where(EqInfoDao.Properties.DeviceAddress.eq(deviceAddress))
                    .where(EqInfoDao.Properties.IsCustom.eq(false))
                    .build()
                    .list();

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (eqInfos == null) {
            eqInfos = new ArrayList<> ();
        }
        return eqInfos;
    }

    /**
     * Same contract as getPresetEqList, filtered to custom entries and without ordering.
     */
    public static List<EqInfo> getCustomEqList(String deviceAddress) {
        List<EqInfo> eqInfos = null;
        try {
            eqInfos = getDaoSession().getEqInfoDao().queryBuilder()
                    .where(EqInfoDao.Properties.DeviceAddress.eq(deviceAddress))
                    .where(EqInfoDao.Properties.IsCustom.eq(true))
                    .build()
                    .list();


        } catch (Exception e) {
            e.printStackTrace();
        }
        if (eqInfos == null) {
            eqInfos = new ArrayList<> ();
        }
        return eqInfos;
    }

    public static boolean saveEq(EqInfo eqInfo) {
        boolean b = false;
        try {
            getDaoSession().getEqInfoDao().insertOrReplace (eqInfo);
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * The whole list goes in one transaction; any exception is reported as false.
     */
    public static boolean saveEq(List<EqInfo> eqInfos) {
        boolean b = false;
        try {
            getDaoSession().getEqInfoDao().insertOrReplaceInTx (eqInfos);
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    public static boolean deleteEq(EqInfo eqInfo) {
        boolean b = false;
        try {
            getDaoSession().getEqInfoDao().delete (eqInfo);
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    /**
     * Returns true even when the device had no EQ rows. A failure returns false without printing
     * anything.
     */
    public static boolean deleteDeviceEq(String deviceAdress) {

        try {
            List<EqInfo> list = getDaoSession().getEqInfoDao().queryBuilder().where(EqInfoDao.Properties.DeviceAddress.eq(deviceAdress)).build().list ();

            if (list != null && !list.isEmpty()) {
                getDaoSession().getEqInfoDao().deleteInTx (list);
            }


            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the first selected entry in query order, or null when none is selected or the query
     * fails.
     */
    public static EqInfo getCurrentEQ(String deviceAdress) {

        try {
            List<EqInfo> eqInfos = getDaoSession().getEqInfoDao().queryBuilder().where(EqInfoDao.Properties.DeviceAddress.eq(deviceAdress)).where(EqInfoDao.Properties.IsSelect.eq(true)).build().list();


            if (eqInfos != null && !eqInfos.isEmpty()) {
                return eqInfos.get(0);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static EqInfo getEQByMode(String deviceAdress, int modeId) {
        EqInfo eqInfo = null;
        try {
            // unique() throws on multiple matches, which is caught, so null also covers two
            // entries sharing a modeId for this device.
            eqInfo = getDaoSession().getEqInfoDao().queryBuilder().where(EqInfoDao.Properties.DeviceAddress.eq(deviceAdress)).where(EqInfoDao.Properties.ModeId.eq(modeId)).build().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eqInfo;
    }

    /**
     * Selecting a preset also records its tag on the device as lastPresetEqTag; selecting a custom
     * entry leaves that tag alone. Passing null clears the selection on every entry for the
     * address.
     */
    public static void selectEQ(String deviceAdress, EqInfo eqInfo) {


        if (eqInfo != null && !eqInfo.isCustom()) {
            DeviceInfo deviceInfo = DBUtils.getDevice(deviceAdress);
            if (deviceInfo != null) {
                deviceInfo.setLastPresetEqTag(eqInfo.getTag());
                DBUtils.saveDevice(deviceInfo);
            }
        }

        List<EqInfo> eqInfos = getAllEqList(deviceAdress);
        for (int i = 0; i < eqInfos.size(); i++) {
            EqInfo info = eqInfos.get(i);
            // Example: if entries A and B are selected and B is chosen, only A is cleared and
            // saved. With a null eqInfo, every entry is cleared and saved, one row at a time.
            if (eqInfo == null || (eqInfo.getId() != info.getId() && info.getIsSelect())) {
                info.setIsSelect(false);
                saveEq(info);
            }

        }

        // The chosen entry is saved last, so it ends up selected even if it was not in the list
        // just loaded.
        if (eqInfo != null) {
            eqInfo.setIsSelect(true);
            saveEq(eqInfo);
        }

    }

    public static EqInfo getEqByTag(String tag) {
        EqInfo eqInfo = null;
        try {
            // Matches the tag across all devices, so a tag stored for two devices makes unique()
            // throw and the method returns null.
            eqInfo = getDaoSession().getEqInfoDao().queryBuilder().where(EqInfoDao.Properties.Tag.eq(tag)).build().unique();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return eqInfo;
    }

    public static boolean saveDeviceProductInfo(DeviceProductInfo deviceProductInfo) {
        boolean b = false;
        try {
            getDaoSession().getDeviceProductInfoDao().insertOrReplace (deviceProductInfo);
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    public static DeviceProductInfo getDeviceProductInfo(DeviceInfo deviceInfo) {
        DeviceProductInfo deviceProductInfo = null;

        try {
            // A null deviceInfo throws inside the try, so the caller gets null, the same as for a
            // missing product row.
            deviceProductInfo = getDaoSession().getDeviceProductInfoDao().queryBuilder().where(DeviceProductInfoDao.Properties.BID_PID.eq(deviceInfo.getBidPid())).build().unique();


        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceProductInfo;
    }
}
