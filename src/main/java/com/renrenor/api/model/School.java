/*
 * School record with a name, code, area code, address and type. It links to an authorization code
 * and a tenant by uuid, and also holds two file server addresses and a deletion flag.
 */
package com.renrenor.api.model;

public class School {
    private String guuid;

    /** 学校名称 
     */
    private String schName;

    /** 学校代码 
     */
    private String schCode;

    /** 区域代码 
     */
    private String schAreaCode;

    /** 学校住址 
     */
    private String schAddr;

    /** 学校类型 
     */
    private String schType;

    /** 该学校对应授权码uuid
     */
    private String agentUuid;

    /** 该学校对应租户
     */
    private String tenantUuid;

    /** 本地文件服务器ip
     */
    private String localFileServerIp;

    /** 外网文件服务器ip
     */
    private String outerFileServerIp;

    /**
     * The deletion marker is named delFlg here, while RsBook and RsBookChapter use deleteFlg. Its
     * values are not defined in this class.
     */
    private String delFlg;

    /**
     * guuid is the id that Student.schUuid refers to.
     */
    public void setGuuid(String guuid) {
        this.guuid = guuid;
    }

    public String getGuuid() {
        return guuid;
    }

    public String getSchName() {
        return schName;
    }

    public void setSchName(String schName) {
        this.schName = schName;
    }

    public String getSchCode() {
        return schCode;
    }

    public void setSchCode(String schCode) {
        this.schCode = schCode;
    }

    public String getSchAreaCode() {
        return schAreaCode;
    }

    public void setSchAreaCode(String schAreaCode) {
        this.schAreaCode = schAreaCode;
    }

    public String getSchAddr() {
        return schAddr;
    }

    public void setSchAddr(String schAddr) {
        this.schAddr = schAddr;
    }

    public String getSchType() {
        return schType;
    }

    public void setSchType(String schType) {
        this.schType = schType;
    }

    public String getAgentUuid() {
        return agentUuid;
    }

    public void setAgentUuid(String agentUuid) {
        this.agentUuid = agentUuid;
    }

    /**
     * tenantUuid and agentUuid are plain uuid strings with no object link, so resolving them takes
     * a separate lookup.
     */
    public String getTenantUuid() {
        return tenantUuid;
    }

    public void setTenantUuid(String tenantUuid) {
        this.tenantUuid = tenantUuid;
    }

    /**
     * The local and outer file server addresses are separate strings, and neither is checked to be
     * a valid IP. Which one applies is decided outside this class.
     */
    public String getLocalFileServerIp() {
        return localFileServerIp;
    }

    public void setLocalFileServerIp(String localFileServerIp) {
        this.localFileServerIp = localFileServerIp;
    }

    public String getOuterFileServerIp() {
        return outerFileServerIp;
    }

    public void setOuterFileServerIp(String outerFileServerIp) {
        this.outerFileServerIp = outerFileServerIp;
    }

    public String getDelFlg() {
        return delFlg;
    }

    public void setDelFlg(String delFlg) {
        this.delFlg = delFlg;
    }
}
