/*
 * Bundles marking data for one queUuid and one stuUuid: the question's image details, the marking
 * list entries, the selected mark options, the per-question mark records and a single postil
 * object, plus string keys for the training case, question, student and class. Every field starts
 * null and is filled through setters. The list setters keep the caller's list itself, so later
 * changes to that list show through the getters. HwMarkingVo holds one of these as its
 * markingStuVo.
 */
package com.renrenor.api.model;

import java.util.List;

public class HwMarkingStuVo {


    /**题目图片信息*/
    private List<HwImgDetailDto> hwImgDetailDtoList;
    /**批改的学生**/
    private List<HwMarkingInfoVo> queMarkingStus;

    private String tngCaseUuid;
    /**习题UUID*/
    private String queUuid;
    /**
     * 本地习题编号
     */
    private String queNum;
    /**
     * 学生UUID
     */
    private String stuUuid;
    /**
     * 学生名称
     */
    private String stuName;

    /**
     * Held as a String rather than a numeric type, so callers comparing it or doing arithmetic on
     * it must parse it first; it stays null until set.
     */
    private String markingStuNum;

    private String classUuid;

    /**
     * 筛选可选项
     */

    private List<HwStuJobAnsMarkOpt> stuMarkOpts;

    /**
     * Uses the Dto subtype, so each entry carries every HwStuJobAnsTchMark field plus the question
     * and sub-question display numbers.
     */
    private List<HwStuJobAnsTchMarkDto> stuAnsMarks;

    /**
     * A single object rather than a list, so each instance of this view holds at most one postil
     * record.
     */
    private HwStuAnsQuePostil hwStuAnsQuePostil;

    private String stuNum;

    public String getStuNum() {
        return stuNum;
    }

    public void setStuNum(String stuNum) {
        this.stuNum = stuNum;
    }

    public List<HwImgDetailDto> getHwImgDetailDtoList() {
        return hwImgDetailDtoList;
    }

    public void setHwImgDetailDtoList(List<HwImgDetailDto> hwImgDetailDtoList) {
        this.hwImgDetailDtoList = hwImgDetailDtoList;
    }

    public List<HwMarkingInfoVo> getQueMarkingStus() {
        return queMarkingStus;
    }

    public void setQueMarkingStus(List<HwMarkingInfoVo> queMarkingStus) {
        this.queMarkingStus = queMarkingStus;
    }

    public String getTngCaseUuid() {
        return tngCaseUuid;
    }

    public void setTngCaseUuid(String tngCaseUuid) {
        this.tngCaseUuid = tngCaseUuid;
    }

    public String getQueUuid() {
        return queUuid;
    }

    public void setQueUuid(String queUuid) {
        this.queUuid = queUuid;
    }

    public String getQueNum() {
        return queNum;
    }

    public void setQueNum(String queNum) {
        this.queNum = queNum;
    }

    public String getStuUuid() {
        return stuUuid;
    }

    public void setStuUuid(String stuUuid) {
        this.stuUuid = stuUuid;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getMarkingStuNum() {
        return markingStuNum;
    }

    public void setMarkingStuNum(String markingStuNum) {
        this.markingStuNum = markingStuNum;
    }

    public List<HwStuJobAnsMarkOpt> getStuMarkOpts() {
        return stuMarkOpts;
    }

    public void setStuMarkOpts(List<HwStuJobAnsMarkOpt> stuMarkOpts) {
        this.stuMarkOpts = stuMarkOpts;
    }

    public List<HwStuJobAnsTchMarkDto> getStuAnsMarks() {
        return stuAnsMarks;
    }

    public void setStuAnsMarks(List<HwStuJobAnsTchMarkDto> stuAnsMarks) {
        this.stuAnsMarks = stuAnsMarks;
    }

    public HwStuAnsQuePostil getHwStuAnsQuePostil() {
        return hwStuAnsQuePostil;
    }

    public void setHwStuAnsQuePostil(HwStuAnsQuePostil hwStuAnsQuePostil) {
        this.hwStuAnsQuePostil = hwStuAnsQuePostil;
    }

    public String getClassUuid() {
        return classUuid;
    }

    public void setClassUuid(String classUuid) {
        this.classUuid = classUuid;
    }
}
