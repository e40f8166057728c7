/*
 * Mutable holder that pairs a list of training cases with a class uuid. The constructor sets both,
 * and the getters and setters read or replace either one.
 */
package com.galvovex.stbpad.utils;

import com.renrenor.api.model.HwTrainingCaseDto;

import java.util.List;

public class HwTrainingCaseDtoEvent {
    /**
     * Kept as the reference passed in, with no copy made.
     */
    private List<HwTrainingCaseDto> list;
    private String classUuid;

    public List<HwTrainingCaseDto> getList() {
        return list;
    }

    public void setList(List<HwTrainingCaseDto> list) {
        this.list = list;
    }

    public HwTrainingCaseDtoEvent(List<HwTrainingCaseDto> list, String classUuid) {
        this.list = list;
        this.classUuid = classUuid;
    }

    public String getClassUuid() {
        return classUuid;
    }

    public void setClassUuid(String classUuid) {
        this.classUuid = classUuid;
    }
}
