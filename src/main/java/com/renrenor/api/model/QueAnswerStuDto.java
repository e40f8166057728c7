/*
 * Student-side variant of the question answer view. It keeps the per-class statistics, a recursive
 * child list, a textual display index and a scoring-rate string, but has no score or answer fields
 * of its own.
 */
package com.renrenor.api.model;

import java.util.List;

public class QueAnswerStuDto extends HwLocalQue{

    /** 每道题的统计列表 */
    private List<ClassesQueAnswerDto> queAnswerList;

    /** 每道题的子题列表 */
    private List<QueAnswerStuDto> subQueAnswerInfoList;

    /** 排序 */
    private String queShowIndex;

    /** 得分率 */
    private String scoringRate;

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
     * Children are of this same type, so sub-questions can nest to any depth. The list is null
     * until it is set.
     */
    public List<QueAnswerStuDto> getSubQueAnswerInfoList() {
        return subQueAnswerInfoList;
    }

    public void setSubQueAnswerInfoList(List<QueAnswerStuDto> subQueAnswerInfoList) {
        this.subQueAnswerInfoList = subQueAnswerInfoList;
    }

    public String getQueShowIndex() {
        return queShowIndex;
    }

    public void setQueShowIndex(String queShowIndex) {
        this.queShowIndex = queShowIndex;
    }
}
