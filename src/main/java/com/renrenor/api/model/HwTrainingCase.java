/*
 * Describes one training case as a Serializable bean: its guuid key, code and version, name, the
 * school, book and chapter it belongs to, type, level, scope flag, total score, subject short name
 * and name, string flags for release, score check, answer page save and lock, half score, optional
 * questions, score display and deletion, and the answer card content. Fields are only stored and
 * returned; no method derives one value from another, so tngScore is not computed from any
 * question scores here.
 */
package com.renrenor.api.model;

import java.io.Serializable;

/**
 * Every field is a String, Integer or Float, all serializable themselves; with no serialVersionUID
 * declared, the JVM computes one from the class shape, so adding or removing a field changes it.
 */
public class HwTrainingCase implements Serializable {

    private String guuid;
    //测试用例编号
    private String tngCaseCode;
    //版本号
    private Integer tngCaseVersion;
    //测试用例名称
    private String tngCaseName;
    //所属学校UUID
    private String schUuid;
    //课本UUID
    private String bookUuid;
    //章节UUID
    private String chapterUuid;
    //测试类别
    private String tngType;
    //测试难度
    private String tngCaseLvl;
    //测试范围标识
    private String tngScopeFlg;
    //测试总分
    private Float tngScore;
    //教学之科目简称
    private String teachKemuShort;
    //科目名称
    private String teachKemuName;

    //发布标识
    private String releaseFlg;
    //是否对分
    private String scoreCheckFlg;
    // 解答页是否被保存
    private String ansPageSaveFlg;
    //解答页是否被锁定
    private String ansPageLockFlg;
    //半对半错是否得半分
    private String halfScoreFlg;
    //是否存在选做题
    private String existOptionalFlg;
    //答题卡内容
    private String ansCardContent;
    //是否显示分数
    private String showScoreFlg;
    //删除标识
    private String delFlg;

    //物理主键
    public void setGuuid(String guuid) {
        this.guuid = guuid;
    }

    //物理主键
    public String getGuuid() {
        return guuid;
    }

    public String getTngCaseCode() {
        return tngCaseCode;
    }

    public void setTngCaseCode(String tngCaseCode) {
        this.tngCaseCode = tngCaseCode;
    }

    /**
     * Boxed Integer, null until set; unboxing a null version throws NullPointerException.
     */
    public Integer getTngCaseVersion() {
        return tngCaseVersion;
    }

    public void setTngCaseVersion(Integer tngCaseVersion) {
        this.tngCaseVersion = tngCaseVersion;
    }

    public String getTngCaseName() {
        return tngCaseName;
    }

    public void setTngCaseName(String tngCaseName) {
        this.tngCaseName = tngCaseName;
    }

    public String getSchUuid() {
        return schUuid;
    }

    public void setSchUuid(String schUuid) {
        this.schUuid = schUuid;
    }

    public String getBookUuid() {
        return bookUuid;
    }

    public void setBookUuid(String bookUuid) {
        this.bookUuid = bookUuid;
    }

    public String getChapterUuid() {
        return chapterUuid;
    }

    public void setChapterUuid(String chapterUuid) {
        this.chapterUuid = chapterUuid;
    }

    public String getTngType() {
        return tngType;
    }

    public void setTngType(String tngType) {
        this.tngType = tngType;
    }

    public String getTngCaseLvl() {
        return tngCaseLvl;
    }

    public void setTngCaseLvl(String tngCaseLvl) {
        this.tngCaseLvl = tngCaseLvl;
    }

    public String getTngScopeFlg() {
        return tngScopeFlg;
    }

    public void setTngScopeFlg(String tngScopeFlg) {
        this.tngScopeFlg = tngScopeFlg;
    }

    /**
     * Boxed Float with about seven significant digits, so a total of 150.5 is exact but 0.1 is
     * held as the nearest binary value; null until set.
     */
    public Float getTngScore() {
        return tngScore;
    }

    public void setTngScore(Float tngScore) {
        this.tngScore = tngScore;
    }

    public String getTeachKemuShort() {
        return teachKemuShort;
    }

    public void setTeachKemuShort(String teachKemuShort) {
        this.teachKemuShort = teachKemuShort;
    }

    public String getTeachKemuName() {
        return teachKemuName;
    }

    public void setTeachKemuName(String teachKemuName) {
        this.teachKemuName = teachKemuName;
    }

    /**
     * All the flag fields are Strings, not booleans, so each can be null as well as any text
     * callers store; nothing here lists or checks allowed values.
     */
    public String getReleaseFlg() {
        return releaseFlg;
    }

    public void setReleaseFlg(String releaseFlg) {
        this.releaseFlg = releaseFlg;
    }

    public String getScoreCheckFlg() {
        return scoreCheckFlg;
    }

    public void setScoreCheckFlg(String scoreCheckFlg) {
        this.scoreCheckFlg = scoreCheckFlg;
    }

    public String getAnsPageSaveFlg() {
        return ansPageSaveFlg;
    }

    public void setAnsPageSaveFlg(String ansPageSaveFlg) {
        this.ansPageSaveFlg = ansPageSaveFlg;
    }

    public String getAnsPageLockFlg() {
        return ansPageLockFlg;
    }

    public void setAnsPageLockFlg(String ansPageLockFlg) {
        this.ansPageLockFlg = ansPageLockFlg;
    }

    public String getHalfScoreFlg() {
        return halfScoreFlg;
    }

    public void setHalfScoreFlg(String halfScoreFlg) {
        this.halfScoreFlg = halfScoreFlg;
    }

    public String getExistOptionalFlg() {
        return existOptionalFlg;
    }

    public void setExistOptionalFlg(String existOptionalFlg) {
        this.existOptionalFlg = existOptionalFlg;
    }

    /**
     * Returns the whole answer card content as stored; its internal format is not parsed or
     * checked here.
     */
    public String getAnsCardContent() {
        return ansCardContent;
    }

    public void setAnsCardContent(String ansCardContent) {
        this.ansCardContent = ansCardContent;
    }

    public String getShowScoreFlg() {
        return showScoreFlg;
    }

    public void setShowScoreFlg(String showScoreFlg) {
        this.showScoreFlg = showScoreFlg;
    }

    /**
     * Deletion is only a stored flag; setting it removes nothing and leaves the other fields
     * intact.
     */
    public String getDelFlg() {
        return delFlg;
    }

    public void setDelFlg(String delFlg) {
        this.delFlg = delFlg;
    }
}
