/*
 * Links one mark option to a question as string fields: its guuid, the tngCaseUuid and
 * localQueUuid it applies to, the teacherUuid, the markOptUuid, a remark, and stuUuid, stuNum and
 * classUuid. HwMarkingStuVo carries a list of these as stuMarkOpts. Every setter stores its
 * argument unchanged and every getter returns it.
 */
package com.renrenor.api.model;

public class HwStuJobAnsMarkOpt {

    //物理主键UUID
    private String guuid;
    //练习测试用例UUID
    private String tngCaseUuid;
    //题目本地UUID
    private String localQueUuid;
    //老师UUID
    private String teacherUuid;
    //批改项UUID
    private String markOptUuid;
    /**
     * 备注
     */
    private String remark;

    /**
     * Plain strings, null until set; nothing here checks that stuUuid, stuNum and classUuid agree
     * with one another or with tngCaseUuid.
     */
    private String stuUuid;
    private String stuNum;
    private String classUuid;
    //物理主键UUID
    public void setGuuid(String guuid) {
        this.guuid = guuid;
    }

    //物理主键UUID
    public String getGuuid() {
        return guuid;
    }

    public String getTngCaseUuid() {
        return tngCaseUuid;
    }

    public void setTngCaseUuid(String tngCaseUuid) {
        this.tngCaseUuid = tngCaseUuid;
    }

    public String getLocalQueUuid() {
        return localQueUuid;
    }

    public void setLocalQueUuid(String localQueUuid) {
        this.localQueUuid = localQueUuid;
    }

    public String getTeacherUuid() {
        return teacherUuid;
    }

    public void setTeacherUuid(String teacherUuid) {
        this.teacherUuid = teacherUuid;
    }

    public String getMarkOptUuid() {
        return markOptUuid;
    }

    /**
     * Holds only the identifier string; no HwMarkOpt object is loaded or checked, so the caller
     * must resolve it.
     */
    public void setMarkOptUuid(String markOptUuid) {
        this.markOptUuid = markOptUuid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStuUuid() {
        return stuUuid;
    }

    public void setStuUuid(String stuUuid) {
        this.stuUuid = stuUuid;
    }

    public String getStuNum() {
        return stuNum;
    }

    public void setStuNum(String stuNum) {
        this.stuNum = stuNum;
    }

    public String getClassUuid() {
        return classUuid;
    }

    public void setClassUuid(String classUuid) {
        this.classUuid = classUuid;
    }
}
