/*
 * Aggregates marking data in one object: the training case name and type, a markProcess string,
 * the question list, a map from string keys to HwMarkingInfoVo lists, the available HwMarkOpt
 * options, the two student lists and one nested HwMarkingStuVo. All fields are plain references
 * set by callers; nothing is computed or validated here.
 */
package com.renrenor.api.model;

import java.util.List;
import java.util.Map;

public class HwMarkingVo {

    /**测试用例名称**/
    private String tngCaseName;

    private String markProcess;

    /**
     * Each string key maps to its own list; on standard Map implementations, get with an absent
     * key returns null rather than an empty list, so readers must check before iterating.
     */
    private Map<String,List<HwMarkingInfoVo>> queMarkingMap;


    private List<TngCaseQueDto> trainingCaseQueInfo;

    private HwMarkingStuVo markingStuVo;

    /**可选项*/
    private List<HwMarkOpt> markOpts;

    /**
     * Holds full Student objects, while unPaidStus below holds only strings, so the two lists
     * cannot be compared element by element without a lookup.
     */
    private List<Student> paidStus;

    private String tngType;

    private List<String> unPaidStus;

    public List<String> getUnPaidStus() {
        return unPaidStus;
    }

    public void setUnPaidStus(List<String> unPaidStus) {
        this.unPaidStus = unPaidStus;
    }

    public List<Student> getPaidStus() {
        return paidStus;
    }

    public void setPaidStus(List<Student> paidStus) {
        this.paidStus = paidStus;
    }

    public List<HwMarkOpt> getMarkOpts() {
        return markOpts;
    }

    public void setMarkOpts(List<HwMarkOpt> markOpts) {
        this.markOpts = markOpts;
    }

    public String getTngCaseName() {
        return tngCaseName;
    }

    public void setTngCaseName(String tngCaseName) {
        this.tngCaseName = tngCaseName;
    }

    public String getMarkProcess() {
        return markProcess;
    }

    public void setMarkProcess(String markProcess) {
        this.markProcess = markProcess;
    }

    public Map<String, List<HwMarkingInfoVo>> getQueMarkingMap() {
        return queMarkingMap;
    }

    public void setQueMarkingMap(Map<String, List<HwMarkingInfoVo>> queMarkingMap) {
        this.queMarkingMap = queMarkingMap;
    }

    public List<TngCaseQueDto> getTrainingCaseQueInfo() {
        return trainingCaseQueInfo;
    }

    public void setTrainingCaseQueInfo(List<TngCaseQueDto> trainingCaseQueInfo) {
        this.trainingCaseQueInfo = trainingCaseQueInfo;
    }

    public HwMarkingStuVo getMarkingStuVo() {
        return markingStuVo;
    }

    public void setMarkingStuVo(HwMarkingStuVo markingStuVo) {
        this.markingStuVo = markingStuVo;
    }

    public String getTngType() {
        return tngType;
    }

    public void setTngType(String tngType) {
        this.tngType = tngType;
    }
}
