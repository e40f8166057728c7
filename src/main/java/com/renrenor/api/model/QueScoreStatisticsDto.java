/*
 * Row of per-question score-rate statistics, with several display-ordering fields and a recursive
 * list of child rows. The link between parent and child is held two ways: parentLocalQueUuid on a
 * row, and subQueList on its parent. isSubFlg marks, by "Y" or "N", whether the row has
 * sub-questions.
 */
package com.renrenor.api.model;

import java.util.List;

public class QueScoreStatisticsDto {

    /**
     * localQueUuid and parentLocalQueUuid are plain strings. This class does not check that a row
     * placed in subQueList carries its parent's id.
     */
    private String localQueUuid;

    private String parentLocalQueUuid;

    /** 排序 */
    private String showIndex;

    /** 排序 */
    private String queShowIndex;

    /** 动态排序 */
    private String queFormIndex;

    /** 题目类型名称 */
    private String queTypeName;

    /** 得分率 */
    private String scoringRate;

    /** 是否有子题  Y 是  N 否*/
    private String isSubFlg;

    /** 行驶题号 */
    private String queNumShow;

    private String optionalFlag;

    /** 子题列表 */
    private List<QueScoreStatisticsDto> subQueList;

    public String getOptionalFlag() {
        return optionalFlag;
    }

    public void setOptionalFlag(String optionalFlag) {
        this.optionalFlag = optionalFlag;
    }

    public String getLocalQueUuid() {
        return localQueUuid;
    }

    public void setLocalQueUuid(String localQueUuid) {
        this.localQueUuid = localQueUuid;
    }

    public String getParentLocalQueUuid() {
        return parentLocalQueUuid;
    }

    public void setParentLocalQueUuid(String parentLocalQueUuid) {
        this.parentLocalQueUuid = parentLocalQueUuid;
    }

    /**
     * scoringRate is kept as text rather than a number, so it cannot be summed or compared
     * numerically without first being parsed.
     */
    public String getScoringRate() {
        return scoringRate;
    }

    public void setScoringRate(String scoringRate) {
        this.scoringRate = scoringRate;
    }

    /**
     * showIndex, queShowIndex and queFormIndex are all Strings, so sorting by any of them is
     * textual: "10" comes before "9".
     */
    public String getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(String showIndex) {
        this.showIndex = showIndex;
    }

    public String getQueTypeName() {
        return queTypeName;
    }

    public void setQueTypeName(String queTypeName) {
        this.queTypeName = queTypeName;
    }

    public String getQueFormIndex() {
        return queFormIndex;
    }

    public void setQueFormIndex(String queFormIndex) {
        this.queFormIndex = queFormIndex;
    }

    /**
     * isSubFlg and subQueList are set independently, so the flag alone does not show whether a
     * child list has been filled.
     */
    public String getIsSubFlg() {
        return isSubFlg;
    }

    public void setIsSubFlg(String isSubFlg) {
        this.isSubFlg = isSubFlg;
    }

    public List<QueScoreStatisticsDto> getSubQueList() {
        return subQueList;
    }

    public void setSubQueList(List<QueScoreStatisticsDto> subQueList) {
        this.subQueList = subQueList;
    }

    public String getQueShowIndex() {
        return queShowIndex;
    }

    public void setQueShowIndex(String queShowIndex) {
        this.queShowIndex = queShowIndex;
    }

    public String getQueNumShow() {
        return queNumShow;
    }

    public void setQueNumShow(String queNumShow) {
        this.queNumShow = queNumShow;
    }
}
