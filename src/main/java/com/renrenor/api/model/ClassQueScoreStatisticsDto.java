/*
 * Holds per-question score statistics for one training case and chapter: their names, a standard
 * line kept as a String, and a list of QueScoreStatisticsDto entries.
 */
package com.renrenor.api.model;

import java.util.List;

public class ClassQueScoreStatisticsDto {
    private String tngCaseName;
    private String chepterName;
    private String standardLine;

    private List<QueScoreStatisticsDto> list;

    public String getTngCaseName() {
        return tngCaseName;
    }

    public void setTngCaseName(String tngCaseName) {
        this.tngCaseName = tngCaseName;
    }

    public String getChepterName() {
        return chepterName;
    }

    public void setChepterName(String chepterName) {
        this.chepterName = chepterName;
    }

    /**
     * The standard line is text, so any numeric comparison must parse it first and cope with null
     * or non-numeric values.
     */
    public String getStandardLine() {
        return standardLine;
    }

    public void setStandardLine(String standardLine) {
        this.standardLine = standardLine;
    }

    public List<QueScoreStatisticsDto> getList() {
        return list;
    }

    public void setList(List<QueScoreStatisticsDto> list) {
        this.list = list;
    }
}
