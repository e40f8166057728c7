/*
 * Extends TjClassesQueAnswer with answer statistics: a job count, how many students answered, a
 * percentage as BigDecimal and the list of answering students.
 */
package com.renrenor.api.model;

import java.math.BigDecimal;
import java.util.List;

public class ClassesQueAnswerDto extends TjClassesQueAnswer {

    private Integer jobSize;
    private Integer answerStuNum;
    /**
     * BigDecimal keeps the percentage exact; nothing in this class computes it from the other
     * fields, so whoever fills the object must set it.
     */
    private BigDecimal answerPercent;
    private List<Student> answerStuName;

    public Integer getJobSize() {
        return jobSize;
    }

    public void setJobSize(Integer jobSize) {
        this.jobSize = jobSize;
    }

    public Integer getAnswerStuNum() {
        return answerStuNum;
    }

    public void setAnswerStuNum(Integer answerStuNum) {
        this.answerStuNum = answerStuNum;
    }

    public BigDecimal getAnswerPercent() {
        return answerPercent;
    }

    public void setAnswerPercent(BigDecimal answerPercent) {
        this.answerPercent = answerPercent;
    }

    public List<Student> getAnswerStuName() {
        return answerStuName;
    }

    public void setAnswerStuName(List<Student> answerStuName) {
        this.answerStuName = answerStuName;
    }
}
