/*
 * Stores one postil record entirely as strings: a guuid key, the tngCaseUuid, stuUuid and
 * localQueUuid it belongs to, a track value and three separate content values. Accessors copy
 * references in and out without parsing, so any structure inside postilTrack or the content
 * strings is left to the code that builds and reads them.
 */
package com.renrenor.api.model;

public class HwStuAnsQuePostil {
    private String guuid;
    //练习测试用例UUID
    private String tngCaseUuid;
    //学生UUID
    private String stuUuid;
    //题目本地UUID
    private String localQueUuid;
    //具体位置
    private String postilTrack;
    //批注内容
    private String postilContent;
    //矩形批注内容
    private String rectPostilContent;
    //椭圆批注内容
    private String ellipticPostilContent;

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

    public String getStuUuid() {
        return stuUuid;
    }

    public void setStuUuid(String stuUuid) {
        this.stuUuid = stuUuid;
    }

    public String getLocalQueUuid() {
        return localQueUuid;
    }

    public void setLocalQueUuid(String localQueUuid) {
        this.localQueUuid = localQueUuid;
    }

    public String getPostilTrack() {
        return postilTrack;
    }

    /**
     * Stored as given with no format or length check; a null track is accepted and returned as
     * null.
     */
    public void setPostilTrack(String postilTrack) {
        this.postilTrack = postilTrack;
    }

    public String getPostilContent() {
        return postilContent;
    }

    public void setPostilContent(String postilContent) {
        this.postilContent = postilContent;
    }

    public String getRectPostilContent() {
        return rectPostilContent;
    }

    public void setRectPostilContent(String rectPostilContent) {
        this.rectPostilContent = rectPostilContent;
    }

    public String getEllipticPostilContent() {
        return ellipticPostilContent;
    }

    public void setEllipticPostilContent(String ellipticPostilContent) {
        this.ellipticPostilContent = ellipticPostilContent;
    }
}
