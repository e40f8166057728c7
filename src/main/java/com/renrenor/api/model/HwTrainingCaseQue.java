/*
 * Holds one question row of a training case: the owning case, the source design's code, version
 * and local question ids, the display index and label, computed scores and a sub-question flag. A
 * row points to its parent through parentLocalQueUuid, so nesting is rebuilt by matching that
 * value against another row's localQueUuid. Per-blank scores are packed into one delimited string
 * instead of separate rows.
 */
package com.renrenor.api.model;

public class HwTrainingCaseQue {
    /**
     * The row's own id, distinct from localQueUuid, which is the id copied from the design.
     */
    private String guuid;

    /**
     * The uuid of the owning training case. tngCaseCode and tngCaseVersion beside it identify the
     * design source by code and by version.
     */
    private String tngCaseUuid;

    /**
     * 来自设计编号
     */
    private String tngCaseCode;

    /**
     * 来自设计版本
     */
    private Integer tngCaseVersion;

    /**
     * 来自设计本地题目id
     */
    private String localQueUuid;

    /**
     * 来自设计本地父题目id
     */
    private String parentLocalQueUuid;

    /**
     * 来自设计题目显示索引
     */
    private Integer queShowIndex;

    /**
     * 来自设计题目显示的题号,汉字
     */
    private String queNumShow;

    /**
     * 计算过  
     */
    private Float queScore;

    /**
     * 计算过  
     */
    private Float childQueScore;

    /**
     * 从来自设计复制过来  Y存在子题目  N不存在子题目
     */
    private String existSubqueFlg;

    /**
     * 为了减少关联表的数量，把分数以拼接字符串提现，例如26|27|28
     */
    private String blankScoreAssem;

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

    public Integer getQueShowIndex() {
        return queShowIndex;
    }

    public void setQueShowIndex(Integer queShowIndex) {
        this.queShowIndex = queShowIndex;
    }

    public String getQueNumShow() {
        return queNumShow;
    }

    public void setQueNumShow(String queNumShow) {
        this.queNumShow = queNumShow;
    }

    /**
     * queScore and childQueScore are boxed Floats and stay null until they are set, so any
     * arithmetic on them needs a null check first.
     */
    public Float getQueScore() {
        return queScore;
    }

    public void setQueScore(Float queScore) {
        this.queScore = queScore;
    }

    public Float getChildQueScore() {
        return childQueScore;
    }

    public void setChildQueScore(Float childQueScore) {
        this.childQueScore = childQueScore;
    }

    public String getExistSubqueFlg() {
        return existSubqueFlg;
    }

    public void setExistSubqueFlg(String existSubqueFlg) {
        this.existSubqueFlg = existSubqueFlg;
    }

    /**
     * Returns the packed string as stored, for example "26|27|28". No parsing happens here.
     * Splitting it with String.split needs the bar escaped, because "|" is a regex metacharacter;
     * split correctly, the example gives three blank scores, 26, 27 and 28.
     */
    public String getBlankScoreAssem() {
        return blankScoreAssem;
    }

    public void setBlankScoreAssem(String blankScoreAssem) {
        this.blankScoreAssem = blankScoreAssem;
    }
}
