/*
 * Carries a list of TngCaseQueDto as one object; the setter stores the caller's list itself, so
 * later changes to that list show up here too.
 */
package com.renrenor.api.model;

import java.util.List;

public class TngCaseQueDtoListVo {
    private List<TngCaseQueDto> listTngCaseQueDto;

    public List<TngCaseQueDto> getListTngCaseQueDto() {
        return listTngCaseQueDto;
    }

    public void setListTngCaseQueDto(List<TngCaseQueDto> listTngCaseQueDto) {
        this.listTngCaseQueDto = listTngCaseQueDto;
    }
}
