/*
 * Entity for one homework job given to a class: it links a versioned training case, a school,
 * class, teacher and term, and records student counts, unpaid students, marking progress and
 * counts, statistics state, and scan transfer state with timestamps. It implements Serializable,
 * so ClassJobDto inherits that, and any field added here must also be serializable. Every field
 * starts null and is reached only through plain accessors; no method checks one field against
 * another or derives one from another.
 */
package com.renrenor.api.model;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 班级作业实体类
 *
 */
public class HwClassJob implements Serializable {

    private String guuid;               // 流水
    private String tngCaseUuid;         // 训练课件流水
    private String tngCaseCode;          // 训练课件id
    /**
     * The version is an Integer wrapper, so it stays null until set, and unboxing an unset value
     * throws NullPointerException.
     */
    private Integer tngCaseVersion;     // 训练课件版本
    private String schUuid;             // 学校流水
    private String classUuid;           // 班级流水
    private String teacherUuid;         // 教师流水
    /**
     * schYearTermUuid and arrangeTime both identify a term, one by uuid and one by the coded
     * string described below; nothing here keeps the two consistent.
     */
    private String schYearTermUuid;     // 当前学年学期
    private String teachKemuShort;      // 科目 课件科目多的情况默认首选科目
    private String arrangeTime;         // 当前学年学期编排的唯一标识(年+学期):比如2017-2018学年第一学期,唯一标识=20171,如果该学期还没编排定义为:20171-1
    private Integer plannedStuNum;      // 班级计划人数
    private Integer actualStuNum;       // 班级实际人数
    /**
     * All unpaid ids sit in one String, so readers split it themselves and must check for null
     * before splitting.
     */
    private String unpaidStuUuid;       //班级未缴费的学生id，以逗号隔开
    /**
     * markProgress is a Double wrapper; comparing it to a code unboxes it, for example
     * getMarkProgress() == 2 matches a stored 2.0, and throws NullPointerException when the field
     * is null.
     */
    private Double markProgress;        // 批改进度：0：未批改，1：部分批改，2：完全批改
    /**
     * markCount and havedMarkCount are independent Integers; nothing here keeps havedMarkCount at
     * or below markCount, or updates markState and markProgress when they change, so callers set
     * these together.
     */
    private Integer markCount;          // 所有题目的批改记录总数
    private Integer havedMarkCount;     // 已批改的题目数
    private String markState;           // 批改状态：0、未批改，1、已批改
    private String statisticsState;     // 统计状态：0、未统计，1、已统计
    /**
     * createTime and scanTime are java.sql.Timestamp, which is mutable, and the getters return the
     * stored instance, so changing a returned value changes this object.
     */
    private Timestamp createTime;        // 创建时间，用来取最新作业的
    private String scanFlg;             // 扫描传输标志：0：未传输，1：已传输
    private Timestamp scanTime;          // 扫描传输时间

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public Integer getHavedMarkCount() {
        return havedMarkCount;
    }

    public void setHavedMarkCount(Integer havedMarkCount) {
        this.havedMarkCount = havedMarkCount;
    }

    public Integer getMarkCount() {
        return markCount;
    }

    public void setMarkCount(Integer markCount) {
        this.markCount = markCount;
    }

    public Double getMarkProgress() {
        return markProgress;
    }

    public void setMarkProgress(Double markProgress) {
        this.markProgress = markProgress;
    }

    public void setGuuid(String guuid) {
        this.guuid = guuid;
    }

    public String getGuuid() {
        return guuid;
    }

    public String getTngCaseUuid() {
        return tngCaseUuid;
    }

    public void setTngCaseUuid(String tngCaseUuid) {
        this.tngCaseUuid = tngCaseUuid;
    }

    public String getTngCaseCode() {
        return tngCaseCode;
    }

    public void setTngCaseCode(String tngCaseCode) {
        this.tngCaseCode = tngCaseCode;
    }

    public Integer getTngCaseVersion() {
        return tngCaseVersion;
    }

    public void setTngCaseVersion(Integer tngCaseVersion) {
        this.tngCaseVersion = tngCaseVersion;
    }

    public String getSchUuid() {
        return schUuid;
    }

    public void setSchUuid(String schUuid) {
        this.schUuid = schUuid;
    }

    public String getClassUuid() {
        return classUuid;
    }

    public void setClassUuid(String classUuid) {
        this.classUuid = classUuid;
    }

    public String getTeacherUuid() {
        return teacherUuid;
    }

    public void setTeacherUuid(String teacherUuid) {
        this.teacherUuid = teacherUuid;
    }

    public String getSchYearTermUuid() {
        return schYearTermUuid;
    }

    public void setSchYearTermUuid(String schYearTermUuid) {
        this.schYearTermUuid = schYearTermUuid;
    }

    public String getTeachKemuShort() {
        return teachKemuShort;
    }

    public void setTeachKemuShort(String teachKemuShort) {
        this.teachKemuShort = teachKemuShort;
    }

    public String getScanFlg() {
        return scanFlg;
    }

    public void setScanFlg(String scanFlg) {
        this.scanFlg = scanFlg;
    }

    public Timestamp getScanTime() {
        return scanTime;
    }

    public void setScanTime(Timestamp scanTime) {
        this.scanTime = scanTime;
    }

    public String getMarkState() {
        return markState;
    }

    public void setMarkState(String markState) {
        this.markState = markState;
    }

    public Integer getPlannedStuNum() {
        return plannedStuNum;
    }

    public void setPlannedStuNum(Integer plannedStuNum) {
        this.plannedStuNum = plannedStuNum;
    }

    public Integer getActualStuNum() {
        return actualStuNum;
    }

    public void setActualStuNum(Integer actualStuNum) {
        this.actualStuNum = actualStuNum;
    }

    public String getUnpaidStuUuid() {
        return unpaidStuUuid;
    }

    public void setUnpaidStuUuid(String unpaidStuUuid) {
        this.unpaidStuUuid = unpaidStuUuid;
    }

    public String getStatisticsState() {
        return statisticsState;
    }

    public void setStatisticsState(String statisticsState) {
        this.statisticsState = statisticsState;
    }

    public String getArrangeTime() {
        return arrangeTime;
    }

    public void setArrangeTime(String arrangeTime) {
        this.arrangeTime = arrangeTime;
    }

}
