/*
 * Wraps a list of TeachClassDto in one object; the setter stores the caller's list itself, not a
 * copy.
 */
package com.renrenor.api.model;

import java.util.List;

public class TeachClassDtoListVo {
    private List<TeachClassDto> list;

    public List<TeachClassDto> getList() {
        return list;
    }

    public void setList(List<TeachClassDto> list) {
        this.list = list;
    }
}
