/*
 * Wraps a list of student grade views. The list field has package-private access and is null until
 * it is set.
 */
package com.renrenor.api.model;

import java.util.List;

public class StudentGradeDtoListVo {
    List<StudentGradeDto> list;

    public void setList(List<StudentGradeDto> list) {
        this.list = list;
    }

    public List<StudentGradeDto> getList() {
        return list;
    }
}
