/*
 * Wraps a list of HwImgDetailDto; the field has package access, and the getter returns the stored
 * list, which is null until set.
 */
package com.renrenor.api.model;

import java.util.List;

public class HwImgDetailDtoListVo {

    List<HwImgDetailDto> listHwImgDetailDto;

    public List<HwImgDetailDto> getListHwImgDetailDto() {
        return listHwImgDetailDto;
    }

    public void setListHwImgDetailDto(List<HwImgDetailDto> listHwImgDetailDto) {
        this.listHwImgDetailDto = listHwImgDetailDto;
    }
}
