/*
 * Stores statistics for one question of one practice case in one class. The school, class, subject
 * code, case and question identify the row, while choiceAnswer and stuSet carry the answer
 * proportions and student answers as text. All values pass through unchanged, so any parsing of
 * those strings happens outside this class.
 */
package com.renrenor.api.model;

// 班级题目答案统计表
public class TjClassesQueAnswer {

    /**
     * Protected rather than private, so subclasses can read and write it directly without going
     * through the accessors.
     */
    protected String guuid;
    private String teachKemuShort;      // 教师Kemu Short
    private String tngCaseUuid;         // 练习库UUID
    private String schUuid;             // 学校UUID
    private String classUuid;           // 班级UUID
    private String localQueUuid;        // 试卷题目UUID
    private String choiceAnswer;        // 答案比例集合
    private String stuSet;              // 学生答案
    /**
     * A wrapper Integer, so it can be null; unboxing a null value into an int throws
     * NullPointerException.
     */
    private Integer queType;            // 题目类型

    public void setGuuid(String guuid) {
        this.guuid = guuid;
    }

    public String getGuuid() {
        return guuid;
    }

    public String getTeachKemuShort() {
        return teachKemuShort;
    }

    public void setTeachKemuShort(String teachKemuShort) {
        this.teachKemuShort = teachKemuShort;
    }

    public String getTngCaseUuid() {
        return tngCaseUuid;
    }

    public void setTngCaseUuid(String tngCaseUuid) {
        this.tngCaseUuid = tngCaseUuid;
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

    public String getLocalQueUuid() {
        return localQueUuid;
    }

    public void setLocalQueUuid(String localQueUuid) {
        this.localQueUuid = localQueUuid;
    }

    public String getChoiceAnswer() {
        return choiceAnswer;
    }

    public void setChoiceAnswer(String choiceAnswer) {
        this.choiceAnswer = choiceAnswer;
    }

    public String getStuSet() {
        return stuSet;
    }

    public void setStuSet(String stuSet) {
        this.stuSet = stuSet;
    }

    public Integer getQueType() {
        return queType;
    }

    public void setQueType(Integer queType) {
        this.queType = queType;
    }
}
