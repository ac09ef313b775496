/*
 * Holds one row of a per-status device count: a status name paired with a device count kept as a
 * String. The one-argument constructor leaves deviceNum null until setDeviceNum is called.
 */
package com.dortera.lib.entity;

/**
 * Desc 统计设备每个状态的数量实体
 */

public class DeviceStatusNum {

    private String statusName;
    private String deviceNum;

    public DeviceStatusNum(String statusName) {
        this.statusName = statusName;
    }

    public DeviceStatusNum(String statusName, String deviceNum) {
        this.statusName = statusName;
        this.deviceNum = deviceNum;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(String deviceNum) {
        this.deviceNum = deviceNum;
    }
}
