/*
 * Holds one student's result for one practice case in one class: identity fields, total score,
 * rank, grade level, scoring rate and the subjective and objective scores. Rank, grade level,
 * trend and order number are stored as given, with no derivation here, and nothing here checks
 * them against each other or against the total. Numeric fields use wrapper types and may therefore
 * be null.
 */
package com.renrenor.api.model;

// 统计分析 学生得分表
public class TjStudentGrade {

    private String guuid;
    private String teachKemuShort;      // 教师Kemu Short
    private String tngCaseUuid;         // 练习库UUID
    private String schUuid;             // 学校UUID
    private String classUuid;           // 班级UUID
    private String stuUuid;             // 学生UUID
    private String stuNum;              // 学生学号
    private String stuName;             // 学生名称
    private Integer gradeLv;            // 成绩等级,1:优,2:良,3:及格,4:不及格
    /**
     * Held as a String, so no arithmetic or rounding happens here; the text comes back exactly as
     * it was set.
     */
    private String scoringRate;         // 得分率
    /**
     * The n/m form is kept as text; for example, 6 of 10 subjective points is stored as the String
     * 6/10, not as a number.
     */
    private String subScoring;          // 主观题得分(n/m)
    private String objScoring;          // 客观题得分(a/b)
    private Integer orderNumber;        // 序号
    /**
     * A Float total; a null value throws NullPointerException when unboxed into a float, so check
     * it before doing arithmetic.
     */
    private Float stuJobGrade;          // 总分
    private Integer jobRanking;         // 名次
    /**
     * The codes do not follow the direction of change: 1 is a rise, 0 no change and 2 a drop, so
     * comparing codes by size does not order them.
     */
    private Integer rankTrend;          // 名次变化,1:上升,0:持平,2:下降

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

    public String getStuUuid() {
        return stuUuid;
    }

    public void setStuUuid(String stuUuid) {
        this.stuUuid = stuUuid;
    }

    public Integer getGradeLv() {
        return gradeLv;
    }

    public void setGradeLv(Integer gradeLv) {
        this.gradeLv = gradeLv;
    }

    public String getScoringRate() {
        return scoringRate;
    }

    public void setScoringRate(String scoringRate) {
        this.scoringRate = scoringRate;
    }

    public String getSubScoring() {
        return subScoring;
    }

    public void setSubScoring(String subScoring) {
        this.subScoring = subScoring;
    }

    public String getObjScoring() {
        return objScoring;
    }

    public void setObjScoring(String objScoring) {
        this.objScoring = objScoring;
    }

    public Integer getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(Integer orderNumber) {
        this.orderNumber = orderNumber;
    }

    public Float getStuJobGrade() {
        return stuJobGrade;
    }

    public void setStuJobGrade(Float stuJobGrade) {
        this.stuJobGrade = stuJobGrade;
    }

    public Integer getJobRanking() {
        return jobRanking;
    }

    public void setJobRanking(Integer jobRanking) {
        this.jobRanking = jobRanking;
    }

    public String getStuNum() {
        return stuNum;
    }

    public void setStuNum(String stuNum) {
        this.stuNum = stuNum;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public Integer getRankTrend() {
        return rankTrend;
    }

    public void setRankTrend(Integer rankTrend) {
        this.rankTrend = rankTrend;
    }
}
