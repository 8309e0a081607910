/*
 * Device details gathered for the script side, filled through setters. Every value is held as
 * text, so numbers such as pixel counts or memory sizes must be turned into strings before they
 * are set.
 */
package com.lorriria.driverlibrary.bean;

/** doJsReady 返回的设备信息 */
public class ModoEquipmentInfoBean {
    private String equipmentModel;
    private String equipmentBrand;
    private String deviceId;
    private String os;
    private String osVersion;
    private String cpuType;
    private String ram;
    /**
     * Screen sizes are strings here, unlike the int pixel values DeviceUtil returns, so they need
     * converting first.
     */
    private String screenHeight;
    private String screenWidth;
    private String netWorkType;

    public void setEquipmentModel(String equipmentModel) {
        this.equipmentModel = equipmentModel;
    }

    public void setEquipmentBrand(String equipmentBrand) {
        this.equipmentBrand = equipmentBrand;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setCpuType(String cpuType) {
        this.cpuType = cpuType;
    }

    public void setRam(String ram) {
        this.ram = ram;
    }

    public void setScreenHeight(String screenHeight) {
        this.screenHeight = screenHeight;
    }

    public void setScreenWidth(String screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setNetWorkType(String netWorkType) {
        this.netWorkType = netWorkType;
    }
}
