/*
 * Groups one student's name with a question count and that student's list of question answers.
 */
package com.renrenor.api.model;

import java.util.List;

public class QueAnswerListDto {
    /** 学生名称 */
    private String stuName;

    /** 题目数 */
    private Integer queCount;


    /** 列表 */
    private List<QueAnswerDto> queAnswerInfoList;

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    /**
     * queCount is stored on its own and is not computed from queAnswerInfoList, so the two can
     * disagree if only one of them is updated.
     */
    public Integer getQueCount() {
        return queCount;
    }

    public void setQueCount(Integer queCount) {
        this.queCount = queCount;
    }

    public List<QueAnswerDto> getQueAnswerInfoList() {
        return queAnswerInfoList;
    }

    public void setQueAnswerInfoList(List<QueAnswerDto> queAnswerInfoList) {
        this.queAnswerInfoList = queAnswerInfoList;
    }
}
