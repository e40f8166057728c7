/*
 * Wraps a list of ClassJobDto for a response; the getter returns the stored list, which is null
 * until set.
 */
package com.renrenor.api.model;

import java.util.List;

public class ClassJobDtoListVo {

    private List<ClassJobDto> classJobDtoList;

    public List<ClassJobDto> getClassJobDtoList() {
        return classJobDtoList;
    }

    public void setClassJobDtoList(List<ClassJobDto> classJobDtoList) {
        this.classJobDtoList = classJobDtoList;
    }
}
