package com.selviro.yssound.other.bes.sdk.scan;

/**
 * 对设备的过滤接口
 */
public interface ScanFilter {
    /**
     * 对单个设备进行过滤
     * @param device 需要过滤的设备
     * @param data 蓝牙广播数据
     * @return 如果是需要的设备，则返回true；反之返回false
     */
    boolean filter(Object device, Object data);
}
