/*
 * Extends HwStuJobAnsTchMark with display numbering for a question and its sub-question, each kept
 * both as an Integer index and as a display string; HwMarkingStuVo lists these as stuAnsMarks.
 */
package com.renrenor.api.model;

public class HwStuJobAnsTchMarkDto extends HwStuJobAnsTchMark {

    /**
     * 习题显示号码
     */
    private Integer queShowIndex;
    /**
     * 显示的习题号码
     */
    private String queNumShow;

    /**
     * 小题显示号码
     */
    private Integer subQueShowIndex;
    /**
     * 显示的小题号码
     */
    private String subQueNumShow;

    public Integer getQueShowIndex() {
        return queShowIndex;
    }

    public void setQueShowIndex(Integer queShowIndex) {
        this.queShowIndex = queShowIndex;
    }

    /**
     * The string and the Integer index are set separately, so nothing keeps queNumShow in step
     * with queShowIndex; a caller changing one must set the other itself.
     */
    public String getQueNumShow() {
        return queNumShow;
    }

    public void setQueNumShow(String queNumShow) {
        this.queNumShow = queNumShow;
    }

    public Integer getSubQueShowIndex() {
        return subQueShowIndex;
    }

    public void setSubQueShowIndex(Integer subQueShowIndex) {
        this.subQueShowIndex = subQueShowIndex;
    }

    public String getSubQueNumShow() {
        return subQueNumShow;
    }

    public void setSubQueNumShow(String subQueNumShow) {
        this.subQueNumShow = subQueNumShow;
    }
}
