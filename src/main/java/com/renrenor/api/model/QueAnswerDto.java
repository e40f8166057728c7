/*
 * Answer view of one local question. It adds the total and earned score, the student's answer, two
 * forms of scoring rate, per-class statistics, and a child list of the same type. A question with
 * sub-questions therefore forms a tree, which is walked by recursing into subQueAnswerInfoList.
 */
package com.renrenor.api.model;

import java.math.BigDecimal;
import java.util.List;

public class QueAnswerDto extends HwLocalQue{

    /** 每道题的统计列表 */
    private List<ClassesQueAnswerDto> queAnswerList;

    /** 每道题的子题列表 */
    private List<QueAnswerDto> subQueAnswerInfoList;

    /** 题目的总分 */
    private Float queScore;

    /** 题目的得分 */
    private Float stuQueScore;

    /** 得分率 */
    private BigDecimal stuScoringRate;

    /** 学生答案 */
    private String stuAnswer;

    /** 排序 */
    private String queShowIndex;

    /** 得分率 */
    private String scoringRate;

    /**
     * scoringRate is free text and independent of the BigDecimal stuScoringRate. Nothing here
     * derives one from the other, so each must be set on its own before it is read.
     */
    public String getScoringRate() {
        return scoringRate;
    }

    public void setScoringRate(String scoringRate) {
        this.scoringRate = scoringRate;
    }

    public List<ClassesQueAnswerDto> getQueAnswerList() {
        return queAnswerList;
    }

    public void setQueAnswerList(List<ClassesQueAnswerDto> queAnswerList) {
        this.queAnswerList = queAnswerList;
    }

    /**
     * The child list stays null until it is set, so a recursive walk must check for null as well
     * as for an empty list.
     */
    public List<QueAnswerDto> getSubQueAnswerInfoList() {
        return subQueAnswerInfoList;
    }

    public void setSubQueAnswerInfoList(List<QueAnswerDto> subQueAnswerInfoList) {
        this.subQueAnswerInfoList = subQueAnswerInfoList;
    }

    public Float getQueScore() {
        return queScore;
    }

    public void setQueScore(Float queScore) {
        this.queScore = queScore;
    }

    public Float getStuQueScore() {
        return stuQueScore;
    }

    public void setStuQueScore(Float stuQueScore) {
        this.stuQueScore = stuQueScore;
    }

    public BigDecimal getStuScoringRate() {
        return stuScoringRate;
    }

    public void setStuScoringRate(BigDecimal stuScoringRate) {
        this.stuScoringRate = stuScoringRate;
    }

    public String getStuAnswer() {
        return stuAnswer;
    }

    public void setStuAnswer(String stuAnswer) {
        this.stuAnswer = stuAnswer;
    }

    /**
     * queShowIndex is a String, so ordering by it is textual: "10" sorts before "2" unless the
     * values are compared as numbers.
     */
    public String getQueShowIndex() {
        return queShowIndex;
    }

    public void setQueShowIndex(String queShowIndex) {
        this.queShowIndex = queShowIndex;
    }
}
