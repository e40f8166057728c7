/*
 * Bundles, for one class, the per-option AnsMarkOptDto records with the students who did not
 * finish, given three ways: a uuid string, a count and a Student list.
 */
package com.renrenor.api.model;

import java.util.List;

/**
 * @Description: 查询班级正确率所需信息
 */
public class ClassAnsMarkOptVo {
    private String unfinishedStuUuidSet;        // 未完成退训学生uuid
    /**
     * The count is a String, like size in AnsMarkOptDto, and nothing here keeps it in step with
     * unfinishedStus or unfinishedStuUuidSet, so whoever fills the object sets all three together.
     */
    private String unfinishedSize;              // 未完成退训人数
    private List<AnsMarkOptDto> ansMarkOptDtos; //答题记录
    private List<Student> unfinishedStus;


    public List<Student> getUnfinishedStus() {
        return unfinishedStus;
    }

    public void setUnfinishedStus(List<Student> unfinishedStus) {
        this.unfinishedStus = unfinishedStus;
    }

    public String getUnfinishedSize() {
        return unfinishedSize;
    }

    public void setUnfinishedSize(String unfinishedSize) {
        this.unfinishedSize = unfinishedSize;
    }

    public String getUnfinishedStuUuidSet() {
        return unfinishedStuUuidSet;
    }

    public void setUnfinishedStuUuidSet(String unfinishedStuUuidSet) {
        this.unfinishedStuUuidSet = unfinishedStuUuidSet;
    }

    public List<AnsMarkOptDto> getAnsMarkOptDtos() {
        return ansMarkOptDtos;
    }

    public void setAnsMarkOptDtos(List<AnsMarkOptDto> ansMarkOptDtos) {
        this.ansMarkOptDtos = ansMarkOptDtos;
    }
}
