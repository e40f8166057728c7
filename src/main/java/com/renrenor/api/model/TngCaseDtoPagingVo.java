/*
 * Wraps a list of HwTrainingCaseDto; despite the paging name, it holds only the list, with no page
 * number or total count fields.
 */
package com.renrenor.api.model;

import java.util.List;

public class TngCaseDtoPagingVo {
    private List<HwTrainingCaseDto> listHwTrainingCaseDto;

    public List<HwTrainingCaseDto> getListHwTrainingCaseDto() {
        return listHwTrainingCaseDto;
    }

    public void setListHwTrainingCaseDto(List<HwTrainingCaseDto> listHwTrainingCaseDto) {
        this.listHwTrainingCaseDto = listHwTrainingCaseDto;
    }
}
