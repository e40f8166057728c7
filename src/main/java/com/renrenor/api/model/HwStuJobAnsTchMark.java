/*
 * Holds one per-question marking record as a flat mutable bean: keys for the answer batch, school,
 * class, student, term, training case and its version, the question and its parent, and the
 * teacher, followed by optional-question flags, mark status, a right flag, two scores, the answer
 * text, a block key with an x and y point, a negation flag and a client type.
 * HwStuJobAnsTchMarkDto extends it with display numbers. Every field except markClientType starts
 * null.
 */
package com.renrenor.api.model;

public class HwStuJobAnsTchMark {
    //物理主键
    private String guuid;
    //学生答题批次UUID
    private String stuPartakeUuid;

    private String schUuid;

    private String classUuid;

    private String stuUuid;

    private String stuNum;

    private String teachKemuShort;

    private String schYearTermUuid;
    //练习测试用例UUID
    private String tngCaseUuid;
    //练习测试用例编号
    private String tngCaseCode;
    //版本
    private Integer tngCaseVersion;
    //题目本地UUID
    private String localQueUuid;
    //习题UUID
    private String queUuid;
    //批改父节点
    private String parentLocalQueUuid;
    //批改父节点习题UUID
    private String parentUuid;

    private String teacherUuid;

    /**
     * Kept as String flags rather than booleans, so each of the three optional fields can also be
     * null when unset; nothing here checks that they are set together.
     */
    private String optionalFlag;//选做标识

    private String optionalGroupUuid;//选做组别uuid

    private String optionalDoneFlg;//系统判断选做标识

    /**
     * 批改状态
     */
    private String markStatus;
    /**
     * 正确
     */
    private String rightFlg;
    /**
     * 习题分值
     */
    private Float queScore;
    /**
     * 学生可得分值
     */
    private Float stuQueScore;
    /**
     * 学生答案
     */
    private String stuAnswer;
    //题目区域块UUID
    private String blockCfgUuid;
    //横坐标
    private Float pointX;
    //纵坐标
    private Float pointY;

    /**
     * Initialised to "2", but getMarkClientType below does not read this field.
     */
    private String markClientType="2"; //批改客户端

    private String ngFlg;//否定

    //物理主键
    public void setGuuid(String guuid) {
        this.guuid = guuid;
    }

    //物理主键
    public String getGuuid() {
        return guuid;
    }

    public String getStuPartakeUuid() {
        return stuPartakeUuid;
    }

    public void setStuPartakeUuid(String stuPartakeUuid) {
        this.stuPartakeUuid = stuPartakeUuid;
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

    public String getTeachKemuShort() {
        return teachKemuShort;
    }

    public void setTeachKemuShort(String teachKemuShort) {
        this.teachKemuShort = teachKemuShort;
    }

    public String getSchYearTermUuid() {
        return schYearTermUuid;
    }

    public void setSchYearTermUuid(String schYearTermUuid) {
        this.schYearTermUuid = schYearTermUuid;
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

    /**
     * Boxed Integer, null until set; unboxing a null version throws NullPointerException, and
     * tngCaseCode and tngCaseVersion are set separately, so nothing here ties one code to one
     * version.
     */
    public Integer getTngCaseVersion() {
        return tngCaseVersion;
    }

    public void setTngCaseVersion(Integer tngCaseVersion) {
        this.tngCaseVersion = tngCaseVersion;
    }

    public String getLocalQueUuid() {
        return localQueUuid;
    }

    public void setLocalQueUuid(String localQueUuid) {
        this.localQueUuid = localQueUuid;
    }

    public String getQueUuid() {
        return queUuid;
    }

    public void setQueUuid(String queUuid) {
        this.queUuid = queUuid;
    }

    /**
     * parentLocalQueUuid and parentUuid are set separately from localQueUuid and queUuid; nothing
     * here checks that a parent pair matches or differs from the record's own pair.
     */
    public String getParentLocalQueUuid() {
        return parentLocalQueUuid;
    }

    public void setParentLocalQueUuid(String parentLocalQueUuid) {
        this.parentLocalQueUuid = parentLocalQueUuid;
    }

    public String getParentUuid() {
        return parentUuid;
    }

    public void setParentUuid(String parentUuid) {
        this.parentUuid = parentUuid;
    }

    public String getTeacherUuid() {
        return teacherUuid;
    }

    public void setTeacherUuid(String teacherUuid) {
        this.teacherUuid = teacherUuid;
    }

    /**
     * markStatus and rightFlg are free strings; no set of allowed values is defined or checked
     * here.
     */
    public String getMarkStatus() {
        return markStatus;
    }

    public void setMarkStatus(String markStatus) {
        this.markStatus = markStatus;
    }

    public String getRightFlg() {
        return rightFlg;
    }

    public void setRightFlg(String rightFlg) {
        this.rightFlg = rightFlg;
    }

    /**
     * Returns the boxed Float, which is null until set; unboxing it into a float, for example when
     * summing scores, throws NullPointerException.
     */
    public Float getQueScore() {
        return queScore;
    }

    /**
     * Float keeps about seven significant digits, so a half score such as 2.5 is stored exactly
     * but 0.1 is held as the nearest binary value, which matters when scores are summed and
     * compared for equality.
     */
    public void setQueScore(Float queScore) {
        this.queScore = queScore;
    }

    public Float getStuQueScore() {
        return stuQueScore;
    }

    /**
     * Set independently of queScore; nothing here keeps stuQueScore at or below queScore, so 5.0
     * against a queScore of 3.0 is stored as given.
     */
    public void setStuQueScore(Float stuQueScore) {
        this.stuQueScore = stuQueScore;
    }

    public String getStuAnswer() {
        return stuAnswer;
    }

    public void setStuAnswer(String stuAnswer) {
        this.stuAnswer = stuAnswer;
    }

    public String getBlockCfgUuid() {
        return blockCfgUuid;
    }

    public void setBlockCfgUuid(String blockCfgUuid) {
        this.blockCfgUuid = blockCfgUuid;
    }

    /**
     * The coordinates are boxed Floats with no unit or range check, and either may be null while
     * the other is set.
     */
    public Float getPointX() {
        return pointX;
    }

    public void setPointX(Float pointX) {
        this.pointX = pointX;
    }

    public Float getPointY() {
        return pointY;
    }

    public void setPointY(Float pointY) {
        this.pointY = pointY;
    }

    public String getNgFlg() {
        return ngFlg;
    }

    public void setNgFlg(String ngFlg) {
        this.ngFlg = ngFlg;
    }

    public String getOptionalFlag() {
        return optionalFlag;
    }

    public void setOptionalFlag(String optionalFlag) {
        this.optionalFlag = optionalFlag;
    }

    public String getOptionalGroupUuid() {
        return optionalGroupUuid;
    }

    public void setOptionalGroupUuid(String optionalGroupUuid) {
        this.optionalGroupUuid = optionalGroupUuid;
    }

    public String getOptionalDoneFlg() {
        return optionalDoneFlg;
    }

    public void setOptionalDoneFlg(String optionalDoneFlg) {
        this.optionalDoneFlg = optionalDoneFlg;
    }

    /**
     * Returns the literal "2" on every call instead of the field, so after setMarkClientType("1")
     * this getter still gives "2", as does anything that reads the value through it.
     */
    public String getMarkClientType() {
        return "2";
    }

    /**
     * Writes the field, which changes what direct field readers see but not what getMarkClientType
     * returns.
     */
    public void setMarkClientType(String markClientType) {
        this.markClientType = markClientType;
    }

}
