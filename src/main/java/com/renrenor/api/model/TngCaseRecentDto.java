/*
 * Summarises a practice case for one class: its name, scan time, average score, the students who
 * have not handed in and per-question score statistics. Every field is a plain value with no
 * derivation, so the unpaid count and the unpaid student text are set independently of each other.
 */
package com.renrenor.api.model;

import java.util.List;

public class TngCaseRecentDto {
    private String tngCaseUuid;
    private String classUuid;
    /**
     * Not computed from unpaidStu, and setting one leaves the other unchanged, so a caller that
     * updates either has to update both to keep them matching.
     */
    private Integer unpaidStuSize;
    /**
     * averageScoring and scanTime are Strings, so their format is whatever the caller stored.
     */
    private String averageScoring;
    private String scanTime;
    private String unpaidStu;
    private String tngCaseName;
    private List<QueScoreStatisticsDto> queScoreStatisticsList;

    public String getClassUuid() {
        return classUuid;
    }

    public void setClassUuid(String classUuid) {
        this.classUuid = classUuid;
    }

    public String getAverageScoring() {
        return averageScoring;
    }

    public void setAverageScoring(String averageScoring) {
        this.averageScoring = averageScoring;
    }

    public List<QueScoreStatisticsDto> getQueScoreStatisticsList() {
        return queScoreStatisticsList;
    }

    public void setQueScoreStatisticsList(List<QueScoreStatisticsDto> queScoreStatisticsList) {
        this.queScoreStatisticsList = queScoreStatisticsList;
    }

    public String getTngCaseUuid() {
        return tngCaseUuid;
    }

    public void setTngCaseUuid(String tngCaseUuid) {
        this.tngCaseUuid = tngCaseUuid;
    }

    public Integer getUnpaidStuSize() {
        return unpaidStuSize;
    }

    public void setUnpaidStuSize(Integer unpaidStuSize) {
        this.unpaidStuSize = unpaidStuSize;
    }

    public String getUnpaidStu() {
        return unpaidStu;
    }

    public void setUnpaidStu(String unpaidStu) {
        this.unpaidStu = unpaidStu;
    }

    public String getScanTime() {
        return scanTime;
    }

    public void setScanTime(String scanTime) {
        this.scanTime = scanTime;
    }

    public String getTngCaseName() {
        return tngCaseName;
    }

    public void setTngCaseName(String tngCaseName) {
        this.tngCaseName = tngCaseName;
    }
}
