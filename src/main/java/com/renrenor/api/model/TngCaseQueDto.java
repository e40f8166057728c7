/*
 * Extends HwTrainingCaseQue with question details: queUuid, source type, optionalFlag and
 * optionalGroupUuid, the local question body, a used marker and a list of sub-questions of the
 * same type. Because each sub-question is itself a TngCaseQueDto, one question can form a tree of
 * any depth, and code that walks it has to recurse through subTngCaseQueDtoList.
 */
package com.renrenor.api.model;

import java.util.List;

/**
 * 作业题目
 */
public class TngCaseQueDto extends HwTrainingCaseQue {
    private String markingFlag;
    private String queUuid;
    private String queSourceType;
    private String optionalFlag;
    private String optionalGroupUuid;
    private HwLocalQue hwLocalQue; //本地题目详情
    /**
     * Null until set, so code recursing over sub-questions has to handle null as well as an empty
     * list.
     */
    private List<TngCaseQueDto> subTngCaseQueDtoList; //小题
    /**
     * A String rather than a boolean, so its stored text is compared as given.
     */
    private String used; //是否使用过

    public String getMarkingFlag() {
        return markingFlag;
    }

    public void setMarkingFlag(String markingFlag) {
        this.markingFlag = markingFlag;
    }

    public String getQueUuid() {
        return queUuid;
    }

    public void setQueUuid(String queUuid) {
        this.queUuid = queUuid;
    }

    public HwLocalQue getHwLocalQue() {
        return hwLocalQue;
    }

    public void setHwLocalQue(HwLocalQue hwLocalQue) {
        this.hwLocalQue = hwLocalQue;
    }

    public List<TngCaseQueDto> getSubTngCaseQueDtoList() {
        return subTngCaseQueDtoList;
    }

    public void setSubTngCaseQueDtoList(List<TngCaseQueDto> subTngCaseQueDtoList) {
        this.subTngCaseQueDtoList = subTngCaseQueDtoList;
    }

    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public String getQueSourceType() {
        return queSourceType;
    }

    public void setQueSourceType(String queSourceType) {
        this.queSourceType = queSourceType;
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
}
