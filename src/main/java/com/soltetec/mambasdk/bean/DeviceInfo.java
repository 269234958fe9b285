/*
 * Plain holder for the two device id strings, read and written through its getters and setters.
 */
package com.soltetec.mambasdk.bean;

/**
 * Generated device ids kept in the device file.
 */
public class DeviceInfo {
    private String devMac;
    private String devImei;

    public String getDevMac() {
        return devMac;
    }

    public void setDevMac(String devMac) {
        this.devMac = devMac;
    }

    public String getDevImei() {
        return devImei;
    }

    public void setDevImei(String devImei) {
        this.devImei = devImei;
    }
}
