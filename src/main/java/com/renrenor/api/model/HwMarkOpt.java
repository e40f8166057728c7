/*
 * Holds one selectable mark option as a mutable bean: a guuid key, dictUuid and dictName values, a
 * display name, an ordering number and a select type. Each field is read and written only through
 * plain getters and setters, with no validation.
 */
package com.renrenor.api.model;

public class HwMarkOpt {
    //物理主键UUID
    private String guuid;
    //字典UUID
    private String dictUuid;
    //字典名
    private String dictName;
    //名称
    private String name;
    //排列号码
    private Integer showIndex;
    //选择类型
    private Integer selectType;

    public String getDictName() {
        return dictName;
    }

    public void setDictName(String dictName) {
        this.dictName = dictName;
    }

    public void setGuuid(String guuid) {
        this.guuid = guuid;
    }

    public String getGuuid() {
        return guuid;
    }

    public String getDictUuid() {
        return dictUuid;
    }

    public void setDictUuid(String dictUuid) {
        this.dictUuid = dictUuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the boxed Integer as stored; it is null until set, so unboxing it into an int, for
     * example while sorting, throws NullPointerException.
     */
    public Integer getShowIndex() {
        return showIndex;
    }

    public void setShowIndex(Integer showIndex) {
        this.showIndex = showIndex;
    }

    public Integer getSelectType() {
        return selectType;
    }

    public void setSelectType(Integer selectType) {
        this.selectType = selectType;
    }
}
