/*
 * Groups HwTrainingCaseDto entries under one book and one first-level chapter, each named by uuid
 * and chapter name; BookTngCaseListVo wraps a list of these, nesting book chapters over training
 * cases.
 */
package com.renrenor.api.model;

import java.util.List;

public class BookTngCaseListDto {

    private String bookUuid;
    private String firstLvlChapterUuid;
    private String firstLvlChapterName;
    private List<HwTrainingCaseDto> listHwTrainingCaseDto;

    public String getBookUuid() {
        return bookUuid;
    }

    public void setBookUuid(String bookUuid) {
        this.bookUuid = bookUuid;
    }

    public String getFirstLvlChapterUuid() {
        return firstLvlChapterUuid;
    }

    public void setFirstLvlChapterUuid(String firstLvlChapterUuid) {
        this.firstLvlChapterUuid = firstLvlChapterUuid;
    }

    public String getFirstLvlChapterName() {
        return firstLvlChapterName;
    }

    public void setFirstLvlChapterName(String firstLvlChapterName) {
        this.firstLvlChapterName = firstLvlChapterName;
    }

    /**
     * Returns the stored list itself, not a copy, and null until a list is set, so callers check
     * before iterating.
     */
    public List<HwTrainingCaseDto> getListHwTrainingCaseDto() {
        return listHwTrainingCaseDto;
    }

    public void setListHwTrainingCaseDto(List<HwTrainingCaseDto> listHwTrainingCaseDto) {
        this.listHwTrainingCaseDto = listHwTrainingCaseDto;
    }
}
