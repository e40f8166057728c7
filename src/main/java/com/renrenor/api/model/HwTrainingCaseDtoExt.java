/*
 * Extends the training case DTO with a title mode and a title text. It can also hold a second
 * HwTrainingCaseDto by reference, beside its own inherited case fields.
 */
package com.renrenor.api.model;

public class HwTrainingCaseDtoExt extends HwTrainingCaseDto {


    /**
     * 0-> 只显示章节
     * 1-> 只显示练习名称
     * 2-> 显示章节和练习名称
     *
     *
     * */
    private int titleTyp=0;


    private String titleName;


    /**
     * titleTyp is a primitive int that starts at 0, so it never reads null. The setter accepts any
     * int, not only the three values listed in the field comment.
     */
    public int getTitleTyp() {
        return titleTyp;
    }

    public void setTitleTyp(int titleTyp) {
        this.titleTyp = titleTyp;
    }

    public String getTitleName() {
        return titleName;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }




    private HwTrainingCaseDto hwTrainingCaseDto;

    public HwTrainingCaseDto getHwTrainingCaseDto() {
        return hwTrainingCaseDto;
    }

    public void setHwTrainingCaseDto(HwTrainingCaseDto hwTrainingCaseDto) {
        this.hwTrainingCaseDto = hwTrainingCaseDto;
    }
}
