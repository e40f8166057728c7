/*
 * Wraps a single list of HwStuQueImgDto so it can be passed as one object; the list is null until
 * set and held by reference.
 */
package com.renrenor.api.model;

import java.util.List;

public class HwStuQueImgDtoListVo {

    private List<HwStuQueImgDto> listHwStuQueImgDto;

    public List<HwStuQueImgDto> getListHwStuQueImgDto() {
        return listHwStuQueImgDto;
    }

    public void setListHwStuQueImgDto(List<HwStuQueImgDto> listHwStuQueImgDto) {
        this.listHwStuQueImgDto = listHwStuQueImgDto;
    }
}
