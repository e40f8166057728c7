/*
 * Student record with a name, sex, birth date, id card number, school link, student number, a
 * binding code and a deletion flag.
 */
package com.renrenor.api.model;

public class Student {
    private String guuid;

    /** 学生名称 
     */
    private String stuName;

    /** 学生性别 
     */
    private String stuSex;

    /** 学生生日 
     */
    private String stuBirthdate;

    /** 学生身份证号 
     */
    private String stuIdCardNo;

    /** 所在学校uuid
     */
    private String schUuid;

    /** 学生编号
     */
    private String stuNum;

    /** 借助微信绑定的code
     */
    private String bindCode;

    /**
     * delFlg follows School's naming rather than the deleteFlg used by the book types.
     */
    private String delFlg;

    public void setGuuid(String guuid) {
        this.guuid = guuid;
    }

    public String getGuuid() {
        return guuid;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getStuSex() {
        return stuSex;
    }

    public void setStuSex(String stuSex) {
        this.stuSex = stuSex;
    }

    /**
     * The birth date is a String, not a date type, so no format or range is checked here.
     */
    public String getStuBirthdate() {
        return stuBirthdate;
    }

    public void setStuBirthdate(String stuBirthdate) {
        this.stuBirthdate = stuBirthdate;
    }

    public String getStuIdCardNo() {
        return stuIdCardNo;
    }

    public void setStuIdCardNo(String stuIdCardNo) {
        this.stuIdCardNo = stuIdCardNo;
    }

    public String getSchUuid() {
        return schUuid;
    }

    /**
     * schUuid holds a School guuid as text. Nothing here checks that the school exists.
     */
    public void setSchUuid(String schUuid) {
        this.schUuid = schUuid;
    }

    public String getStuNum() {
        return stuNum;
    }

    public void setStuNum(String stuNum) {
        this.stuNum = stuNum;
    }

    /**
     * Per its field comment, bindCode is the code used for WeChat binding. It is stored as given.
     */
    public String getBindCode() {
        return bindCode;
    }

    public void setBindCode(String bindCode) {
        this.bindCode = bindCode;
    }

    public String getDelFlg() {
        return delFlg;
    }

    public void setDelFlg(String delFlg) {
        this.delFlg = delFlg;
    }
}
