/*
 * Pairs one stuUuid and stuName with one localQueUuid, the HwImgDetailDto image details for it and
 * a markFlg string; HwStuQueImgDtoListVo wraps a list of these.
 */
package com.renrenor.api.model;

import java.util.List;

public class HwStuQueImgDto {

    private String stuUuid;

    private String stuName;

    private String localQueUuid;

    private List<HwImgDetailDto> hwImgDetailDtoList;

    private String markFlg;

    public String getStuUuid() {
        return stuUuid;
    }

    public void setStuUuid(String stuUuid) {
        this.stuUuid = stuUuid;
    }

    public String getStuName() {
        return stuName;
    }

    public void setStuName(String stuName) {
        this.stuName = stuName;
    }

    public String getLocalQueUuid() {
        return localQueUuid;
    }

    public void setLocalQueUuid(String localQueUuid) {
        this.localQueUuid = localQueUuid;
    }

    public List<HwImgDetailDto> getHwImgDetailDtoList() {
        return hwImgDetailDtoList;
    }

    /**
     * Stores the caller's list itself, so adding to that list later also changes what
     * getHwImgDetailDtoList returns.
     */
    public void setHwImgDetailDtoList(List<HwImgDetailDto> hwImgDetailDtoList) {
        this.hwImgDetailDtoList = hwImgDetailDtoList;
    }

    public String getMarkFlg() {
        return markFlg;
    }

    public void setMarkFlg(String markFlg) {
        this.markFlg = markFlg;
    }
}
