/*
 * Carries three strings for one entry in a marking list: markFlag, stuName and stuUuid, with
 * accessors that store and return values unchanged; HwMarkingVo and HwMarkingStuVo both hold lists
 * of these.
 */
package com.renrenor.api.model;

public class HwMarkingInfoVo {
    /**
     * 批改标示
     */
    private String markFlag;
    /**
     * 学生名称
     */
    private String stuName;
    /**
     * 学生UUID
     */
    private String stuUuid;

    public String getStuUuid() {
        return stuUuid;
    }

    public void setStuUuid(String stuUuid) {
        this.stuUuid = stuUuid;
    }

    public String getMarkFlag() {
        return markFlag;
    }

    public void setMarkFlag(String markFlag) {
        this.markFlag = markFlag;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }
}
