/*
 * Describes one client release for a school: a tool id, a display name and a numeric version, the
 * target OS type and minimum, a file path and two text fields of information.
 */
package com.renrenor.api.model;

/**
 * 客户端版本
 */
public class ClientVersion {
    private String clientToolid;
    private String schUuid;
    /**
     * versionName is text and versionNum is an Integer, so only versionNum orders numerically; as
     * a wrapper it is null until set, and unboxing it then throws NullPointerException.
     */
    private String versionName;
    private Integer versionNum;
    private String osType;
    /**
     * osMin is held as a String, so comparing it with a device's OS version means parsing it
     * first.
     */
    private String osMin;
    private String filePath;
    private String information;
    private String infomationEx;

    public String getClientToolid() {
        return clientToolid;
    }

    public void setClientToolid(String clientToolid) {
        this.clientToolid = clientToolid;
    }

    public String getSchUuid() {
        return schUuid;
    }

    public void setSchUuid(String schUuid) {
        this.schUuid = schUuid;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public Integer getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(Integer versionNum) {
        this.versionNum = versionNum;
    }

    public String getOsType() {
        return osType;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public String getOsMin() {
        return osMin;
    }

    public void setOsMin(String osMin) {
        this.osMin = osMin;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getInformation() {
        return information;
    }

    public void setInformation(String information) {
        this.information = information;
    }

    public String getInfomationEx() {
        return infomationEx;
    }

    public void setInfomationEx(String infomationEx) {
        this.infomationEx = infomationEx;
    }
}
